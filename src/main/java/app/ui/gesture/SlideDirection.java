package app.ui.gesture;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.slide.SlideStrategy;

/**
 * Mode 0 slides along Y over height plus bottom margin. Mode 1 slides left over width plus left
 * margin. Any other mode slides right over width plus right margin.
 */
public final class SlideDirection extends SlideStrategy {
    public final int mode;

    public SlideDirection(int i) {
        this.mode = i;
        super();
    }

    @Override
    public final int getMarginSpan(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.mode) {
            case 0:
                return view.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            case 1:
                return view.getMeasuredWidth() + marginLayoutParams.leftMargin;
            default:
                return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getSlideDirection() {
        switch (this.mode) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final ViewPropertyAnimator animateSlide(int i, View view) {
        switch (this.mode) {
            case 0:
                return view.animate().translationY(i);
            case 1:
                // Negated so a positive span moves the view leftward. For example, a span of 120
                // gives translationX -120.
                return view.animate().translationX(-i);
            default:
                return view.animate().translationX(i);
        }
    }
}
