package com.Syrator.vampirepiccamera.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.util.AppState;
import com.Syrator.vampirepiccamera.util.FaceFrame;
import com.Syrator.vampirepiccamera.model.FaceBuilder;
import com.Syrator.vampirepiccamera.model.Sticker;
import com.google.android.gms.vision.face.Face;

import java.util.ArrayList;

/**
 * Image view that draws the photo, maps face landmarks to view coordinates, and places one
 * ImageView per sticker in a separate FrameLayout stacked over it.
 */
public class FaceView extends AppCompatImageView {

    // Parent Container
    private FrameLayout container;

    // Variables
    private Bitmap image;
    /**
     * One FaceFrame per detected face; its stickers are matched by label string, so the labels
     * here must match those used in FaceFrame.
     */
    private ArrayList<FaceFrame> detectedFaces;
    private FaceBuilder config;
    private AppState appState;

    // Canvas
    private Canvas canvas;

    // Offsets for Scaling
    float offsetX, offsetY;

    // Target Operation
    private final int scaleMode = 1;
    /**
     * Operation codes passed to updateOverlay and applyEffect.
     */
    private final int alphaMode = 2;
    private final int touchMode = 3;


    // Constructor
    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Compute the scaling factor to fit the image into the canvas
    private float computeScale(Canvas canvas) {
        // Also sets offsetX and offsetY as a side effect. Example: view 1080x1920, image 2000x1000
        // gives scale min(0.54, 1.92) = 0.54, scaled image 1080x540, offsetX 0, offsetY (1920 -
        // 540) / 2 = 690.
        float scale;
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();
        // Scale the image uniformly so that it fits the canvas
        // and center it by translating.
        // Scaling by x and y independently (screenWidth / imageWidth)
        // stretches images in a non - proportional manner.
        scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        offsetX = (viewWidth - (imageWidth * scale)) / 2;
        offsetY = (viewHeight - (imageHeight * scale)) / 2;
        return scale;
    }


    // Select a given effect
    public void selectOverlayType(String type)
    {
        // A null type deselects everything. The matching sticker is selected only after the loop,
        // because selecting a left sticker also attaches dragging to its right partner, and
        // deselecting that partner later in the loop would detach it again.
        for (FaceFrame frame : detectedFaces) {
            Sticker matchingOverlay = null;

            for (Sticker overlay : frame.overlays) {
                if (type == null || !type.equals(overlay.label)) {
                    this.setOverlaySelected(frame, overlay, false);
                } else {
                    matchingOverlay = overlay;
                }
            }

            if (matchingOverlay != null) {
                this.setOverlaySelected(frame, matchingOverlay, true);
            }
        }
    }


    // Apply the given selection state to certain
    // Overlays

    private void setOverlaySelected(FaceFrame frame, Sticker overlay, boolean selected)
    {
        overlay.selected = selected;

        // In touchMode, selected attaches a new DragTouchListener and unselected removes the
        // listener. A left-side label passes the same change to its right partner.
        this.updateOverlay(frame, touchMode, overlay, 0, selected);
    }


    // Returns selected overlay of the given frame, null if none
    private Sticker findSelectedOverlay(FaceFrame frame)
    {
        for (Sticker overlay : frame.overlays) {
            if (overlay.selected) {
                return overlay;
            }
        }
        return null;
    }


    // Resets position, scale and alpha of each overlay to default
    public void resetOverlays()
    {
        // Moves each view back to its stored posX/posY, discarding manual drags. Scale and alpha
        // go back to 1, except lenses and blush, which get the same 0.5 alpha they are created
        // with.
        for (FaceFrame frame : detectedFaces) {

            for (Sticker overlay : frame.overlays) {
                ImageView imageView = overlay.imageView;
                imageView.setX(overlay.posX);
                imageView.setY(overlay.posY);
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                imageView.setAlpha(1.0f);

                if (overlay.label.equals("TYPE_LENSE_LEFT") || overlay.label.equals("TYPE_LENSE_RIGHT")) {
                    imageView.setAlpha(0.5f);
                }

                if (overlay.label.equals("TYPE_BLUSH_LEFT") || overlay.label.equals("TYPE_BLUSH_RIGHT")) {
                    imageView.setAlpha(0.5f);
                }
            }
        }
    }


