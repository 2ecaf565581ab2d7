/*
 * Builds the navigation graph. Movie, Tv and Category arguments are not put into routes: the
 * private navigate overload stores them in the departing entry's SavedStateHandle, and the
 * destination reads them back from previousBackStackEntry through argument(). The player routes
 * instead carry the video uri and the content id as encoded query parameters. The selection and
 * show-more callbacks are shared by the tab screens, the search screen and the category list.
 */
package com.talvalia.flower_tv.presentation

import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.talvalia.flower_tv.domain.model.Category
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.contentId
import com.talvalia.flower_tv.presentation.categories.CategoryListScreen
import com.talvalia.flower_tv.presentation.details.MovieDetailsScreen
import com.talvalia.flower_tv.presentation.details.TvDetailsScreen
import com.talvalia.flower_tv.presentation.movies.MoviesScreen
import com.talvalia.flower_tv.presentation.search.SearchScreen
import com.talvalia.flower_tv.presentation.tv.TvsScreen
import com.talvalia.flower_tv.presentation.videoPlayer.MoviePlayerScreen
import com.talvalia.flower_tv.presentation.videoPlayer.PlayerViewModel
import com.talvalia.flower_tv.presentation.videoPlayer.TvPlayerScreen

/**
 * There is a single key, so each navigate with an argument overwrites the previous one stored on
 * that entry; each hop carries one argument.
 */
private const val ARG = "arg"

/** Hands [arg] to the destination of [route], which reads it with [argument]. */
private fun NavHostController.navigate(route: String, arg: Parcelable) {
    // The argument must be stored before navigating, because afterwards currentBackStackEntry is
    // the new destination, which is where argument() does not look.
    currentBackStackEntry?.savedStateHandle?.set(ARG, arg)
    navigate(route)
}

/** Read once, while this destination is on top: the entry below it holds its argument. */
@Composable
private fun <T : Parcelable> NavHostController.argument(): T =
    remember { checkNotNull(previousBackStackEntry?.savedStateHandle?.get<T>(ARG)) }

/** The player routes carry the video uri and the content id, which PlayerViewModel reads. */
private fun playerRoute(screen: Screens, uri: String, contentId: String) =
    "${screen.route}?${PlayerViewModel.VIDEO_URI}=${Uri.encode(uri)}&${PlayerViewModel.CONTENT_ID}=${Uri.encode(contentId)}"

/**
 * The placeholder names match the parameter names that playerRoute fills in. Because playerRoute
 * encodes the values, a uri containing & or ? cannot break into extra query parameters.
 */
private fun playerPattern(screen: Screens) =
    "${screen.route}?${PlayerViewModel.VIDEO_URI}={${PlayerViewModel.VIDEO_URI}}&${PlayerViewModel.CONTENT_ID}={${PlayerViewModel.CONTENT_ID}}"

@Composable
fun MainGraph(controller: NavHostController, modifier: Modifier, startDestination: String) {
    val onMovieSelected = { movie: Movie -> controller.navigate(Screens.MovieDetails.route, movie) }
    val onTvSelected = { tv: Tv -> controller.navigate(Screens.TvDetails.route, tv) }
    // Both MoviesScreen and TvsScreen open the MovieCategory route through this callback.
    val onShowMore = { category: Category -> controller.navigate(Screens.MovieCategory.route, category) }
    NavHost(controller, startDestination, modifier) {
        composable(TabBarScreen.Movies.route) {
            MoviesScreen(viewModel(factory = AppViewModelProvider.Factory), onMovieSelected, onShowMore)
        }
        composable(TabBarScreen.Tvs.route) {
            TvsScreen(viewModel(factory = AppViewModelProvider.Factory), onTvSelected, onShowMore)
        }
        composable(TabBarScreen.Search.route) {
            SearchScreen(onMovieSelected = onMovieSelected, onTvSelected = onTvSelected)
        }
        composable(Screens.MovieCategory.route) {
            CategoryListScreen(
                category = controller.argument(),
                onMovieSelected = onMovieSelected,
                onTvSelected = onTvSelected,
            )
        }
        composable(Screens.MovieDetails.route) {
            val movie: Movie = controller.argument()
            // The movie player gets no Parcelable argument; PlayerViewModel reads everything it
            // needs from the route's uri and content id.
            MovieDetailsScreen(movie) { uri ->
                controller.navigate(playerRoute(Screens.MoviePlayer, uri, movie.contentId()))
            }
        }
        composable(Screens.TvDetails.route) {
            val tv: Tv = controller.argument()
            TvDetailsScreen(tv = tv) { uri ->
                controller.navigate(playerRoute(Screens.TvPlayer, uri, tv.contentId()), tv)
            }
        }
        composable(playerPattern(Screens.MoviePlayer)) {
            // Popping returns to the details screen that opened the player.
            MoviePlayerScreen(navigateBack = { controller.popBackStack() })
        }
        composable(playerPattern(Screens.TvPlayer)) {
            TvPlayerScreen(navigateBack = { controller.popBackStack() }, tv = controller.argument())
        }
    }
}
