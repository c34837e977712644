package com.garrino.cdr.presentation

import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet

class SharedElementTransition : TransitionSet() {
    init {
        // Bounds, transform and image changes run at the same time, not one after another.
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(
            ChangeImageTransform()
        )
    }
}
