/*
 * Stores playback positions, looked up by id alone or by id together with an episode number.
 */
package com.talvalia.flower_tv.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.talvalia.flower_tv.domain.model.VideoPosition

@Dao
interface VideoPositionDao {
    /**
     * With the default ABORT strategy, inserting an existing primary key throws.
     */
    @Insert
    suspend fun insert(videoPosition: VideoPosition)

    @Query("SELECT * FROM video_positions WHERE id = :id")
    suspend fun getVideoPosition(id: String): VideoPosition?

    @Query("SELECT * FROM video_positions WHERE id = :id and episode= :episode")
    suspend fun getVideoPositionByIdAndEpisode(id: String, episode: Int): VideoPosition?
}
