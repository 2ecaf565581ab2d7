/*
 * Wraps the tv-material3 Button and OutlinedButton in shared defaults. Each text or text-and-icon
 * overload builds its label and passes it to one of two slot-based overloads. Only those two set
 * the 12dp by 6dp content padding and forward the click. Only the outlined family has an enabled
 * flag. The filled family passes none, so it keeps the library default.
 */
package com.talvalia.flower_tv.presentation.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Text

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge
) {
    // Delegating to the slot overload keeps the padding defined in one place for every filled
    // variant.
    CommonButton(modifier = modifier, onClick = onClick) {
        Text(
            text = text,
            style = textStyle
        )
    }
}

@Composable
fun CommonOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge
) {
    CommonOutlinedButton(modifier = modifier, onClick = onClick) {
        Text(
            text = text,
            style = textStyle
        )
    }
}

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {

    // Matches the outlined padding below, so edit both to keep filled and outlined buttons the
    // same size.
    val paddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp)

    Button(
        onClick = onClick,
        modifier = modifier,
        contentPadding = paddingValues
    ) {
        content()
    }
}

@Composable
fun CommonOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enable: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {

    val paddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enable,
        contentPadding = paddingValues
    ) {
        content()
    }
}

/**
 * Here text and icon are resource ids, resolved with stringResource and painterResource. No
 * modifier is accepted, so callers cannot size or position this button.
 */
@Composable
fun CommonOutlinedButton(onClick: () -> Unit, enable : Boolean = true, text: Int, icon: Int) {
    CommonOutlinedButton(
        onClick = onClick,
        enable = enable
    ){
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(text),
                modifier = Modifier.padding(end = 8.dp),
                style = MaterialTheme.typography.labelLarge
            )

            // With a null description, accessibility services do not announce the icon, so the
            // text label has to carry the meaning.
            Icon(
                painter = painterResource(icon),
                contentDescription = null
            )
        }
    }
}

/**
 * Unlike the outlined icon variant, text is a ready String, while icon is still a drawable
 * resource id.
 */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    icon: Int
) {
    CommonButton(
        modifier = modifier,
        onClick = onClick
    ){
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end padding gives a 4dp gap to the icon, while the outlined icon variant uses
            // 8dp.
            Text(
                text = text,
                modifier = Modifier.padding(end = 4.dp),
                style = MaterialTheme.typography.labelLarge
            )

            Icon(
                painter = painterResource(icon),
                contentDescription = null
            )
        }
    }
}
