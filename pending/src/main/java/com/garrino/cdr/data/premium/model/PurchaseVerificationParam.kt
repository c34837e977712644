/*
 * Pairs a signature with the receipt, stored as single-line Base64 of its UTF-8 bytes.
 */
package com.garrino.cdr.data.premium.model

import android.util.Base64
import gm.c_2

class PurchaseVerificationParam(receipt: String, @c_2("signature") val signature: String)
{
    @c_2("receipt")
    val receipt: String = Base64.encodeToString(receipt.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
