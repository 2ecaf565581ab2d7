package com.talvalia.flower_tv.utils

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource

/**
 * The HLS source of this uri, loaded through [factory].
 */
@OptIn(UnstableApi::class)
fun Uri.buildMediaSource(factory: DataSource.Factory): MediaSource =
    HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(this))
