/*
 * A single callback that signals the payment has finished.
 */
package com.garrino.cdr.presentation.exambooking.ui.listener

interface OnPaymentDoneListener {

    fun onPaymentDone()
}
