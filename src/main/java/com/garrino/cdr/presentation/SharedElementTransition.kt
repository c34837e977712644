/*
 * Builds one transition that runs bounds, transform and image-matrix changes at the same time,
 * since ORDERING_TOGETHER plays every added transition in parallel.
 */
package com.garrino.cdr.presentation

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class SharedElementTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(
            ChangeImageTransform()
        )
    }
}