    // Scale selected Overlays by given amount
    public void scaleOverlays(int amount)
    {
        // Returns at the first face with no selected sticker, so faces after it are not scaled
        // either.
        for (FaceFrame frame : detectedFaces) {
            Sticker selectedOverlay = this.findSelectedOverlay(frame);
            if (selectedOverlay == null) {
                return;
            }

            this.updateOverlay(frame, scaleMode, selectedOverlay, amount, false);
        }
    }


    // Sets transparency of selected overlay
    public void fadeOverlays(int amount)
    {
        for (FaceFrame frame : detectedFaces) {
            Sticker selectedOverlay = this.findSelectedOverlay(frame);
            if (selectedOverlay == null) {
                return;
            }

            this.updateOverlay(frame, alphaMode, selectedOverlay, amount, false);
        }
    }


    // Updates a certain operation for the given overlay
    private void updateOverlay(FaceFrame frame, int targetOperation, Sticker overlay, int amount, boolean isChecked)
    {
        // Only the four LEFT labels have a partner; any other label stops after the first apply. A
        // missing partner arrives as null, and every mode ignores a null sticker.
        String secondId;
        this.applyEffect(targetOperation, amount, overlay, isChecked);

        // set corresponding overlay stats too
        switch (overlay.label) {

            case "TYPE_LENSE_LEFT":
                secondId = "TYPE_LENSE_RIGHT";
                break;
            case "TYPE_LASH_LEFT":
                secondId = "TYPE_LASH_RIGHT";
                break;
            case "TYPE_BLUSH_LEFT":
                secondId = "TYPE_BLUSH_RIGHT";
                break;
            case "TYPE_TEETH_LEFT":
                secondId = "TYPE_TEETH_RIGHT";
                break;
            default:
                return;
        }

        this.applyEffect(targetOperation, amount, this.findOverlay(frame, secondId), isChecked);
    }


    // Finds a certain overlay in the given chosen FaceFrame
    private Sticker findOverlay(FaceFrame frame, String type)
    {
        for (Sticker overlay : frame.overlays) {
            if (overlay.label.equals(type)) {
                return overlay;
            }
        }
        return null;
    }


    // Applies a certain operation to the given overlay
    private void applyEffect(int targetOperation, int amount, Sticker overlay, boolean isChecked)
    {
        if (targetOperation == scaleMode) {

            this.applyScale(amount, overlay);

        } else if (targetOperation == alphaMode) {

            this.applyAlpha(amount, overlay);

        } else if (targetOperation == touchMode) {

            if (overlay == null) {
                return;
            }

            overlay.imageView.setOnTouchListener(isChecked ? new DragTouchListener() : null);
        }
    }


    // Scales an overlay
    private void applyScale(int amount, Sticker overlay)
    {
        if (overlay == null) {
            return;
        }

        // This reduces to amount / 10: 10 gives 1.0, 5 gives 0.5, 15 gives 1.5, and 0 collapses
        // the view.
        float factor = 1.0f - ((10 - amount) / 10f);
        overlay.imageView.setScaleX(factor);
        overlay.imageView.setScaleY(factor);
    }


    // Apply Alpha
    private void applyAlpha(int amount, Sticker overlay)
    {
        if (overlay == null) {
            return;
        }

        // amount 0..10 maps to alpha 0..1, e.g. 7 gives 0.7.
        overlay.imageView.setAlpha(amount / 10f);
    }


    // Draw Layer over Background
    private void drawLayer(Canvas canvas, int id, String idType, FaceFrame frame,
                           PointF position, float size, boolean mirror)
    {
        // Hide the Overlay if its resource Id is 0
        if (id == 0) {
            // Resource id 0 turns the feature off. A blank 200x200 sticker is registered once
            // under the label, so pairing and selection can still find it, and is then hidden.
            if (findOverlay(frame, idType) == null) {
                Bitmap placeholder = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                placeOverlay(frame, idType, placeholder, position);
            }
            hideOverlay(frame, idType);
            return;
        }

        // Set the Bitmap using size and position
        Bitmap sticker = frame.loadFrame(getResources(), id, mirror);
        sticker = frame.drawFrame(canvas, sticker, position, size);
        placeOverlay(frame, idType, sticker, position);
    }


