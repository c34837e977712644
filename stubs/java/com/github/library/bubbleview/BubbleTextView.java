// Stand-in for BubbleView (speech-bubble text view): a text view drawn inside a rounded bubble with an arrow at its top edge.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bubble takes the colour of a plain colour background set on the view (dark grey
 * otherwise); the arrow points up from near the left edge, and the text keeps clear of it.
 */
public class BubbleTextView extends AppCompatTextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        Drawable background = getBackground();
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.rgb(0x42, 0x42, 0x42);
        // Radius, arrow height and arrow offset are fixed here, and the colour comes from the
        // background; the library reads its bubble colour, arrow size and arrow position from XML
        // attributes instead.
        Bubble bubble = new Bubble(color, 8 * density, 8 * density, 16 * density);
        setBackground(bubble);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) bubble.arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    private static final class Bubble extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float arrowHeight;
        private final float arrowOffset;

        Bubble(int color, float radius, float arrowHeight, float arrowOffset) {
            paint.setColor(color);
            this.radius = radius;
            this.arrowHeight = arrowHeight;
            this.arrowOffset = arrowOffset;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF box = new RectF(getBounds());
            box.top += arrowHeight;
            canvas.drawRoundRect(box, radius, radius, paint);
            Path arrow = new Path();
            arrow.moveTo(box.left + arrowOffset, box.top);
            arrow.lineTo(box.left + arrowOffset + arrowHeight, box.top - arrowHeight);
            arrow.lineTo(box.left + arrowOffset + 2 * arrowHeight, box.top);
            arrow.close();
            canvas.drawPath(arrow, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
