/*
 * Reads and writes the movies table. Lists are sorted newest createdAt first and paged with LIMIT
 * and OFFSET, and each paged query has a count query with the same filter for working out page
 * totals. A category filter wraps both the stored list and the wanted value in commas, so only
 * whole entries match.
 */
package com.talvalia.flower_tv.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talvalia.flower_tv.domain.model.Movie
import kotlinx.coroutines.flow.Flow

@Dao
interface MoviesDao {
    /**
     * REPLACE deletes any row with the same primary key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(movie: Movie)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(movie: Movie)

    @Delete
    suspend fun delete(movie: Movie)

    /**
     * Room runs the whole list in one transaction, with the same REPLACE rule for each item.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMany(movie: List<Movie>)

    /**
     * The Flow emits again each time the movies table changes.
     */
    @Query("SELECT * from movies WHERE id = :id")
    fun getMovieById(id: String): Flow<Movie>

    /**
     * Null when no movie has this source.
     */
    @Query("SELECT * from movies WHERE source = :uri")
    suspend fun getMovieByUri(uri: String): Movie?

    @Query(
        """
        SELECT * from movies WHERE (
        ',' || category || ',' LIKE '%,' || :category || ',%') 
        ORDER BY createdAt DESC
         LIMIT :pageSize OFFSET :offset
         """,
    )
    /**
     * With category 13, a stored "2,13" becomes ",2,13," and matches "%,13,%", while "1" or "130"
     * don't match. With pageSize 10, offset 20 returns the 21st to 30th match.
     */
    suspend fun getMoviesByCategory(
        category: Int, offset: Int, pageSize: Int = 10,
    ):List<Movie>

    /**
     * Null when the table is empty.
     */
    @Query("SELECT createdAt FROM movies ORDER BY createdAt DESC LIMIT 1")
    suspend fun getLastCreatedDate(): String?

    @Query("SELECT COUNT(*) FROM movies WHERE ',' || category || ',' LIKE '%,' || :category || ',%'")
    suspend fun getMoviesCountByCategory(category: Int): Int

    @Query("SELECT * from movies ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset")
    suspend fun getAllMovies(offset: Int, pageSize: Int = 10): List<Movie>

    @Query("SELECT COUNT(*) from movies")
    suspend fun getAllMoviesCount(): Int

    @Query("SELECT * from movies WHERE ',' || category || ',' LIKE '%,' || :category || ',%'")
    suspend fun getMoviesByCategory(category: Int): List<Movie>

    @Query("""SELECT * from movies WHERE 
            name LIKE '%' || :keyword || '%' OR
            starring LIKE '%' || :keyword || '%' OR
            area LIKE '%' || :keyword || '%' OR
            director LIKE '%' || :keyword || '%' 
            """)
    /**
     * Substring match on any of four columns; SQLite's LIKE ignores case only for ASCII letters.
     * An empty keyword matches every row where one of these columns is non-null.
     */
    suspend fun getMoviesByKeyword(keyword: String): List<Movie>

    @Query("""SELECT * from movies WHERE 
            py LIKE '%' || :keyword || '%' 
            """)
    suspend fun getMoviesByPy(keyword: String): List<Movie>

    /**
     * Uses the same condition as getMoviesByKeyword, so the count matches that list's size.
     */
    @Query("SELECT COUNT(*) from movies WHERE name LIKE '%' || :keyword || '%' OR starring LIKE '%' || :keyword || '%' OR area LIKE '%' || :keyword || '%' OR director LIKE '%' || :keyword || '%'")
    suspend fun getMoviesCountByKeyword(keyword: String): Int

}
