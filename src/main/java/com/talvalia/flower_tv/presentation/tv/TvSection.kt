/*
 * Holds one titled row of Tv items, with optional category ids.
 */
package com.talvalia.flower_tv.presentation.tv

import com.talvalia.flower_tv.domain.model.Tv

data class TvSection(
    val title: String,
    val tvList: List<Tv>,
    val category: List<Int>? = null,
)
