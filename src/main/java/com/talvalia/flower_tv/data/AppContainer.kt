package com.talvalia.flower_tv.data

import com.talvalia.flower_tv.data.repository.MoviesRepository
import com.talvalia.flower_tv.data.repository.TvsRepository
import com.talvalia.flower_tv.data.repository.VideoPositionRepository

/**
 * App container for Dependency injection.
 */
interface AppContainer {
    /**
     * Callers get all three repositories from here, so swapping the implementation swaps every
     * repository at once.
     */
    val tvsRepository: TvsRepository
    val moviesRepository: MoviesRepository
    val videoPositionRepository: VideoPositionRepository
}
