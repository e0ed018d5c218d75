/*
 * Saves three ints alongside a view's base saved state through a Parcel. The Parcel constructor
 * reads them after the superclass data, in the same order writeToParcel writes them. Reordering
 * one side without the other would mix up the values.
 */
package app.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new android.support.v4.media.a_2(26);
    public int position;
    public int count;
    public int spanValue;

    public SavedState(Parcel parcel) {
        super(parcel);
        this.position  = parcel.readInt();
        this.count     = parcel.readInt();
        this.spanValue = parcel.readInt();
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int p) {
        super.writeToParcel(parcel, p);
        parcel.writeInt(this.position);
        parcel.writeInt(this.count);
        parcel.writeInt(this.spanValue);
    }
}
