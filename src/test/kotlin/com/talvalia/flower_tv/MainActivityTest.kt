package com.talvalia.flower_tv

import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class MainActivityTest : AppTest(server = false) {
    @Test
    fun mainScreenOpensWhenLoadingEndsWithTheServerDown() {
        press("")
        assertEquals(listOf("  M", "  T", "  S"), screen())
        assertTrue(ShadowLog.getLogsForTag(MainViewModel.TAG).any { it.type == Log.ERROR })
    }
}

/** With the server down, a start shows the titles stored before. */
class OfflineStartTest : AppTest(server = false, beforeStart = {
    val container = ApplicationProvider.getApplicationContext<App>().container
    runBlocking {
        container.moviesRepository.saveMovies(listOf(Movie("local", "", "", listOf("d"), "本地", "2000", listOf("s"), listOf("a"), listOf(1), "", "bd", "2024-01-20 10:19:00")))
        container.tvsRepository.saveTvs(listOf(Tv("local", "", "", listOf("d"), "本地剧", "bd", "2000", listOf(listOf("s")), listOf("a"), listOf(20), "", "2024-03-15 20:14:00")))
    }
}) {
    @Test
    fun aStartWithTheServerDownShowsTheStoredMoviesAndTvs() {
        press("")
        assertTrue(screen().containsAll(listOf("  最新", "  动作")))
        assertEquals("> 本地", focused())
        press("lde")
        assertEquals("> 本地剧", focused())
    }
}
