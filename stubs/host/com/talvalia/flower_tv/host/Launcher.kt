// The host's stand-in: the TV that runs the app. It starts the API server's stand-in, shows
// MainActivity under Robolectric on a 960x540 TV screen, presses the remote keys named by the
// system property "keys" (up, down, left, right, enter, back; comma-separated), and after each key
// prints what the screen shows and writes a screenshot to target/screens/. Run it with ./start.
package com.talvalia.flower_tv.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import com.talvalia.flower_tv.MainActivity
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    // The composition's coroutines run on this thread, as on a TV's main thread
    private val tv = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TvHost()).around(tv)

    private val keyCodes = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "enter" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK,
    )
    private var toasts = 0

    @Test
    fun run() {
        val keys = System.getProperty("keys", "").split(',', ' ').filter { it.isNotBlank() }
        keys.forEach { require(it in keyCodes) { "unknown key '$it': one of ${keyCodes.keys}" } }
        tv.waitUntil(20_000) { tv.onAllNodesWithText("M").fetchSemanticsNodes().isNotEmpty() }
        show(0, "start")
        keys.forEachIndexed { i, key ->
            press(tv, keyCodes.getValue(key))
            show(i + 1, key)
        }
    }

    private fun show(step: Int, key: String) {
        println("=== $step: $key" + if (tv.activity.isFinishing) " (the app has closed)" else "")
        if (tv.activity.isFinishing) return
        screenLines(tv.onRoot().fetchSemanticsNode()).forEach { println(it) }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: " + ShadowToast.getTextOfLatestToast())
        }
        val file = File("target/screens/%02d-%s.png".format(step, key))
        file.parentFile.mkdirs()
        tv.runOnIdle {
            val view = tv.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screenshot: $file")
    }

    companion object {
        /** Presses one remote key, then lets the app settle: its frames, and its loads in the background. */
        fun press(rule: androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, out androidx.activity.ComponentActivity>, keyCode: Int) {
            rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
            repeat(3) {
                rule.mainClock.advanceTimeByFrame()
                rule.waitForIdle()
                Thread.sleep(150)
            }
            rule.waitForIdle()
        }

        /** The texts on the screen, top to bottom; the focused item is marked with '>'. */
        fun screenLines(node: SemanticsNode): List<String> {
            val text = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }
                ?: node.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString(" ")
            val focused = node.config.getOrNull(SemanticsProperties.Focused) == true
            val own = if (text != null || focused) listOf((if (focused) "> " else "  ") + (text ?: "")) else emptyList()
            return own + node.children.flatMap { screenLines(it) }
        }
    }
}
