// Stand-in for Compose for TV (androidx.tv:tv-material), which no registry here serves: only the
// members that this app calls, with the parameters that its call sites pass, handing on to the served
// Compose material3 and foundation. A focused control is drawn in its focused colours, as on a TV.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme as M3Theme

/**
 * Hands each TV material member this app calls on to phone material3, and swaps in the
 * inverse-surface colours while a control's interaction source reports focus; the drawer opens and
 * closes by watching whether focus sits inside it.
 */
object MaterialTheme {
    val colorScheme: ColorScheme @Composable get() = M3Theme.colorScheme
    val typography: Typography @Composable get() = M3Theme.typography
}

@Composable
fun MaterialTheme(colorScheme: ColorScheme = darkColorScheme(), content: @Composable () -> Unit) =
    M3Theme(colorScheme = colorScheme, content = content)

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = androidx.compose.material3.LocalTextStyle.current,
) = androidx.compose.material3.Text(
    text = text, modifier = modifier, fontSize = fontSize, textAlign = textAlign,
    overflow = overflow, softWrap = softWrap, maxLines = maxLines, style = style,
)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier) =
    androidx.compose.material3.Icon(painter, contentDescription, modifier)

/** The colours of a control: focused, it takes the inverse surface, as TV material does. */
@Composable
private fun focusedColors(interactionSource: MutableInteractionSource): Pair<Color, Color>? {
    val focused by interactionSource.collectIsFocusedAsState()
    return if (focused) M3Theme.colorScheme.inverseSurface to M3Theme.colorScheme.inverseOnSurface else null
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Only the colours change on focus here; tv-material's Button also grows when focused, which
    // this stub does not do.
    val colors = focusedColors(interactionSource)?.let { ButtonDefaults.buttonColors(it.first, it.second) }
    androidx.compose.material3.Button(
        onClick, modifier, colors = colors ?: ButtonDefaults.buttonColors(),
        contentPadding = contentPadding, interactionSource = interactionSource, content = content,
    )
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val colors = focusedColors(interactionSource)?.let { ButtonDefaults.outlinedButtonColors(it.first, it.second) }
    androidx.compose.material3.OutlinedButton(
        onClick, modifier, enabled, colors = colors ?: ButtonDefaults.outlinedButtonColors(),
        contentPadding = contentPadding, interactionSource = interactionSource, content = content,
    )
}

@Composable
fun SuggestionChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val colors = focusedColors(interactionSource)?.let {
        SuggestionChipDefaults.suggestionChipColors(containerColor = it.first, labelColor = it.second)
    }
    androidx.compose.material3.SuggestionChip(
        onClick, label, modifier, enabled,
        colors = colors ?: SuggestionChipDefaults.suggestionChipColors(),
        interactionSource = interactionSource,
    )
}

enum class DrawerValue { Closed, Open }

class DrawerState(initialValue: DrawerValue) {
    var currentValue by mutableStateOf(initialValue)
        private set

    fun setValue(drawerValue: DrawerValue) {
        currentValue = drawerValue
    }
}

@Composable
fun rememberDrawerState(initialValue: DrawerValue) = remember { DrawerState(initialValue) }

/** What the drawer's items know: whether the drawer holds the focus, which opens it. */
class NavigationDrawerScope(val hasFocus: Boolean)

/**
 * The drawer lies over the start of [content]; it opens while the focus is inside it, and closes
 * when the focus leaves.
 */
@Composable
fun ModalNavigationDrawer(
    drawerContent: @Composable NavigationDrawerScope.(DrawerValue) -> Unit,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    content: @Composable () -> Unit,
) {
    Box {
        content()
        Box(
            Modifier
                .onFocusChanged { drawerState.setValue(if (it.hasFocus) DrawerValue.Open else DrawerValue.Closed) }
                .focusGroup()
        ) {
            val open = drawerState.currentValue == DrawerValue.Open
            val scope = NavigationDrawerScope(open)
            // tv-material's ModalNavigationDrawer lays a scrim over the content while the drawer
            // is open, but this stub only paints the drawer's own surface and leaves the content
            // undimmed.
            androidx.compose.material3.Surface(color = if (open) M3Theme.colorScheme.surface else Color.Transparent) {
                scope.drawerContent(drawerState.currentValue)
            }
        }
    }
}

/** An item of the drawer: its [leadingContent] always, its [content] beside it while the drawer is open. */
@Composable
fun NavigationDrawerScope.NavigationDrawerItem(
    selected: Boolean,
    onClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val colors = focusedColors(interactionSource)
        ?: if (selected) M3Theme.colorScheme.secondaryContainer to M3Theme.colorScheme.onSecondaryContainer else null
    Row(
        Modifier
            .clickable(interactionSource, null, onClick = onClick)
            .background(colors?.first ?: Color.Transparent, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        CompositionLocalProvider(LocalContentColor provides (colors?.second ?: M3Theme.colorScheme.onSurface)) {
            leadingContent()
            if (hasFocus) Box(Modifier.padding(start = 8.dp)) { content() }
        }
    }
}

class CardScale internal constructor(val scale: Float, val focusedScale: Float)

object CardDefaults {
    fun scale(scale: Float, focusedScale: Float) = CardScale(scale, focusedScale)
}

object CardLayoutDefaults {
    /** The image part of a card: clickable, scaled up and outlined while focused. */
    @Composable
    fun ImageCard(
        onClick: () -> Unit,
        interactionSource: MutableInteractionSource,
        scale: CardScale,
        content: @Composable () -> Unit,
    ) {
        val focused by interactionSource.collectIsFocusedAsState()
        Box(
            Modifier
                .scale(if (focused) scale.focusedScale else scale.scale)
                .border(
                    BorderStroke(3.dp, if (focused) M3Theme.colorScheme.onSurface else Color.Transparent),
                    RoundedCornerShape(10.dp),
                )
                .clickable(interactionSource, null, onClick = onClick)
        ) { content() }
    }
}

/** A card: the image part above its title. */
@Composable
fun StandardCardLayout(
    imageCard: @Composable (interactionSource: MutableInteractionSource) -> Unit,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier) {
        imageCard(interactionSource)
        title()
    }
}
