/*
 * Builds a domain BillingInfo from Play Billing SkuDetails, converting micro amounts to currency
 * units. With an existing purchase, the introductory and free-trial details are left out of the
 * result. Otherwise they are passed along.
 */
package com.garrino.cdr.data.mapper

import android.text.TextUtils

import com.android.billingclient.api.SkuDetails
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.billing.Period

fun billingInfoMapper(billingInfoType: BillingInfo.Type,
                      skuDetails: SkuDetails,
                      hasPurchase: Boolean): BillingInfo {

    val subscriptionPeriod: Period = Period.parse(skuDetails.subscriptionPeriod)
    val subscriptionPrice = skuDetails.price
    // Micros are millionths of the currency unit, so 4990000 becomes 4.99.
    val subscriptionPriceMicros = skuDetails.priceAmountMicros / 1000000f
    val introductoryPriceMicros = skuDetails.introductoryPriceAmountMicros / 1000000f

    var introductoryPricePeriod: Period? = null
    val price: Double
    // When an introductory period is present, price is the introductory amount. Otherwise it is
    // the regular amount. The parsed introductory Period then has its value overwritten with the
    // number of cycles the offer lasts.
    if (!TextUtils.isEmpty(skuDetails.introductoryPricePeriod)) {
        introductoryPricePeriod = Period.parse(skuDetails.introductoryPricePeriod)
        introductoryPricePeriod.value = skuDetails.introductoryPriceCycles
        price = skuDetails.introductoryPriceAmountMicros / 1000000.0
    } else {
        price = skuDetails.priceAmountMicros / 1000000.0
    }
    var freeTrialPeriod: Period? = null
    // Stays null when SkuDetails reports no free trial.
    if (!TextUtils.isEmpty(skuDetails.freeTrialPeriod)) {
        freeTrialPeriod = Period.parse(skuDetails.freeTrialPeriod)
    }

    return if (hasPurchase) BillingInfo(
            skuDetails.sku,
            billingInfoType,
            subscriptionPrice,
            subscriptionPriceMicros,
            subscriptionPeriod,
            skuDetails.priceCurrencyCode,
            price
    ) else BillingInfo(
            skuDetails.sku,
            billingInfoType,
            subscriptionPrice,
            subscriptionPriceMicros,
            subscriptionPeriod,
            skuDetails.priceCurrencyCode,
            price,
            skuDetails.introductoryPrice,
            introductoryPriceMicros,
            introductoryPricePeriod,
            freeTrialPeriod
    )
}
