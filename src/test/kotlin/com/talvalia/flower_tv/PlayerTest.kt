/*
 * Drives the movie and TV players from their details pages with remote keys against the stub
 * server. The tests check seeks and their toasts, resuming from the stored position, ad skipping,
 * load error toasts and a live playlist without segments. Positions are read from the PlayerView's
 * player once the main thread is idle. Stored rows are polled, because they are written on a
 * coroutine.
 */
package com.talvalia.flower_tv

import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.VideoPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The movie and TV players, opened from the details pages with the remote. */
class PlayerTest : AppTest() {
    private val positions = ApplicationProvider.getApplicationContext<App>().container.videoPositionRepository

    private fun position() = compose.runOnIdle { playerView()!!.player!!.currentPosition }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), until the check accepts the row. After that
     * it gives the last row read, which may be null.
     */
    private fun stored(id: String, until: (VideoPosition?) -> Boolean): VideoPosition? {
        var found: VideoPosition? = null
        repeat(100) {
            found = runBlocking { positions.getVideoPosition(id) }
            if (until(found)) return found
            Thread.sleep(50)
        }
        return found
    }

    /** Presses [keys] and gives the toast that they show, or null. */
    private fun toastOf(keys: String): String? {
        val before = ShadowToast.shownToastCount()
        press(keys)
        // Comparing toast counts keeps an older toast from passing as this key's.
        return if (ShadowToast.shownToastCount() > before) ShadowToast.getTextOfLatestToast() else null
    }

    @Test
    fun theMoviePlayerSeeksWithTheDpadAndResumesWhereItWasLeft() {
        press("ee")
        assertNear(1000L, position())
        assertEquals(null, toastOf("l"))
        assertNear(1000L, position())
        assertEquals("向前一分钟", toastOf("r"))
        assertEquals("向前20秒", toastOf("u"))
        // 1 s plus a minute plus 20 s is about 81 s. Down and left then take it back to about 1 s.
        assertNear(81_000L, position())
        assertEquals("退后20秒", toastOf("d"))
        assertEquals("退后一分钟", toastOf("l"))
        assertNear(1000L, position())
        press("rr")
        // Two rights put playback near 121 s. The first back only hints, and the second back
        // leaves and stores that position for episode 0.
        assertEquals("再按一次退出", toastOf("b"))
        press("b")
        assertEquals("> 播放 1", focused())
        val stored = stored("旧时光-导演甲") { it != null }!!
        assertEquals(0, stored.episode)
        assertNear(121_000L, stored.position)
        press("e")
        assertNear(121_000L, position())
    }

    @Test
    fun aLoadErrorShowsTheToastForItsCause() {
        press("ede")
        repeat(40) {
            // Each round advances the virtual clock by a second and lets the main thread run, for
            // up to 40 rounds, until a toast shows.
            if (ShadowToast.shownToastCount() == 0) {
                Thread.sleep(100)
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
                compose.waitForIdle()
            }
        }
        assertEquals("视频源繁忙，请稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMoviePlayerSkipsAnAdBlockOfTheFetchedPatterns() {
        press("ee")
        // 298 s is 2 s before the block at 300 s, so eight rounds of 500 ms reach and pass it.
        compose.runOnIdle { playerView()!!.player!!.seekTo(298_000) }
        repeat(8) {
            Thread.sleep(200)
            ShadowSystemClock.advanceBy(Duration.ofMillis(500))
            compose.waitForIdle()
        }
        // the block of 4 s, 3 s and 2 s segments at 300 s is jumped over, to 100 ms past its end
        assertTrue(position() in 309_100L..313_000L)
    }

    @Test
    fun theTvPlayerPlaysTheSourceOfTheEpisodeAndStoresItsPositionEvery10Seconds() {
        // The key path ends on the second source's third episode, as the index and uri below show.
        press("ldeedrre")
        val player = playerView()!!.player!!
        compose.runOnIdle {
            assertEquals(4, player.mediaItemCount)
            assertEquals(2, player.currentMediaItemIndex)
            assertEquals("http://127.0.0.1:8765/hls/t19/s2/e03/episode.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        }
        assertNear(1000L, position())
        press("rr")
        // Advancing the compose clock 10 s fires the periodic store: index 2 at about 121 s.
        compose.mainClock.advanceTimeBy(10_000)
        val stored = stored("伦敦迷雾-导演丁") { it != null }!!
        assertEquals(2, stored.episode)
        assertNear(121_000L, stored.position)
    }
}

/** A stored movie whose source is a live playlist that holds no segment yet. */
class LivePlayerTest : AppTest(beforeStart = {
    val container = ApplicationProvider.getApplicationContext<App>().container
    runBlocking {
        container.moviesRepository.saveMovies(listOf(Movie("live", "", "", listOf("d"), "直播", "2000", listOf("http://127.0.0.1:8765/hls/live.m3u8"), listOf("a"), listOf(1), "", "zb", "2030-01-01 00:00:00")))
    }
}) {
    @Test
    fun theMoviePlayerLoadsALivePlaylistWithoutSegments() {
        press("ee")
        val player = playerView()!!.player!!
        repeat(20) {
            // The manifest loads asynchronously, so this waits up to about 2 s.
            if (compose.runOnIdle { player.currentManifest } == null) Thread.sleep(100)
        }
        compose.runOnIdle { assertNotNull(player.currentManifest) }
    }
}
