/*
 * Maps domain BillingInfo entries into Parcelable presentation models and works out, for a yearly
 * pass, its saving against twelve monthly payments and its price per month. billingInfoModelMapper
 * copies each entry's fields. For a yearly item it also calls setPeriodOffer with the first
 * monthly item in the list. The resulting percentEconomy is written to the Parcel after the
 * constructor fields, and the Parcel constructor reads them back in the same order.
 */
package com.garrino.cdr.presentation.model.core

import android.os.Parcel
import android.os.Parcelable
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.billing.BillingInfo.Type
import com.garrino.cdr.domain.billing.Period
import kotlin.math.roundToInt

class BillingInfoModel(val id : String,
                       val billingType: Type,
                       val price: String,
                       val pricePeriod: Period,
                       val currencyCode: String,
                       val sellingPriceValue: Double,
                       val introductoryPrice: String? = null,
                       val introductoryPricePeriod: Period? = null) : Parcelable {

    /**
     * Percent saved by the yearly offer compared with twelve months of the monthly one. It stays 0
     * unless setPeriodOffer runs with a monthly period longer than zero months.
     */
    var percentEconomy = 0
        private set

    /**
     * Yearly price divided by 12, with a euro suffix. It is empty until setPeriodOffer sets it,
     * and it is not written to the Parcel.
     */
    var priceMonth = ""
        private set

    /**
     * billingInfo1 is the yearly item and billingInfo2 the monthly one, and each uses its
     * introductory price when it has one. For example, a yearly price of 60 and a monthly price of
     * 10 give 100*(1-60/120)=50 percent and a priceMonth of "5.00 €". The return value is always
     * 0.
     */
    fun setPeriodOffer(billingInfo1: BillingInfo, billingInfo2: BillingInfo) : Int {
        var priceInTwelveMonth = if(billingInfo2.introductoryPriceString.isNullOrEmpty()) {
             billingInfo2.priceValue
        } else {
            billingInfo2.introductoryPriceValue
        }

        val priceMonthOffer = if(billingInfo1.introductoryPriceString.isNullOrEmpty()) billingInfo1.priceValue else billingInfo1.introductoryPriceValue

        val monthImpactedOffer = billingInfo2.pricePeriod.months
        if(monthImpactedOffer > 0) {

            priceInTwelveMonth *= 12
            this.percentEconomy = (100 * (1 - priceMonthOffer / priceInTwelveMonth)).roundToInt()
            // String.format uses the default locale, so the decimal separator may be a comma.
            this.priceMonth = String.format("%.2f", priceMonthOffer / 12.0) + " €"
        }
        return 0
    }

   /**
    * Reads fields in the same order writeToParcel writes them. The type comes back by its ordinal,
    * so reordering the Type constants changes the meaning of parcels that were already written.
    */
   constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        enumValues<Type>()[parcel.readInt()],
        parcel.readString()!!,
        Period.parse(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString(),
        Period.parseOrNull(parcel.readString())) {
        percentEconomy = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(billingType.ordinal)
        parcel.writeString(price)
        parcel.writeString(pricePeriod.toString())
        parcel.writeString(currencyCode)
        parcel.writeDouble(sellingPriceValue)
        parcel.writeString(introductoryPrice)
        // A null period is written as a null string, which Period.parseOrNull reads back.
        if(introductoryPricePeriod == null) {
            parcel.writeString(null)
        } else {
            parcel.writeString(introductoryPricePeriod.toString())
        }
        parcel.writeInt(percentEconomy)

    }



    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillingInfoModel> {
        override fun createFromParcel(parcel: Parcel): BillingInfoModel {
            return BillingInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<BillingInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Keeps the input order. A yearly item in a list with no monthly item keeps percentEconomy at 0
 * and priceMonth empty.
 */
fun billingInfoModelMapper(billingInfoList: List<BillingInfo>) : List<BillingInfoModel> {
    val itemList = arrayListOf<BillingInfoModel>()
    billingInfoList.forEach { item ->
        if (item.billingType == Type.DIGI_PASS_YEAR) {
            itemList.add(BillingInfoModel(item.id,
                    item.billingType,
                    item.priceString,
                    item.pricePeriod,
                    item.currencyCode,
                    item.sellingPriceValue,
                    item.introductoryPriceString,
                    item.introductoryPricePeriod).apply {
                billingInfoList.firstOrNull { it.billingType == Type.DIGI_PASS_MONTH }?.let { this.setPeriodOffer(item, it)}
            })
        } else {
            itemList.add(BillingInfoModel(item.id,
                    item.billingType,
                    item.priceString,
                    item.pricePeriod,
                    item.currencyCode,
                    item.sellingPriceValue,
                    item.introductoryPriceString,
                    item.introductoryPricePeriod))
        }
    }
    return itemList
}
