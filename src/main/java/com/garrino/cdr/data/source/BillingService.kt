package com.garrino.cdr.data.source

/**
 * File-private, so other files in this package can declare their own TAG.
 */
private const val TAG = "BillingService"
