/*
 * Defines the fixed set of tab bar destinations, each with an icon, a label resource and a route.
 */
package com.talvalia.flower_tv.presentation

import com.talvalia.flower_tv.R

/**
 * Sealed, so a when over tabs can cover Movies, Tvs and Search without an else branch.
 */
sealed class TabBarScreen(val icon: Int, val text: Int, val route: String) {
    object Movies : TabBarScreen(
        icon = R.drawable.ic_movie,
        text = R.string.movie,
        route = "Movies"
    )

    object Tvs : TabBarScreen(
        icon = R.drawable.ic_tv,
        text = R.string.tv,
        route = "Tvs"
    )

    object Search : TabBarScreen(
        icon = R.drawable.ic_search,
        text = R.string.search,
        route = "Search"
    )
}
