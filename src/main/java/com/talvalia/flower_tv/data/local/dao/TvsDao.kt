/*
 * Reads and writes the tvs table, paging newest createdAt first. Room's @Query cannot build one OR
 * condition for each category, so the two top-level functions write that SQL as text. The category
 * ints are written into the query text, and only the paging values are bound. The results then go
 * through the @RawQuery methods.
 */
package com.talvalia.flower_tv.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.talvalia.flower_tv.domain.model.Tv

@Dao
interface TvsDao {
    /**
     * A row with an existing primary key is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMany(tvs: List<Tv>)

    @Delete
    suspend fun delete(tv: Tv)

    /**
     * Null when the table is empty.
     */
    @Query("SELECT createdAt FROM tvs ORDER BY createdAt DESC LIMIT 1")
    suspend fun getLastCreatedDate(): String?

    @Query("SELECT COUNT(*) from tvs")
    suspend fun getAllTvsCount(): Int

    @Query("SELECT * from tvs ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset")
    suspend fun getAllTvs(offset: Int, pageSize: Int = 10): List<Tv>

    @Query("""SELECT * from tvs WHERE 
            title LIKE '%' || :keyword || '%' 
            """)
    /**
     * An empty keyword matches every row whose title is non-null.
     */
    suspend fun getTvsByKeyword(keyword: String): List<Tv>

    @Query("SELECT COUNT(*) from tvs WHERE title LIKE '%' || :keyword || '%' ")
    suspend fun getTvsCountByKeyword(keyword: String): Int

    /**
     * Room cannot check a raw query when it compiles, so the query must return a single integer
     * column.
     */
    @RawQuery
    suspend fun getTvsCountByCategoriesRaw(query: SupportSQLiteQuery): Int

    /**
     * The query's columns must match Tv's fields, or rows can't be mapped.
     */
    @RawQuery
    suspend fun getTvsByCategoriesRaw(query: SupportSQLiteQuery): List<Tv>

}

/**
 * categories must not be empty, since with none the WHERE clause has no condition. Int text needs
 * no quoting. For [1, 3] a row matches if its category list holds 1 or 3 (not 10 or 13).
 */
fun createTvsByCategoriesRawQuery(categories: List<Int>, offset: Int, pageSize: Int = 10): SimpleSQLiteQuery  {
    // SQLite turns the int into text when it is joined with ||. The bind values go in as pageSize
    // and then offset, matching "LIMIT ? OFFSET ?".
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
 * Builds the same WHERE clause as the page query, so totals agree with paging, and it likewise
 * needs at least one category. It binds no values.
 */
fun createTvsCountByCategoriesRawQuery(categories: List<Int> ): SimpleSQLiteQuery  {
    return SimpleSQLiteQuery(("SELECT COUNT(*) FROM tvs WHERE " + categories.joinToString(
                " OR ")
                {
                    " ',' || category || ',' LIKE '%,' || " + it.toString() + " || ',%'"
                } + " "), arrayOf())
}
