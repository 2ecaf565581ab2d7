/*
 * Declares storage of playback positions, looked up by id alone or by id plus episode.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.domain.model.VideoPosition

interface VideoPositionRepository {

    suspend fun insertVideoPosition(videoPosition: VideoPosition)
    suspend fun getVideoPosition(id: String): VideoPosition?
    suspend fun getVideoPositionByIdAndEpisode(id: String, episode: Int): VideoPosition?
}
