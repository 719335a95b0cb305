/* Stand-in for Google Play services' vision face Landmark, which is not served here: a typed point on a face. */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {
    private final PointF position;
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
