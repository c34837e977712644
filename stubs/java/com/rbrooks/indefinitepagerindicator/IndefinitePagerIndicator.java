// Stand-in for IndefinitePagerIndicator (page indicator view): a row of dots, one per page of the attached ViewPager, the current one larger.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndefinitePagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The XML attributes are ignored; the library reads dot radius, colors and spacing from
        // them.
        radius = 3 * getResources().getDisplayMetrics().density;
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(theme.getColor(0, 0xFF808080));
        theme.recycle();
    }

    public void attachToViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float startX = getWidth() / 2f - (count - 1) * step / 2f;
        float y = getHeight() / 2f;
        int current = viewPager.getCurrentItem();
        // A dot for every page, with no limit; the library shows a fixed number that shrink toward
        // the ends and slide as pages change.
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == current ? 255 : 110);
            canvas.drawCircle(startX + i * step, y, i == current ? radius * 1.3f : radius, paint);
        }
    }
}
