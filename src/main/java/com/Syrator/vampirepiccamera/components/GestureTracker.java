/*
 * Holds a listener and a progress flag; DragTouchListener checks isInProgress and skips dragging
 * while it returns true.
 */
package com.Syrator.vampirepiccamera.components;

public class GestureTracker {

    public interface TrackerListener {
    }

    public static class EmptyTrackerListener implements TrackerListener {
    }

    private final TrackerListener listener;
    private TouchPoint lastPoint;
    private boolean inProgress;

    public GestureTracker(TrackerListener l)
    {
        listener = l;
        lastPoint = new TouchPoint();
    }

    public boolean isInProgress()
    {
        return inProgress;
    }

}
