// Stand-in for Compose for TV (androidx.tv:tv-foundation), which no registry here serves: only the
// members that this app calls, handing on to the served Compose foundation.
package androidx.tv.foundation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec

/**
 * Where a focused child of a TV lazy list comes to rest: its start sits at [parentFraction] of the
 * list's length.
 */
class PivotOffsets(val parentFraction: Float = 0.3f) {
    @OptIn(ExperimentalFoundationApi::class)
    internal val bringIntoViewSpec = object : BringIntoViewSpec {
        override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
            offset - containerSize * parentFraction
    }
}
