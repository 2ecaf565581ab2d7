/*
 * Holds one flag, and a freshly built state reports loading until it is copied with false.
 */
package com.talvalia.flower_tv

data class MainUiState(val isLoading: Boolean = true)
