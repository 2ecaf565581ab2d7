/*
 * Runs the category list and search view models directly over a fresh app's repositories with the
 * server down. Each test first seeds three movies and three TVs with fixed categories, stars,
 * pinyin and dates, then reads each model's state after it settles.
 */
package com.talvalia.flower_tv

import androidx.test.core.app.ApplicationProvider
import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.presentation.categories.CategoryListViewModel
import com.talvalia.flower_tv.presentation.search.SearchScreenViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The rules of the category list and of the search keypad, over the app's repositories. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    @get:Rule
    val fresh = FreshApp(server = false)

    private val container = ApplicationProvider.getApplicationContext<App>().container

    /**
     * The id is also the name and the day of the created date, so a larger id is newer. Ids must
     * stay one digit to keep the date valid.
     */
    private fun movie(id: String, category: Int, star: String, py: String) =
        Movie(id, "", "", listOf("d"), id, "2000", listOf("s"), listOf(star), listOf(category), "", py, "2024-01-0$id 00:00:00")

    private fun tv(id: String, category: Int, py: String) =
        Tv(id, "", "", listOf("d"), id, py, "2000", listOf(listOf("s")), listOf("a"), listOf(category), "", "2024-02-0$id 00:00:00")

    private fun seed() = runBlocking {
        container.moviesRepository.saveMovies(listOf(movie("1", 1, "成龙", "abc"), movie("2", 2, "巩俐", "bcd"), movie("3", 2, "成龙", "xyz")))
        container.tvsRepository.saveTvs(listOf(tv("1", 20, "bcx"), tv("2", 21, "qq"), tv("3", 22, "bc")))
    }

    @Test
    fun theCategoryListLoadsWhatEachKindOfCategoryNames() = runBlocking {
        seed()
        // Each load builds a new model and waits for the load to finish before reading its state.
        fun load(category: Category) = CategoryListViewModel(container.moviesRepository, container.tvsRepository).apply { runBlocking { loadCategoryList(category) } }.uiState
        assertEquals(listOf("3", "2", "1"), load(Category.MovieType(null, "最新")).movies!!.map { it.id })
        assertEquals(setOf("2", "3"), load(Category.MovieType(2, "喜剧")).movies!!.map { it.id }.toSet())
        assertEquals(setOf("1", "3"), load(Category.MovieKeywordType("成龙")).movies!!.map { it.id }.toSet())
        assertEquals(listOf("3", "2", "1"), load(Category.TvType(null, "最新")).tvs!!.map { it.id })
        // A list of TV categories matches any of them, newest first: TVs 3 and 2, not TV 1.
        assertEquals(listOf("3", "2"), load(Category.TvType(listOf(21, 22), "港台剧")).tvs!!.map { it.id })
        // A TV category fills only the TV list and leaves the movie list null.
        assertEquals(null, load(Category.TvType(listOf(20), "国产剧")).movies)
    }

    @Test
    fun theKeypadBuildsTheKeywordAndSearchesItsLowerCase() {
        seed()
        val model = SearchScreenViewModel(container.moviesRepository, container.tvsRepository)
        // Results arrive through the main looper, so this sleeps and drains it 20 times, about
        // half a second.
        fun settle() = repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        model.backDelete()
        assertEquals("", model.uiState.keyword)
        model.append("B")
        model.append("C")
        settle()
        assertEquals("BC", model.uiState.keyword)
        // The keyword stays "BC" but is searched as bc. Movies 1 (abc) and 2 (bcd) hold it, as do
        // TVs 3 (bc) and 1 (bcx).
        assertEquals(listOf("1", "2"), model.uiState.movies.map { it.id })
        assertEquals(listOf("3", "1"), model.uiState.tvs.map { it.id })
        model.append("X")
        settle()
        // bcx narrows the TVs to TV 1 alone.
        assertEquals(listOf("1"), model.uiState.tvs.map { it.id })
        model.backDelete()
        settle()
        assertEquals("BC", model.uiState.keyword)
        assertEquals(listOf("3", "1"), model.uiState.tvs.map { it.id })
        model.clear()
        assertEquals("", model.uiState.keyword)
        // Clearing empties the keyword but keeps the last results.
        assertEquals(listOf("3", "1"), model.uiState.tvs.map { it.id })
    }
}
