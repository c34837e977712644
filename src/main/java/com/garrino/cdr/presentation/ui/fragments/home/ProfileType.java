/*
 * Names the two profile sections, stats and settings.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

public enum ProfileType {
    STATS,
    SETTINGS
}
