/*
 * Builds HLS segments from durations or urls and checks the two ad finders on them.
 */
package util

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules that find ad blocks in an HLS playlist's segments. */
class AdsTest {
    private fun segments(vararg durations: Long) =
        durations.mapIndexed { i, d -> Segment("segment-$i.ts", null, "", d, 0, 0, null, null, null, 0, -1, false, emptyList()) }

    private fun urls(ads: List<Segment>) = ads.map { it.url }

    @Test
    fun aDurationPatternGivesTheFirstAndLastSegmentOfEachBlock() {
        // Durations 4, 3, 2 span indexes 1 to 3, and 5, 5 spans 5 to 6. Each block gives its first
        // and last segment.
        val list = segments(10, 4, 3, 2, 10, 5, 5, 10, 10)
        assertEquals(listOf("segment-1.ts", "segment-3.ts"), urls(fmPatternAds(list, listOf(listOf(4L, 3L, 2L)))))
        assertEquals(
            listOf("segment-1.ts", "segment-3.ts", "segment-5.ts", "segment-6.ts"),
            urls(fmPatternAds(list, listOf(listOf(4L, 3L, 2L), listOf(5L, 5L))))
        )
        // A pattern must match adjacent durations exactly, and 4 is never followed by 2.
        assertEquals(emptyList<String>(), urls(fmPatternAds(list, listOf(listOf(4L, 2L)))))
    }

    @Test
    fun segmentsWhoseUrlIsLongerThanTheirNeighbourAreAds() {
        val list = listOf("e0.ts", "e1.ts", "ad02.ts", "ad03.ts", "e4.ts", "e5.ts", "e6.ts")
            .map { Segment(it, null, "", 10, 0, 0, null, null, null, 0, -1, false, emptyList()) }
        // ad02 and ad03 are one character longer than the e urls around them.
        assertEquals(listOf("ad02.ts", "ad03.ts"), urls(commonAds(list)))
    }
}
