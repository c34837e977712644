/*
 * Contract for switching transition animation off and back on.
 */
package com.garrino.cdr.presentation.model.core;

public interface TransitionAnimator {
    void disableTransitionAnimation();

    void enableTransitionAnimation();
}
