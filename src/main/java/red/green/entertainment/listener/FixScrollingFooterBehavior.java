/*
 * Extends the app bar scrolling behavior so that the scrolling child's bottom padding tracks how
 * much of the app bar is still shown.
 */
package red.green.entertainment.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the bottom padding of the scrolling view in step with the app bar offset.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Top runs from minus the scroll range when the bar is collapsed to 0 when it is expanded, so
     * with a range of 200 and top -50 this gives 150.
     */
    private int getScrollOffset(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;
        boolean changed = super.onDependentViewChanged(parent, child, dependency);
        int diff = getScrollOffset(appBarLayout);
        // Padding is set and a layout requested only when the value differs, and the method
        // reports a change if either this step or the parent's did.
        boolean padded = diff != child.getPaddingBottom();
        if (padded) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), diff);
            child.requestLayout();
        }
        return padded || changed;
    }
}
