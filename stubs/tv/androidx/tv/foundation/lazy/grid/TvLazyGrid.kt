// Stand-in for Compose for TV (androidx.tv:tv-foundation), which no registry here serves: only the
// members that this app calls, handing on to the served Compose foundation's lazy grids.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable

typealias TvLazyGridScope = LazyGridScope

object TvGridCells {
    fun Fixed(count: Int): GridCells = GridCells.Fixed(count)
}

@Composable
fun TvLazyVerticalGrid(columns: GridCells, content: TvLazyGridScope.() -> Unit) {
    LazyVerticalGrid(columns = columns, content = content)
}

inline fun <T> TvLazyGridScope.items(
    items: List<T>,
    crossinline itemContent: @Composable LazyGridItemScope.(item: T) -> Unit,
) = items(items.size) { itemContent(items[it]) }

inline fun <T> TvLazyGridScope.itemsIndexed(
    items: List<T>,
    crossinline itemContent: @Composable LazyGridItemScope.(index: Int, item: T) -> Unit,
) = items(items.size) { itemContent(it, items[it]) }
