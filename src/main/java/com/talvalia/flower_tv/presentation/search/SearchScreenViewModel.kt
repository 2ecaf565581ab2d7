/*
 * Drives a letter-by-letter search screen. append and backDelete edit the keyword held in uiState,
 * and each edit calls search. search cancels any running lookup, then queries the TV and movie
 * repositories with the lowercased keyword. Compose sees each new result through uiState.
 */
package com.talvalia.flower_tv.presentation.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.flower_tv.data.repository.MoviesRepository
import com.talvalia.flower_tv.data.repository.TvsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchScreenViewModel(
    private val moviesRepository: MoviesRepository,
    private val tvsRepository: TvsRepository
) : ViewModel() {

    companion object {
        /**
         * The search keypad offers 26 uppercase letters. search lowercases them, so typing "A"
         * then "B" queries "ab".
         */
        val ALPHA = listOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z",
        )
    }

    private var searchJob: Job? = null

    var uiState by mutableStateOf(SearchScreenUiState())
        private set

    private fun search() {
        // Cancelling first means results for an older keyword cannot overwrite those for a newer
        // one. This holds even when the new keyword is blank, in which case no new job starts.
        searchJob?.cancel()
        if (uiState.keyword.isNotBlank()) {
            searchJob = viewModelScope.launch {
                val keyword = uiState.keyword.lowercase()
                val tvs = tvsRepository.getLocalTvsByKeyword(keyword = keyword)
                val movies = moviesRepository.getMoviesByPy(keyword = keyword)
                // Results replace both lists in one copy. A blank keyword leaves the previous
                // lists unchanged.
                uiState = uiState.copy(movies = movies, tvs = tvs)
            }
        }
    }

    fun append(letter: String) {
        uiState = uiState.copy(keyword = uiState.keyword + letter)
        search()
    }

    fun backDelete() {
        // Nothing to delete
        if (uiState.keyword.isEmpty()) return
        // Drops the last character, for example "ABC" becomes "AB", and then searches again.
        val word = uiState.keyword.substring(0, uiState.keyword.length - 1)
        uiState = uiState.copy(keyword = word)
        search()
    }

    fun clear() {
        // Empties the keyword without calling search, so movies and tvs keep their last values.
        uiState = uiState.copy(keyword = "")
    }
}
