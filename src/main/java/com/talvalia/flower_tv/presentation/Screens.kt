/*
 * Defines the fixed set of navigation destinations, each a singleton carrying the route string
 * used to reach it.
 */
package com.talvalia.flower_tv.presentation

sealed class Screens(val route: String) {
    object MovieCategory : Screens("MovieCategory")
    object MovieDetails : Screens("MovieDetailsScreen")
    object MoviePlayer : Screens("MoviePlayerScreen")
    object TvDetails : Screens("TvDetailsScreen")
    object TvPlayer : Screens("TvPlayerScreen")
}
