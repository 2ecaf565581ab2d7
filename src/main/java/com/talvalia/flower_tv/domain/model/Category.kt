/*
 * Models a browse selection as one of three parcelable variants: a movie category, a keyword
 * search, or a set of TV categories.
 */
package com.talvalia.flower_tv.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface Category: Parcelable{
    @Parcelize
    data class MovieType(
        val type: Int?,
        val title: String
    ): Category

    @Parcelize
    data class MovieKeywordType(
        val keyword: String
    ): Category

    @Parcelize
    data class TvType(
        val type: List<Int>?,
        val title: String
    ): Category
}
