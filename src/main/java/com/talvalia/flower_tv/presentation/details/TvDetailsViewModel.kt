/*
 * Tracks which episode of a TV entry the viewer last watched, so the details screen can resume
 * from it. Calling checkLastEpisode reads the saved playback position for the entry off the main
 * thread and publishes its episode through lastEpisodeIndex, which Compose observes.
 */
package com.talvalia.flower_tv.presentation.details

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.flower_tv.data.repository.VideoPositionRepository
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.contentId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvDetailsViewModel(
    private val videoPositionRepository: VideoPositionRepository
) : ViewModel() {

    /**
     * Stays -1 until a lookup finishes. After that it holds the stored episode, or 0 when no
     * position was saved.
     */
    var lastEpisodeIndex by mutableIntStateOf(-1)
        private set

    fun checkLastEpisode(tv: Tv) {
        viewModelScope.launch {
            // The repository read runs on the IO dispatcher, and the state write happens inside
            // that same block.
            withContext(Dispatchers.IO) {
                val contentId = tv.contentId()
                // The key comes from tv.contentId(), so positions are stored and read per content
                // id rather than per Tv instance.
                val position = videoPositionRepository.getVideoPosition(id = contentId)
                lastEpisodeIndex = position?.episode ?: 0
            }
        }
    }
}
