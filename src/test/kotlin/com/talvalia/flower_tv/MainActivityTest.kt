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
        assertTrue(ShadowLog.getLogsForTag(MainViewModel.TAG).any { it.type == Log.ERROR })
    }
}
