package com.talvalia.flower_tv.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON field "_id" fills id; bookmarked defaults to false, so input lacking that field still
 * decodes.
 */
@Serializable
@SerialName("Document")
@Parcelize
data class Movie(
    @SerialName("_id")
    val id: String,
    val area: String,
    val desc: String,
    val director: List<String>,
    val name: String,
    val publishYear: String,
    val source: List<String>,
    val starring: List<String>,
    val category: List<Int>,
    val thumbUrl: String,
    val py: String,
    val createdAt: String,
    val bookmarked: Boolean = false
) : Parcelable
