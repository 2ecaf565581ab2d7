/*
 * Starts the app with the stub server down, first with an empty store and then with stored titles.
 * Each test checks what the first screen lists and focuses.
 */
package com.talvalia.flower_tv

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class MainActivityTest : AppTest(server = false) {
    @Test
    fun mainScreenOpensWhenLoadingEndsWithTheServerDown() {
        press("")
        assertEquals(listOf("  M", "  T", "  S"), screen())
        // A failed load must also log an error under the main model's tag.
        assertTrue(ShadowLog.getLogsForTag(MainViewModel.TAG).any { it.type == Log.ERROR })
    }
}

/** With the server down, a start shows the titles stored before. */
class OfflineStartTest : AppTest(server = false, beforeStart = ::storeLocalTitles) {
    @Test
    fun aStartWithTheServerDownShowsTheStoredMoviesAndTvs() {
        press("")
        assertTrue(screen().containsAll(listOf("  最新", "  动作")))
        assertEquals("> 本地", focused())
        // Left, down and enter open the drawer's second item, the TVs, whose stored title then
        // takes focus.
        press("lde")
        assertEquals("> 本地剧", focused())
    }
}
