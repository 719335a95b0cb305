/*
 * A PointF subtype created at the origin, used for tracked positions.
 */
package com.Syrator.vampirepiccamera.components;

import android.graphics.PointF;

public class TouchPoint extends PointF {

    public TouchPoint()
    {
        super();
    }
}
