/*
 * Maps network failures to string resources, saves a resume position for the player, and finds ad
 * blocks in the current HLS media playlist so playback can jump over them. skipAds picks a
 * detector by the first segment's URL length: fmPatternAds matches duration sequences from
 * Constants.FM_PATTERN_ADS, while commonAds flags the longer URL of neighbouring segments. skipAds
 * reads the returned segments two at a time as time ranges and schedules a seek past each one.
 * skipAdsOnceLoaded runs this once per item after a manifest is present.
 */
package util

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.presentation.videoPlayer.PlayerViewModel
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A null error means nothing was loaded, so it maps to the no-content message rather than a
 * network one.
 */
fun parseErrorMessage(error: Throwable?): Int {
    return when (error) {
        null -> R.string.no_content
        is SocketTimeoutException -> R.string.net_error_server
        is ConnectException -> R.string.net_error_not_granted
        is UnknownHostException -> R.string.net_error_unavailable
        else -> R.string.net_error_unknown
    }
}

fun updateVideoStartPosition(exoPlayer: ExoPlayer, viewModel: PlayerViewModel) {
    viewModel.updateVideoPosition(
        startPosition = (if (exoPlayer.contentDuration - exoPlayer.contentPosition > 30000) {
            exoPlayer.contentPosition
        } else 1000L).coerceAtLeast(0L),
        startMediaItemIndex = exoPlayer.currentMediaItemIndex,
    )
}

fun fmPatternAds(
    segments: List<Segment>,
    patterns :List<List<Long>>
): List<Segment> {

    val adsSegments = mutableListOf<Segment>()

    for ( pattern in patterns ){
        for ( i in segments.indices ){
            // Skips starts where the pattern would run past the list, e.g. 10 segments and a
            // pattern of 3 allow i up to 7.
            if ( i <= segments.size - pattern.size ){
                var isAds = true
                for ( j in pattern.indices ){
                    if ( pattern[j] != segments[i+j].durationUs ){
                        isAds = false
                        break
                    }
                }
                if ( isAds ){
                    // store the first and last segment of the matched ad block
                    adsSegments.apply {
                        // Each match adds a first and last entry, which skipAds reads as one
                        // start/end pair.
                        add(segments[i])
                        add(segments[i+pattern.size - 1])
                    }
                }
            }
        }
    }
    return adsSegments
}

fun commonAds(segments: List<Segment>):List<Segment>{
    val adsPattern = mutableListOf<Segment>()
    var i = 0
    while ( i < segments.size -1  ){
        // Equal URL lengths add nothing, and a segment can be added twice, once from each
        // neighbour.
        if ( segments[i].url.length < segments[i+1].url.length ){
            adsPattern.add(segments[i+1])
        }
        else if ( segments[i].url.length > segments[i + 1].url.length ){
            adsPattern.add(segments[i])
        }
        i++
    }
    return adsPattern
}

fun skipAds(player: ExoPlayer, itemIndex: Int = 0) {
    (player.currentManifest as? HlsManifest)?.let { manifest ->
        val segments = manifest.mediaPlaylist.segments
        // long segment urls use the duration patterns, short ones the url length heuristic
        val adsSegments = if ( (segments.firstOrNull()?.url?.length ?: 0) > 25 ) fmPatternAds(segments , Constants.FM_PATTERN_ADS) else commonAds(segments)
        if (adsSegments.isEmpty()){
            return
        }
        var i = 0
        val removedSegment = mutableListOf< Pair<Long,Long> >()
        while (i < adsSegments.size) {
            // A trailing unpaired entry is dropped.
            if ( i+1 >= adsSegments.size ) break
            removedSegment.add(Pair(adsSegments[i].relativeStartTimeUs, adsSegments[i + 1].relativeStartTimeUs + adsSegments[i+1].durationUs ))
            i += 2
        }

        // jump past each ad block when playback reaches its start
        removedSegment.forEach {
            // Times go from µs to ms: a block from 60000000 to 90000000 fires at 59900 ms and
            // seeks to 90100 ms; the message is kept so it fires again on replay.
            player.createMessage { _, _ ->
                player.seekTo(((it.second / 1000)+100))
            }.setLooper(Looper.getMainLooper()).setPosition(itemIndex, ((it.first / 1000)-100)).setDeleteAfterDelivery(false).send()
        }
    }
}

/**
 * Skips the ad blocks of each item of [player] once, when it plays and its HLS manifest is loaded.
 */
fun skipAdsOnceLoaded(player: ExoPlayer) = player.addListener(object : Player.Listener {
    // add returns false for an index already handled, so each item is processed once per listener.
    val adsSkipped = mutableSetOf<Int>()
    override fun onEvents(eventPlayer: Player, events: Player.Events) {
        if (player.currentManifest != null && adsSkipped.add(player.currentMediaItemIndex)) {
            skipAds(player, player.currentMediaItemIndex)
        }
    }
})
