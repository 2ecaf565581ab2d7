/*
 * Holds the category screen's movie and TV lists, each null until loaded.
 */
package com.talvalia.flower_tv.presentation.categories

import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv

data class CategoryListUiState(
    val movies: List<Movie>? = null,
    val tvs: List<Tv>? = null,
)
