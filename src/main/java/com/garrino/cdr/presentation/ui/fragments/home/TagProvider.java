/*
 * Adds a fragment tag to the navigation contract.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

public interface TagProvider extends NavigationProvider {
    String getFragmentTag();
}
