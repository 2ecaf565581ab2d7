/*
 * Shows a series' details and lets the user pick an episode from each play source, resuming at the
 * last watched one. The view model resolves that episode first, and nothing renders while its
 * index is still -1. The first source's grid shares a remembered scroll state and focus requester
 * with a keyed effect, so the effect can scroll to and focus that episode once it is known.
 * Clicking a button passes that episode's string entry to navigateToPlayer.
 */
package com.talvalia.flower_tv.presentation.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.toMovie
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.presentation.component.CommonButton

@Composable
fun TvDetailsScreen(
    modifier: Modifier = Modifier,
    tv: Tv,
    model: TvDetailsViewModel = viewModel(factory = AppViewModelProvider.Factory),
    navigateToPlayer: (String) -> Unit,
) {
    // The constant key runs the lookup once per entry into composition, not on each recomposition.
    // The effect sits above the early return so it starts even while nothing else is shown.
    LaunchedEffect(true) { model.checkLastEpisode(tv) }
    // Nothing is shown until the last watched episode has been resolved
    if (model.lastEpisodeIndex == -1) return

    val requester = remember { FocusRequester() }

    val gridState = rememberLazyGridState()
    // Scroll the first source's grid to the last watched episode and focus its button
    LaunchedEffect(model.lastEpisodeIndex) {
        // The item index maps onto the 9-column grid, so index 20 scrolls to the row holding the
        // 21st episode.
        gridState.animateScrollToItem(model.lastEpisodeIndex)
        // Only the first source's buttons can carry the requester, and it may hold fewer episodes.
        if (model.lastEpisodeIndex < (tv.series.firstOrNull()?.size ?: 0)) requester.requestFocus()
    }

    val buttonModifier = Modifier.padding(vertical = 4.dp, horizontal = 6.dp)
    CommonDetails(
        modifier = modifier,
        movie = tv.toMovie()
    ) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // An index of 0 means resuming at the first episode, so no banner is shown. The text
            // is 1-based: index 4 reads as episode 5.
            if (model.lastEpisodeIndex > 0) {
                item {
                    Text(
                        text = stringResource(
                            R.string.last_play_episode,
                            model.lastEpisodeIndex + 1
                        )
                    )
                }
            }
            items(
                count = tv.series.size
            ) { index ->
                Text(
                    text = stringResource(
                        R.string.play_source,
                        index + 1,
                        tv.series[index].size
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(6.dp))
                LazyVerticalGrid(
                    columns = GridCells.Fixed(9),
                    state = if (index == 0) gridState else rememberLazyGridState(),
                    modifier = Modifier.height(96.dp)
                ) {
                    items(count = tv.series[index].size) { position ->
                        CommonButton(
                            modifier = if (index == 0 && position == model.lastEpisodeIndex)
                                buttonModifier.focusRequester(requester) else buttonModifier,
                            onClick = {
                                navigateToPlayer(tv.series[index][position])
                            },
                            text = stringResource(
                                R.string.play_episode,
                                position + 1,
                            )
                        )
                    }
                }
            }
        }
    }
}
