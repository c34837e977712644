/*
 * Two Context helpers: one reports whether any enabled accessibility service has both key-event
 * filtering and window-content retrieval, and the other asks the input method manager to show the
 * soft keyboard for a view.
 */
package com.garrino.api.digiAuth.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager

fun Context.isFocusNavigationEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    return accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        .any {
            // `+` binds tighter than `and`, and `and` tighter than `==`, so the check is
            // (capabilities and (8 + 1)) == 9, which holds only when both capability bits are set.
            it.capabilities and AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS + AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT == 9
        }
}

fun Context.showKeyboard(viewToFocus: View?) {
    viewToFocus?.apply {
        // A null view skips the lookup, and a missing manager skips the call.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(this, 0)
    }
}
