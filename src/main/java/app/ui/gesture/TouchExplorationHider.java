package app.ui.gesture;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.behavior.ViewBehavior;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * Responds only when touch exploration is turned on. Mode 0 expects a
 * HideBottomViewOnScrollBehavior and any other mode a HideViewOnScrollBehavior, so a target of the
 * wrong type throws ClassCastException.
 */
public final class TouchExplorationHider implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int mode;
    public final ViewBehavior target;
    public final View view;

    public TouchExplorationHider(ViewBehavior behavior, View view, int i) {
        this.mode = i;
        this.target = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        switch (this.mode) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
                // Acts only when exploration is enabled and the behavior's j field equals 1.
                // Turning exploration off does nothing.
                if (z && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.r(this.view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
                if (z && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.s(this.view);
                    return;
                }
                return;
        }
    }
}
