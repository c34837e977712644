/*
 * Declares two callbacks: one shows the map screen and the other refreshes.
 */
package com.garrino.cdr.presentation.exambooking.ui.listener

interface EtgRefreshContainerListener {
    fun displayMapScreen()
    fun refresh()
}
