package com.talvalia.flower_tv.presentation.component

import androidx.compose.runtime.Composable
import com.talvalia.flower_tv.domain.model.MOVIE_SAMPLE

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsMovieCard {
    /**
     * One shared lambda that renders MovieCard with MOVIE_SAMPLE.
     */
    internal val sampleMovieCard: @Composable () -> Unit = { MovieCard(movie = MOVIE_SAMPLE) }
}
