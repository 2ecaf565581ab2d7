package com.talvalia.flower_tv

import com.talvalia.flower_tv.data.local.FlowerDatabase
import com.talvalia.flower_tv.host.StubServer
import org.junit.rules.ExternalResource
import util.Constants

/**
 * Each test starts as a fresh install: no database open, no rows loaded; with [server], the stub API
 * server runs, else it is down.
 */
class FreshApp(private val server: Boolean = true) : ExternalResource() {
    override fun before() {
        FlowerDatabase::class.java.getDeclaredField("Instance").apply {
            isAccessible = true
            (get(null) as FlowerDatabase?)?.close()
            set(null, null)
        }
        Constants.ALL_MOVIE_SECTIONS = null
        Constants.ALL_TV_SECTIONS = null
        Constants.FM_PATTERN_ADS = emptyList()
        if (server) StubServer.start() else StubServer.stop()
    }
}
