/*
 * Holds an immutable snapshot of the search keyword and its matching movies and TV entries; every
 * field starts out empty.
 */
package com.talvalia.flower_tv.presentation.search

import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv

data class SearchScreenUiState(
    val keyword: String = "",
    val movies: List<Movie> = listOf(),
    val tvs: List<Tv> = listOf()
)
