/*
 * Holds a decoded movies response: the movie list plus optional nested lists of Long patterns.
 */
package com.talvalia.flower_tv.network.dto

import com.talvalia.flower_tv.domain.model.Movie
import kotlinx.serialization.Serializable

@Serializable
data class MoviesAndAdsResponse(
    val patterns: List<List<Long>>?,
    val movies: List<Movie>
)
