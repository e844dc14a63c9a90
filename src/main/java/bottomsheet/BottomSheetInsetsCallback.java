/*
 * Keeps a view at its old screen position when window insets change, then slides it to its new
 * layout position in step with the IME animation. The fields carry values between the callbacks,
 * so they rely on this order: onPrepare records the top before layout, onStart turns the change
 * into a translation, onProgress shrinks it and onEnd clears it.
 */
package bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import java.util.List;

/** Shifts a view while an insets animation runs and puts it back at the end. */
public final class BottomSheetInsetsCallback extends WindowInsetsAnimationCompat.Callback {

  public final View view;

  public int startTop;

  public int offset;

  public final int[] location = new int[2];

  public BottomSheetInsetsCallback(@NonNull View view) {
    // Dispatch mode 0 is DISPATCH_MODE_STOP, so descendants of the view do not receive these
    // callbacks.
    super(0);
    this.view = view;
  }

  @Override
  public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
    view.getLocationOnScreen(location);
    startTop = location[1];
  }

  @NonNull
  @Override
  public WindowInsetsAnimationCompat.BoundsCompat onStart(
      @NonNull WindowInsetsAnimationCompat animation, @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
    view.getLocationOnScreen(location);
    int currentTop = location[1];
    // For example, a top of 1200 before and 900 after gives an offset of 300, which pushes the
    // view back down to 1200.
    offset = startTop - currentTop;
    view.setTranslationY(offset);
    return bounds;
  }

  @NonNull
  @Override
  public WindowInsetsCompat onProgress(
      @NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
    for (WindowInsetsAnimationCompat animation : runningAnimations) {
      // Only the first animation whose type mask contains the IME type moves the view.
      if ((animation.getTypeMask()
              & WindowInsetsCompat.Type.ime())
          != 0) {
        // With an offset of 300, a fraction of 0.5 gives 150. If no running animation includes the
        // IME, the translation stays at the offset until onEnd.
        view.setTranslationY(
            AnimationUtils.lerp(
                offset,
                0,
                animation
                    .getInterpolatedFraction()));
        break;
      }
    }
    return insets;
  }

  @Override
  public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
    view.setTranslationY(0);
  }
}
