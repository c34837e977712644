/*
 * Looks up coordinates for a free-text address with the platform Geocoder.
 */
package com.garrino.cdr.etg.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.garrino.cdr.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class MapsUtils
{
	private static final String TAG = "MapsUtils";

	private MapsUtils()
	{
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Asks for at most one match and returns its position. It returns null when nothing matches,
	 * or when the lookup throws IOException, such as when the geocoding service cannot be reached.
	 */
	public static LatLng getLocationFromAddress(Context context, String adress)
	{
		final Geocoder coder = new Geocoder(context);
		List<Address> address;
		try {
			address = coder.getFromLocationName(adress, 1);
			if (address == null || address.isEmpty()) {
				return null;
			}
			final Address location = address.get(0);
			location.getLatitude();
			location.getLongitude();

			return new LatLng(location.getLatitude(), location.getLongitude());
		}
		catch (IOException e) {
			LogUtils.log(TAG, e);
		}

		return null;
	}
}
