/*
 * Checks on each run whether behavior.a exists and its g() returns true, and if so passes itself
 * back to c0_2.m with the target view, repeating until that check fails.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import e0.c0_2;
import e0.w0_2;

import java.util.WeakHashMap;

import m0.d_2;

public final class DismissRunnable implements Runnable
{
    public final SwipeDismissBehavior behavior;
    public final View target;

    public DismissRunnable(SwipeDismissBehavior behavior, View view, boolean dismissed)
    {
        this.behavior = behavior;
        this.target = view;
    }

    @Override
    public final void run()
    {
        d_2 dragHelper = this.behavior.a;
        if (dragHelper != null && dragHelper.g())
        {
            WeakHashMap weakHashMap = w0_2.a;
            c0_2.m(this.target, this);
        }
    }
}
