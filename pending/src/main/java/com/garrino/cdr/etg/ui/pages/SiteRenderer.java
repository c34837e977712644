/*
 * Draws exam-site markers on a clustered map, choosing one of four icons from two facts: whether a
 * site is the selected one and whether its session list is empty. The icon is picked when a marker
 * is first rendered. onClusterSelected redraws only the markers of the previous and the new
 * selection, so the highlight moves without redrawing the other markers, while clear drops the
 * selection without touching any marker.
 */
package com.garrino.cdr.etg.ui.pages;

import android.content.Context;

import com.garrino.cdr.etg.api.models.Site;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.cyvivik.garrino.codedelaroute.R;

class SiteRenderer extends DefaultClusterRenderer<Site> {

    /**
     * The selection is matched by site id, not by reference, so another Site object with the same
     * id is still highlighted.
     */
    private Site activeSite;

    SiteRenderer(Context context, GoogleMap map, ClusterManager<Site> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Site item, MarkerOptions markerOptions) {
        if (activeSite != null && activeSite.getId() == item.getId()) {
            if (item.getSessionList().size() > 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_active_etg_session));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_active_etg_nosession));
            }
        } else {
            if (item.getSessionList().size() > 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_inactive_etg_session));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_inactive_etg_nosession));
            }
        }
    }

    /**
     * Applies the same four-icon rule as onBeforeClusterItemRendered to a marker that has already
     * been drawn.
     */
    private void onCluster(Site site, Marker item) {
        if (activeSite != null && activeSite.getId() == site.getId()) {
            if (site.getSessionList().size() > 0) {
                item.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_active_etg_session));
            } else {
                item.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_active_etg_nosession));
            }
        } else {
            if (site.getSessionList().size() > 0) {
                item.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_inactive_etg_session));
            } else {
                item.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.etg_ic_inactive_etg_nosession));
            }
        }
    }

    /**
     * Both markers are looked up before the selection changes; a site with no drawn marker is
     * skipped and takes its icon when it is next rendered.
     */
    void onClusterSelected(Site site) {
        Site previousSite = activeSite;
        Marker tempMarker = getMarker(previousSite);
        Marker newMarker = getMarker(site);
        activeSite = site;

        if (previousSite != null && tempMarker != null) {
            onCluster(previousSite, tempMarker);
        }
        if (newMarker != null) {
            onCluster(site, newMarker);
        }

    }

    /**
     * Markers that are already drawn keep their current icon until they are rendered again.
     */
    public void clear() {
        activeSite = null;
    }
}
