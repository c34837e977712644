package com.garrino.cdr.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import androidx.fragment.app.Fragment
import kotlin.math.hypot

/**
 * Typed as Long so it fits Long-valued durations without conversion.
 */
private const val CIRCULAR_SPEED : Long = 400

private const val KEY_REVEAL_CENTER_X = "REVEAL_CIRCLE_CENTER_X"
private const val KEY_REVEAL_CENTER_Y = "REVEAL_CIRCLE_CENTER_Y"

/**
 * Reveals a screen with a circle that grows from the view that opened it. The centre of that view,
 * in window coordinates, travels in the fragment's arguments (addValues); create reads it back and
 * start plays the reveal on the new root view once it is laid out. Without stored values, start
 * shows the view as it is.
 */
class RevealCircleAnimatorHelper private constructor(private val centerX: Int?, private val centerY: Int?) {

    @JvmOverloads
    fun start(view: View, onAnimationStart: (() -> Unit)? = null, onAnimationEnd: (() -> Unit)? = null) {
        if (centerX == null || centerY == null) {
            onAnimationStart?.invoke()
            onAnimationEnd?.invoke()
            return
        }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                val location = IntArray(2)
                v.getLocationInWindow(location)
                val cx = centerX - location[0]
                val cy = centerY - location[1]
                val width = right - left
                val height = bottom - top
                // The circle must reach the farthest corner from its centre.
                val radius = hypot(maxOf(cx, width - cx).toDouble(), maxOf(cy, height - cy).toDouble()).toFloat()
                val animator = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, radius)
                animator.duration = CIRCULAR_SPEED
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onAnimationStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd?.invoke()
                    }
                })
                animator.start()
            }
        })
    }

    companion object {

        /**
         * Reads the centre stored by addValues in the fragment's arguments.
         */
        @JvmStatic
        fun create(fragment: Fragment): RevealCircleAnimatorHelper {
            val arguments = fragment.arguments
            return if (arguments != null && arguments.containsKey(KEY_REVEAL_CENTER_X) && arguments.containsKey(KEY_REVEAL_CENTER_Y)) {
                RevealCircleAnimatorHelper(arguments.getInt(KEY_REVEAL_CENTER_X), arguments.getInt(KEY_REVEAL_CENTER_Y))
            } else {
                RevealCircleAnimatorHelper(null, null)
            }
        }

        /**
         * Stores the centre of sourceView, in window coordinates, in bundle. A null view stores
         * nothing, so the screen then opens without the reveal.
         */
        @JvmStatic
        fun addValues(bundle: Bundle, sourceView: View?) {
            if (sourceView == null) {
                return
            }
            val location = IntArray(2)
            sourceView.getLocationInWindow(location)
            bundle.putInt(KEY_REVEAL_CENTER_X, location[0] + sourceView.width / 2)
            bundle.putInt(KEY_REVEAL_CENTER_Y, location[1] + sourceView.height / 2)
        }
    }
}
