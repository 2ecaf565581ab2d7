/*
 * Exercises the Room database through the app's own repositories on Robolectric's SQLite, each
 * test from a fresh app with the server down. It checks whole-title round trips and replacement by
 * id, newest-first paging, and lookups by category, keyword and pinyin. It also checks the newest
 * created date and resume positions. The movie and tv helpers fill every field, so equality also
 * covers the stored lists.
 */
package com.talvalia.flower_tv.data

import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.App
import com.talvalia.flower_tv.FreshApp
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.VideoPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room database on Robolectric's SQLite, through the app's own repositories. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @get:Rule
    val fresh = FreshApp(server = false)

    private val container = ApplicationProvider.getApplicationContext<App>().container
    private val movies = container.moviesRepository
    private val tvs = container.tvsRepository
    private val positions = container.videoPositionRepository

    /**
     * The day sets both the created date, and so the sort order, and the bookmark flag, which is
     * set on even days.
     */
    private fun movie(id: String, day: Int, category: List<Int> = listOf(1), starring: List<String> = listOf("周星驰"), py: String = "abc") =
        Movie(id, "香港", "desc", listOf("王晶"), "名$id", "1994", listOf("http://h/$id/1.m3u8", "http://h/$id/2.m3u8"),
            starring, category, "http://h/$id.png", py, "2024-01-%02d 10:00:00".format(day), bookmarked = day % 2 == 0)

    /**
     * Two sources of two and three episodes check that nested lists survive storage.
     */
    private fun tv(id: String, day: Int, category: List<Int>, py: String = "xyz") =
        Tv(id, "大陆", "desc", listOf("导演"), "剧$id", py, "2001", listOf(listOf("a/1", "a/2"), listOf("b/1", "b/2", "b/3")),
            listOf("演员"), category, "http://h/$id.png", "2024-02-%02d 10:00:00".format(day))

    @Test
    fun titlesAreStoredWholeAndTheSameIdReplaces() = runBlocking {
        val m = movie("m1", 1, category = listOf(1, 6))
        val t = tv("t1", 1, listOf(21, 22))
        movies.saveMovies(listOf(m))
        tvs.saveTvs(listOf(t))
        assertEquals(listOf(m), movies.getLocalMovies(pageSize = 10))
        assertEquals(listOf(t), tvs.getLocalTvs(pageSize = 10))

        // Saving an existing id replaces that row rather than adding one, so each list still holds
        // a single entry.
        movies.saveMovies(listOf(m.copy(name = "新名")))
        tvs.saveTvs(listOf(t.copy(series = listOf(listOf("c/1")))))
        assertEquals(listOf("新名"), movies.getLocalMovies(pageSize = 10).map { it.name })
        assertEquals(listOf(listOf(listOf("c/1"))), tvs.getLocalTvs(pageSize = 10).map { it.series })

        // a list stored empty reads back empty
        val none = movie("m0", 0, category = emptyList())
        movies.saveMovies(listOf(none))
        // Day 0 makes it the oldest, so it is the last row.
        assertEquals(none, movies.getLocalMovies(pageSize = 10).last())
    }

    @Test
    fun pagesAreNewestFirstByOffsetAndSize() = runBlocking {
        movies.saveMovies((1..5).map { movie("m$it", it) })
        tvs.saveTvs((1..5).map { tv("t$it", it, listOf(20)) })
        // Newest first: skipping m5 and taking two gives m4 and m3.
        assertEquals(listOf("m4", "m3"), movies.getLocalMovies(offset = 1, pageSize = 2).map { it.id })
        // Offset 3 leaves only t2 and t1, so a page may hold fewer than its size.
        assertEquals(listOf("t2", "t1"), tvs.getLocalTvs(offset = 3, pageSize = 5).map { it.id })
        assertEquals(listOf("t5"), tvs.getLocalTvsByCategory(listOf(20), pageSize = 1).map { it.id })
    }

    @Test
    fun moviesAreFoundByCategoryKeywordAndPinyin() = runBlocking {
        movies.saveMovies(listOf(
            movie("m1", 1, listOf(1), listOf("周星驰"), "jpzmg"),
            movie("m2", 2, listOf(2, 3), listOf("刘德华"), "sjzm"),
            movie("m3", 3, listOf(3), listOf("成龙"), "jzj"),
            movie("m4", 4, listOf(30)),
        ))
        // Category 3 is found inside m2's two categories as well as alone. m4's 30 is not matched,
        // so whole values match, not text.
        assertEquals(listOf("m3", "m2"), movies.getLocalMoviesByCategory(3, pageSize = 10).map { it.id })
        assertEquals(listOf("m2"), movies.getLocalMoviesByCategory(3, offset = 1, pageSize = 10).map { it.id })
        assertEquals(setOf("m2", "m3"), movies.getLocalMoviesByCategory(3).map { it.id }.toSet())
        assertEquals(listOf("名m2"), movies.getLocalMoviesByKeyword("刘德华").map { it.name })
        // Pinyin matches inside the stored initials: jz is in sjzm and jzj but not in jpzmg.
        assertEquals(setOf("m2", "m3"), movies.getMoviesByPy("jz").map { it.id }.toSet())
        assertEquals(emptyList<Movie>(), movies.getMoviesByPy("q"))
    }

    @Test
    fun tvsAreFoundByOneOrSeveralCategoriesAndByKeyword() = runBlocking {
        tvs.saveTvs(listOf(tv("t1", 1, listOf(20), "shgr"), tv("t2", 2, listOf(21), "gdfy"), tv("t3", 3, listOf(22), "bdzl"), tv("t4", 4, listOf(2))))
        // A lone 2 matches t4 only, not 20, 21 or 22.
        assertEquals(listOf("t4"), tvs.getLocalTvsByCategory(listOf(2), pageSize = 10).map { it.id })
        assertEquals(listOf("t1"), tvs.getLocalTvsByCategory(listOf(20), pageSize = 10).map { it.id })
        // Several categories match any of them, newest first.
        assertEquals(listOf("t3", "t2"), tvs.getLocalTvsByCategory(listOf(21, 22), pageSize = 10).map { it.id })
        assertEquals(listOf("t2"), tvs.getLocalTvsByKeyword("gd").map { it.id })
    }

    @Test
    fun lastCreatedDateIsTheNewestAndNullWhenEmpty() = runBlocking {
        assertNull(movies.getLastCreatedDate())
        assertNull(tvs.getLastCreatedDate())
        movies.saveMovies(listOf(movie("m1", 3), movie("m2", 9), movie("m3", 5)))
        tvs.saveTvs(listOf(tv("t1", 7, listOf(20)), tv("t2", 2, listOf(20))))
        // The newest date wins whatever the insert order: day 9 for movies, day 7 for TVs.
        assertEquals("2024-01-09 10:00:00", movies.getLastCreatedDate())
        assertEquals("2024-02-07 10:00:00", tvs.getLastCreatedDate())
    }

    @Test
    fun aVideoPositionIsReplacedPerIdAndFoundForItsEpisodeOnly() = runBlocking {
        positions.insertVideoPosition(VideoPosition("剧-导演", 1, 5000))
        positions.insertVideoPosition(VideoPosition("剧-导演", 3, 42000))
        positions.insertVideoPosition(VideoPosition("片-王晶", 0, 7000))
        // One row is kept per id, so episode 3 replaces episode 1.
        assertEquals(VideoPosition("剧-导演", 3, 42000), positions.getVideoPosition("剧-导演"))
        assertEquals(42000L, positions.getVideoPositionByIdAndEpisode("剧-导演", 3)?.position)
        // The replaced episode is therefore no longer found.
        assertNull(positions.getVideoPositionByIdAndEpisode("剧-导演", 1))
        assertNull(positions.getVideoPosition("无"))
    }
}
