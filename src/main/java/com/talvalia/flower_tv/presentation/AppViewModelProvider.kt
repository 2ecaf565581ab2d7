/*
 * Builds one ViewModel factory for the app, where each initializer constructs a specific ViewModel
 * from repositories held by the application's container. The container is reached through the
 * Application stored in the creation extras. ViewModel owners pass this Factory when requesting a
 * ViewModel, and the factory runs the initializer registered for the requested class.
 */
package com.talvalia.flower_tv.presentation

import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.talvalia.flower_tv.App
import com.talvalia.flower_tv.MainViewModel
import com.talvalia.flower_tv.presentation.categories.CategoryListViewModel
import com.talvalia.flower_tv.presentation.details.TvDetailsViewModel
import com.talvalia.flower_tv.presentation.movies.MoviesViewModel
import com.talvalia.flower_tv.presentation.search.SearchScreenViewModel
import com.talvalia.flower_tv.presentation.tv.TvsViewModel
import com.talvalia.flower_tv.presentation.videoPlayer.PlayerViewModel

/**
 * Provides Factory to create instance of ViewModel for the entire app
 */
object AppViewModelProvider {
    val Factory = viewModelFactory {
        initializer {
            // PlayerViewModel alone also gets a SavedStateHandle built from the same creation
            // extras, alongside the shared video position repository.
            PlayerViewModel(
                this.createSavedStateHandle(),
                flowerApplication().container.videoPositionRepository
            )
        }
        initializer {
            MoviesViewModel(flowerApplication().container.moviesRepository)
        }
        initializer {
            TvsViewModel(flowerApplication().container.tvsRepository)
        }
        initializer {
            // CategoryListViewModel, SearchScreenViewModel and MainViewModel each take both the
            // movies and TV repositories from the container.
            CategoryListViewModel(flowerApplication().container.moviesRepository,flowerApplication().container.tvsRepository)
        }
        initializer {
            TvDetailsViewModel(flowerApplication().container.videoPositionRepository)
        }
        initializer {
            SearchScreenViewModel(flowerApplication().container.moviesRepository,flowerApplication().container.tvsRepository)
        }
        initializer {
            MainViewModel(flowerApplication().container.moviesRepository,flowerApplication().container.tvsRepository)
        }
    }
}

/**
 * Extension function to queries for [App] object and returns an instance of
 * [App].
 */
fun CreationExtras.flowerApplication(): App =
    (this[AndroidViewModelFactory.APPLICATION_KEY] as App)
