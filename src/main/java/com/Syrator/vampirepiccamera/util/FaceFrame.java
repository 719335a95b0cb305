/*
 * Holds one detected face with a bitmap and maps its landmarks into view coordinates so that
 * overlays can be placed and sized. updateLandmarks must run first: it fills the landmark points,
 * sets landmarksValid and derives faceWidth and faceHeight, which drawFrame and the point getters
 * read. drawFrame turns a source image against the face's Z rotation and scales it to the face
 * width, keeping the source's own aspect ratio.
 */
package com.Syrator.vampirepiccamera.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.Syrator.vampirepiccamera.model.Sticker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.List;

public class FaceFrame {
    public Bitmap bitmap;
    public Face face;
    public float faceHeight;
    public float faceWidth;
    public PointF landmark0;
    public PointF landmark1;
    public PointF landmark10;
    public PointF landmark11;
    public PointF landmark2;
    public PointF landmark3;
    public PointF landmark4;
    public PointF landmark5;
    public PointF landmark6;
    public PointF landmark7;
    public PointF landmark8;
    public PointF landmark9;
    public boolean landmarksValid;
    public List<Landmark> landmarks;
    public ArrayList<Sticker> overlays;
    private Path path;
    /**
     * Angle in degrees, taken from the face's Euler Z value; drawFrame rotates by its negative.
     */
    public float rotation;

    public FaceFrame(Face face, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.face = face;
        this.rotation = face.getEulerZ();
        this.landmarks = face.getLandmarks();
        this.path = new Path();
        this.overlays = new ArrayList<>();
    }

    /**
     * The result keeps the source's width and height, so any part turned outside that area is cut
     * off; the rotation is about the source's centre.
     */
    private Bitmap rotateBitmap(float degrees, Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degrees, source.getWidth() / 2.0f, source.getHeight() / 2.0f);
        Bitmap rotated = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(rotated).drawBitmap(source, matrix, null);
        return rotated;
    }

    // Keeps the width and derives the height from the bitmap's aspect ratio.
    private PointF applyAspectRatio(PointF size, Bitmap source) {
        // A 200x100 source has aspect ratio 2, so a size of (80, y) becomes (80, 40).
        float aspectRatio = ((float) source.getWidth()) / source.getHeight();
        return new PointF(size.x, size.x / aspectRatio);
    }

    private PointF midpoint(PointF first, PointF second) {
        return new PointF((first.x + second.x) / 2.0f, (first.y + second.y) / 2.0f);
    }

    /**
     * Euclidean distance truncated to int: from (0, 0) to (3, 4) gives 5, and from (0, 0) to (1,
     * 1) gives 1.
     */
    private int distance(PointF from, PointF to) {
        return (int) Math.sqrt(Math.pow(from.x - to.x, 2.0d) + Math.pow(from.y - to.y, 2.0d));
    }

    public Bitmap loadFrame(Resources resources, int resId, boolean mirror) {
        Bitmap frame = AppState.getInstance().decodeBitmap(resources, resId);
        return mirror ? AppState.getInstance().processBitmap(frame) : frame;
    }

    /**
     * The output width is the face width times scale, and the height comes from the source's
     * aspect ratio, so faceHeight does not affect the size. With faceWidth 80, a 200x100 source
     * and scale 1.5, the result is a 120x60 bitmap.
     */
    public Bitmap drawFrame(Canvas canvas, Bitmap source, PointF position, float scale) {
        Bitmap rotated = rotateBitmap(-this.rotation, source);
        PointF size = applyAspectRatio(new PointF(this.faceWidth, this.faceHeight), source);
        Bitmap scaled = Bitmap.createBitmap((int) (size.x * scale), (int) (scale * size.y), Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(rotated, new Rect(0, 0, rotated.getWidth(), rotated.getHeight()), new Rect(0, 0, scaled.getWidth(), scaled.getHeight()), null);
        return scaled;
    }

    /**
     * Midpoint of landmark4 and landmark10. This getter and the others need their points set,
     * because midpoint dereferences them.
     */
    public PointF getCenter() {
        return midpoint(this.landmark4, this.landmark10);
    }

    // Maps the detected landmarks into view coordinates and checks that the required ones are present.
    public void updateLandmarks(float scale, float offsetX, float offsetY) {
        // A field is only overwritten for a type present in this call, so a point from an earlier
        // call stays set when its landmark is missing now; types outside 0 to 11 are ignored.
        for (Landmark landmark : this.landmarks) {
            // Coordinates are truncated before scaling: (10.7, 20.2) with scale 2 and offset (5,
            // 0) becomes (25, 40).
            int x = (int) landmark.getPosition().x;
            int y = (int) landmark.getPosition().y;
            PointF point = new PointF((x * scale) + offsetX, (y * scale) + offsetY);
            switch (landmark.getType()) {
                case 0:
                    this.landmark0 = point;
                    break;
                case 1:
                    this.landmark1 = point;
                    break;
                case 2:
                    this.landmark2 = point;
                    break;
                case 3:
                    this.landmark3 = point;
                    break;
                case 4:
                    this.landmark4 = point;
                    break;
                case 5:
                    this.landmark5 = point;
                    break;
                case 6:
                    this.landmark6 = point;
                    break;
                case 7:
                    this.landmark7 = point;
                    break;
                case 8:
                    this.landmark8 = point;
                    break;
                case 9:
                    this.landmark9 = point;
                    break;
                case 10:
                    this.landmark10 = point;
                    break;
                case 11:
                    this.landmark11 = point;
                    break;
            }
        }
        // Landmarks 0, 1, 4, 5, 7, 10 and 11 must all be set; 2, 3, 8 and 9 are optional, and 6
        // can be derived.
        this.landmarksValid = !(this.landmark10 == null || this.landmark4 == null || this.landmark1 == null || this.landmark5 == null || this.landmark0 == null || this.landmark11 == null || this.landmark7 == null);
        if (this.landmarksValid) {
            if (this.landmark6 == null) {
                // A missing landmark6 becomes the int-truncated midpoint of landmark1 and
                // landmark7.
                this.landmark6 = new PointF((int) ((this.landmark1.x + this.landmark7.x) / 2.0f), (int) ((this.landmark1.y + this.landmark7.y) / 2.0f));
            }
            // Height runs from the centre of landmark4 and landmark10 to landmark0, and width runs
            // from landmark1 to landmark7; distance truncates both.
            this.faceHeight = distance(getCenter(), this.landmark0);
            this.faceWidth = distance(this.landmark1, this.landmark7);
        }
    }

    /**
     * Halfway between landmark5 and the midpoint of landmark5 and landmark11, which is a quarter
     * of the way from landmark5 to landmark11.
     */
    public PointF getLeftPoint() {
        return midpoint(getMidPoint(), this.landmark5);
    }

    public PointF getRightPoint() {
        return midpoint(getMidPoint(), this.landmark11);
    }

    public PointF getMidPoint() {
        return midpoint(this.landmark5, this.landmark11);
    }
}
