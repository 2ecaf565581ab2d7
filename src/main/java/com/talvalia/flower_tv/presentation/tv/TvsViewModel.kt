/*
 * Keeps the last focused section and card indexes, which setLastFocus overwrites together.
 */
package com.talvalia.flower_tv.presentation.tv

import androidx.lifecycle.ViewModel
import com.talvalia.flower_tv.data.repository.TvsRepository

class TvsViewModel(
    private val tvsRepository: TvsRepository
) : ViewModel() {
    companion object{
        const val ROW_SIZE = 12
    }

    /**
     * Both start at 0, meaning the first card of the first section.
     */
    var lastFocusSectionIndex = 0
    var lastFocusCardIndex = 0

    fun setLastFocus(section: Int, card: Int) {
        lastFocusSectionIndex = section
        lastFocusCardIndex = card
    }

}
