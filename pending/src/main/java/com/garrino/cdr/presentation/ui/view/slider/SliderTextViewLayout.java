/*
 * A RelativeLayout that inflates slider_layout and advances its ViewPager of text slides by one
 * page every two seconds, looping through an InfinitePagerAdapter that wraps a
 * SliderTextViewAdapter. A java.util.Timer fires on its own thread and posts an empty message to a
 * Handler, which is bound to the looper of the thread that builds the view, and that Handler moves
 * the pager. A finger press pauses the cycle, and a release schedules a resume one second later.
 * Attaching to a window restarts the cycle. Detaching cancels and clears every timer and task.
 */
package com.garrino.cdr.presentation.ui.view.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.presentation.ui.view.slider.transformers.DepthPageTransformer;
import com.garrino.cdr.presentation.ui.view.slider.tricks.FixedSpeedScroller;
import com.garrino.cdr.presentation.ui.view.slider.tricks.InfinitePagerAdapter;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class SliderTextViewLayout extends RelativeLayout {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String TAG = SliderTextViewLayout.class.getSimpleName();

    /**
     * Milliseconds before the first automatic advance and between later advances.
     */
    private static final int ANIMATION_DELAY = 2000;
    /**
     * Handed to FixedSpeedScroller when it replaces the pager's scroller.
     */
    private static final int SLIDER_DELAY = 1100;
    /**
     * One-shot wait between a touch release and the restart of the cycle.
     */
    private static final int RESUME_DELAY = 1000;

    private final ViewPager viewPager;
    private final SliderTextViewAdapter sliderTextViewAdapter;

    private Timer cycleTimer;
    private TimerTask cycleTask;
    /**
     * Set by startAutoCycle and cleared by pauseAutoCycle; recoverCycle only schedules a resume
     * while this is false.
     */
    private boolean cycling;
    private Timer resumingTimer;
    private TimerTask resumingTask;

    public SliderTextViewLayout(Context context) {
        this(context, null);
    }

    public SliderTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderTextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.slider_layout, this, true);

        sliderTextViewAdapter = new SliderTextViewAdapter();

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(sliderTextViewAdapter);

        viewPager = findViewById(R.id.slider_viewpager);
        viewPager.setAdapter(infinitePagerAdapter);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        // Returning false leaves the swipe to the ViewPager, and only ACTION_UP schedules the
        // resume.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    recoverCycle();
                }
                return false;
            }
        });
        setSliderTransformDuration();

        // onAttachedToWindow calls this again, but startAutoCycle cancels the previous timer
        // first, so only one cycle timer runs.
        startAutoCycle();
    }

    public void addSlider(String description) {
        sliderTextViewAdapter.addSlider(description);
    }

    private void startAutoCycle() {
        // A cancelled Timer cannot be scheduled again, so the old cycle and any pending resume are
        // cancelled and a fresh Timer is built each time.
        if (cycleTimer != null) {
            cycleTimer.cancel();
        }
        if (cycleTask != null) {
            cycleTask.cancel();
        }
        if (resumingTask != null) {
            resumingTask.cancel();
        }
        if (resumingTimer != null) {
            resumingTimer.cancel();
        }
        cycleTimer = new Timer();
        cycleTask = new TimerTask() {
            public void run() {
                // This runs on the timer thread, so it only posts a message and leaves the
                // ViewPager call to the Handler.
                mh.sendEmptyMessage(0);
            }
        };
        cycleTimer.schedule(cycleTask, ANIMATION_DELAY, ANIMATION_DELAY);
        cycling = true;
    }

    private void pauseAutoCycle() {
        // If the cycle is already paused but a resume is pending, a new press pushes that resume
        // back by another RESUME_DELAY.
        if (cycling) {
            cycleTimer.cancel();
            cycleTask.cancel();
            cycling = false;
        } else if (resumingTimer != null && resumingTask != null) {
            recoverCycle();
        }
    }

    private void recoverCycle() {
        if (!cycling) {
            // Cancels any earlier pending resume so that only one is queued. Example: release at
            // t, the cycle restarts at t+1000, and the first advance comes at t+3000 because of
            // ANIMATION_DELAY.
            if (resumingTask != null && resumingTimer != null) {
                resumingTimer.cancel();
                resumingTask.cancel();
            }
            resumingTimer = new Timer();
            resumingTask = new TimerTask() {
                public void run() {
                    startAutoCycle();
                }
            };
            resumingTimer.schedule(resumingTask, RESUME_DELAY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press pauses the cycle and returns false so children still receive the event; other
        // actions use the default interception.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pauseAutoCycle();
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    private final Handler mh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            moveNextPosition();
        }

        private void moveNextPosition() {
            SliderTextViewAdapter adapter = getRealAdapter();

            // The adapter comes from casting the pager's adapter to InfinitePagerAdapter, and
            // without an adapter the advance fails loudly.
            if (adapter == null) {
                throw new IllegalStateException("You did not set a slider adapter");
            }

            // Smooth-scrolls one page forward from the current item.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }

        private SliderTextViewAdapter getRealAdapter() {
            PagerAdapter adapter = viewPager.getAdapter();

            if (adapter != null) {
                return ((InfinitePagerAdapter) adapter).getRealAdapter();
            }

            return null;
        }
    };

    /**
     * Set the transition duration between the pages of the ViewPager
     */
    private void setSliderTransformDuration() {
        // Replaces the ViewPager's private scroller through reflection
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), SLIDER_DELAY);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            // On failure the error is logged and the pager keeps its default scroller.
            LogUtilsKt.log(TAG, e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancelled and cleared the timers, so the cycle has to be rebuilt
        // here.
        startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop the animation if you're navigating away from the page
        if (cycleTimer != null) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
        if (cycleTask != null) {
            cycleTask.cancel();
            cycleTask = null;
        }
        if (resumingTask != null) {
            resumingTask.cancel();
            resumingTask = null;
        }
        if (resumingTimer != null) {
            resumingTimer.cancel();
            resumingTimer = null;
        }
    }
}
