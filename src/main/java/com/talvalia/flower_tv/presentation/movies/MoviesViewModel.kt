/*
 * Keeps the movie screen's last focused section and card, so focus can be restored when the screen
 * is shown again. It also holds a row-size constant and a fixed list of fourteen preset search
 * keywords.
 */
package com.talvalia.flower_tv.presentation.movies

import androidx.lifecycle.ViewModel
import com.talvalia.flower_tv.data.repository.MoviesRepository

class MoviesViewModel(
    private val moviesRepository: MoviesRepository
) : ViewModel() {

    var lastFocusSectionIndex = 0
    var lastFocusCardIndex = 0

    /**
     * Both indices are plain fields rather than Compose state, so changing them does not trigger
     * recomposition.
     */
    fun setLastFocus(section: Int, card: Int) {
        lastFocusSectionIndex = section
        lastFocusCardIndex = card
    }

    companion object {
        const val ROW_SIZE = 12
    }

    val presetKeywords = listOf(
        "周星驰",
        "刘德华",
        "李连杰",
        "成龙",
        "周润发",
        "张国荣",
        "梁朝伟",
        "甄子丹",
        "巩俐",
        "周迅",
        "林青霞",
        "沈腾",
        "吴京",
        "黄渤"
    )

}
