/*
 * Parcelable creator whose kind, fixed at construction, picks the type it builds. Only kind 26 is
 * handled: it reads an app.view.SavedState from the parcel or allocates a SavedState array.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.view.SavedState;

/**
 * Parcel creator picked by kind: kind 26 makes app.view.SavedState.
 */
public final class a_2 implements Parcelable.Creator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any other kind throws IllegalArgumentException in both methods instead of returning
        // null.
        switch (this.kind) {
            case 26:
                return new SavedState(parcel);
            default:
                throw new IllegalArgumentException("No creator of kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 26:
                return new SavedState[size];
            default:
                throw new IllegalArgumentException("No creator of kind " + this.kind);
        }
    }
}
