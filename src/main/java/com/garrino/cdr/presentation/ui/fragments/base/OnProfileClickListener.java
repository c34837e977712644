/*
 * Callback a host implements to react to a profile click.
 */
package com.garrino.cdr.presentation.ui.fragments.base;

public interface OnProfileClickListener {

    void onProfileClicked();
}
