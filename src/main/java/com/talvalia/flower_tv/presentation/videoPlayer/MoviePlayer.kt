package com.talvalia.flower_tv.presentation.videoPlayer

import android.net.Uri
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.utils.buildMediaSource
import kotlinx.coroutines.launch
import util.skipAdsOnceLoaded
import util.updateVideoStartPosition

@OptIn(UnstableApi::class)
@Composable
fun MoviePlayerScreen(
    viewModel: PlayerViewModel = viewModel(factory = AppViewModelProvider.Factory),
    navigateBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one player across recompositions. It is released only in onRelease.
    val exoPlayer: ExoPlayer = remember {
        // Durations are in milliseconds. DefaultLoadControl requires the playback-start value
        // (2500) and the rebuffer value (5000) to stay at or below the minimum (120000), and the
        // minimum to stay at or below the maximum (240000).
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                120000,  //最小缓存时间
                240000, //最大缓存时间
                2500,  //缓存达到这个数值时开始播放
                5000 //拖动进度后的缓冲值
            )
            .build()
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build().apply {
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                val uri = Uri.parse(viewModel.videoUri)
                addMediaSource(uri.buildMediaSource(dataSourceFactory))
                playWhenReady = true
                // 异步读取上次的播放位置
                scope.launch {
                    // With no stored position, playback starts at 1000 ms. The seek runs in a
                    // coroutine, so it can land after prepare() has started loading from position
                    // 0.
                    val initialPosition = viewModel.getStartPosition(0)?.position ?: 1000L
                    seekTo(0,initialPosition)
                }
                skipAdsOnceLoaded(this)
                addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        val cause = error.cause
                        var errorText = context.getString(R.string.net_source_error)
                        if (cause is HttpDataSource.HttpDataSourceException) {
                            if (cause is HttpDataSource.InvalidResponseCodeException) {
                                // HTTP 429 is "Too Many Requests". Every other status code shows
                                // the unknown-error text.
                                errorText = if (cause.responseCode == 429) {
                                    context.getString(R.string.net_source_busy)
                                } else {
                                    context.getString(R.string.net_error_unknown)
                                }
                            } else {
                                // HTTP failures without a response code land here. Non-HTTP causes
                                // keep the generic source-error text.
                                errorText = context.getString(R.string.net_error_unavailable)
                            }
                        }
                        viewModel.showToast(context,errorText, Toast.LENGTH_LONG)
                    }
                })
                prepare()
            }
    }
    val playerView: PlayerView = remember {
        PlayerView(context).apply {
            this.player = exoPlayer
            setControllerAutoShow(true)
            setKeepScreenOn(true)
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            setControllerShowTimeoutMs(2000)
        }
    }
    BackHandler(enabled = true) {
        // The first back press goes to handleFirstBack, and only a count of 1 leaves the screen.
        // Any other count ignores the press.
        when (viewModel.backPressedCount) {
            0 -> {
                viewModel.handleFirstBack(context)
            }
            1 -> {navigateBack()}
        }
    }
    Box(Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        AndroidView(
            factory = { playerView },
            modifier = Modifier
                .fillMaxSize()
                .focusable()
                .onKeyEvent { keyEvent ->
                    val nativeKeyEvent = keyEvent.nativeKeyEvent
                    when (keyEvent.key) {
                        Key.DirectionLeft -> {
                            // Seeks fire only on key release, but both down and up events return
                            // true. Holding the key therefore seeks once per release, and
                            // PlayerView never gets the arrow key.
                            if (nativeKeyEvent.action == KeyEvent.ACTION_UP) {
                                val newPosition = exoPlayer.currentPosition - 60000 // 快退1分钟
                                // A rewind that would reach 0 or below is dropped entirely rather
                                // than clamped. For example, at 45000 ms, 45000 - 60000 is
                                // negative, so nothing happens.
                                if (newPosition > 0) {
                                    viewModel.showToast(context,"退后一分钟")
                                    exoPlayer.seekTo(newPosition)
                                }
                            }
                            true
                        }
                        Key.DirectionRight -> {
                            if (nativeKeyEvent.action == KeyEvent.ACTION_UP) {
                                viewModel.showToast(context,"向前一分钟")
                                val newPosition = exoPlayer.currentPosition + 60000 // 快进1分钟
                                exoPlayer.seekTo(newPosition)
                            }
                            true
                        }
                        Key.DirectionDown -> {
                            if (nativeKeyEvent.action == KeyEvent.ACTION_UP) {
                                val newPosition = exoPlayer.currentPosition - 20000 // 快退20秒
                                if (newPosition > 0) {
                                    viewModel.showToast(context,"退后20秒")
                                    exoPlayer.seekTo(newPosition)
                                }
                            }
                            true
                        }
                        Key.DirectionUp -> {
                            if (nativeKeyEvent.action == KeyEvent.ACTION_UP) {
                                viewModel.showToast(context,"向前20秒")
                                val newPosition = exoPlayer.currentPosition + 20000 // 快进20秒
                                exoPlayer.seekTo(newPosition)
                            }
                            true
                        }
                        else -> playerView.dispatchKeyEvent(nativeKeyEvent)
                    }
                },
            update = { view ->
                view.player = exoPlayer
            },
            onRelease = {
                updateVideoStartPosition(exoPlayer, viewModel)
                exoPlayer.release()
            }

        )
    }
}
