/*
 * Declares the Retrofit service. Its suspend calls fetch movies with ad patterns, and TV entries,
 * either in full or only after a given date string.
 */
package com.talvalia.flower_tv.network

import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.network.dto.MoviesAndAdsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface FlowerMoviesApi {
    /**
     * Both movie calls use the same path, and ads defaults to 1 on each.
     */
    @GET("movies")
    suspend fun getMoviesAfterDateAndAds(@Query("date") date: String, @Query("ads") ads:Int = 1): MoviesAndAdsResponse
    @GET("movies")
    suspend fun getAllMoviesAndAds(@Query("ads") ads:Int = 1): MoviesAndAdsResponse
    @GET("tvs")
    suspend fun getTvsAfterDate(@Query("date") date: String): List<Tv>
    @GET("tvs")
    suspend fun getAllTvs(): List<Tv>
}
