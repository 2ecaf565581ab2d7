/*
 * Implements the movie contract by passing each call to the network API or the local DAO, with
 * arguments and results unchanged; only the fetch method branches, choosing between a full request
 * and a date-bounded one.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.data.local.dao.MoviesDao
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.network.FlowerMoviesApi
import com.talvalia.flower_tv.network.dto.MoviesAndAdsResponse

class MoviesRepositoryImpl(
    private val flowerMoviesApi: FlowerMoviesApi,
    private val moviesDao: MoviesDao
) : MoviesRepository {

    /**
     * A null createdAt selects the full download; any other string, for example a value from
     * getLastCreatedDate, goes unchanged to the after-date endpoint.
     */
    override suspend fun getMoviesAndAdsByApi(createdAt: String?): MoviesAndAdsResponse {
        return if (createdAt == null) {
            flowerMoviesApi.getAllMoviesAndAds()
        } else {
            flowerMoviesApi.getMoviesAfterDateAndAds(createdAt)
        }
    }

    override suspend fun getLocalMoviesByKeyword(keyword: String): List<Movie> {
        return moviesDao.getMoviesByKeyword(keyword)
    }

    override suspend fun getMovieByUri(uri: String): Movie? {
        return moviesDao.getMovieByUri(uri)
    }

    override suspend fun getLastCreatedDate(): String? {
        return moviesDao.getLastCreatedDate()
    }

    override suspend fun saveMovies(movies: List<Movie>) {
        moviesDao.insertMany(movies)
    }

    /**
     * The interface's default offset of 0 still applies here, because Kotlin overrides inherit the
     * defaults of the base declaration.
     */
    override suspend fun getLocalMovies(offset: Int, pageSize: Int):List<Movie> {
        return moviesDao.getAllMovies(offset, pageSize)
    }

    override suspend fun getMoviesByPy(keyword: String): List<Movie> {
        return moviesDao.getMoviesByPy(keyword)
    }

    /**
     * This unpaged overload returns the whole category, while the paged overload below forwards
     * offset and pageSize to the DAO's matching overload.
     */
    override suspend fun getLocalMoviesByCategory(category: Int): List<Movie> {
        return moviesDao.getMoviesByCategory(category)
    }

    override suspend fun getLocalMoviesByCategory(
        category: Int,
        offset: Int,
        pageSize: Int
    ): List<Movie> {
        return moviesDao.getMoviesByCategory(category, offset, pageSize)
    }
}
