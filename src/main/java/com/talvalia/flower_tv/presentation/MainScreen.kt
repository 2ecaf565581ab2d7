/*
 * Builds the top-level TV screen: a modal navigation drawer holding one item per tab route,
 * wrapped around MainGraph. The current back-stack entry decides showDrawer, which controls both
 * whether the drawer has content and how much start padding the main content gets. Drawer clicks
 * swap the current tab for the chosen one. A back-press counter briefly turns off the back handler
 * after one press, so a second press within three seconds reaches the next handler.
 */
package com.talvalia.flower_tv.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.ModalNavigationDrawer
import androidx.tv.material3.NavigationDrawerItem
import androidx.tv.material3.Text
import androidx.tv.material3.rememberDrawerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The order sets both the drawer item order and the route passed to MainGraph, which comes from
 * the first entry. Routes also serve as LazyColumn keys, so each must be distinct.
 */
private val ALL_TAB_BAR_SCREENS = listOf(TabBarScreen.Movies, TabBarScreen.Tvs, TabBarScreen.Search)

@Composable
fun MainScreen(
    controller: NavHostController = rememberNavController(),
) {
    // These two widths give the content's start padding when the drawer is shown: 24 + 4 × 2 = 32
    // dp.
    val collapsedDrawerItemWidth = 24.dp
    val drawerItemPadding = 4.dp
    // The drawer is only shown while one of the tab screens is the current destination.
    val showDrawer = controller.currentBackStackEntryAsState().value.let { entry ->
        remember(entry) {
            // Before the graph has a current entry, entry is null, so no route matches and the
            // drawer stays hidden.
            ALL_TAB_BAR_SCREENS.find { screen -> screen.route == entry?.destination?.route } != null
        }
    }
    // At 0 the back handler is active. At 1 it is disabled until the reset coroutine runs.
    var backCount by remember { mutableIntStateOf(0) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The first back press only shows a hint; another press within 3 seconds is not intercepted.
    BackHandler(enabled = backCount == 0) {
        // Raising the count disables the handler on recomposition, so the next press falls through
        // to lower back handlers.
        backCount++
        Toast.makeText(context, "再按一次退出", Toast.LENGTH_LONG).show()
        // The coroutine runs in the composition's scope, so it is cancelled if MainScreen leaves
        // composition.
        scope.launch {
            // After 3000 ms the count returns to 0 and the next back press shows the toast again.
            delay(3000)
            backCount = 0
        }
    }
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    ModalNavigationDrawer(
        drawerContent = {
            if (showDrawer) {
                Column(
                    modifier = Modifier.fillMaxHeight().padding(12.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    LazyColumn(
                        modifier = Modifier.selectableGroup(),
                        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        items(ALL_TAB_BAR_SCREENS, key = { it.route }) { screen ->
                            NavigationDrawerItem(
                                selected = controller.currentDestination?.route == screen.route,
                                onClick = {
                                    if (controller.currentDestination?.route != screen.route) {
                                        // Replace the current tab instead of stacking tabs on the back stack.
                                        controller.navigate(screen.route) {
                                            // Popping the current route inclusively leaves the new
                                            // tab in its place rather than above it.
                                            popUpTo(
                                                controller.currentDestination?.route ?: ""
                                            ) {
                                                inclusive = true
                                            }
                                        }
                                    }
                                },
                                leadingContent = {
                                    Text(screen.route.take(1))
                                },
                            ) {
                                Text(screen.route)
                            }
                        }
                    }
                }
            }
        },
        drawerState = drawerState,
    ) {
        // The content is inset only while tabs are showing, so other screens fill the full width.
        val modifier = Modifier.fillMaxSize().run {
            if (showDrawer)
                padding(start = collapsedDrawerItemWidth + drawerItemPadding * 2)
            else
                this
        }
        // Passes the route of the first tab in ALL_TAB_BAR_SCREENS, Movies.
        MainGraph(controller, modifier, ALL_TAB_BAR_SCREENS.first().route)
    }
}
