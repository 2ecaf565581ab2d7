package util

import com.talvalia.flower_tv.presentation.movies.Section
import com.talvalia.flower_tv.presentation.tv.TvSection

object Constants {
    const val DB_NAME = "flower_db"

    const val DOWNLOAD_ID_SEPARATOR = "-"
    const val LIST_LIST_SEPARATOR = ";"
    const val SEPARATOR = ","

    // Segment duration sequences (in microseconds) that mark an ad block
    var FM_PATTERN_ADS: List<List<Long>> = emptyList()

    /**
     * These stay null until assigned, so readers must handle the null case.
     */
    var ALL_MOVIE_SECTIONS:List<Section>? = null
    var ALL_TV_SECTIONS:List<TvSection>? = null
}
