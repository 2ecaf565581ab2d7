// Part of the host's stand-in: what the TV is before the app starts. A TV has no touch screen, so
// its window is out of touch mode and the remote's keys move the focus; the API server's stand-in
// runs, or with server = false it is down.
package com.talvalia.flower_tv.host

import androidx.test.platform.app.InstrumentationRegistry
import org.junit.rules.ExternalResource

open class TvHost(private val server: Boolean = true) : ExternalResource() {
    override fun before() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        if (server) StubServer.start() else StubServer.stop()
    }
}
