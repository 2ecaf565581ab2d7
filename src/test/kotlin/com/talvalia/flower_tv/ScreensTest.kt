/*
 * Walks each screen from the main screen with remote keys against the stub server. It covers rows
 * ending in a more card, pinyin search, preset keyword lists, movie and TV details, and leaving
 * with a double back. Screens are read as text lines, and the focused line starts with ">".
 */
package com.talvalia.flower_tv

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.VideoPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Each screen, reached from MainActivity with the remote. */
class ScreensTest : AppTest() {
    @Test
    fun aFullMovieRowEndsWithMoreWhichOpensItsCategoryAndFocusComesBack() {
        press("")
        assertTrue(screen().containsAll(listOf("  周星驰", "  最新", "  动作")))
        // Twelve rights move past the row's titles onto its last card.
        press("rrrrrrrrrrrr")
        assertEquals("> 更 多", focused())
        press("e")
        assertTrue(screen().containsAll(listOf("  全部 最新", "  极地猎杀")))
        press("b")
        assertEquals("> 快乐邻居", focused())
    }

    @Test
    fun aFullTvRowOpensItsCategoryFromTheTvsTab() {
        press("ldedrrrrrrrrrrrr")
        assertEquals("> 更 多", focused())
        press("e")
        assertTrue(screen().containsAll(listOf("  全部 国产剧", "  山河故人")))
        // The category lists only its own titles, so a title from another category must be absent.
        assertFalse(screen().contains("  港岛风云"))
        press("b")
        assertEquals("> 城南旧事", focused())
    }

    @Test
    fun searchFindsTheTitlesWhosePinyinInitialsHoldTheKeyword() {
        press("ldde")
        assertEquals("> A", focused())
        // With an empty keyword there is nothing to delete, so both editing keys are disabled.
        compose.onNodeWithText("BackSpace").assertIsNotEnabled()
        compose.onNodeWithText("Clear").assertIsNotEnabled()
        // These moves press two letter keys, S then H. The results are the titles whose initials
        // hold that keyword.
        press("ddddrreuuure")
        assertTrue(screen().containsAll(listOf("  SH", "  山河故人")))
        compose.onNodeWithText("BackSpace").assertIsEnabled()
    }

    @Test
    fun aPresetKeywordListsItsTitlesAndACardOpensItsDetails() {
        // Up then enter opens a preset keyword's list, which holds only titles naming it among
        // their stars.
        press("ue")
        assertTrue(screen().containsAll(listOf("  全部 周星驰", "  铁拳行动", "  开心时光")))
        assertFalse(screen().contains("  雷霆追击"))
        press("e")
        assertEquals("> 播放 1", focused())
    }

    @Test
    fun movieDetailsHaveOnePlayButtonPerSourceAndEnterPlaysIt() {
        press("e")
        assertTrue(screen().containsAll(listOf("  旧时光", "  主演：林青霞", "> 播放 1", "  播放 2")))
        press("e")
        assertEquals("http://127.0.0.1:8765/hls/m26/1/feature.m3u8", playerView()!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    /** Opens the first TV's details after storing that it was last played at [episode], 42 s in. */
    private fun openTvDetailsLastPlayedAt(episode: Int) {
        press("lde")
        val positions = ApplicationProvider.getApplicationContext<App>().container.videoPositionRepository
        // Stored before the details open, so the details page reads it as it opens.
        runBlocking { positions.insertVideoPosition(VideoPosition("伦敦迷雾-导演丁", episode, 42_000)) }
        press("e")
    }

    @Test
    fun tvDetailsFocusTheLastPlayedEpisodeAndEnterPlaysIt() {
        openTvDetailsLastPlayedAt(2)
        // Episodes are shown counting from 1, so stored index 2 reads as episode 3.
        assertTrue(screen().containsAll(listOf("  上次播放到第 3 集", "  播放源 1（共 4 集）", "  播放源 2（共 4 集）")))
        assertEquals("> 第 3 集", focused())
        press("e")
        val player = playerView()!!.player!!
        compose.runOnIdle {
            assertEquals(2, player.currentMediaItemIndex)
            assertEquals("http://127.0.0.1:8765/hls/t19/s1/e03/episode.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
            // The first source plays at the stored index and resumes at the stored 42 s.
            assertNear(42_000L, player.currentPosition)
        }
    }

    @Test
    fun tvDetailsOpenWhenTheLastEpisodeIsBeyondTheFirstSource() {
        openTvDetailsLastPlayedAt(5)
        // Index 5 is past the first source's 4 episodes. The page must still open and show it as
        // episode 6.
        assertTrue(screen().containsAll(listOf("  上次播放到第 6 集", "  播放源 1（共 4 集）")))
    }

    @Test
    fun onATabBackHintsThenLeavesAndTheDrawerReplacesTheTab() {
        press("ldeb")
        // The first back only hints and the activity stays open. The second back finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(compose.activity.isFinishing)
        press("b")
        assertTrue(compose.activity.isFinishing)
    }
}
