/*
 * Declares two callbacks for moving back or forward one page.
 */
package com.garrino.cdr.etg.ui.adapters;

public interface ArrowClickListener {
    void showPreviousPage();

    void showNextPage();
}
