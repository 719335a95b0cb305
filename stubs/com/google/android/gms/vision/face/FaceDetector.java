/* Stand-in for Google Play services' vision FaceDetector, which is not served here: the bounding box of the
   skin-toned pixels is taken as the one face, with its landmarks at fixed fractions of that box. */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector extends Detector<Face> {
    // Indexed by landmark type 0..11.
    private static final float[] FRACTION_X = {0.5f, 0.25f, 0.02f, 0.02f, 0.33f, 0.38f, 0.5f, 0.75f, 0.98f, 0.98f, 0.67f, 0.62f};
    private static final float[] FRACTION_Y = {0.80f, 0.62f, 0.35f, 0.50f, 0.40f, 0.74f, 0.60f, 0.62f, 0.35f, 0.50f, 0.40f, 0.74f};

    private FaceDetector() {
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap == null) {
            return faces;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            if (isSkin(pixels[i])) {
                int x = i % width;
                int y = i / width;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0) {
            return faces;
        }
        int boxWidth = right - left + 1;
        int boxHeight = bottom - top + 1;
        List<Landmark> landmarks = new ArrayList<>();
        for (int type = 0; type < FRACTION_X.length; type++) {
            PointF position = new PointF(left + FRACTION_X[type] * boxWidth, top + FRACTION_Y[type] * boxHeight);
            landmarks.add(new Landmark(position, type));
        }
        // At most one face, keyed 0, always with z rotation 0; the library measures tilt and can
        // return several faces.
        faces.put(0, new Face(landmarks, 0f));
        return faces;
    }

    private static boolean isSkin(int color) {
        int a = color >>> 24;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return a > 0 && r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        /**
         * Ignored: every face gets all twelve landmarks, while the library returns none unless
         * landmarks are asked for.
         */
        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
