/*
 * Declares two no-argument callbacks, refresh and displayMap, for an implementing container.
 */
package com.garrino.cdr.etg.ui.listener;

public interface EtgRefreshContainerListener {
    void refresh();
    void displayMap();
}
