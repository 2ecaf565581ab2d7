// Part of the host's stand-in: starts and stops the API server's stand-in (stubs/api-server) on the
// loopback port that the app's R.string.base_url names, for the launcher and the tests.
package com.talvalia.flower_tv.host

import java.io.File
import java.net.Socket

object StubServer {
    const val PORT = 8765
    private var process: Process? = null

    init {
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
    }

    fun start() {
        if (process?.isAlive == true) return
        process = ProcessBuilder("python3", "stubs/api-server/server.py", PORT.toString())
            .redirectErrorStream(true)
            .redirectOutput(File("target/stub-api.log"))
            .start()
        repeat(100) {
            if (runCatching { Socket("127.0.0.1", PORT).close() }.isSuccess) return
            Thread.sleep(50)
        }
        error("the stub API server did not start: see target/stub-api.log")
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }
}
