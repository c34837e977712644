package com.garrino.cdr.presentation.onboarding

import android.view.View
import androidx.annotation.IdRes
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * A [ViewPager2.PageTransformer] that creates a parallax effect between two views in a ViewPager2.
 * This class animates the alpha and horizontal translation of the specified child views based on the
 * scrolling position of the ViewPager2.
 *
 * @param backViewtoParallax The resource ID of the background view that will fade out and translate horizontally.
 * @param frontViewToParallax The resource ID of the foreground view that will fade out and translate horizontally.
 */
class ParallaxTransformer(
    @IdRes private val backViewtoParallax: Int,
    @IdRes private val frontViewToParallax: Int
) : ViewPager2.PageTransformer {

    /**
     * Transforms the current page based on its position relative to the center of the screen.
     *
     * When the page is far off-screen, the alpha is set to fully opaque, and when the page is within the
     * visible range, the alpha and translation of the specified views are adjusted to create a parallax effect.
     *
     * @param view The view to transform.
     * @param position The position of the view relative to the center of the screen.
     */
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            // Pages more than one width away get their alpha reset to 1, so a reused page is never
            // left partly faded.
            position < -1 -> view.alpha = 1f
            // Position 0 is centred and ±1 is one full page off, so the effect covers exactly the
            // visible swipe.
            position <= 1 -> setAlphaAndTranslationX(view, position, pageWidth)
            else -> view.alpha = 1f
        }
    }

    /**
     * Sets the alpha and horizontal translation of the specified background and foreground views to create a parallax effect.
     *
     * @param view The parent view containing the background and foreground views.
     * @param position The position of the view relative to the center of the screen.
     * @param pageWidth The width of the page.
     */
    private fun setAlphaAndTranslationX(view: View, position: Float, pageWidth: Int) {
        // backViewtoParallax is offset by half the page width
        view.findViewById<View?>(backViewtoParallax)?.let {
            // Alpha falls linearly: 1 when centred, 0.5 at position ±0.5, 0 at ±1.
            it.alpha = 1 - abs(position)
        }
        // Integer division: with a 1080 px page at position 0.5 the back view moves -270 px,
        // against the page's movement.
        view.findViewById<View?>(backViewtoParallax)?.translationX =
            -position * (pageWidth / 2)

        // frontViewToParallax is offset by a quarter of the page width
        view.findViewById<View?>(frontViewToParallax)?.let {
            it.alpha = 1 - abs(position)
        }
        // The front view moves half as far as the back view (-135 px in the same case), which
        // creates the depth effect.
        view.findViewById<View?>(frontViewToParallax)?.translationX =
            -position * (pageWidth / 4)
    }
}
