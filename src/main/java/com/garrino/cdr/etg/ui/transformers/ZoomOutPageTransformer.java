/*
 * Animates ViewPager pages as they scroll, shrinking and fading them as they move off-centre and
 * hiding pages more than one page width away.
 */
package com.garrino.cdr.etg.ui.transformers;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position)
    {
        int pageWidth  = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1)
            view.setAlpha(0);
        else if (position <= 1)
        {
            // At position 0.1, scale is 0.9 and alpha is 0.5 + 0.05/0.15 × 0.5 ≈ 0.67. From 0.15
            // outward, scale stays at 0.85 and alpha at 0.5. For a 1000×2000 page at 0.1,
            // horzMargin is 50 and vertMargin is 100, which gives a translation of 0.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0)
                view.setTranslationX(horzMargin - vertMargin / 2);
            else
                view.setTranslationX(-horzMargin + vertMargin / 2);

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
        else
        { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
