/*
 * Listens for touch-exploration changes and brings a hidden view back on screen when exploration
 * turns on. Mode 0 treats the target as a bottom-hiding behavior and slides the view up. Any other
 * mode treats it as a general hide-on-scroll behavior and slides the view in.
 */
package app.ui.gesture;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationHider implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int mode;
    public final CoordinatorLayout.Behavior<?> target;
    public final View view;

    /**
     * mode must match the behavior's class, because onTouchExplorationStateChanged casts target
     * based on mode, and a mismatch throws ClassCastException.
     */
    public TouchExplorationHider(CoordinatorLayout.Behavior<?> behavior, View view, int mode) {
        this.mode = mode;
        this.target = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.mode) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                // Acts only when exploration is enabled and the behavior is scrolled down.
                // Turning exploration off does nothing.
                if (enabled && hideBottomViewOnScrollBehavior.isScrolledDown()) {
                    hideBottomViewOnScrollBehavior.slideUp(this.view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
                // Same rule as mode 0: slideIn runs only when exploration is enabled and the view
                // is scrolled out.
                if (enabled && hideViewOnScrollBehavior.isScrolledOut()) {
                    hideViewOnScrollBehavior.slideIn(this.view);
                    return;
                }
                return;
        }
    }
}
