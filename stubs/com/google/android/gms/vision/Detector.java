/* Stand-in for Google Play services' vision Detector, which is not served here: a plain base class for detectors. */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        // Fixed true; the library reports whether the detector is ready.
        return true;
    }

    public void release() {
    }
}
