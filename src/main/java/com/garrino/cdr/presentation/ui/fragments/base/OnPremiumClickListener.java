/*
 * Callback a host implements to react to a premium click.
 */
package com.garrino.cdr.presentation.ui.fragments.base;

public interface OnPremiumClickListener {

    void onPremiumClicked();
}
