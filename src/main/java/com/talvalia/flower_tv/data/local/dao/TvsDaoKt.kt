@file:JvmName("TvsDaoKt")

package com.talvalia.flower_tv.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * categories must not be empty, since with none the WHERE clause has no condition. Int text needs
 * no quoting. For [1, 3] a row matches if its category list holds 1 or 3 (not 10 or 13).
 */
fun createTvsByCategoriesRawQuery(categories: List<Int>, offset: Int, pageSize: Int = 10): SimpleSQLiteQuery  {
    // Bind arguments follow placeholder order: pageSize fills LIMIT, then offset fills OFFSET.
    return SimpleSQLiteQuery((
            "SELECT * FROM tvs WHERE " + categories.joinToString(
                " OR "
            )
                {
                    " ',' || category || ',' LIKE '%,' || " + it.toString() + " || ',%'"
                } + " ORDER BY createdAt DESC" +
                    "  LIMIT ? OFFSET ? " ), arrayOf(pageSize, offset))
}


/**
 * Uses the same OR conditions as createTvsByCategoriesRawQuery, so the count matches the paged
 * results.
 */
fun createTvsCountByCategoriesRawQuery(categories: List<Int> ): SimpleSQLiteQuery  {
    return SimpleSQLiteQuery(("SELECT COUNT(*) FROM tvs WHERE " + categories.joinToString(
                " OR ")
                {
                    " ',' || category || ',' LIKE '%,' || " + it.toString() + " || ',%'"
                } + " "), arrayOf())
}
