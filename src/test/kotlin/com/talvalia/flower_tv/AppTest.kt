package com.talvalia.flower_tv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.media3.ui.PlayerView
import com.talvalia.flower_tv.host.Launcher
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A fresh install started on the TV, with the stub server or without, driven by the remote's keys. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
abstract class AppTest(server: Boolean = true, beforeStart: () -> Unit = {}) {
    // The composition's coroutines run on the test's thread, as on the TV's main thread
    protected val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp(server, beforeStart)).around(compose)

    protected val keyCodes = mapOf(
        'u' to KeyEvent.KEYCODE_DPAD_UP, 'd' to KeyEvent.KEYCODE_DPAD_DOWN, 'l' to KeyEvent.KEYCODE_DPAD_LEFT,
        'r' to KeyEvent.KEYCODE_DPAD_RIGHT, 'e' to KeyEvent.KEYCODE_DPAD_CENTER, 'b' to KeyEvent.KEYCODE_BACK,
    )

    private var started = false

    /** Waits for the first screen, then presses [keys]: u d l r e(nter) b(ack), one letter a key. */
    protected fun press(keys: String) {
        if (!started) compose.waitUntil(20_000) { compose.onAllNodesWithText("M").fetchSemanticsNodes().isNotEmpty() }
        started = true
        keys.forEach { Launcher.press(compose, keyCodes.getValue(it)) }
    }

    protected fun screen() = Launcher.screenLines(compose.onRoot().fetchSemanticsNode())

    /** The focused item; a card is named by its poster, so this waits a little for the poster to load. */
    protected fun focused(): String {
        var focused = ""
        for (attempt in 1..30) {
            focused = screen().filter { it.startsWith(">") }.joinToString()
            if (focused != "> ") break
            Thread.sleep(100)
            compose.waitForIdle()
        }
        return focused
    }

    /** Playback runs on: a position is seen a little after it was set. */
    protected fun assertNear(expected: Long, actual: Long?) =
        org.junit.Assert.assertTrue("$actual is not about $expected", actual != null && actual in expected until expected + 1000)

    protected fun playerView(view: View = compose.activity.window.decorView): PlayerView? =
        view as? PlayerView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { playerView(group.getChildAt(it)) } }
}
