package com.garrino.cdr.presentation.exambooking.utils

import android.content.Context
import android.location.Geocoder
import com.garrino.cdr.utils.log
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

private const val TAG = "MapsUtils"

/**
 * The first geocoder match for the address, or null without a context, without a match or when
 * the lookup fails. The lookup blocks, so call it off the main thread.
 */
fun getLocationFromAddress(context: Context?, address: String): LatLng? {
    if (context == null) {
        return null
    }
    return try {
        Geocoder(context).getFromLocationName(address, 1)
            ?.firstOrNull()
            ?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: IOException) {
        log(TAG, e)
        null
    }
}
