/*
 * Callbacks that add or remove a badge on a menu item id.
 */
package com.garrino.cdr.presentation.ui.fragments.base;

import androidx.annotation.IdRes;

public interface OnBadgeListener {

    void onBadgeRemove(@IdRes int menuItem);

    void onBadgeAdd(@IdRes int menuItem);
}
