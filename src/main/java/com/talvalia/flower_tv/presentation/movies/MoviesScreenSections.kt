package com.talvalia.flower_tv.presentation.movies

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.presentation.component.CommonOutlinedButton
import com.talvalia.flower_tv.presentation.component.MoreCard
import util.Constants
import com.talvalia.flower_tv.presentation.component.MovieCard as CommonMovieCard

/**
 * A row of the preset keywords; each opens the titles starring that name.
 */
@Composable
fun MoviesScreenHeader(viewModel: MoviesViewModel, onShowMore: (category: Category) -> Unit) {
    TvLazyRow(pivotOffsets = PivotOffsets(parentFraction = 0.07f)) {
        itemsIndexed(viewModel.presetKeywords) { _, keyword ->
            CommonOutlinedButton(
                modifier = Modifier.padding(end = 8.dp),
                onClick = { onShowMore(Category.MovieKeywordType(keyword)) },
                text = keyword
            )
        }
    }
}

/**
 * The movie row of Constants.ALL_MOVIE_SECTIONS at [sectionIndex]; a full row ends with a more
 * card.
 */
@Composable
fun MoviesScreenSection(
    sectionIndex: Int,
    viewModel: MoviesViewModel,
    onItemSelected: (Movie) -> Unit,
    onShowMore: (category: Category) -> Unit,
) {
    Constants.ALL_MOVIE_SECTIONS?.get(sectionIndex)?.let { section ->
        MovieSection(
            index = sectionIndex,
            lastFocusSectionIndex = viewModel.lastFocusSectionIndex,
            lastFocusCardIndex = viewModel.lastFocusCardIndex,
            setFocusIndex = viewModel::setLastFocus,
            section = section,
            onItemSelected = onItemSelected,
            needMoreCard = section.list.size == MoviesViewModel.ROW_SIZE,
            onShowMore = onShowMore,
        )
    }
}

/**
 * The card of one movie of a row; it records its place when focused, and the card last focused
 * takes the row's focus requester so that focus returns to it.
 */
@Composable
fun MovieCard(
    moviesInSection: List<Movie>,
    indexInList: Int,
    setFocusIndex: (sectionIndex: Int, indexInList: Int) -> Unit,
    index: Int,
    lastFocusSectionIndex: Int,
    lastFocusCardIndex: Int,
    firstCardFocusRequester: FocusRequester?,
    onMovieSelected: (Movie) -> Unit,
) {
    val movie = moviesInSection[indexInList]
    val onFocus = remember(setFocusIndex, index, indexInList) {
        { focusState: FocusState ->
            if (focusState.isFocused) {
                setFocusIndex(index, indexInList)
            }
        }
    }
    CommonMovieCard(
        modifier = Modifier
            .onFocusChanged(onFocus)
            .let {
                if (index == lastFocusSectionIndex && indexInList == lastFocusCardIndex) {
                    it.focusRequester(firstCardFocusRequester!!)
                } else {
                    it
                }
            },
        movie = movie,
        onClick = { onMovieSelected(movie) },
    )
}

/**
 * The more card of a full row: opens the whole category of [section].
 */
@Composable
fun MoreCardButton(onMoreVideoNeeded: (category: Category) -> Unit, section: Section) {
    MoreCard(onClick = { onMoreVideoNeeded(Category.MovieType(section.category, section.title)) })
}
