/*
 * Turns a distance in metres into a localized plural string: whole metres below 1000, kilometres
 * to one decimal otherwise.
 */
package com.garrino.cdr.etg.utils;

import android.content.Context;

import com.cyvivik.garrino.codedelaroute.R;

public class PoiHelper {

    private PoiHelper() {
        throw new IllegalStateException("Utility class");
    }

    public static String getDistanceHumanReadable(final Context context, final int distanceInM) {
        String distanceStr;
        if (distanceInM < 1000) {
            distanceStr = context.getResources().getQuantityString(R.plurals.distance_from_poi_meter, distanceInM, distanceInM);
        } else {
            // Example: 1549 becomes 15.49, rounds to 15, then 1.5 km; the plural form is picked
            // from the truncated value 1.
            float distanceInKm = Math.round(distanceInM / 100.f) / 10.f;
            distanceStr = context.getResources().getQuantityString(R.plurals.distance_from_poi_kilometer, (int) distanceInKm, distanceInKm);
        }

        return distanceStr;
    }

}
