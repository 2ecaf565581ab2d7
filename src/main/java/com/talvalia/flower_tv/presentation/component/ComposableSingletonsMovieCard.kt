package com.talvalia.flower_tv.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.talvalia.flower_tv.domain.model.MOVIE_SAMPLE

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsMovieCard {
    /**
     * One shared lambda that renders MovieCard with MOVIE_SAMPLE; the fixed key identifies it in
     * composition.
     */
    internal val lambda1: @Composable () -> Unit = composableLambdaInstance(
        key = 1319376934,
        tracked = false,
    ) { MovieCard(movie = MOVIE_SAMPLE) }
}
