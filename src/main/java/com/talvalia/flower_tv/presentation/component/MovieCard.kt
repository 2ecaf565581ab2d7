/*
 * Builds the TV poster cards. MovieCard and MoreCard both hand their image content to CommonCard,
 * which wraps it in a focus-scaling image card and puts a one-line title under it. MovieCard
 * supplies an AsyncImage that loads the thumbnail URL through Coil. As the painter state changes,
 * AsyncImage shows the loaded image, a broken-image icon or a pulsing shimmer placeholder. All
 * three branches share the 0.7 aspect ratio and the 10dp rounded corners.
 */
package com.talvalia.flower_tv.presentation.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardLayoutDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.StandardCardLayout
import androidx.tv.material3.Text
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.ui.theme.Flower_TvTheme
import com.talvalia.flower_tv.ui.theme.shimmerColor

@Composable
fun MovieCard(
    modifier: Modifier = Modifier,
    movie: Movie,
    onClick: () -> Unit = {}
) {
    // The image fills the card's width, and AsyncImage's 0.7 aspect ratio then sets the height, so
    // a 124dp card gets an image about 177dp tall.
    CommonCard(modifier = modifier, onClick = onClick, title = movie.name) {
        AsyncImage(
            url = movie.thumbUrl,
            contentDesc = movie.name,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun MoreCard(
    onClick: () -> Unit
) {
    CommonCard(onClick = onClick, title = "更 多") {
        // The box copies AsyncImage's 0.7 ratio and corner clip so it lines up with poster cards.
        // Modifier.width respects incoming constraints, so the 124dp layout width set in
        // CommonCard bounds the requested 240dp.
        Box(
            modifier = Modifier.width(240.dp).aspectRatio(0.7f).clip(
                RoundedCornerShape(10.dp)
            ), contentAlignment = Alignment.Center
        ) {
            // The fixed label is used both here and as the card title.
            Text(text = "更 多", fontSize = 24.sp, textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun CommonCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    imageCardContent: @Composable () -> Unit
) {
    // StandardCardLayout supplies the interactionSource, and passing it into ImageCard lets focus
    // anywhere on the layout drive the image's scale: 0.85 at rest and 0.95 when focused. The
    // title stays on one unwrapped line and is ellipsized when too long.
    StandardCardLayout(imageCard = { interactionSource ->
        CardLayoutDefaults.ImageCard(
            onClick = onClick,
            interactionSource = interactionSource,
            scale = CardDefaults.scale(scale = 0.85f, focusedScale = 0.95f)
        ) {
            imageCardContent()
        }
    }, title = {
        Text(
            text = title,
            modifier = Modifier.padding(vertical = 2.dp),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }, modifier = modifier.width(124.dp))
}

// Pulses the background alpha back and forth as a loading placeholder.
fun Modifier.shimmerEffect() = composed {
    // The empty labels only affect animation tooling, not behaviour.
    val transition = rememberInfiniteTransition(label = "")
    // Alpha runs from 0.2 to 0.9 over 1000 ms and then reverses, so one full pulse takes 2 seconds
    // and repeats indefinitely.
    val alpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // Because the modifier is composed, each element using it gets its own transition.
    background(shimmerColor.copy(alpha = alpha))
}

@Composable
fun AsyncImage(url: String, contentDesc: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // Size.ORIGINAL loads the image at its full source resolution instead of sizing it to the
    // layout.
    val imagePainter = rememberAsyncImagePainter(
        ImageRequest.Builder(context).data(url).size(Size.ORIGINAL).build()
    )
    // Reading the painter's state here triggers recomposition when loading finishes. Empty and
    // Loading states both fall through to the shimmer branch.
    when (val state = imagePainter.state) {
        is AsyncImagePainter.State.Success -> {
            Image(
                modifier = modifier
                    .aspectRatio(0.7f)
                    .clip(RoundedCornerShape(10.dp)),
                painter = state.painter,
                contentDescription = contentDesc,
                contentScale = ContentScale.Crop,
            )
        }

        is AsyncImagePainter.State.Error -> {
            Box(
                modifier = modifier
                    .aspectRatio(0.7f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center
            ) {
                // The icon reuses the movie name as its content description.
                Icon(
                    painterResource(R.drawable.ic_broken_image),
                    contentDesc,
                    modifier = Modifier.size(70.dp)
                )
            }
        }

        else -> {
            // The shimmer is drawn after, and therefore over, the primaryContainer background, so
            // the container colour shows through its alpha.
            Box(
                modifier = modifier
                    .aspectRatio(0.7f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .shimmerEffect()
            )
        }
    }
}


@Preview
@Composable
fun MovieCardPreview() {
    Flower_TvTheme {
        // Only MoreCard is previewed here, because MovieCard needs a Movie and a network image.
        MoreCard(onClick = {})
    }
}
