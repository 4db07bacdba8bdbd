/*
 * Drives a horizontal swipe-to-dismiss drag for SwipeDismissBehavior. Capture records the pointer
 * and the view's starting left edge, which every later calculation measures from; moves are
 * clamped to the side allowed by behavior.d and the layout direction, and the view fades with
 * distance. On release the velocity or distance decides dismissal, a.q is asked to settle the view
 * off screen or back, and a DismissRunnable is scheduled when it returns true.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import c2.m;

import com.google.android.material.behavior.SwipeDismissBehavior;

import e0.c0_2;
import e0.d0_2;
import e0.w0_2;

import java.util.WeakHashMap;

public final class SwipeDragCallback extends m
{
    /**
     * -1 means no pointer holds the view; release resets it.
     */
    public int activePointerId = -1;
    public final SwipeDismissBehavior behavior;
    public int startLeft;

    public SwipeDragCallback(SwipeDismissBehavior swipeDismissBehavior)
    {
        this.behavior = swipeDismissBehavior;
    }

    @Override
    public final boolean L1(View view, int pointerId)
    {
        int capturedPointerId = this.activePointerId;
        // A view is taken only when it is free or the same pointer asks again, and behavior.s
        // accepts it.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.behavior.s(view);
    }

    @Override
    public final void Q0(View view, int pointerId)
    {
        this.activePointerId = pointerId;
        this.startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // behavior.c is true only while the parent is told not to intercept touches.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void R0(int state) {
        this.behavior.getClass();
    }

    @Override
    public final void S0(View view, int left, int top)
    {
        // For example, width 400 with f 0.1 and g 0.6 gives 40 and 240; a drag of 140 px is
        // halfway between them, so alpha is 0.5.
        float startDistance = view.getWidth() * this.behavior.f;
        float endDistance = view.getWidth() * this.behavior.g;
        float distance = (float) Math.abs(left - this.startLeft);
        if (distance <= startDistance) {
            view.setAlpha(1.0f);
        } else if (distance >= endDistance) {
            view.setAlpha(0.0f);
        } else {
            float fraction = (distance - startDistance) / (endDistance - startDistance);
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - fraction), 1.0f));
        }
    }

    @Override
    public final int z(View view, int left)
    {
        int minLeft;
        int maxLeft;
        WeakHashMap weakHashMap = w0_2.a;
        boolean isRtl = d0_2.d(view) == 1;
        // Direction 0 allows only the end side (right in left-to-right layouts), 1 only the start
        // side, and any other value both sides, each up to one width from startLeft.
        int swipeDirection = this.behavior.d;
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = this.startLeft - view.getWidth();
                maxLeft = this.startLeft;
            } else {
                minLeft = this.startLeft;
                maxLeft = view.getWidth() + minLeft;
            }
        } else if (swipeDirection != 1) {
            minLeft = this.startLeft - view.getWidth();
            maxLeft = view.getWidth() + this.startLeft;
        } else if (isRtl) {
            minLeft = this.startLeft;
            maxLeft = view.getWidth() + minLeft;
        } else {
            minLeft = this.startLeft - view.getWidth();
            maxLeft = this.startLeft;
        }
        // Example: startLeft 0, width 300, direction 0 left-to-right; a requested left of -50
        // clamps to 0 and 350 clamps to 300.
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public final int A(View view, int top) {
        // Keeping the current top blocks vertical movement.
        return view.getTop();
    }

    @Override
    public final int l0(View view)
    {
        return view.getWidth();
    }

    @Override
    public final void T0(View view, float xVelocity, float yVelocity)
    {
        int targetLeft;
        boolean dismiss;
        this.activePointerId = -1;
        int width = view.getWidth();

        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int matched = 1;
        // With a horizontal fling, direction 2 always dismisses, 0 only on a fling toward the end
        // side, 1 only toward the start side, and other values never.
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = w0_2.a;
            boolean isRtl = d0_2.d(view) == 1;
            int swipeDirection = swipeDismissBehavior.d;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                if (isRtl) {
                    if (xVelocity >= 0.0f) {
                        matched = 0;
                    }
                } else if (xVelocity <= 0.0f) {
                    matched = 0;
                }
                dismiss = matched != 0;
            } else if (swipeDirection != 1) {
                dismiss = false;
            } else {
                if (isRtl) {
                    if (xVelocity <= 0.0f) {
                        matched = 0;
                    }
                } else if (xVelocity >= 0.0f) {
                    matched = 0;
                }
                dismiss = matched != 0;
            }
        } else {
            // Without velocity, the drag must reach round(width × e): width 400 with e 0.5 needs
            // 200 px from startLeft.
            dismiss = Math.abs(view.getLeft() - this.startLeft) >= Math.round(((float) view.getWidth()) * swipeDismissBehavior.e);
        }
        // Settle either off screen (dismissed) or back to the starting position
        int originalLeft = this.startLeft;
        if (dismiss) {
            // A leftward fling goes one width left; otherwise the view goes one width toward the
            // side it was dragged to.
            if (xVelocity < 0.0f) {
                targetLeft = this.startLeft - width;
            } else {
                int left = view.getLeft();
                int start = this.startLeft;
                if (left >= start) {
                    targetLeft = start + width;
                } else {
                    targetLeft = this.startLeft - width;
                }
            }
            matched = 1;
        } else {
            targetLeft = originalLeft;
            matched = 0;
        }
        // When a.q returns true for the target, a DismissRunnable is scheduled on the view,
        // carrying matched as its dismissed flag.
        if (swipeDismissBehavior.a.q(targetLeft, view.getTop())) {
            DismissRunnable dismissRunnable = new DismissRunnable(swipeDismissBehavior, view, matched != 0);
            WeakHashMap weakHashMap2 = w0_2.a;
            c0_2.m(view, dismissRunnable);
        }
    }
}
