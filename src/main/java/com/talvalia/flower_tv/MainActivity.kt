/*
 * Sets the activity's Compose content inside Flower_TvTheme. It obtains MainViewModel through
 * AppViewModelProvider.Factory and shows a centered progress indicator while uiState reports
 * loading, then shows MainScreen once loading is over.
 */
package com.talvalia.flower_tv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvalia.flower_tv.presentation.AppViewModelProvider
import com.talvalia.flower_tv.presentation.MainScreen
import com.talvalia.flower_tv.ui.theme.Flower_TvTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Flower_TvTheme {
                // viewModel() scopes the instance to this activity, so recompositions and
                // configuration changes reuse the same MainViewModel instead of building a new one
                // through the factory.
                val mainViewModel: MainViewModel = viewModel(factory = AppViewModelProvider.Factory)
                // The rows are read from Constants once loading ends
                if (mainViewModel.uiState.isLoading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                } else {
                    MainScreen()
                }
            }
        }
    }
}
