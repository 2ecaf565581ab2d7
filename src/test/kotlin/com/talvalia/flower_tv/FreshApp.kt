package com.talvalia.flower_tv

import com.talvalia.flower_tv.data.local.FlowerDatabase
import com.talvalia.flower_tv.host.TvHost
import util.Constants

/**
 * Each test starts as a fresh install on the TV: no database open, no rows loaded; with server, the
 * stub API server runs, else it is down; then [beforeStart] runs.
 */
class FreshApp(server: Boolean = true, private val beforeStart: () -> Unit = {}) : TvHost(server) {
    override fun before() {
        FlowerDatabase::class.java.getDeclaredField("Instance").apply {
            isAccessible = true
            (get(null) as FlowerDatabase?)?.close()
            set(null, null)
        }
        Constants.ALL_MOVIE_SECTIONS = null
        Constants.ALL_TV_SECTIONS = null
        Constants.FM_PATTERN_ADS = emptyList()
        super.before()
        beforeStart()
    }
}
