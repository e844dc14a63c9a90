/*
 * Holds a superclass's saved state for subclasses and writes it to the Parcel ahead of their own
 * fields.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.customview.view.AbsSavedState;

/**
 * Base class for saved state that keeps the state of the superclass. {@link #EMPTY_STATE} stands
 * for an absent superclass state.
 */
public abstract class AbsSavedState2 implements Parcelable {
  public static final AbsSavedState EMPTY_STATE = AbsSavedState.EMPTY_STATE;

  @NonNull
  public static final Parcelable.Creator<AbsSavedState> CREATOR = AbsSavedState.CREATOR;

  @Nullable public final Parcelable superState;

  public AbsSavedState2(@NonNull Parcelable superState) {
    // The annotation does not stop callers from passing null, so this check rejects it at runtime.
    if (superState == null) {
      throw new IllegalArgumentException("superState must not be null");
    }
    // EMPTY_STATE is stored as null, so writeToParcel writes a null parcelable for it.
    this.superState = superState == EMPTY_STATE ? null : superState;
  }

  public AbsSavedState2() {
    this.superState = null;
  }

  public AbsSavedState2(Parcel source, ClassLoader loader) {
    Parcelable superState = source.readParcelable(loader);
    // A null read from the parcel becomes EMPTY_STATE, so after unparceling the superState field
    // is never null.
    this.superState = superState != null ? superState : EMPTY_STATE;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    dest.writeParcelable(superState, flags);
  }
}
