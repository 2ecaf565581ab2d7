package com.talvalia.flower_tv.presentation.videoPlayer

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.flower_tv.data.repository.VideoPositionRepository
import com.talvalia.flower_tv.domain.model.VideoPosition
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The player's state: the video uri and the content id that the player route carries, the back
 * presses, and the stored playback positions of that content.
 */
class PlayerViewModel(
    savedStateHandle: SavedStateHandle,
    private val videoPositionRepository: VideoPositionRepository
) : ViewModel() {

    val videoUri: String = checkNotNull(savedStateHandle[VIDEO_URI])
    private val contentId: String = checkNotNull(savedStateHandle[CONTENT_ID])

    var backPressedCount = 0
        private set

    /**
     * Shows the hint and arms a second press for 3 seconds.
     */
    fun handleFirstBack(context: Context) {
        backPressedCount = 1
        showToast(context, "再按一次退出")
        viewModelScope.launch {
            delay(3000)
            backPressedCount = 0
        }
    }

    fun showToast(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }

    suspend fun getStartPosition(index: Int): VideoPosition? =
        videoPositionRepository.getVideoPositionByIdAndEpisode(contentId, index)

    fun updateVideoPosition(startPosition: Long, startMediaItemIndex: Int) {
        // NonCancellable: the player is released on leaving, when this model may be cleared already
        viewModelScope.launch(NonCancellable) {
            videoPositionRepository.insertVideoPosition(
                VideoPosition(contentId, episode = startMediaItemIndex, position = startPosition)
            )
        }
    }

    companion object {
        const val VIDEO_URI = "uri"
        const val CONTENT_ID = "id"
    }
}
