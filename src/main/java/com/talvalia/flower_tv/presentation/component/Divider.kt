/*
 * Draws thin dark-gray separator lines as empty Spacers, one spanning the parent's height and one
 * spanning its width.
 */
package com.talvalia.flower_tv.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun DividerVertical() {
    // Padding comes before background, so the gray fills only the inner area: in a 200dp-tall
    // parent the line is 160dp long.
    Spacer(
        modifier = Modifier
            .fillMaxHeight()
            .width(2.dp)
            .padding(vertical = 20.dp)
            .background(Color.DarkGray),
    )
}

@Composable
fun DividerHorizontal() {
    // The 8dp horizontal padding, applied before background, shortens the 2dp gray stroke by 8dp
    // at each end.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .padding(horizontal = 8.dp)
            .background(Color.DarkGray),
    )
}
