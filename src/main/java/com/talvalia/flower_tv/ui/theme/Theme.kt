/*
 * Gives the app a dark colour scheme and puts all content in the TV Material theme. That content
 * sits on a full-screen surface painted in the scheme's background.
 */
package com.talvalia.flower_tv.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme

// The colour that loading cards pulse in
val shimmerColor = Color(0xFF9E9E9E)

private val colorScheme = darkColorScheme(
    primary = Color(0xFFE57373),
    primaryContainer = Color(0xFF3A3A3C),
    background = Color(0xFF121212),
    surface = Color(0xFF121212),
)

@Composable
fun Flower_TvTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme) {
        // The surface fills the screen, so every screen's gaps still show the scheme's background.
        Surface(modifier = Modifier.fillMaxSize(), color = colorScheme.background, content = content)
    }
}
