/*
 * Draws clustered site markers whose icon shows two things: whether the site is the selected one
 * and whether it has sessions. onBeforeClusterItemRendered picks the icon when a marker is first
 * built. onClusterSelected repaints the old and the new selection on markers that already exist.
 * Both go through getMarkerIconResId, which reads the shared activeSite, so that field must be set
 * before any repaint. clear only resets the field and repaints nothing.
 */
package com.garrino.cdr.presentation.exambooking.ui

import android.content.Context
import androidx.annotation.DrawableRes
import com.garrino.cdr.presentation.exambooking.model.SiteModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.cyvivik.garrino.codedelaroute.R

class SiteRenderer(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<SiteModel>) : DefaultClusterRenderer<SiteModel>(context, map, clusterManager) {

    private var activeSite: SiteModel? = null
    
    override fun onBeforeClusterItemRendered(site: SiteModel, markerOptions: MarkerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getMarkerIconResId(site)))
    }

    fun clear() {
        activeSite = null
    }

    fun onClusterSelected(site: SiteModel) {
        // The previous selection is read before activeSite changes, so the repaint below gives it
        // the inactive icon; sites for which getMarker finds no marker are skipped.
        val previousActiveSite = activeSite
        val previousActiveSiteMarker = getMarker(previousActiveSite)
        activeSite = site

        if (previousActiveSite != null && previousActiveSiteMarker != null) {
            onCluster(previousActiveSite, previousActiveSiteMarker)
        }

        getMarker(site)?.let { selectedClusterMarker -> onCluster(site, selectedClusterMarker) }
    }

    private fun onCluster(site: SiteModel, marker: Marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIconResId(site)))
    }

    @DrawableRes
    private fun getMarkerIconResId(site : SiteModel) : Int {
        // Selection wins over session state. An active site with no sessions gets the active
        // no-session icon, and an active site with sessions gets the active session icon.
        // Otherwise sessions choose between the two inactive icons. Matching is by id, so another
        // instance with the same id counts as active.
        return if (activeSite?.id == site.id && site.sessionList.isEmpty()) {
            R.drawable.etg_ic_active_etg_nosession
        } else if (activeSite?.id == site.id) {
            R.drawable.etg_ic_active_etg_session
        } else if (site.sessionList.isNotEmpty()) {
            R.drawable.etg_ic_inactive_etg_session
        } else {
            R.drawable.etg_ic_inactive_etg_nosession
        }
    }
}
