package bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.a1_2;
import androidx.core.view.d2_2;
import androidx.core.view.j1_2;
import androidx.core.view.z0_2;

import anim.Interpolation;

import java.util.List;

/** Shifts a view while an insets animation runs and puts it back at the end. */
public final class BottomSheetInsetsCallback extends a1_2 {

  public final View view;

  public int startTop;

  public int offset;

  public final int[] location = new int[2];

  public BottomSheetInsetsCallback(@NonNull View view) {
    super(0);
    this.view = view;
  }

  @Override
  public void onPrepare(@NonNull j1_2 animation) {
    // Records the screen top before the insets change is laid out, so onStart can measure how far
    // the layout moved the view.
    view.getLocationOnScreen(location);
    startTop = location[1];
  }

  @NonNull
  @Override
  public z0_2 onStart(
      @NonNull j1_2 animation, @NonNull z0_2 bounds) {
    view.getLocationOnScreen(location);
    int currentTop = location[1];
    // If the top was 1200 and is now 900, offset is 300. Translating by it keeps the view where it
    // was until the animation moves it.
    offset = startTop - currentTop;
    view.setTranslationY(offset);
    return bounds;
  }

  @NonNull
  @Override
  public d2_2 onProgress(
      @NonNull d2_2 insets, @NonNull List<j1_2> runningAnimations) {
    for (j1_2 animation : runningAnimations) {
      // Only the first animation whose type mask contains 8 moves the view.
      if ((animation.a.c()
              & 8)
          != 0) {
        // Runs from offset toward 0, matching the reset in onEnd.
        view.setTranslationY(
            Interpolation.lerp(
                offset,
                0,
                animation
                    .a
                    .b()));
        break;
      }
    }
    return insets;
  }

  @Override
  public void onEnd(@NonNull j1_2 animation) {
    // Resets the translation even if onProgress never reached 0, so the view ends at its laid-out
    // position.
    view.setTranslationY(0);
  }
}
