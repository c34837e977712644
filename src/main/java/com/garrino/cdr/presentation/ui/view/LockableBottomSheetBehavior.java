/*
 * Bottom sheet behavior that can be frozen against user gestures. While locked, each touch and
 * nested-scroll callback overridden here skips the BottomSheetBehavior implementation, so the
 * sheet cannot be dragged, scrolled or flung by the user. While unlocked, every call goes straight
 * to the superclass unchanged. Programmatic state changes through inherited methods are not
 * overridden here, so they still take effect when locked.
 */
package com.garrino.cdr.presentation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts unlocked and is read on every callback, so toggling it takes effect from the next
     * event onward.
     */
    private boolean mLocked = false;

    public LockableBottomSheetBehavior() {
        super();
    }

    /**
     * Two-argument constructor, the form CoordinatorLayout uses when the behavior is declared in a
     * layout through layout_behavior.
     */
    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!mLocked) {
            return super.onInterceptTouchEvent(parent, child, event);
        }
        // Returning false keeps the CoordinatorLayout from routing the gesture to this behavior,
        // so touches reach the sheet's own children instead.
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!mLocked) {
            return super.onTouchEvent(parent, child, event);
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Both onStartNestedScroll overloads are guarded, since the coordinator may call either
        // form. Declining here means the later nested-scroll callbacks for this scroll are not
        // sent to the behavior.
        if (!mLocked) {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target, int nestedScrollAxes) {
        if (!mLocked) {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Leaving consumed untouched gives the whole dy to the scrolling child, which scrolls its
        // own content instead of moving the sheet.
        if (!mLocked) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed) {
        if (!mLocked) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, int type) {
        if (!mLocked) {
            super.onStopNestedScroll(parent, child, target, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, V child, View target) {
        if (!mLocked) {
            super.onStopNestedScroll(parent, child, target);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY) {
        // Reports the fling as not consumed, leaving it to the scrolling child.
        if (!mLocked) {
            return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
        }
        return false;
    }
}
