/*
 * Click listener that spins the clicked view by 180 degrees and tells a subclass whether it
 * expanded or collapsed. It flips its own flag after each click.
 */
package com.garrino.cdr.presentation.exambooking.ui.listener

import android.view.View
import android.view.animation.RotateAnimation

abstract class OnAnimatedExpandListener(private var isExpanded: Boolean = false) : View.OnClickListener{


    private fun rotateExpand(view: View, startAngle: Int, endAngle: Int) {
        val animate = RotateAnimation(
                startAngle.toFloat(),
                endAngle.toFloat(),
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        )
        animate.duration = 500
        // fillAfter keeps the final angle on screen once the 500 ms animation ends.
        animate.fillAfter = true
        view.animation = animate
    }

    override fun onClick(v: View) {
        val currentAngle = v.rotation.toInt()
        if(isExpanded){
            // Collapsing plays the opening spin in reverse, so with rotation 0 it animates from
            // 180 back to 0. The animation does not change v.rotation.
            rotateExpand(v, currentAngle + 180, currentAngle)
            onCollapsed()
        } else{
            rotateExpand(v, currentAngle, currentAngle + 180)
            onExpanded()
        }

        isExpanded = !isExpanded
    }

    abstract fun onExpanded()
    abstract fun onCollapsed()
}
