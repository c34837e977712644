/*
 * Draws area items on a Google Map through the clustering library. Each individually drawn marker
 * gets an enabled or disabled icon, and each item in the active list also gets a filled circle of
 * the item's radius. circleHashMap keeps the circle drawn for each area UUID, so a circle can be
 * recolored or removed when its item joins a cluster, becomes inactive or the data is reloaded.
 * onClusterSelected swaps the active set and updates markers already on the map. setData clears
 * every circle and the active list, then reloads and reclusters the items.
 */
package com.garrino.cdr.presentation.ui.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.garrino.cdr.presentation.model.core.AreaItemModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitorRenderer extends DefaultClusterRenderer<AreaItemModel> {
    private final GoogleMap googleMap;
    private final ClusterManager<AreaItemModel> clusterManager;
    /**
     * Compared with contains, so matching relies on AreaItemModel's equals. The list is replaced,
     * not mutated, in onClusterSelected.
     */
    private List<AreaItemModel> activeAreaItemModelList = new ArrayList<>();
    private final Context context;
    /**
     * Keyed by area UUID, holding at most one circle per area. Each entry is removed from the map
     * at the same time it is removed from the screen.
     */
    private final HashMap<String, Circle> circleHashMap = new HashMap<>();


    public MonitorRenderer(Context context, GoogleMap map, ClusterManager<AreaItemModel> clusterManager) {
        super(context, map, clusterManager);

        this.googleMap = map;
        this.context = context;
        this.clusterManager = clusterManager;
        // Groups of fewer than 20 nearby items are drawn as separate markers. For example, 19
        // overlapping areas still show 19 markers, each with its own circle if active.
        this.setMinClusterSize(20);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<AreaItemModel> cluster, MarkerOptions markerOptions) {
        // Circles of items merging into a cluster would otherwise stay on the map. Dropping them,
        // and their entries, leaves circles only for individually drawn markers; a later item
        // render then builds a fresh circle.
        super.onBeforeClusterRendered(cluster, markerOptions);

        for (AreaItemModel areaItemModel : cluster.getItems()) {
            if (circleHashMap.containsKey(areaItemModel.getUuidArea())) {
                circleHashMap.get(areaItemModel.getUuidArea()).remove();
                circleHashMap.remove(areaItemModel.getUuidArea());
            }
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(AreaItemModel areaMergeItem, MarkerOptions markerOptions) {
        // Runs before each individual marker is added, so the icon and circle follow active
        // membership at render time, including for items that leave a cluster.
        if (activeAreaItemModelList.contains(areaMergeItem)) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.freedrive_marker_enable));
            CircleOptions circleOptions = new CircleOptions()
                    .center(areaMergeItem.getPosition())
                    .radius(areaMergeItem.getRaduis())
                    .strokeWidth(1f);
            Circle circle = googleMap.addCircle(circleOptions);
            circle.setFillColor(ContextCompat.getColor(context, R.color.fill_pin_enable_freedrive));
            circle.setStrokeColor(ContextCompat.getColor(context, R.color.stroke_pin_enable_freedrive));

            // put returns any circle already stored for this UUID, which is removed from the map
            // so re-rendering an item does not stack duplicate circles.
            Circle oldCircle = circleHashMap.put(areaMergeItem.getUuidArea(), circle);
            if (oldCircle != null) {
                oldCircle.remove();
            }
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.freedrive_marker_disable));
            if (circleHashMap.containsKey(areaMergeItem.getUuidArea())) {
                circleHashMap.get(areaMergeItem.getUuidArea()).remove();
                circleHashMap.remove(areaMergeItem.getUuidArea());
            }
        }
    }

    /**
     * Updates a marker already on the map in place. getMarker returns null for items not currently
     * drawn individually, such as those inside a cluster. Nothing changes for them here, and
     * onBeforeClusterItemRendered styles them later from activeAreaItemModelList.
     */
    private void onCluster(AreaItemModel areaItemModel, boolean isAdded) {
        Marker marker = getMarker(areaItemModel);
        if (marker != null) {
            if (isAdded) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.freedrive_marker_enable));

                // An existing circle is recolored rather than replaced, keeping its center and
                // radius.
                if (circleHashMap.containsKey(areaItemModel.getUuidArea())) {
                    circleHashMap.get(areaItemModel.getUuidArea()).setFillColor(ContextCompat.getColor(context, R.color.fill_pin_enable_freedrive));
                    circleHashMap.get(areaItemModel.getUuidArea()).setStrokeColor(ContextCompat.getColor(context, R.color.stroke_pin_enable_freedrive));
                } else {
                    CircleOptions circleOptions = new CircleOptions()
                            .center(areaItemModel.getPosition())
                            .radius(areaItemModel.getRaduis())
                            .strokeWidth(1f);
                    Circle circle = googleMap.addCircle(circleOptions);
                    circle.setFillColor(ContextCompat.getColor(context, R.color.fill_pin_enable_freedrive));
                    circle.setStrokeColor(ContextCompat.getColor(context, R.color.stroke_pin_enable_freedrive));

                    circleHashMap.put(areaItemModel.getUuidArea(), circle);
                }
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.freedrive_marker_disable));

                if (circleHashMap.containsKey(areaItemModel.getUuidArea())) {
                    circleHashMap.get(areaItemModel.getUuidArea()).remove();
                    circleHashMap.remove(areaItemModel.getUuidArea());
                }
            }
        }
    }

    /**
     * Deactivates the old set before activating the new one. For example, with old {A,B} and new
     * {B,C}: A turns disabled and loses its circle, B's circle is removed then recreated, C gains
     * one, and the active list becomes a copy of {B,C}.
     */
    public void onClusterSelected(List<AreaItemModel> currentAreaItemModel) {
        for (AreaItemModel areaItemModel : activeAreaItemModelList) {
            onCluster(areaItemModel, false);
        }

        for (AreaItemModel areaItemModel : currentAreaItemModel) {
            onCluster(areaItemModel, true);
        }

        activeAreaItemModelList = new ArrayList<>(currentAreaItemModel);
    }

    /**
     * Circles are removed first because the cluster manager does not track them. With the active
     * list emptied, every reloaded item renders disabled until onClusterSelected is called again;
     * cluster() triggers that re-render.
     */
    public void setData(List<AreaItemModel> currentAreaItemModel) {
        for (Circle circle : circleHashMap.values()) {
            circle.remove();
        }
        circleHashMap.clear();
        activeAreaItemModelList.clear();

        clusterManager.clearItems();
        clusterManager.addItems(currentAreaItemModel);
        clusterManager.cluster();
    }

    /**
     * Only empties the active list; markers and circles already drawn keep their look until they
     * are rendered again.
     */
    public void clear() {
        activeAreaItemModelList.clear();
    }
}
