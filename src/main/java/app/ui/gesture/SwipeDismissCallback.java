package app.ui.gesture;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.coroutines.DismissRunnable;

import app.flow.LiveQueryFlows;

/**
 * Drag callback for SwipeDismissBehavior. It fades the view as it moves sideways, and on release
 * settles it back at initialLeft or one full width to either side.
 */
public final class SwipeDismissCallback extends LiveQueryFlows {
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    public int initialLeft;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        super(0);
        this.behavior = swipeDismissBehavior;
        // -1 means no pointer owns the view, so tryCaptureView accepts any pointer.
        this.activePointerId = -1;
    }

    @Override
    public final int getDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(int i, View view) {
        this.activePointerId = i;
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // c is true only for the duration of the requestDisallowInterceptTouchEvent call and
            // is reset right after it.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void onDragStateChanged(int i) {
    }

    @Override
    public final void onPositionChanged(View view, int i, int i2) {
        // Alpha stays 1 up to e*width of travel, reaches 0 at f*width, and falls linearly in
        // between. With width 400, e 0.1 and f 0.6 the bounds are 40 and 240, so 140 px gives
        // alpha 0.5.
        float width = view.getWidth() * this.behavior.e;
        float width2 = view.getWidth() * this.behavior.f;
        float abs = Math.abs(i - this.initialLeft);
        if (abs <= width) {
            view.setAlpha(1.0f);
        } else if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            float f2 = 1.0f - ((abs - width) / (width2 - width));
            view.setAlpha(Math.min(Math.max(0.0f, f2), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int left;
        boolean z;
        this.activePointerId = -1;
        int width = view.getWidth();
        // With nonzero velocity, mode d decides dismissal. With zero velocity, dismissal needs at
        // least half the width of travel, e.g. 200 of 400 px.
        if (f != 0.0f) {
            // Layout direction 1 is right-to-left. It flips which velocity sign counts as
            // dismissing in modes 0 and 1.
            boolean z2 = view.getLayoutDirection() == 1;
            int i = this.behavior.d;
            if (i == 2) {
                z = true;
            } else if (i != 0) {
                if (i == 1) {
                    z = z2 ? f > 0.0f : f < 0.0f;
                } else {
                    z = false;
                }
            } else if (z2) {
                z = f < 0.0f;
            } else {
                z = f > 0.0f;
            }
        } else {
            int left2 = view.getLeft() - this.initialLeft;
            z = Math.abs(left2) >= Math.round(((float) view.getWidth()) * 0.5f);
        }
        if (z) {
            // The target is one width to the left when the view was flung left or already sits
            // left of its start. Otherwise it is one width to the right.
            if (f < 0.0f || view.getLeft() < this.initialLeft) {
                left = this.initialLeft - width;
            } else {
                left = this.initialLeft + width;
            }
        } else {
            left = this.initialLeft;
        }
        // A DismissRunnable is posted only when o returns true for the target position.
        if (this.behavior.a.o(left, view.getTop())) {
            view.postOnAnimation(new DismissRunnable(this.behavior, view, z));
        }
    }

    @Override
    public final boolean tryCaptureView(int i, View view) {
        int i2 = this.activePointerId;
        // A second pointer cannot capture a view already held by another pointer.
        return (i2 == -1 || i2 == i) && this.behavior.r(view);
    }

    @Override
    public final int clampViewPositionHorizontal(int i, View view) {
        int width;
        int width2;
        boolean z = view.getLayoutDirection() == 1;
        // In mode 0 travel is allowed only toward the end side, in mode 1 only toward the start
        // side, and in any other mode one width either way.
        int i2 = this.behavior.d;
        if (i2 == 0) {
            if (z) {
                width = this.initialLeft - view.getWidth();
                width2 = this.initialLeft;
            } else {
                width = this.initialLeft;
                width2 = view.getWidth() + width;
            }
        } else if (i2 != 1) {
            width = this.initialLeft - view.getWidth();
            width2 = this.initialLeft + view.getWidth();
        } else if (z) {
            width = this.initialLeft;
            width2 = view.getWidth() + width;
        } else {
            width = this.initialLeft - view.getWidth();
            width2 = this.initialLeft;
        }
        return Math.min(Math.max(width, i), width2);
    }

    @Override
    public final int clampViewPositionVertical(int i, View view) {
        // Vertical movement is locked to the current top.
        return view.getTop();
    }
}
