package com.garrino.cdr.presentation.ui

import androidx.core.widget.NestedScrollView

/**
 * Raises the app bar as soon as the content under it scrolls, and lowers it back at the top. The
 * elevation grows with the scroll up to 4dp and is handed to the callback in pixels.
 */
class ElevationOnScrollDelegate {

    private var scrollView: NestedScrollView? = null

    fun initElevationOnScroll(scrollView: NestedScrollView, onElevationChanged: (Float) -> Unit) {
        this.scrollView = scrollView
        val maxElevation = MAX_ELEVATION_DP * scrollView.resources.displayMetrics.density
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            onElevationChanged(scrollY.toFloat().coerceIn(0f, maxElevation))
        })
        onElevationChanged(scrollView.scrollY.toFloat().coerceIn(0f, maxElevation))
    }

    /**
     * Lets go of the scroll view, so the callback no longer runs.
     */
    fun onDestroyView() {
        scrollView?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        scrollView = null
    }

    companion object {
        private const val MAX_ELEVATION_DP = 4f
    }
}
