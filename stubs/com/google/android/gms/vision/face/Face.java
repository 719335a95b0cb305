/* Stand-in for Google Play services' vision Face, which is not served here: landmarks and a z rotation. */
package com.google.android.gms.vision.face;

import java.util.List;

public class Face {
    private final List<Landmark> landmarks;
    private final float eulerZ;

    public Face(List<Landmark> landmarks, float eulerZ) {
        this.landmarks = landmarks;
        this.eulerZ = eulerZ;
    }

    public float getEulerZ() {
        return eulerZ;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
