/*
 * Stores a bottom sheet behavior's state, its peek height and three flags so that they survive
 * being written to a Parcel and rebuilt from it. The constructor that takes the behavior captures
 * its current values. writeToParcel writes them after the superclass state, and CREATOR reads them
 * back through the Parcel constructor.
 */
package bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import state.AbsSavedState2;

/**
 * Saved state of a {@link BottomSheetBehavior}.
 */
public final class BottomSheetSavedState extends AbsSavedState2 {

  public final int state;
  public final int peekHeight;
  public final boolean fitToContents;
  public final boolean hideable;
  public final boolean skipCollapsed;

  /**
   * Reads must follow exactly the order writeToParcel uses, after the superclass has consumed its
   * state. Swapping two reads would silently exchange values such as the peek height and the
   * state.
   */
  public BottomSheetSavedState(@NonNull Parcel source, ClassLoader loader) {
    super(source, loader);
    peekHeight = source.readInt();
    state = source.readInt();
    // Booleans travel as ints: 1 reads as true and any other value reads as false.
    hideable = source.readInt() == 1;
    fitToContents = source.readInt() == 1;
    skipCollapsed = source.readInt() == 1;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(peekHeight);
    out.writeInt(state);
    out.writeInt(hideable ? 1 : 0);
    out.writeInt(fitToContents ? 1 : 0);
    out.writeInt(skipCollapsed ? 1 : 0);
  }

  @NonNull
  public static final Parcelable.Creator<BottomSheetSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<BottomSheetSavedState>() {
        @Override
        public BottomSheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new BottomSheetSavedState(in, loader);
        }

        @Override
        public BottomSheetSavedState createFromParcel(Parcel in) {
          // Without a class loader, the superclass state is read with a null loader.
          return new BottomSheetSavedState(in, null);
        }

        @Override
        public BottomSheetSavedState[] newArray(int size) {
          return new BottomSheetSavedState[size];
        }
      };

  public BottomSheetSavedState(BottomSheetBehavior<?> behavior) {
    // The superclass state passed here is the platform EMPTY_STATE, not a state taken from the
    // behavior.
    super(AbsSavedState.EMPTY_STATE);
      this.peekHeight = behavior.getPeekHeight();
      this.state = behavior.getState();
    this.hideable = behavior.isHideable();
    this.fitToContents = behavior.isFitToContents();
    this.skipCollapsed = behavior.getSkipCollapsed();
  }
}
