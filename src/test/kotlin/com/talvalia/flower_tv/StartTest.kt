package com.talvalia.flower_tv

import android.view.KeyEvent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.host.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.Constants

/** Starts against the stub API server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    private fun focused() = Launcher.screenLines(compose.onRoot().fetchSemanticsNode()).filter { it.startsWith(">") }

    @Test
    fun aStartFillsTheMovieAndTvRowsAndReadsTheAdPatterns() {
        compose.waitUntil(20_000) { compose.onAllNodesWithText("最新").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("动作").assertIsDisplayed()
        assertEquals(listOf("> 旧时光"), focused())
        assertEquals(listOf(listOf(4000000L, 3000000L, 2000000L), listOf(5000000L, 5000000L)), Constants.FM_PATTERN_ADS)

        // the drawer's second item opens the TVs
        listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER).forEach { Launcher.press(compose, it) }
        compose.onNodeWithText("国产剧").assertIsDisplayed()
        assertEquals(listOf("> 伦敦迷雾"), focused())
    }
}

/** A second start asks only for what is newer than what is stored. */
@RunWith(RobolectricTestRunner::class)
class SecondStartTest {
    @get:Rule
    val fresh = FreshApp()

    @Test
    fun aSecondStartAddsOnlyTheEntriesNewerThanTheLastStoredDate() = runBlocking {
        val container = ApplicationProvider.getApplicationContext<App>().container
        val stored = Movie("local", "", "", listOf("d"), "本地", "2000", listOf("s"), listOf("a"), listOf(1), "", "bd", "2024-01-20 10:19:00")
        container.moviesRepository.saveMovies(listOf(stored))
        container.tvsRepository.saveTvs(listOf(Tv("local", "", "", listOf("d"), "本地剧", "bd", "2000", listOf(listOf("s")), listOf("a"), listOf(20), "", "2024-03-15 20:14:00")))

        val model = MainViewModel(container.moviesRepository, container.tvsRepository)
        val deadline = System.currentTimeMillis() + 20_000
        while ((model.uiState.isLoading || Constants.ALL_TV_SECTIONS == null) && System.currentTimeMillis() < deadline) Thread.sleep(50)

        assertEquals(listOf("m26", "m25", "m24", "m23", "m22", "m21", "local"), container.moviesRepository.getLocalMovies(pageSize = 50).map { it.id })
        assertEquals(listOf("t19", "t18", "t17", "t16", "local"), container.tvsRepository.getLocalTvs(pageSize = 50).map { it.id })
        assertEquals("m26", Constants.ALL_MOVIE_SECTIONS!![0].list[0].id)
    }
}
