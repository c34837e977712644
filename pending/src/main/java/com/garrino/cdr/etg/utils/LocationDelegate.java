/*
 * Gets the device's last known location for a fragment and keeps a coarse copy of it.
 * buildGoogleApiClientIfNeeded checks location permission, then requests the last location once
 * and hands it to the fragment. The fragment must implement LocationListener, because it is cast
 * to that type.
 */
package com.garrino.cdr.etg.utils;

import android.location.Location;
import android.support.v4.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.cyvivik.garrino.codedelaroute.R;

public class LocationDelegate
{
	private Fragment fragment;

	private FusedLocationProviderClient fusedLocationClient;
	private Location lastKnownLocation;

	public LocationDelegate(Fragment fragment)
	{
		this.fragment = fragment;
	}

	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;
	}

	public synchronized void buildGoogleApiClientIfNeeded()
	{
		if (fragment != null && fragment.getContext() != null) {
			if (isLocationPermissionGranted()) {
				requestLocationUpdates();
			}
		}
	}

	public boolean isLocationPermissionGranted()
	{
		return (fragment != null &&
				PermissionUtils.requestLocationPermissions(fragment, R.string.location_permission_explanation));
	}

	private void requestLocationUpdates()
	{
		if (fragment != null && fragment.getContext() != null) {
			fusedLocationClient = LocationServices.getFusedLocationProviderClient(fragment.getContext());
			fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>( ) {
				@Override
				public void onSuccess(Location location)
				{
					// Checked again because the callback can arrive after onDestroy has cleared
					// the fragment.
					if (fragment != null) {
						if (location != null) {
							((LocationListener) fragment).onLocationChanged(location);
						}
					}
				}
			});
		}
	}

	/**
	 * Replaces the stored location only on the first call or when the new one is more than 10
	 * meters away, since Location.distanceTo measures in meters. A move of 8 m is ignored; a move
	 * of 12 m is stored.
	 */
	public void updateLastKnownLocation(final Location location)
	{
		if (lastKnownLocation == null || lastKnownLocation.distanceTo(location) > 10) {
			lastKnownLocation = location;
		}
	}

	public void onDestroy()
	{
		fusedLocationClient = null;
		fragment = null;
	}

	public Location getLastKnownLocation()
	{
		return lastKnownLocation;
	}
}
