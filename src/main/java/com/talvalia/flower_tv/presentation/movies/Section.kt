/*
 * Pairs a titled movie list with an optional category number that defaults to null.
 */
package com.talvalia.flower_tv.presentation.movies

import com.talvalia.flower_tv.domain.model.Movie

data class Section(val title: String, val list: List<Movie>, val category: Int? = null)
