/*
 * Wires the app's repositories to their data sources: one Retrofit client for the remote API and
 * the shared Room database. Nothing is built when the container is made; each repository is
 * created on first access and reused after. The API client is built only when the movie or TV
 * repository first needs it, and both share that one instance. All three repositories get their
 * DAOs from FlowerDatabase.getDatabase, so they work against the same database.
 */
package com.talvalia.flower_tv.data

import android.content.Context
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.data.local.FlowerDatabase
import com.talvalia.flower_tv.data.repository.MoviesRepository
import com.talvalia.flower_tv.data.repository.TvsRepository
import com.talvalia.flower_tv.data.repository.MoviesRepositoryImpl
import com.talvalia.flower_tv.data.repository.TvsRepositoryImpl
import com.talvalia.flower_tv.data.repository.VideoPositionRepository
import com.talvalia.flower_tv.data.repository.VideoPositionRepositoryImpl
import com.talvalia.flower_tv.network.FlowerMoviesApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * App container for Dependency injection.
 */
interface AppContainer {
    val tvsRepository: TvsRepository
    val moviesRepository: MoviesRepository
    val videoPositionRepository: VideoPositionRepository
}

/**
 * [AppContainer] of the app: the API server at the base URL that R.string.base_url sets, and the
 * local database.
 */
class DefaultAppContainer(private val context: Context) : AppContainer {
    /**
     * Unknown JSON keys are ignored, so extra fields in server responses don't make decoding fail.
     * The base URL comes from resources, so it can change without editing this code.
     */
    private val flowerMoviesApi: FlowerMoviesApi by lazy {
        Retrofit.Builder()
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .baseUrl(context.getString(R.string.base_url))
            .build()
            .create(FlowerMoviesApi::class.java)
    }

    override val tvsRepository: TvsRepository by lazy {
        TvsRepositoryImpl(flowerMoviesApi, FlowerDatabase.getDatabase(context).tvsDao())
    }
    override val moviesRepository: MoviesRepository by lazy {
        MoviesRepositoryImpl(flowerMoviesApi, FlowerDatabase.getDatabase(context).moviesDao())
    }
    /**
     * Needs only the database, so reading playback positions never builds the API client.
     */
    override val videoPositionRepository: VideoPositionRepository by lazy {
        VideoPositionRepositoryImpl(FlowerDatabase.getDatabase(context).videoPositionDao())
    }
}
