/*
 * Callback through which a fragment receives a Navigation to act on.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import com.garrino.cdr.presentation.model.core.Navigation;

public interface NavigationProvider {
    void newNavigation(Navigation navigation);
}
