/*
 * Lays out a title as one row: a poster of fixed width on the left and a column of text on the
 * right. The caller's content is the last child of that column, so it appears under the
 * description.
 */
package com.talvalia.flower_tv.presentation.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.presentation.component.AsyncImage

/**
 * The details page of one title: its poster beside its name, directors, starring, area, year and
 * description, with [content] (the play buttons) below.
 */
@Composable
fun CommonDetails(modifier: Modifier = Modifier, movie: Movie, content: @Composable ColumnScope.() -> Unit) {
    Row(
        modifier = modifier.padding(horizontal = 48.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        AsyncImage(url = movie.thumbUrl, contentDesc = movie.name, modifier = Modifier.width(200.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = movie.name, style = MaterialTheme.typography.titleLarge)
            // Each list is joined with " / ", so directors A and B show as A / B after the label,
            // and an empty list leaves the label alone.
            Text(text = "导演：" + movie.director.joinToString(" / "), style = MaterialTheme.typography.bodyMedium)
            Text(text = "主演：" + movie.starring.joinToString(" / "), style = MaterialTheme.typography.bodyMedium)
            // Area and publish year share one line, separated by a middle dot.
            Text(text = movie.area + " · " + movie.publishYear, style = MaterialTheme.typography.bodyMedium)
            // The description is cut off at four lines, which keeps the content below it on
            // screen.
            Text(text = movie.desc, style = MaterialTheme.typography.bodyMedium, maxLines = 4)
            content()
        }
    }
}
