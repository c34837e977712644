/*
 * Extends NestedScrollView to report once when the content has been scrolled to within 10 px of
 * its bottom, and adds pinch zoom with horizontal panning. Zoom and pan are drawn with
 * zero-duration animations kept by fillAfter, which change only the drawing, not layout or touch
 * coordinates. Every touch is first passed to normal scrolling, then to the pinch detector when
 * several fingers are down, else to the pan detector, and the view always claims the event. Pinch
 * and pan share scale, pivot and pan offset: drawn size is 1/scale, so scale runs from 1 (normal)
 * to 0.25 (four times larger).
 */
package com.garrino.cdr.revision.lesson

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView

class LessonScrollView : NestedScrollView {

    interface OnCompleteListener {

        fun onComplete()

    }

    private var onCompleteListener: OnCompleteListener? = null

    /**
     * Latches after the first report and is never reset, so the listener fires at most once per
     * view.
     */
    private var pageCompleted = false

    fun setOnCompleteListener(onPageCompleteListener: OnCompleteListener) {
        onCompleteListener = onPageCompleteListener
    }

    /**
     * Example: view height 800, scrollY 1200 and content 2005 give 2000 >= 1995, so it completes.
     * Zero content height (not yet measured) is skipped, and without a listener nothing is
     * latched, so a listener set later can still fire.
     */
    private fun notifyIfAtBottom() {
        onCompleteListener?.let {
            val scrollViewHeight = measuredHeight
            val contentHeight = getChildAt(0).measuredHeight

            if (contentHeight > 0 && !pageCompleted) {
                val scrollPosition = scrollViewHeight + scrollY
                if (scrollPosition >= contentHeight - 10) {
                    pageCompleted = true
                    it.onComplete()
                }
            }
        }
    }

    /**
     * TOUCH HANDLING
     */
    private var scale = 1F
    /**
     * Set by each pinch and reused by panning, so the view stays magnified around the last pinch
     * focus while it pans.
     */
    private var zoomPivotX = pivotX
    private var zoomPivotY = pivotY
    private var zoomTranslationX: Float = translationX

    private val scaleDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Spreading the fingers gives scaleFactor above 1, so the scale shrinks and the
                // view grows. With scaleFactor 1.1, scale goes from 1 to 0.9, drawn at about
                // 1.11x. The clamp keeps the drawn size between 1x and 4x.
                val newScale = 1 - detector.scaleFactor
                val previousScale = scale

                scale += newScale
                if (scale < 0.25f) {
                    scale = 0.25f
                } else if (scale > 1f) {
                    scale = 1f
                }

                zoomPivotX = detector.focusX
                zoomPivotY = detector.focusY

                // Pan limits keep the enlarged view covering the screen. At scale 0.5, width 1000
                // and focus 200, the factor is 1, giving maxX 200 and minX -800. At scale 1 both
                // limits are 0, so the pan resets.
                val maxX = zoomPivotX * (1 / scale - 1)
                val minX = -1 * (width - zoomPivotX) * (1 / scale - 1)
                zoomTranslationX = zoomTranslationX.coerceIn(minX, maxX)

                // Runs from the previous factor to the new one about the pinch focus; zero
                // duration with fillAfter means the end state is shown immediately and kept.
                val toHideAnimationScaleX: Animation = ScaleAnimation(
                        1 / previousScale, 1 / scale,
                        1 / previousScale, 1 / scale,
                        detector.focusX,
                        detector.focusY)
                // Start and end are equal, so rescaling keeps the current pan, limited to the new scale.
                val toHideAnimationTranslate: Animation = TranslateAnimation(
                        zoomTranslationX, zoomTranslationX,
                        translationY, translationY)
                // The set's duration is applied to both children, so scale and translation take
                // effect together.
                val toHideAnimationSet = AnimationSet(false)
                toHideAnimationSet.fillAfter = true
                toHideAnimationSet.duration = 0
                toHideAnimationSet.addAnimation(toHideAnimationScaleX)
                toHideAnimationSet.addAnimation(toHideAnimationTranslate)
                startAnimation(toHideAnimationSet)
                return true
            }
        })
    }

    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent): Boolean = true

            override fun onDoubleTap(e: MotionEvent): Boolean = true

            // Only distanceX is used; vertical movement is left to the NestedScrollView scrolling
            // already run in dispatchTouchEvent.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val previousTranslationX = zoomTranslationX
                zoomTranslationX -= distanceX
                val maxX = (zoomPivotX) * (1 / scale - 1)
                val minX = -1 * (width - zoomPivotX) * (1 / scale - 1)
                if (zoomTranslationX > maxX) {
                    zoomTranslationX = maxX
                } else if (zoomTranslationX < minX) {
                    zoomTranslationX = minX
                }

                // Start and end are equal, because starting a new animation replaces the previous
                // one and would otherwise drop the current zoom.
                val showTranformationAnimationScaleX: Animation = ScaleAnimation(
                        1 / scale, 1 / scale,
                        1 / scale, 1 / scale,
                        zoomPivotX, zoomPivotY)
                // With zero duration this jumps straight to the new pan offset.
                val showTranformationAnimationTanslate: Animation = TranslateAnimation(
                        previousTranslationX, zoomTranslationX,
                        translationY, translationY)
                val showTranformationAnimationSet = AnimationSet(false)
                showTranformationAnimationSet.fillAfter = true
                showTranformationAnimationSet.duration = 0
                showTranformationAnimationSet.addAnimation(showTranformationAnimationScaleX)
                showTranformationAnimationSet.addAnimation(showTranformationAnimationTanslate)
                startAnimation(showTranformationAnimationSet)

                return true
            }

        })
    }

    /**
     * LIFECYCLE
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Checking on every draw also catches content that is too short to scroll, where
     * onScrollChanged never fires.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        notifyIfAtBottom()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        notifyIfAtBottom()
    }

    /**
     * Super runs first so normal scrolling and child taps still work. Returning true
     * unconditionally keeps the rest of every gesture coming to this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)

        if (ev.pointerCount > 1) {
            scaleDetector.onTouchEvent(ev)
        } else {
            gestureDetector.onTouchEvent(ev)
        }

        return true
    }
}
