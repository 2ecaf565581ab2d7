/*
 * Declares TV data access in the same shape as movies, but category reads take a list of category
 * ids and the network fetch returns TVs only.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.domain.model.Tv

interface TvsRepository {

    suspend fun getTvsByApi(createdAt: String?): List<Tv>
    suspend fun saveTvs(tvs: List<Tv>)
    suspend fun getLocalTvs(offset: Int = 0, pageSize: Int):List<Tv>
    suspend fun getLastCreatedDate(): String?
    suspend fun getLocalTvsByKeyword(keyword: String):List<Tv>
    suspend fun getLocalTvsByCategory(categories: List<Int>, offset: Int = 0, pageSize: Int): List<Tv>
}
