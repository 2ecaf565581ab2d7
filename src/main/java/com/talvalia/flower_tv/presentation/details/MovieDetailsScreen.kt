/*
 * Shows a movie's details with one play button per source entry, and each button passes its own
 * uri to navigateToPlayer.
 */
package com.talvalia.flower_tv.presentation.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource

import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.presentation.component.CommonButton

@Composable
fun MovieDetailsScreen(movie: Movie, modifier: Modifier = Modifier, navigateToPlayer: (String) -> Unit){
  // remember keeps one FocusRequester across recompositions, so the requester attached to the
  // first button is the one focused.
  val requester = remember { FocusRequester() }

  // Give the first play button focus once the screen is shown
  LaunchedEffect(true) {
    // The constant key makes this run once when the screen enters composition, not on every
    // recomposition.
    requester.requestFocus()
  }

  CommonDetails(modifier, movie) {
    movie.source.forEachIndexed { index, uri ->
      val modifier = if (index == 0) Modifier.focusRequester(requester) else Modifier
      // Labels count from 1, so source index 0 shows the play string with 1.
      CommonButton(modifier, { navigateToPlayer(uri) }, stringResource(R.string.play, index + 1), R.drawable.ic_play_circle)
    }
  }
}
