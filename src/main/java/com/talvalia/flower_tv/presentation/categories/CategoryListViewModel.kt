/*
 * Loads a category's movies or TV shows from the local repositories on the IO dispatcher and
 * publishes them as Compose state. It also remembers the index of the last focused card. Each load
 * replaces only the list that matches the category and leaves the other list as it was.
 */
package com.talvalia.flower_tv.presentation.categories

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.talvalia.flower_tv.data.repository.MoviesRepository
import com.talvalia.flower_tv.data.repository.TvsRepository
import com.talvalia.flower_tv.domain.model.Category

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryListViewModel(
    private val moviesRepository: MoviesRepository,
    private val tvsRepository: TvsRepository,
) : ViewModel() {
    var uiState by mutableStateOf(CategoryListUiState())

    var lastFocusCardIndex = 0

    /**
     * This must be called from a coroutine, and the repository reads run off the main thread.
     */
    suspend fun loadCategoryList(category: Category) = withContext(Dispatchers.IO) {
        when (category) {
            is Category.MovieType -> {
                // A null type means no filter, so the general list is read with a page size of 200
                // instead of a category query.
                val movies = if (category.type == null) {
                    moviesRepository.getLocalMovies(pageSize = 200)
                } else {
                    moviesRepository.getLocalMoviesByCategory(category.type)
                }
                uiState = uiState.copy(movies = movies)
            }
            is Category.MovieKeywordType -> {
                // Keyword lookups pass no page size.
                uiState = uiState.copy(
                    movies = moviesRepository.getLocalMoviesByKeyword(category.keyword)
                )
            }
            is Category.TvType -> {
                val tvs = if (category.type == null) {
                    tvsRepository.getLocalTvs(pageSize = 200)
                } else {
                    tvsRepository.getLocalTvsByCategory(category.type, pageSize = 200)
                }
                uiState = uiState.copy(tvs = tvs)
            }
        }
    }

    fun setLastFocus(card: Int) {
        lastFocusCardIndex = card
    }
}