    // Hides an Overlay
    private void hideOverlay(FaceFrame frame, String type)
    {
        // Hide the Overlay View
        Sticker overlay = findOverlay(frame, type);
        // Only a visible sticker is set to GONE; a missing label is ignored.
        if (overlay != null && overlay.imageView.getVisibility() == View.VISIBLE) {
            overlay.imageView.setVisibility(View.GONE);
        }
    }


    // Sets image at a certain position
    public void placeOverlay(FaceFrame frame, String type, Bitmap image, PointF position)
    {
        // position is the sticker's centre. Example: a 200x100 bitmap at (500, 300) gets top-left
        // (400, 250).
        float positionX = position.x - image.getWidth() / 2f;
        float positionY = position.y - image.getHeight() / 2f;

        ImageView imageView;

        // Check if there is already a view associated with the position
        Sticker overlay = findOverlay(frame, type);
        if (overlay != null) {
            // There already is an image view, use this one
            imageView = overlay.imageView;

            // If hidden, show again
            if (imageView.getVisibility() == View.GONE) {
                imageView.setVisibility(View.VISIBLE);
            }

            // Adjust layout params dimensions
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    image.getWidth(), image.getHeight());
            imageView.setLayoutParams(layoutParams);

            // Keep deviation if it has been manually shifted
            if (imageView.getX() == overlay.posX && imageView.getY() == overlay.posY) {
                imageView.setX(positionX);
                imageView.setY(positionY);
            } else {
                imageView.setX(positionX - (overlay.posX - imageView.getX()));
                imageView.setY(positionY - (overlay.posY - imageView.getY()));
            }
            // Stores the computed, undragged position as the base for the next comparison and for
            // resetOverlays.
            overlay.posX = positionX;
            overlay.posY = positionY;

        } else {

            // There is no view to reuse, create a new one
            imageView = new ImageView(getContext());

            // Set Transparency
            if (type.equals("TYPE_LENSE_LEFT") || type.equals("TYPE_LENSE_RIGHT")) {
                imageView.setAlpha(0.5f);
            }

            if (type.equals("TYPE_BLUSH_LEFT") || type.equals("TYPE_BLUSH_RIGHT")) {
                imageView.setAlpha(0.5f);
            }

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    image.getWidth(), image.getHeight());
            imageView.setLayoutParams(layoutParams);
            imageView.setX(positionX);
            imageView.setY(positionY);
            // Needs container from setFaces. Views added later are drawn above earlier ones.
            this.container.addView(imageView);

            // Create a new Overlay and add it to internal list
            Sticker sticker = new Sticker(type, imageView, positionX, positionY);
            frame.overlays.add(sticker);

