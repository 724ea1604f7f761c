/*
 * Rebuilds the loop pager's saved state from a parcel, passing on the class loader it receives,
 * and allocates arrays of that state for parcel reading.
 */
package com.obroria.android.ui.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LoopViewPager.SavedState> {
    @Override
    public LoopViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new LoopViewPager.SavedState(in, loader);
    }

    @Override
    public LoopViewPager.SavedState[] newArray(int size) {
        return new LoopViewPager.SavedState[size];
    }
}
