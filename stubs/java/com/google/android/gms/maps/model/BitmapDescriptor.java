// Stand-in for the Google Maps SDK (map renderer): a marker image, from a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private Bitmap decoded;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The image to draw, or null for the default marker the map draws.
     */
    public synchronized Bitmap getBitmap(Context context) {
        if (bitmap != null || resourceId == 0) {
            return bitmap;
        }
        if (decoded != null) {
            return decoded;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(image));
        decoded = image;
        return image;
    }
}
