/*
 * Declares movie data access: one network fetch of movies and ads, plus saving and reading stored
 * movies, with paged reads taking an offset and a pageSize.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.network.dto.MoviesAndAdsResponse

interface MoviesRepository {

    /**
     * A null createdAt requests everything; otherwise only entries after that date.
     */
    suspend fun getMoviesAndAdsByApi(createdAt: String?): MoviesAndAdsResponse
    suspend fun saveMovies(movies: List<Movie>)
    suspend fun getLocalMovies(offset: Int = 0, pageSize: Int):List<Movie>
    suspend fun getLastCreatedDate(): String?
    suspend fun getLocalMoviesByKeyword(keyword: String): List<Movie>
    suspend fun getLocalMoviesByCategory(category: Int, offset: Int = 0, pageSize: Int): List<Movie>
    suspend fun getLocalMoviesByCategory(category: Int): List<Movie>
    suspend fun getMoviesByPy(keyword: String):List<Movie>
    suspend fun getMovieByUri(uri: String): Movie?
}
