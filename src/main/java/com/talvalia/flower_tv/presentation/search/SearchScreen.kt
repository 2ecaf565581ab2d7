/*
 * Builds a TV search screen with a letter keypad on the left and TV and movie results on the
 * right, all driven by SearchScreenViewModel. Key presses go to the view model as append,
 * backDelete and clear calls. The screen reads keyword, tvs and movies back from the view model's
 * uiState. Clicking a result card hands the chosen item to the caller's callback. When the keypad
 * first appears, focus moves to its first key.
 */
package com.talvalia.flower_tv.presentation.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.grid.items
import androidx.tv.foundation.lazy.grid.itemsIndexed
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.SuggestionChip
import androidx.tv.material3.Text
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.toMovie
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.presentation.component.DividerHorizontal
import com.talvalia.flower_tv.presentation.component.DividerVertical
import com.talvalia.flower_tv.presentation.component.MovieCard

/**
 * Callers may pass their own view model; otherwise one is built through
 * AppViewModelProvider.Factory. The two selection callbacks are the screen's only output.
 */
@Composable
fun SearchScreen(
    viewModel: SearchScreenViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onMovieSelected: (Movie) -> Unit,
    onTvSelected: (Tv) -> Unit,
) {
    // The keypad and both result grids are built from this one uiState read, so they show the same
    // snapshot of the search.
    val uiState = viewModel.uiState
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 48.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The panel only shows keyword and reports key presses. Typed text appears only after the
        // view model updates uiState.keyword.
        InputPanel(
            keyword = uiState.keyword,
            onBackDelete = { viewModel.backDelete() },
            onClear = { viewModel.clear() },
            onAppend = { viewModel.append(it) })
        DividerVertical()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The 2f and 3f weights split the space left after the keypad and divider. The TV
            // column gets two fifths and the movie column three fifths.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.tv),
                    style = MaterialTheme.typography.bodyMedium,
                )
                DividerHorizontal()
                TvLazyVerticalGrid(
                    columns = TvGridCells.Fixed(3),

                    ) {
                    // Each Tv is converted to a Movie only so that MovieCard can draw it. The
                    // click passes the original Tv, not the converted copy, to onTvSelected.
                    items(uiState.tvs) {
                        MovieCard(movie = it.toMovie(), onClick = { onTvSelected(it) })
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.movie),
                    style = MaterialTheme.typography.bodyMedium,
                )
                DividerHorizontal()
                TvLazyVerticalGrid(
                    columns = TvGridCells.Fixed(4),

                    ) {
                    // When movies is empty the grid draws no cards, and only the header and
                    // divider stay visible.
                    items(uiState.movies) { movie ->
                        MovieCard(movie = movie, onClick = { onMovieSelected(movie) })
                    }
                }
            }
        }

    }

}


/**
 * Holds no search state of its own: it shows the keyword it is given and reports every key press
 * through the three callbacks.
 */
@Composable
fun InputPanel(
    keyword: String,
    onBackDelete: () -> Unit,
    onClear: () -> Unit,
    onAppend: (String) -> Unit
) {
    // remember keeps one FocusRequester across recompositions. The requester attached to the first
    // key is then the same one the launched effect asks for focus.
    val requester = remember { FocusRequester() }
    // Move focus to the first key once the panel is shown.
    LaunchedEffect(true) { requester.requestFocus() }
    // The keypad column fills 0.2 of the row's width, or a fifth of it, and the results area takes
    // the rest.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.2f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .padding(vertical = 10.dp)
                .background(Color.DarkGray, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = keyword,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                fontSize = 20.sp
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both edit chips are disabled while the keyword is empty, since "" has nothing to
            // delete or clear.
            SuggestionChip(
                onClick = onBackDelete,
                modifier = Modifier.padding(6.dp),
                enabled = keyword.isNotEmpty(),
                label = { Text(text = "BackSpace") },
            )
            SuggestionChip(
                onClick = onClear,
                modifier = Modifier.padding(6.dp),
                enabled = keyword.isNotEmpty(),
                label = { Text("Clear") },

                )
        }


        val alphaModifier = Modifier.padding(2.dp)
        // The ALPHA keys are laid out four per row. For example, index 5 falls in the second row,
        // second column.
        TvLazyVerticalGrid(columns = TvGridCells.Fixed(4)) {
            // Each chip appends the same string it shows as its label. The index is used only to
            // pick the first key for initial focus.
            itemsIndexed(SearchScreenViewModel.ALPHA) { index, s ->
                SuggestionChip(
                    onClick = { onAppend(s) },
                    modifier = if (index == 0) alphaModifier.focusRequester(requester) else alphaModifier,
                    label = { Text(s) }
                )
            }
        }
    }
}
