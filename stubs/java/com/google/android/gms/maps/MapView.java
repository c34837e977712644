// Stand-in for the Google Maps SDK (map renderer): a plain view that draws the markers where the camera puts them, on a blank background; taps reach the map's listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * No tiles: the background is plain. Each marker is drawn with its icon, anchored at the middle
 * of its bottom edge (a red pin when it has none), with its title above it when its info window
 * is open. The camera is kept across onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new GoogleMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null && camera.length == 5) {
            map.restoreCamera(new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4]));
        }
    }

    /** The map is handed over on the main thread, once the caller has returned. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    /**
     * Does nothing in this stub, and the same holds for onResume, onPause, onStop and onLowMemory
     * below. The real MapView needs each of these lifecycle calls forwarded from its host to run
     * and release the map.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Circle circle : map.getCircles()) {
            Point center = projection.toScreenLocation(circle.getCenter());
            // one degree of latitude is about 111 320 m
            Point edge = projection.toScreenLocation(new LatLng(
                    circle.getCenter().latitude + circle.getRadius() / 111320.0, circle.getCenter().longitude));
            float radius = Math.abs(center.y - edge.y);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(center.x, center.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(center.x, center.y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            RectF bounds = markerBounds(marker, point, density);
            Bitmap icon = icon(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle(bounds.centerX(), bounds.top + bounds.width() / 2, bounds.width() / 2, paint);
                canvas.drawLine(bounds.centerX(), bounds.top + bounds.width() / 2, bounds.centerX(), bounds.bottom, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(bounds.centerX(), bounds.top + bounds.width() / 2, bounds.width() / 6, paint);
            }
            if (marker.isInfoWindowShown()) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(14 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(marker.getTitle(), bounds.centerX(), bounds.top - 4 * density, paint);
            }
        }
        if (map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled()) {
            RectF button = myLocationButton(density);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(button, 2 * density, 2 * density, paint);
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawCircle(button.centerX(), button.centerY(), button.width() / 4, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(button.centerX(), button.centerY(), button.width() / 10, paint);
        }
    }

    /**
     * Only a tap does anything here: the finger must lift within the touch slop of where it went
     * down. Unlike the real map, dragging or pinching never pans or zooms the camera. The camera
     * therefore moves only through moveCamera, animateCamera or a marker tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        float density = getResources().getDisplayMetrics().density;
        if (myLocationButton(density).contains(x, y) && map.performMyLocationButtonClick()) {
            return;
        }
        Projection projection = map.getProjection();
        List<Marker> markers = map.getMarkers();
        // the marker drawn on top is the one tapped
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible()
                    && markerBounds(marker, projection.toScreenLocation(marker.getPosition()), density).contains(x, y)) {
                map.performMarkerClick(marker);
                return;
            }
        }
        map.performMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        return descriptor == null ? null : descriptor.getBitmap(getContext());
    }

    private RectF markerBounds(Marker marker, Point anchor, float density) {
        Bitmap icon = icon(marker);
        float width = icon != null ? icon.getWidth() : 24 * density;
        float height = icon != null ? icon.getHeight() : 36 * density;
        return new RectF(anchor.x - width / 2, anchor.y - height, anchor.x + width / 2, anchor.y);
    }

    private RectF myLocationButton(float density) {
        float size = 40 * density;
        float margin = 12 * density;
        int[] padding = map.padding();
        float right = getWidth() - padding[2] - margin;
        float top = padding[1] + margin;
        return new RectF(right - size, top, right, top + size);
    }
}
