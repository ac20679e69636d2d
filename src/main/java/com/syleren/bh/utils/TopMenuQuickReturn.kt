package com.syleren.bh.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Slides the child up out of view after a downward scroll longer than its own height, and back in
 * on any upward scroll. The (context, attrs) constructor lets it be named in a layout's behavior
 * attribute.
 */
class TopMenuQuickReturn(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val INTERPOLATOR: Interpolator = FastOutSlowInInterpolator()
    /**
     * Signed sum of dy since the last direction change. It is positive while content scrolls
     * toward its end.
     */
    private var mDySinceDirectionChange = 0
    private var animState = ANIM_STATE_NONE

    private fun hide(view: View) {
        // Cancelling first ends any running show. That show's end callback resets animState before
        // this hide's start callback sets HIDING.
        view.animate().cancel()
        // Moving up by the full height puts the view entirely above its top edge. INVISIBLE
        // afterwards keeps its layout space.
        view.animate().translationY(-view.height.toFloat())
                .setInterpolator(INTERPOLATOR)
                .setDuration(200).setListener(object : AnimatorListenerAdapter() {

                    // A cancel is still followed by onAnimationEnd. This flag stops a hide
                    // interrupted by show from making the view INVISIBLE.
                    private var isCanceled = false

                    override fun onAnimationEnd(animation: Animator) {
                        animState = ANIM_STATE_NONE
                        if (!isCanceled) {
                            view.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isCanceled = true
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animState = ANIM_STATE_HIDING
                        isCanceled = false
                        view.visibility = View.VISIBLE
                    }

                })
    }

    /**
     * True when hidden and idle, or mid-hide. INVISIBLE with NONE counts as hidden, so hide is not
     * started again.
     */
    private fun isOrWillBeHidden(view: View): Boolean {
        return if (view.visibility == View.VISIBLE) {
            // If the view is currently visible, it is only hidden while the hide animation runs
            animState == ANIM_STATE_HIDING
        } else {
            // Otherwise if we're showing, return false (not hiding)
            animState != ANIM_STATE_SHOWING
        }
    }

    private fun isOrWillBeShown(view: View): Boolean {
        return if (view.visibility != View.VISIBLE) {
            // If the view isn't visible, it is only shown while the show animation runs
            animState == ANIM_STATE_SHOWING
        } else {
            // Otherwise if we're hiding, return false (not showing)
            animState != ANIM_STATE_HIDING
        }
    }

    private fun show(view: View) {
        view.animate().cancel()
        view.animate().translationY(0f)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200).setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        animState = ANIM_STATE_NONE
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animState = ANIM_STATE_SHOWING
                        view.visibility = View.VISIBLE
                    }
                })

    }

    /**
     * Nothing is written to consumed, so the scroll reaches the target unchanged. With a 56 px
     * child, dy 30 then 30 sums to 60 and hides. A following dy -5 resets the sum to 0, makes it
     * -5 and shows at once.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Reset the counter if we're scrolling in the other direction

        if (dy > 0 && mDySinceDirectionChange < 0 || dy < 0 && mDySinceDirectionChange > 0) {
            mDySinceDirectionChange = 0
        }

        // Increase the counter by the delta in the y-axis scrolling
        mDySinceDirectionChange += dy

        if (mDySinceDirectionChange > child.height && !isOrWillBeHidden(child)) {
            // If we've exceeded the threshold, hide the top menu
            hide(child)
        } else if (mDySinceDirectionChange < 0 && !isOrWillBeShown(child)) {
            // Vice versa..
            show(child)
        }

    }

    /**
     * Infix and binds tighter than !=, so this tests the vertical bit. Accepting here is what
     * makes onNestedPreScroll arrive.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // Listen for nested scrolling vertically
        return nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    companion object {

        private var ANIM_STATE_NONE = 0
        private val ANIM_STATE_HIDING = 1
        private val ANIM_STATE_SHOWING = 2
    }
}
