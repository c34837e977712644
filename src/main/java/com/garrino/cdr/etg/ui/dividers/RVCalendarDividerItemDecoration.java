/*
 * Draws a divider line under each visible row of a RecyclerView, from the left padding to the
 * right padding, drawn over the row contents.
 */
package com.garrino.cdr.etg.ui.dividers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyvivik.garrino.codedelaroute.R;

public class RVCalendarDividerItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;

    public RVCalendarDividerItemDecoration(Context context)
    {
        // The drawable's own height sets the thickness of each line.
        divider = ContextCompat.getDrawable(context, R.drawable.etg_divider_rv_calendar);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only children attached to the view are counted, so only rows on screen get a line.
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and ends the drawable's height
            // further down.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

}