            // Select the left teeth as default selected overlay if there is no other overlay
            // selected yet
            if (this.findSelectedOverlay(frame) == null &&
                    (this.findOverlay(frame, "TYPE_TEETH_LEFT") != null &&
                            this.findOverlay(frame, "TYPE_TEETH_RIGHT") != null)) {
                // Runs once both teeth exist, so the pair gets dragging together. It selects teeth
                // in every face, not only this frame.
                this.selectOverlayType("TYPE_TEETH_LEFT");
            }
        }

        // The bitmap is replaced on every draw, for reused and new views alike.
        imageView.setImageBitmap(image);

        // Set the Container's LayoutParams to match canvas size
        this.container.getLayoutParams().width = this.canvas.getWidth();
        this.container.getLayoutParams().height = this.canvas.getHeight();
    }


    // Draw face features on the given canvas as bitMaps
    private void drawFeatures(Canvas canvas, double scale)
    {
        // Draw Facial Features
        Paint paint = new Paint();

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        // Features are drawn in a fixed order (face, mouth, lenses, teeth); on first draw the
        // views are added in that order, so later features sit above earlier ones.
        for (int i = 0; i < detectedFaces.size(); ++i) {
            FaceFrame frame = detectedFaces.get(i);

            // Faces whose landmarks are still invalid get no stickers.
            if (!frame.landmarksValid) {
                continue;
            }

            // Draw Face
            this.drawLayer(canvas, config.faceId, "TYPE_FACE",
                    frame, frame.getCenter(), 3.8f, false);

            // Draw Mouth
            this.drawLayer(canvas, config.mouthId, "TYPE_MOUTH",
                    frame, frame.getMidPoint(), 1.1f, false);

            // Draw Lenses
            this.drawLayer(canvas, config.eyeId, "TYPE_LENSE_LEFT",
                    frame, frame.landmark4, 0.40f, false);
            // The right lens is the left lens resource mirrored, placed at landmark10 instead of
            // landmark4.
            this.drawLayer(canvas, config.eyeId, "TYPE_LENSE_RIGHT",
                    frame, frame.landmark10, 0.40f, true);

            // Choose Fang Pair
            if (config.fangId == R.drawable.fang_00025) {
                // These four fang ids each pair with another resource and are drawn as two pieces
                // at the mouth midpoint with size 0.66. Any other id is drawn twice at size 0.5,
                // at the left and right points, mirrored for the left.
                this.drawLayer(canvas,
                        R.drawable.fang_00021, "TYPE_TEETH_RIGHT",
                        frame, frame.getMidPoint(), 0.66f, false);

                this.drawLayer(canvas,
                        R.drawable.fang_00025, "TYPE_TEETH_LEFT",
                        frame, frame.getMidPoint(), 0.66f, false);

            } else if (config.fangId == R.drawable.fang_00026) {
                this.drawLayer(canvas,
                        R.drawable.fang_00022, "TYPE_TEETH_RIGHT",
                        frame, frame.getMidPoint(), 0.66f, false);

                this.drawLayer(canvas,
                        R.drawable.fang_00026, "TYPE_TEETH_LEFT",
                        frame, frame.getMidPoint(), 0.66f, false);

            } else if (config.fangId == R.drawable.fang_00027) {
                this.drawLayer(canvas,
                        R.drawable.fang_00023, "TYPE_TEETH_RIGHT",
                        frame, frame.getMidPoint(), 0.66f, false);

                this.drawLayer(canvas,
                        R.drawable.fang_00027, "TYPE_TEETH_LEFT",
                        frame, frame.getMidPoint(), 0.66f, false);

            } else if (config.fangId == R.drawable.fang_00028) {
                this.drawLayer(canvas,
                        R.drawable.fang_00024, "TYPE_TEETH_RIGHT",
                        frame, frame.getMidPoint(), 0.66f, false);

                this.drawLayer(canvas,
                        R.drawable.fang_00028, "TYPE_TEETH_LEFT",
                        frame, frame.getMidPoint(), 0.66f, false);

            } else {

                this.drawLayer(canvas,
                        config.fangId, "TYPE_TEETH_LEFT",
                        frame, frame.getLeftPoint(), 0.5f, true);

                this.drawLayer(canvas,
                        config.fangId, "TYPE_TEETH_RIGHT",
                        frame, frame.getRightPoint(), 0.5f, false);
            }
        }
    }


    /**
     * Rebuilds the face list in place, one FaceFrame per SparseArray value; keys are ignored. An
     * empty array leaves only the photo to draw. Sets container and config, which drawing needs.
     */
    public void setFaces(Bitmap image, SparseArray<Face> faces, FrameLayout container)
    {
        this.image = image;
        if (this.detectedFaces == null) {
            this.detectedFaces = new ArrayList<>();
        }
        this.detectedFaces.clear();

        for (int i = 0; i < faces.size(); i++) {
            this.detectedFaces.add(new FaceFrame(faces.valueAt(i), this.image));
        }
        this.container = container;
        this.config = FaceBuilder.getInstance();
        this.appState = AppState.getInstance();
        this.setImageBitmap(this.image);
        this.invalidate();
    }


    // Draws the Background and finds landmarks on the face
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The canvas is stored before the early returns so placeOverlay always sees the latest
        // canvas size.
        super.onDraw(canvas);
        this.canvas = canvas;

        // Landmarks can only be found if a user image has been set earlier
        if (image == null) {
            return;
        }
        if (detectedFaces == null) {
            return;
        }

        // Compute Scaling
        float scale = this.computeScale(canvas);

        // Update all landmarks
        for (int i = 0; i < detectedFaces.size(); i++) {
            // Only frames with landmarksValid false get updateLandmarks with the current scale and
            // offsets.
            if (!detectedFaces.get(i).landmarksValid) {
                detectedFaces.get(i)
                        .updateLandmarks(scale, offsetX, offsetY);
            }
        }

        // Draw the Overlays
        drawFeatures(canvas, scale);
    }

}
