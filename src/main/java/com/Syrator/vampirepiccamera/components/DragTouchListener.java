/*
 * Moves a view with one finger by adding the finger's offset from its touch-down point to the
 * view's translation. A single active pointer is tracked, and when it lifts, the remaining finger
 * takes over. Dragging is skipped while the gesture tracker reports a gesture in progress, and
 * public flags lock either axis or turn dragging off.
 */
package com.Syrator.vampirepiccamera.components;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    private class DragState extends GestureTracker.EmptyTrackerListener {
        private TouchPoint position = new TouchPoint();
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a local
     * offset into a parent-space shift; with scaleX 2, a 10 px local move adds 20 to translationX.
     */
    private static void translateView(View view, float x, float y) {
        float[] delta = new float[] {x, y};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    private float lastX;
    private float lastY;
    private int activePointer = -1;
    private GestureTracker tracker;

    public boolean allowHorizontal = true;
    public boolean enabled = true;
    public boolean allowVertical = true;
    public float friction = 0.5f;
    public float maxZoom = 10f;


    public DragTouchListener()
    {
        tracker = new GestureTracker(new DragState());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        // Returning true even when disabled still consumes the touch, so views beneath get no
        // events.
        if (!enabled) {
            return true;
        }

        final int action = ev.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                activePointer = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer's index sits in the upper bits; for example, action 0x0106
                // yields index 1.
                final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                if (ev.getPointerId(actionIndex) == activePointer) {
                    // Only indices 0 and 1 are considered. Resetting lastX and lastY to the new
                    // finger stops the view from jumping by the distance between the two fingers.
                    final int otherPointerIndex = (actionIndex == 0) ? 1 : 0;
                    lastX = ev.getX(otherPointerIndex);
                    lastY = ev.getY(otherPointerIndex);
                    activePointer = ev.getPointerId(otherPointerIndex);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(activePointer);
                // The index is -1 after UP or CANCEL has cleared the active pointer, so stray MOVE
                // events do nothing.
                if (pointerIndex == -1) {
                    break;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                if (tracker.isInProgress()) {
                    break;
                }

                // lastX/lastY are never updated on MOVE. The view moves with the finger, so the
                // finger's view-local position stays near the touch-down point, and the delta from
                // that point is the remaining offset. A disallowed axis keeps no offset.
                translateView(v, allowHorizontal ? x - lastX : 0, allowVertical ? y - lastY : 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the pointer makes every MOVE event ignored until the next ACTION_DOWN.
                activePointer = -1;
                break;
        }
        return true;
    }
}
