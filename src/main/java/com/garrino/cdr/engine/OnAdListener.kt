/*
 * Callback that AdEngine invokes when an ad session ends without being forced.
 */
package com.garrino.cdr.engine

interface OnAdListener {
    fun onCloseAd()
}
