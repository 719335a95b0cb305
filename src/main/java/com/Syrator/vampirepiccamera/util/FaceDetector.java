/*
 * Wraps the Play services face detector in a Detector<Face> subclass. detect, isOperational and
 * release all go straight to the wrapped instance, so releasing this wrapper releases that
 * detector too.
 */
package com.Syrator.vampirepiccamera.util;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

/**
 * The detector the edit screen runs: it hands every call on to the vision face detector it wraps.
 */
public class FaceDetector extends Detector<Face> {
    private final com.google.android.gms.vision.face.FaceDetector detector;

    public FaceDetector(com.google.android.gms.vision.face.FaceDetector detector) {
        this.detector = detector;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        return detector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return detector.isOperational();
    }

    @Override
    public void release() {
        detector.release();
    }
}
