/*
 * At construction, two coroutines start side by side off the main thread, one for tv shows and one
 * for movies. Each asks its repository for the newest stored creation date, fetches newer records
 * from the remote API, saves any that arrive, then rebuilds the home-screen rows from local
 * storage into shared fields on Constants. The movie refresh also copies ad patterns from the
 * response into Constants.FM_PATTERN_ADS. The observable uiState only tracks loading, which only
 * the movie refresh clears, so the tv rows may be set before or after loading ends.
 */
package com.talvalia.flower_tv

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.flower_tv.data.repository.MoviesRepository
import com.talvalia.flower_tv.data.repository.TvsRepository
import com.talvalia.flower_tv.presentation.movies.MoviesViewModel
import com.talvalia.flower_tv.presentation.movies.Section
import com.talvalia.flower_tv.presentation.tv.TvSection
import com.talvalia.flower_tv.presentation.tv.TvsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.Constants

/**
 * Both refreshes run once per instance, from init, and their coroutines live in viewModelScope, so
 * they are cancelled when the ViewModel is cleared.
 */
class MainViewModel(
    private val moviesRepository: MoviesRepository,
    private val tvsRepository: TvsRepository,
) : ViewModel() {

    /**
     * Compose mutable state, so composables that read uiState recompose whenever setUiState
     * replaces the value.
     */
    private val uiStateHolder = mutableStateOf(
        MainUiState()
    )

    /**
     * Read-only view of the current state; only setUiState can change it.
     */
    val uiState: MainUiState
        get() = uiStateHolder.value

    /**
     * Both calls only launch coroutines and return at once, so calling refreshTvs first does not
     * make it finish first.
     */
    init {
        refreshTvs()
        refreshMovies()
    }

    private fun refreshTvs() {
        viewModelScope.launch(Dispatchers.IO) {
            try {

                try {
                    // A null date is treated as "nothing stored yet" (see the check in the catch
                    // below) and is passed to getTvsByApi unchanged.
                    tvsRepository.getLastCreatedDate().let {
                        Log.i(TAG, "Last Tvs Date Fetched: $it")
                        tvsRepository.getTvsByApi(it).also { tvs ->
                            Log.i(TAG, "Fetched New Tvs: ${tvs.size}")
                            // An empty result skips the save, so the stored date and rows stay as
                            // they were.
                            if (tvs.isNotEmpty()) {
                                tvsRepository.saveTvs(tvs)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failed fetch, offline for one, still shows the rows stored before; with
                    // none stored, the rows stay unset.
                    Log.e(TAG, "MainViewModel Error ${e.message}", e)
                    // This second repository call can throw too; that exception reaches the outer
                    // catch, which also leaves the tv rows unset.
                    if (tvsRepository.getLastCreatedDate() == null) return@launch
                }

                // load data
                loadTvsData()

            } catch (e: Exception) {
                // A failure of the local load keeps Constants.ALL_TV_SECTIONS at its previous
                // value.
                Log.e(TAG, "MainViewModel Error ${e.message}", e)
            }
        }
    }

    private fun refreshMovies() {
        viewModelScope.launch(Dispatchers.IO) {
            try {

                try {
                    // A null date means no movies are stored yet and is passed to
                    // getMoviesAndAdsByApi unchanged.
                    moviesRepository.getLastCreatedDate().let {
                        Log.i(TAG, "Last Movies Date Fetched: $it")
                        moviesRepository.getMoviesAndAdsByApi(it).also { response ->
                            Log.i(TAG, "Fetched New Movies: ${response.movies.size}")
                            if (response.movies.isNotEmpty()) {
                                moviesRepository.saveMovies(response.movies)
                            }

                            // update patterns for movie
                            response.patterns?.let { patterns ->
                                Constants.FM_PATTERN_ADS = patterns
                                // Patterns are replaced only when the response carries them; a
                                // null field keeps whatever value Constants already held.
                                Log.i(TAG, "Fetched Patterns: ${Constants.FM_PATTERN_ADS}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failed fetch, offline for one, still shows the movies stored before; with
                    // none stored, the rows stay unset.
                    Log.e(TAG, "MainViewModel Error ${e.message}", e)
                    // Returning from the launch block still runs the finally below, so loading is
                    // cleared even on a first start with no network.
                    if (moviesRepository.getLastCreatedDate() == null) return@launch
                }

                // load data
                loadMoviesData()

            } catch (e: Exception) {
                // A failure of the local load leaves Constants.ALL_MOVIE_SECTIONS at its previous
                // value.
                Log.e(TAG, "MainViewModel Error ${e.message}", e)
            } finally {
                // The delay is the first thing in finally. If viewModelScope is cancelled during
                // the refresh, it throws CancellationException, and the state is then left
                // unchanged.
                delay(200)
                // set loading false
                setUiState(
                    uiState.copy(
                        isLoading = false,
                    )
                )
            }

        }
    }

    /**
     * Builds five tv rows. Row 0 reads the newest stored tvs with getLocalTvs, so its empty id
     * list is never used as a filter. Rows 1 to 4 pass their id list both to the query and as the
     * section's category. For example, row 2 queries with listOf(21, 22) and also stores that
     * list. The queries run one after another in list order, with pageSize TvsViewModel.ROW_SIZE.
     * If any query throws, the assignment never happens.
     */
    private suspend fun loadTvsData() {

        // define rows
        val rowTitles = listOf(
            "最新" to emptyList<Int>(),
            "国产剧" to listOf(20),
            "港台剧" to listOf(21, 22),
            "日韩剧" to listOf(23, 24),
            "欧美剧" to listOf(25),
        )


        // set local categories data
        Constants.ALL_TV_SECTIONS = listOf(
            TvSection(
                title = rowTitles[0].first,
                tvList = tvsRepository.getLocalTvs(pageSize = TvsViewModel.ROW_SIZE)
            ),
            TvSection(
                title = rowTitles[1].first,
                tvList = tvsRepository.getLocalTvsByCategory(
                    rowTitles[1].second,
                    pageSize = TvsViewModel.ROW_SIZE
                ),
                category = rowTitles[1].second
            ),
            TvSection(
                title = rowTitles[2].first,
                tvList = tvsRepository.getLocalTvsByCategory(
                    rowTitles[2].second,
                    pageSize = TvsViewModel.ROW_SIZE
                ),
                category = rowTitles[2].second
            ),
            TvSection(
                title = rowTitles[3].first,
                tvList = tvsRepository.getLocalTvsByCategory(
                    rowTitles[3].second,
                    pageSize = TvsViewModel.ROW_SIZE
                ),
                category = rowTitles[3].second
            ),
            TvSection(
                title = rowTitles[4].first,
                tvList = tvsRepository.getLocalTvsByCategory(
                    rowTitles[4].second,
                    pageSize = TvsViewModel.ROW_SIZE
                ),
                category = rowTitles[4].second
            ),
        )
    }

    /**
     * Builds nine movie rows in the same way, each with pageSize MoviesViewModel.ROW_SIZE. Row
     * index and category id match only for rows 1 to 7. Row 8, the last, queries category 0, and
     * row 0 reads the newest movies with no category. Because the list is assigned to Constants
     * only after all nine queries return, readers never see a half-built list.
     */
    private suspend fun loadMoviesData() {

        // define rows
        val rowTitles = listOf(
            "最新",
            "动作",
            "喜剧",
            "爱情",
            "科幻",
            "恐怖",
            "战争",
            "动画",
            "其它"
        )

        // set local categories data
        Constants.ALL_MOVIE_SECTIONS = listOf(
            Section(
                title = rowTitles[0],
                list = moviesRepository.getLocalMovies(pageSize = MoviesViewModel.ROW_SIZE)
            ),
            Section(
                title = rowTitles[1],
                list = moviesRepository.getLocalMoviesByCategory(
                    1,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 1
            ),
            Section(
                title = rowTitles[2],
                list = moviesRepository.getLocalMoviesByCategory(
                    2,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 2
            ),
            Section(
                title = rowTitles[3],
                list = moviesRepository.getLocalMoviesByCategory(
                    3,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 3
            ),
            Section(
                title = rowTitles[4],
                list = moviesRepository.getLocalMoviesByCategory(
                    4,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 4
            ),
            Section(
                title = rowTitles[5],
                list = moviesRepository.getLocalMoviesByCategory(
                    5,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 5
            ),
            Section(
                title = rowTitles[6],
                list = moviesRepository.getLocalMoviesByCategory(
                    6,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 6
            ),
            Section(
                title = rowTitles[7],
                list = moviesRepository.getLocalMoviesByCategory(
                    7,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 7
            ),
            Section(
                title = rowTitles[8],
                list = moviesRepository.getLocalMoviesByCategory(
                    0,
                    pageSize = MoviesViewModel.ROW_SIZE
                ),
                category = 0
            ),
        )
    }

    // set new state
    private fun setUiState(state: MainUiState) {
        // Replaces the whole state object. Callers pass a copy of uiState, so fields other than
        // those they change are kept. This is called from the IO coroutine in refreshMovies.
        uiStateHolder.value = state
    }

    companion object {
        /**
         * Log tag for every message in this class.
         */
        const val TAG = "MainViewModel"
    }

}
