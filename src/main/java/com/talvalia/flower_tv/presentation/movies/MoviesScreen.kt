/*
 * Lays out the TV movie browsing screen as a vertical list: a header comes first, then one section
 * for each entry of Constants.ALL_MOVIE_SECTIONS. MovieSection draws one section as a title above
 * a horizontal row of MovieCard items, and can end the row with a MoreCardButton. Focus
 * restoration is shared through lastFocusSectionIndex, lastFocusCardIndex and setFocusIndex, which
 * MovieSection forwards to every card. A FocusRequester exists only in the section whose index
 * matches lastFocusSectionIndex.
 */
package com.talvalia.flower_tv.presentation.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Movie

import util.Constants

@Composable
fun MoviesScreen(viewModel: MoviesViewModel, onItemSelected: (Movie) -> Unit, onShowMore: (category: Category) -> Unit) {
    val movieSectionState = Constants.ALL_MOVIE_SECTIONS
    // When the section list is null, the screen composes nothing at all.
    movieSectionState?.let {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.padding(horizontal = 48.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TvLazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The header takes the first slot of the column, so section k sits at column
                    // position k + 1.
                    item {
                        MoviesScreenHeader(viewModel,onShowMore)
                    }
                    // The section element is ignored; each MoviesScreenSection gets only its
                    // index, the view model and the two callbacks.
                    itemsIndexed(movieSectionState) { sectionIndex, _ ->
                        MoviesScreenSection(sectionIndex,viewModel,onItemSelected,onShowMore)
                    }
                }
            }
        }
    }

}

@Composable
fun MovieSection(
        index: Int,
        lastFocusSectionIndex: Int,
        lastFocusCardIndex: Int,
        setFocusIndex: (sectionIndex: Int, indexInList: Int) -> Unit,
        section: Section,
        onItemSelected: (Movie) -> Unit,
        needMoreCard: Boolean,
        onShowMore: (category: Category) -> Unit,
) {

    // Only the section that last held focus gets a requester, so focus returns there
    val firstCardFocusRequester  =  if (index == lastFocusSectionIndex) remember { FocusRequester() } else null;
    // The key is a constant, so the effect runs once when this section enters composition and not
    // on every recomposition. In sections without a requester it does nothing.
    LaunchedEffect(true) {
        firstCardFocusRequester?.requestFocus()
    }

    Text(
            text = section.title,
            style = MaterialTheme.typography.bodyMedium
    )

    Spacer(modifier = Modifier.height(2.dp))

    // A parentFraction of 0.07 keeps the focused card about 7% from the row's start as focus
    // moves, so on a 1000 px row it sits near 70 px in.
    TvLazyRow(pivotOffsets = PivotOffsets(parentFraction = 0.07f)) {
        itemsIndexed(section.list) { indexInList, _ ->
            MovieCard(
                    moviesInSection = section.list,
                    indexInList = indexInList,
                    setFocusIndex = setFocusIndex,
                    index = index,
                    lastFocusSectionIndex = lastFocusSectionIndex,
                    lastFocusCardIndex = lastFocusCardIndex,
                    firstCardFocusRequester = firstCardFocusRequester,
                    onMovieSelected = onItemSelected)
        }
        // The More button comes after the last card, so focus reaches it by moving past the
        // section's final movie.
        if (needMoreCard) {
            item {
                MoreCardButton(onMoreVideoNeeded = onShowMore, section)
            }
        }
    }
}
