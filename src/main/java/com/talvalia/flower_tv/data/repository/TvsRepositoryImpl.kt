/*
 * Implements the TV contract by forwarding each call to the API or the DAO; category reads are the
 * exception and build a raw query from the id list first.
 */
package com.talvalia.flower_tv.data.repository

import com.talvalia.flower_tv.data.local.dao.TvsDao
import com.talvalia.flower_tv.data.local.dao.createTvsByCategoriesRawQuery
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.network.FlowerMoviesApi

class TvsRepositoryImpl(
    private val flowerMoviesApi: FlowerMoviesApi,
    private val tvsDao: TvsDao
) : TvsRepository {
    /**
     * A null createdAt fetches all TVs; any other value fetches only those after that date.
     */
    override suspend fun getTvsByApi(createdAt: String?): List<Tv> {
        return if (createdAt == null) {
            flowerMoviesApi.getAllTvs()
        } else {
            flowerMoviesApi.getTvsAfterDate(createdAt)
        }
    }

    override suspend fun getLastCreatedDate(): String? {
        return tvsDao.getLastCreatedDate()
    }

    override suspend fun saveTvs(tvs: List<Tv>) {
        tvsDao.insertMany(tvs)
    }

    override suspend fun getLocalTvs(offset: Int, pageSize: Int):List<Tv> {
        return tvsDao.getAllTvs(offset, pageSize)
    }

    override suspend fun getLocalTvsByKeyword(keyword: String): List<Tv> {
        return tvsDao.getTvsByKeyword(keyword)
    }

    /**
     * The helper combines the category ids, offset and page size into one query object, and the
     * DAO runs that query as given.
     */
    override suspend fun getLocalTvsByCategory(
        categories: List<Int>,
        offset: Int,
        pageSize: Int
    ): List<Tv> {
        val sqlQuery = createTvsByCategoriesRawQuery(categories, offset, pageSize)
        return tvsDao.getTvsByCategoriesRaw(sqlQuery)
    }

}
