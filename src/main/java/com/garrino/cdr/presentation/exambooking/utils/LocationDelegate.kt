/*
 * Holds a fragment and, once location permission is granted, reads the fused provider's last known
 * location once. If the fragment implements LocationListener, that location is forwarded to it.
 * updateLastKnownLocation keeps a stored location unless the new one is more than 10 metres away.
 * onDestroy clears the client and the fragment, so later calls and pending callbacks find no
 * fragment and do nothing.
 */
package com.garrino.cdr.presentation.exambooking.utils

import android.annotation.SuppressLint
import android.location.Location
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
import com.cyvivik.garrino.codedelaroute.R

class LocationDelegate(var fragment: Fragment?) {
    /* Not null if location is granted */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    var lastKnownLocation: Location? = null
        private set

    /**
     * Reading isLocationPermissionGranted can itself prompt for the permission or show a Snackbar
     * when the fragment is visible.
     */
    @Synchronized
    fun buildGoogleApiClientIfNeeded() {
        if (fragment?.context != null && isLocationPermissionGranted) {
            requestLocationUpdates()
        }
    }

    val isLocationPermissionGranted: Boolean
        get() = fragment?.let { requestLocationPermissions(it, R.string.location_permission_explanation) } ?: false

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        fragment?.context?.let { context ->
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // lastLocation can complete with null when no fix is cached, which is why the result
            // is checked before forwarding.
            fusedLocationClient?.lastLocation?.addOnSuccessListener {
                if (it != null) {
                    (fragment as? LocationListener)?.onLocationChanged(it)
                }
            }
        }
    }

    fun updateLastKnownLocation(location: Location?) {
        // Example: a stored point and a new one 8 m away keeps the stored point, while 12 m away
        // replaces it.
        if (lastKnownLocation == null || lastKnownLocation!!.distanceTo(location) > 10) {
            lastKnownLocation = location
        }
    }

    fun onDestroy() {
        fusedLocationClient = null
        fragment = null
    }
}
