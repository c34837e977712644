/*
 * Checks runtime permissions for a fragment. For each missing one while the fragment is visible,
 * it asks directly, or first shows a Snackbar explanation whose accept action asks. The Boolean
 * result reflects only whether every permission was already granted at call time. Any request it
 * starts is answered later through the fragment's permission callback under
 * PERMISSIONS_REQUEST_LOCATIONS.
 */
package com.garrino.cdr.presentation.exambooking.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R

const val PERMISSIONS_REQUEST_LOCATIONS = 20

fun requestLocationPermissions(fragment: Fragment, contextExplanationId: Int): Boolean {
    return request(
            fragment,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            PERMISSIONS_REQUEST_LOCATIONS,
            contextExplanationId
    )
}

fun startInstalledAppDetailsActivity(context: Context) {
    val i = Intent()

    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    i.addCategory(Intent.CATEGORY_DEFAULT)
    i.data = Uri.parse("package:" + context.packageName)
    // NEW_TASK lets a non-Activity context start it, and NO_HISTORY with EXCLUDE_FROM_RECENTS keep
    // the settings screen out of history and recents.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

    context.startActivity(i)
}

private fun request(fragment: Fragment, permissions: Array<String>, requestCode: Int, contextExplanationId: Int): Boolean {
    var allPermissionsGranted = true

    for (permission in permissions) {
        val permissionGranted = isGranted(fragment, permission)
        // An invisible fragment never prompts, but a missing permission still makes the result
        // false.
        if (!permissionGranted && fragment.isVisible) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                // With no fragment view, neither the Snackbar nor a request happens.
                fragment.view?.let {
                    Snackbar.make(it, contextExplanationId, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.accept) { fragment.requestPermissions(arrayOf(permission), requestCode) }
                            .show()
                }
            } else {
                fragment.requestPermissions(arrayOf(permission), requestCode)
            }
        }
        // Every permission is examined even after one is missing, so each gets its own request;
        // granted then denied gives true, then false.
        allPermissionsGranted = allPermissionsGranted && permissionGranted
    }

    return allPermissionsGranted
}

private fun isGranted(fragment: Fragment, permission: String): Boolean {
    // Checking context first avoids requireContext throwing on a detached fragment, which yields
    // false.
    return (fragment.context != null) && ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
}
