// Stand-in for Compose for TV (androidx.tv:tv-foundation), which no registry here serves: only the
// members that this app calls, handing on to the served Compose foundation's lazy lists. D-pad keys
// move focus between the items through Compose's own focus search.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.tv.foundation.PivotOffsets

typealias TvLazyListScope = LazyListScope

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TvLazyColumn(
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    pivotOffsets: PivotOffsets = PivotOffsets(),
    content: TvLazyListScope.() -> Unit,
) {
    CompositionLocalProvider(LocalBringIntoViewSpec provides pivotOffsets.bringIntoViewSpec) {
        LazyColumn(verticalArrangement = verticalArrangement, content = content)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    pivotOffsets: PivotOffsets = PivotOffsets(),
    content: TvLazyListScope.() -> Unit,
) {
    CompositionLocalProvider(LocalBringIntoViewSpec provides pivotOffsets.bringIntoViewSpec) {
        LazyRow(modifier = modifier, content = content)
    }
}

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    crossinline itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) = items(items.size) { itemContent(it, items[it]) }
