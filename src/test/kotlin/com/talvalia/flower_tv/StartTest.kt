package com.talvalia.flower_tv

import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import util.Constants

/** Starts against the stub API server. */
class StartTest : AppTest() {
    @Test
    fun aStartFillsTheMovieAndTvRowsAndReadsTheAdPatterns() {
        press("")
        assertTrue(screen().containsAll(listOf("  最新", "  动作")))
        assertEquals("> 旧时光", focused())
        assertEquals(listOf(listOf(4000000L, 3000000L, 2000000L), listOf(5000000L, 5000000L)), Constants.FM_PATTERN_ADS)

        // the drawer's second item opens the TVs
        press("lde")
        assertTrue(screen().containsAll(listOf("  最新", "  国产剧")))
        assertEquals("> 伦敦迷雾", focused())
    }
}

/** Stores one movie "本地" and one TV "本地剧", as an earlier start would have. */
internal fun storeLocalTitles() {
    val container = ApplicationProvider.getApplicationContext<App>().container
    runBlocking {
        container.moviesRepository.saveMovies(listOf(Movie("local", "", "", listOf("d"), "本地", "2000", listOf("s"), listOf("a"), listOf(1), "", "bd", "2024-01-20 10:19:00")))
        container.tvsRepository.saveTvs(listOf(Tv("local", "", "", listOf("d"), "本地剧", "bd", "2000", listOf(listOf("s")), listOf("a"), listOf(20), "", "2024-03-15 20:14:00")))
    }
}

/** A second start asks only for what is newer than what is stored. */
class SecondStartTest : AppTest(beforeStart = ::storeLocalTitles) {
    @Test
    fun aSecondStartAddsOnlyTheEntriesNewerThanTheLastStoredDate() = runBlocking {
        press("")
        val container = ApplicationProvider.getApplicationContext<App>().container
        compose.waitUntil(20_000) { Constants.ALL_TV_SECTIONS != null }
        assertEquals(listOf("m26", "m25", "m24", "m23", "m22", "m21", "local"), container.moviesRepository.getLocalMovies(pageSize = 50).map { it.id })
        assertEquals(listOf("t19", "t18", "t17", "t16", "local"), container.tvsRepository.getLocalTvs(pageSize = 50).map { it.id })
    }
}
