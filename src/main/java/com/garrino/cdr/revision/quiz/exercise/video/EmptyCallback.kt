/*
 * A no-op callback: invoking it runs an empty method.
 */
package com.garrino.cdr.revision.quiz.exercise.video

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
        onEmpty()
    }

    private fun onEmpty() {
        // Empty
    }
}
