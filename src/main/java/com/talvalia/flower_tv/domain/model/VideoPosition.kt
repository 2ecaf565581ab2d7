package com.talvalia.flower_tv.domain.model

/**
 * The last playback position of one title (table video_positions, key id), with the episode that
 * was playing; episode is null when none was recorded.
 */
data class VideoPosition(
    val id: String,
    val episode: Int?,
    val position: Long
)
