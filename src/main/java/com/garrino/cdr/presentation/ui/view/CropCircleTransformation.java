/*
 * Picasso transformation that crops a bitmap to its centred square and draws that square as an
 * antialiased circle on a new ARGB_8888 bitmap.
 */
package com.garrino.cdr.presentation.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());

        // For a 300×200 source, size is 200, x is 50 and y is 0, so the shader is shifted 50 px
        // left to show the middle.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        final Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            final Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        final float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }


    @Override
    public String key() {
        // The key is a constant, so Picasso's cache treats every instance as the same
        // transformation.
        return "CropCircleTransformation()";
    }

}
