/*
 * Renders the TV browsing screen as a vertical list of titled sections, each a horizontal row of
 * cards, and brings focus back to the card last focused. TvsScreen walks Constants.ALL_TV_SECTIONS
 * and passes each section to TvSection, along with the view model's stored section and card
 * indices. Each card reports gaining focus through setLastFocus, so the view model keeps the
 * position that later compositions use to request focus. Clicking a card forwards its Tv to
 * onItemSelected, and a full row ends with a card that forwards its category to onShowMore.
 */
package com.talvalia.flower_tv.presentation.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.toMovie
import com.talvalia.flower_tv.presentation.component.MoreCard
import com.talvalia.flower_tv.presentation.component.MovieCard
import util.Constants

@Composable
fun TvsScreen(
    viewModel: TvsViewModel,
    onItemSelected: (Tv) -> Unit,
    onShowMore: (Category) -> Unit,
) {

    // When the section list is null, the screen draws nothing.
    Constants.ALL_TV_SECTIONS?.let {


        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 48.dp, vertical = 8.dp),
            ) {

                TvLazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    itemsIndexed(it) { position, section ->
                        TvSection(
                            index = position,
                            lastFocusSectionIndex = viewModel.lastFocusSectionIndex,
                            lastFocusCardIndex = viewModel.lastFocusCardIndex,
                            setFocusIndex = viewModel::setLastFocus,
                            section = section,
                            onItemSelected = onItemSelected,
                            onShowMore = onShowMore,
                        )
                    }
                }
            }
        }

    }
}

@Composable
fun TvSection(
    index: Int,
    lastFocusSectionIndex: Int,
    lastFocusCardIndex: Int,
    setFocusIndex: (Int, Int) -> Unit,
    modifier: Modifier = Modifier,
    section: TvSection,
    onItemSelected: (Tv) -> Unit,
    onShowMore: (Category) -> Unit,
) {
    val tvList = section.tvList
    // Only the section whose index matches the stored section index gets a requester. Every other
    // section holds null and requests nothing.
    val focusRequester = if (index == lastFocusSectionIndex) remember { FocusRequester() } else null

    // The key is a constant, so the effect runs once when the section enters composition, not on
    // recomposition. By then the requester must already be attached to the matching card below.
    LaunchedEffect(key1 = true) {
        focusRequester?.requestFocus()
    }


    Text(
        text = section.title,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(2.dp))
    // A pivot offset of 0.07 keeps the focused card about 7% of the row's width from its start
    // edge as the row scrolls.
    TvLazyRow(
        modifier = modifier,
        pivotOffsets = PivotOffsets(0.07f),
    ) {

        itemsIndexed(tvList) { position, tv ->

            val onFocus = remember(setFocusIndex, index, position) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        // Only gaining focus is recorded, so losing focus leaves the stored
                        // indices as they were. For example, focusing the third card of the second
                        // section stores (1, 2).
                        setFocusIndex(index, position)
                    }
                }
            }


            MovieCard(
                modifier = Modifier
                    .onFocusChanged(onFocus)
                    .let {
                        // This matches the condition that made the requester non-null, since the
                        // section index equals the stored one, so the non-null assertion holds for
                        // this card.
                        if (index == lastFocusSectionIndex && position == lastFocusCardIndex) {
                            it.focusRequester(focusRequester!!)
                        } else {
                            it
                        }
                    },
                onClick = {
                    onItemSelected(tv)
                },
                movie = tv.toMovie(),
            )

        }
        // A full row links to the complete category
        if (tvList.size == TvsViewModel.ROW_SIZE) {
            item {
                // The click builds a TvType from the section's category and title.
                MoreCard(
                    onClick = {
                        onShowMore(Category.TvType(section.category, section.title))
                    }
                )
            }
        }

    }

}
