package com.talvalia.flower_tv

import android.util.Log
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshApp(server = false)).around(compose)

    @Test
    fun mainScreenOpensWhenLoadingEndsWithTheServerDown() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("M").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("M").assertIsDisplayed()
        compose.onNodeWithText("T").assertIsDisplayed()
        assertTrue(ShadowLog.getLogsForTag(MainViewModel.TAG).any { it.type == Log.ERROR })
    }
}
