/*
 * Defines a movie record that kotlinx.serialization can read from JSON and Android can pass as a
 * Parcelable, plus a preview sample and a content key built from the name and directors.
 */
package com.talvalia.flower_tv.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key _id fills id, and Document replaces the class name as the serial name. Because
 * bookmarked has a default of false, input without that key still decodes.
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

/**
 * Fixed sample record for previews.
 */
val MOVIE_SAMPLE = Movie(
    id = "1",
    area = "香港",
    desc = "在 TV 上运行的媒体应用需要允许用户浏览其提供的内容、进行选择以及开始播放内容。此类应用的内容浏览体验应简单直观，并具有视觉吸引力和吸引力。\n" +
            "\n" +
            "本部分介绍了如何使用 Compose for TV 提供的函数实现一个界面，该界面用于从应用的媒体目录中浏览音乐或视频。",
    director = listOf("王晶"),
    name = "九品芝麻官123567890000",
    publishYear = "1994",
    source = listOf("https://s.xlzys.com/play/mepZKQ2b/index.m3u8"),
    starring = listOf("周星驰", "吴孟达", "张敏", "徐锦江"),
    category = listOf(1, 2),
    thumbUrl = "https://xinlangtupian.com/cover/4da9d7b6d119db4d2d564a2197798380.jpg",
    py = "asw",
    createdAt = "2024-02-02 09:08:44"
)

/**
 * Builds the key from the name, a dash and the directors joined by commas. For example, name A
 * with directors B and C gives A-B,C. With no directors the key ends in a bare dash, as in A-.
 */
fun Movie.contentId() = name + "-" + director.joinToString(",")
