package com.talvalia.flower_tv.presentation.categories

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * bottomSpacerItem is created once in this object and the same instance is reused on every use.
 */
object ComposableSingletonsCategoryListScreenKt {
    // Grid item that only adds bottom spacing
    internal val bottomSpacerItem: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.padding(bottom = 12.dp),
        )
    }

}
