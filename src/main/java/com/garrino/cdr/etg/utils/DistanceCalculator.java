/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the spherical law of cosines.
 */
package com.garrino.cdr.etg.utils;

public class DistanceCalculator
{
	private DistanceCalculator()
	{
		throw new IllegalStateException("Utility class");
	}

	public static double distanceInMeters(double lat1, double lon1, double lat2, double lon2)
    {
        return distance(lat1, lon1, lat2, lon2, "K") * 1000;
    }

    private static double distance(double lat1, double lon1, double lat2,
                                  double lon2, String unit)
    {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
            + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
            * Math.cos(deg2rad(theta));
        // Clamping keeps rounding errors from pushing the cosine outside [-1, 1], where acos
        // returns NaN. Two equal points give 0.
        dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
        dist = rad2deg(dist);
        // Turns degrees of arc into statute miles: 60 nautical miles per degree, times 1.1515
        // statute miles each. "K" then converts miles to kilometres, and "N" to nautical miles.
        dist = dist * 60 * 1.1515;
        if (unit.equalsIgnoreCase("K"))
            dist = dist * 1.609344;
        else if (unit.equalsIgnoreCase("N"))
            dist = dist * 0.8684;
        return dist;
    }

    private static double deg2rad(double deg)
    {
        return deg * Math.PI / 180.0;
    }

    private static double rad2deg(double rad)
    {
        return rad * 180.0 / Math.PI;
    }

}
