/*
 * Slides a BottomNavigationView inside a CoordinatorLayout out of view while content scrolls down
 * and back in while it scrolls up. The coordinator asks onStartNestedScroll whether to follow a
 * nested scroll, then passes each pre-scroll delta to onNestedPreScroll, which starts a
 * translation animation in the matching direction.
 */
package com.telmelia.mepl.newmaintenanceapp.BottomNav;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    public BottomNavigationBehavior() {
    }

    /**
     * This constructor lets the behavior be created from a layout_behavior attribute during
     * inflation.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are followed; for others, the pre-scroll callback is not
        // delivered.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed) {
        // Positive dy hides the bar, negative dy shows it, and zero changes nothing. consumed
        // stays untouched, so the scrolling child keeps the full delta.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView child) {
        // Translating by the view's own height moves it fully below its laid-out position.
        child.animate().translationY(child.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView child) {
        child.animate().translationY(0);
    }
}
