package com.talvalia.flower_tv.presentation.videoPlayer

import android.net.Uri
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.utils.buildMediaSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.skipAdsOnceLoaded
import util.updateVideoStartPosition

@Composable
fun TvPlayerScreen(
    model: PlayerViewModel = viewModel(factory = AppViewModelProvider.Factory),
    navigateBack: () -> Unit,
    tv: Tv
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val player = remember {
        // Buffers at least 2 min and at most 4 min ahead. Playback starts once 2.5 s is buffered
        // and resumes after a rebuffer once 5 s is buffered.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                2 * 60 * 1000, // 2 min
                4 * 60 * 1000, // 4 min
                2500,
                5000
            )
            .build()
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build()
            .apply {
                playWhenReady = true
                var sources = listOf<String>()
                var index = 0
                for (series in tv.series) {
                    // Looks for the series that contains the current video; that series becomes
                    // the playlist and index is the video's position in it. If no series matches,
                    // sources stays empty and index keeps the last value (-1, or 0 when tv.series
                    // is empty).
                    index = series.indexOf(model.videoUri)
                    if (index != -1) {
                        sources = series
                        break
                    }
                }
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                sources.forEach { source ->
                    addMediaSource(Uri.parse(source).buildMediaSource(dataSourceFactory))
                }
                // The saved position is read asynchronously, so the seek lands after prepare() has
                // been called. With nothing saved, playback starts 1000 ms into the item.
                coroutineScope.launch {
                    val startPosition = model.getStartPosition(index)?.position ?: 1000L
                    seekTo(index, startPosition)
                }
                skipAdsOnceLoaded(this)
                addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        val cause = error.cause
                        val message = when (cause) {
                            is HttpDataSource.HttpDataSourceException -> {
                                // HTTP 相关错误
                                if (cause is HttpDataSource.InvalidResponseCodeException) {
                                    // 根据 HTTP 状态码做更精细的提示
                                    when (cause.responseCode) {
                                        // HTTP 429 means the source is rate-limiting, so a "busy"
                                        // message is shown instead of a generic one.
                                        429 -> context.getString(R.string.net_source_busy)
                                        else -> context.getString(R.string.net_error_unknown)
                                    }
                                } else {
                                    context.getString(R.string.net_error_unavailable)
                                }
                            }
                            else -> {
                                context.getString(R.string.net_source_error)
                            }
                        }
                        model.showToast(context, message, Toast.LENGTH_LONG)
                    }
                })
                prepare()
            }
    }
    val playerView = remember {
        PlayerView(context).apply {
            this.player = player
            controllerAutoShow = true
            setKeepScreenOn(true)
            setShowPreviousButton(false)
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            // The controller hides after 2 s, and the previous button is hidden.
            controllerShowTimeoutMs = 2000
        }
    }
    // Saves the position every 10 s. The loop ends when this composable leaves composition.
    LaunchedEffect(true) {
        while (true) {
            delay(10000)
            updateVideoStartPosition(player, model)
        }
    }
    // The first back press calls handleFirstBack and the second navigates away. Any other count is
    // ignored.
    BackHandler {
        when (model.backPressedCount) {
            0 -> model.handleFirstBack(context)
            1 -> navigateBack()
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
    ) {
        // onRelease saves the position before releasing, because the player can't report it
        // afterwards.
        AndroidView(
            factory = { playerView },
            modifier = Modifier
                .fillMaxSize()
                .focusable()
                .onKeyEvent { keyEvent ->
                    val keyCodeEvent = keyEvent.nativeKeyEvent
                    when (keyCodeEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // Seeks only on ACTION_UP, so holding the key seeks once. Returning
                            // true still consumes ACTION_DOWN, so PlayerView never sees these
                            // keys.
                            if (keyCodeEvent.action == KeyEvent.ACTION_UP) {
                                val newPosition = player.currentPosition - 60000
                                // Within the first minute the rewind is skipped rather than
                                // clamped to 0, and no toast is shown.
                                if (newPosition > 0) {
                                    model.showToast(context, "退后一分钟")
                                    player.seekTo(newPosition)
                                }
                            }
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (keyCodeEvent.action == KeyEvent.ACTION_UP) {
                                model.showToast(context, "向前一分钟")
                                // Not clamped to the duration; ExoPlayer handles a seek past the
                                // end.
                                player.seekTo(player.currentPosition + 60000)
                            }
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            if (keyCodeEvent.action == KeyEvent.ACTION_UP) {
                                model.showToast(context, "向前20秒")
                                player.seekTo(player.currentPosition + 20000)
                            }
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (keyCodeEvent.action == KeyEvent.ACTION_UP) {
                                val newPosition = player.currentPosition - 20000
                                if (newPosition > 0) {
                                    model.showToast(context, "退后20秒")
                                    player.seekTo(newPosition)
                                }
                            }
                            true
                        }

                        else -> {
                            // All other keys go to PlayerView, and its result decides whether the
                            // event is consumed.
                            playerView.dispatchKeyEvent(keyCodeEvent)
                        }
                    }
                },
            onRelease = {
                updateVideoStartPosition(player, model)
                player.release()
            },
            update = {
                it.player = player
            }
        )
    }
}
