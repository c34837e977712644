/*
 * Formats a metre distance as a plural-aware string, in metres below 1000 and in kilometres to one
 * decimal otherwise.
 */
package com.garrino.cdr.presentation.exambooking.utils

import android.content.Context
import com.cyvivik.garrino.codedelaroute.R
import kotlin.math.roundToInt

fun getDistanceHumanReadable(context: Context, distance: Int): String {
    return if (distance < 1000) {
        context.resources.getQuantityString(R.plurals.distance_from_poi_meter, distance, distance)
    } else {
        // 1234 m gives 12.34, rounded to 12, then 1.2 km, and the plural quantity uses the
        // truncated 1.
        val distanceKm = (distance / 100.0f).roundToInt() / 10.0f
        context.resources.getQuantityString(R.plurals.distance_from_poi_kilometer, distanceKm.toInt(), distanceKm)
    }
}
