/*
 * Detects the soft keyboard appearing and disappearing by checking, before each draw of a decor
 * view, whether the visible display frame ends above the full display height. It reports only
 * changes to the listener. startWatching attaches the pre-draw hook and keeps the view, and
 * stopWatching removes the hook and drops both references.
 */
package com.garrino.api.digiAuth.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardWatcher(
    private val listener: OnKeyboardChangeListener,
) {
    interface OnKeyboardChangeListener {
        fun onKeyboardChange(isKeyboardVisible: Boolean)
    }

    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var decorView: View? = null
    /**
     * Last reported state, so the listener fires once per change rather than on every frame.
     */
    private var isKeyboardOpened: Boolean = false

    fun startWatching(decorView: View) {
        this.decorView = decorView
        val preDrawListener = createPreDrawListener()
        this.preDrawListener = preDrawListener
        decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun createPreDrawListener() = ViewTreeObserver.OnPreDrawListener {
        decorView?.apply {
            val rect = Rect()
            getWindowVisibleDisplayFrame(rect)

            // A gap between the screen bottom and the visible frame means the keyboard is shown
            val heightDiff = context.resources.displayMetrics.heightPixels - rect.bottom
            // Example: a 2000-pixel display with the frame bottom at 1200 gives 800 and counts as
            // open. Any nonzero value counts, including a negative one.
            if (heightDiff != 0) {
                if(!isKeyboardOpened && !isKeyboardOpened) {
                    isKeyboardOpened = true
                    listener.onKeyboardChange(true)
                }
            } else if (heightDiff == 0 && isKeyboardOpened) {
                isKeyboardOpened = false
                listener.onKeyboardChange(false)
            }
        }

        // Returning true lets the pending draw proceed instead of cancelling it.
        return@OnPreDrawListener true
    }

    /**
     * Does nothing if watching never started, because the listener reference is then null.
     */
    fun stopWatching() {
        preDrawListener?.also { preDrawListener ->
            decorView?.viewTreeObserver?.apply {
                removeOnPreDrawListener(preDrawListener)
            }
            this.preDrawListener = null
            decorView = null
        }
    }
}
