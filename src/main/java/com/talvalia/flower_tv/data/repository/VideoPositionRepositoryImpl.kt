/*
 * Forwards each playback-position call straight to the DAO, adding no caching or checks.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.data.local.dao.VideoPositionDao
import com.talvalia.flower_tv.domain.model.VideoPosition

class VideoPositionRepositoryImpl(
    private val videoPositionDao: VideoPositionDao
) : VideoPositionRepository {

    override suspend fun insertVideoPosition(videoPosition: VideoPosition) {
        videoPositionDao.insert(videoPosition)
    }

    override suspend fun getVideoPosition(id: String): VideoPosition? {
        return videoPositionDao.getVideoPosition(id)
    }

    /**
     * The episode number narrows the lookup when one id has several episodes; a null result means
     * no matching position was returned.
     */
    override suspend fun getVideoPositionByIdAndEpisode(
        id: String,
        episode: Int
    ): VideoPosition? {
        return videoPositionDao.getVideoPositionByIdAndEpisode(id, episode)
    }

}
