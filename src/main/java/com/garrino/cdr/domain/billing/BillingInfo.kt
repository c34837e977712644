/*
 * Immutable description of one purchasable offer: its type, price as text and number, period,
 * currency and optional introductory or trial terms.
 */
package com.garrino.cdr.domain.billing

/**
 * Introductory and trial fields default to null or zero, so callers may omit them.
 */
data class BillingInfo(
    val id: String,
    val billingType: Type,
    val priceString: String,
    val priceValue: Float,
    val pricePeriod: Period,
    val currencyCode: String,
    val sellingPriceValue: Double,

    val introductoryPriceString: String? = null,
    val introductoryPriceValue: Float = 0f,
    val introductoryPricePeriod: Period? = null,
    val freeTrialPeriod: Period? = null
) {
    enum class Type {
        SOLO_HEBDO,
        SOLO_MONTH,
        DIGI_PASS_MONTH,
        DIGI_PASS_YEAR
    }
}
