/*
 * Shows one category's movies or TV shows as a focusable eight-column grid of cards and restores
 * focus to the card that last had it. On first composition, the screen asks the view model to load
 * the list for the given category. It then draws cards from whichever of the view model's `movies`
 * or `tvs` lists is non-null. Each card writes its index back to the view model when it gains
 * focus. Once a list exists, the grid scrolls to that stored index and focuses the card there.
 */
package com.talvalia.flower_tv.presentation.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.toMovie
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.presentation.component.MovieCard

@Composable
fun CategoryListScreen(
    modifier: Modifier = Modifier,
    category: Category,
    viewModel: CategoryListViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onMovieSelected: (Movie) -> Unit,
    onTvSelected: (Tv) -> Unit,
) {
    // Keyed on a constant, so the load runs once each time the screen enters composition, not on
    // every recomposition; a new `category` passed while the screen stays composed does not
    // trigger a reload.
    LaunchedEffect(true) {
        viewModel.loadCategoryList(category)
    }

    Column(
        modifier = modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // `remember` has no key, so the title is derived once from the category variant.
        val title = remember {
            when (category) {
                is Category.MovieKeywordType -> category.keyword
                is Category.MovieType -> category.title
                is Category.TvType -> category.title
            }
        }
        // The title fills the format argument of the `all_movie` string resource.
        Text(
            text = stringResource(R.string.all_movie, title),
            modifier = Modifier.padding(vertical = 12.dp),
            style = MaterialTheme.typography.titleLarge,
        )

        val requester = remember { FocusRequester() }
        val state = rememberLazyGridState()
        LazyVerticalGrid(
            columns = GridCells.Fixed(8),
            state = state,
        ) {
            // A null list adds no items, so only loaded content produces cards.
            viewModel.uiState.movies?.let {
                itemsIndexed(it) { index, movie ->
                    val cardModifier =
                        Modifier.onFocusChanged { if (it.isFocused) viewModel.setLastFocus(index) }
                    // Only the card at `lastFocusCardIndex` gets the shared requester, so
                    // `requestFocus` lands on that card; every card records its index through
                    // `onFocusChanged`.
                    MovieCard(
                        modifier = if (viewModel.lastFocusCardIndex == index) cardModifier.focusRequester(
                            requester
                        ) else cardModifier,
                        movie = movie,
                        onClick = { onMovieSelected(movie) }
                    )
                }
            }
            viewModel.uiState.tvs?.let {
                itemsIndexed(it) { index, tv ->
                    val cardModifier =
                        Modifier.onFocusChanged { if (it.isFocused) viewModel.setLastFocus(index) }
                    // The show is drawn through its `Movie` conversion, but a click passes the
                    // original `Tv` object.
                    MovieCard(
                        modifier = if (viewModel.lastFocusCardIndex == index) cardModifier.focusRequester(
                            requester
                        ) else cardModifier,
                        movie = tv.toMovie(),
                        onClick = { onTvSelected(tv) }
                    )
                }
            }
            // Adds one empty item spanning six of the eight columns after all the cards.
            item(span = { GridItemSpan(6) }) {}
        }
        // Once content is present, scroll back to the last focused card and focus it
        if (viewModel.uiState.movies != null || viewModel.uiState.tvs != null) {
            LaunchedEffect(true) {
                // The lazy grid composes only visible items, so scrolling first brings the target
                // card, and its requester, into composition before focus is requested.
                state.animateScrollToItem(viewModel.lastFocusCardIndex)
                requester.requestFocus()
            }
        }
    }
}
