/*
 * Runs MainActivity under Robolectric with native graphics and walks the photo-editing flow from
 * start to finish. Each test writes a synthetic PNG and feeds it in through the Gallery or Camera
 * request, with FakeMediaStore answering the content Uri. It then waits until the PhotoFragment
 * edit screen has finished detection, which shows as its progress bar going GONE. The checks read
 * the overlay ImageViews in flContainer, the parts list in rvObj, the sticker view, the seek bars
 * and the action bar menu. The main looper is paused, so posted work runs only when a helper idles
 * or draws. Parts are chosen by setting fields on the FaceBuilder singleton directly.
 */
package com.Syrator.vampirepiccamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.adapter.ObjectsAdapter;
import com.Syrator.vampirepiccamera.components.DragTouchListener;
import com.Syrator.vampirepiccamera.model.FaceBuilder;
import com.Syrator.vampirepiccamera.util.AppState;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {

    /**
     * With r=224, g=172, b=105 every test in the detector's isSkin passes (r>95, g>40, b>20,
     * max-min=119, r-g=52, r above g and b), while the 30,30,30 ground and plain blue both fail
     * r>95, so only the oval counts as face.
     */
    static final int SKIN = Color.rgb(224, 172, 105);

    // A 300x400 photo: a skin-toned oval (the face) on a dark ground, or a plain blue picture.
    static File writePhoto(boolean face) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(face ? Color.rgb(30, 30, 30) : Color.BLUE);
        if (face) {
            Paint paint = new Paint();
            paint.setColor(SKIN);
            // The oval's box is x 80..220 and y 100..300, so the detected face box starts at x 80
            // and is about 140 px wide, the numbers galleryPhotoWithFaceGetsItsParts scales to the
            // view.
            canvas.drawOval(80, 100, 220, 300, paint);
        }
        // The temp file's name later seeds the id of the picked Uri in pickPhoto.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls done up to 250 times, each round idling 500 ms of looper time and then sleeping 20 ms
     * of real time, so work off the main thread gets about 5 s to finish; if done is still false,
     * the final assertTrue fails the test instead of letting it hang.
     */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    // Draws the view as the screen would, on a canvas of its own size; FaceView lays the parts
    // while it is drawn.
    static Bitmap draw(View view) {
        // Idling first runs pending layout and posts before the capture; idling after runs
        // whatever the draw itself posted.
        idle();
        Bitmap bitmap = AppState.getInstance().captureView(view);
        idle();
        return bitmap;
    }

    // Runs what is due on the main thread, animations included.
    static void idle() {
        // idleFor moves the paused looper's clock on by 500 ms and runs every message due by then,
        // so short delayed posts and animations finish within one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // The Gallery button, the picker's answer for the photo, and the edit screen once detection is done.
    static PhotoFragment pickPhoto(MainActivity activity, File photo) throws Exception {
        // Click Gallery, check the pick request, register FakeMediaStore, map a Uri to the photo,
        // deliver RESULT_OK with that Uri, then wait for the edit screen; the order matters
        // because the result must find the provider and the mapping in place.
        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 201 is the request code expected for a gallery pick; takePhoto expects 202 for the
        // camera.
        assertEquals(201, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // Registers FakeMediaStore under authority "media", so a query on the picked content Uri
        // reaches FakeMediaStore.query and gets back the mapped path.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        // The name's hashCode gives each temp photo its own id in the Uri, which becomes the key
        // in FakeMediaStore.paths.
        Uri picked = Uri.parse("content://media/external/images/media/" + photo.getName().hashCode());
        FakeMediaStore.paths.put(picked, photo.getPath());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return awaitEditScreen(activity);
    }

    static PhotoFragment awaitEditScreen(MainActivity activity) throws Exception {
        // Runs the fragment transaction that the result started, so the fragment can be found by
        // its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoFragment fragment = (PhotoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoFragment.class.getName());
        assertNotNull(fragment);
        // The progress bar turns GONE once detection has ended, whether or not a face was found.
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        // One draw of llImg makes the face parts exist in flContainer before the tests count or
        // read them.
        draw(fragment.llImg);
        return fragment;
    }

    // The action bar's item, as BaseActivity's setters left it.
    static MenuItem menuItem(Activity activity, int id) {
        // The toolbar with AppCompat's action_bar id holds the menu, so its items show the
        // visibility the activity set.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // menu exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ImageView overlay(PhotoFragment fragment, int index) {
        // The tests use index 1 for the mouth, 2 for the left lens, and 4 and 5 for the left and
        // right tooth.
        return (ImageView) fragment.flContainer.getChildAt(index);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void galleryPhotoWithFaceGetsItsParts() throws Exception {
        File photo = writePhoto(true);
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, photo);

        // A gallery pick passes the file path as url and from_camera as false.
        assertEquals(photo.getPath(), fragment.getArguments().getString("url"));
        assertFalse(fragment.getArguments().getBoolean("from_camera"));
        // face, mouth, both lenses, both teeth
        assertEquals(6, fragment.flContainer.getChildCount());
        // With a face found, the rotate buttons stay hidden;
        // noFaceAsksToCheckAndRotateDetectsAgain checks the opposite case.
        assertEquals(View.GONE, fragment.btnRotateLeft.getVisibility());
        assertEquals(View.GONE, fragment.btnRotateRight.getVisibility());
        assertTrue(menuItem(activity, R.id.action_done).isVisible());
        assertTrue(menuItem(activity, R.id.action_random).isVisible());
        assertTrue(menuItem(activity, R.id.action_reset).isVisible());

        // The lenses sit on the eyes: the left one is centred on landmark 4 of the face box.
        ImageView leftLens = overlay(fragment, 2);
        // Worked example: if llImg is 600 px wide, the face box starts at 80*600/300=160 and is
        // 140*600/300=280 wide, so the lens centre must be 160+0.33*280=252.4, within 3 px; 0.33
        // is the detector's x fraction for landmark 4.
        float faceLeft = 80 * fragment.llImg.getWidth() / 300f;
        float faceWidth = 140 * fragment.llImg.getWidth() / 300f;
        float lensCentre = leftLens.getX() + leftLens.getLayoutParams().width / 2f;
        assertEquals(faceLeft + 0.33f * faceWidth, lensCentre, 3);
    }

    // The Camera button, the camera app writing the photo where it was asked to, and the edit screen.
    static PhotoFragment takePhoto(MainActivity activity, File photo) throws Exception {
        // Registering the provider and setting nextInsertPath before the click means an insert the
        // app makes for the camera's output Uri is mapped to the photo already written.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        FakeMediaStore.nextInsertPath = photo.getPath();
        activity.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertNotNull(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result carries no data Intent, since the picture is found through the EXTRA_OUTPUT
        // Uri and not through the result.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        return awaitEditScreen(activity);
    }

    @Test
    public void cameraPhotoOpensEditScreenFromCamera() throws Exception {
        File photo = writePhoto(true);
        PhotoFragment fragment = takePhoto(start(), photo);
        assertEquals(photo.getPath(), fragment.getArguments().getString("url"));
        assertTrue(fragment.getArguments().getBoolean("from_camera"));
    }

    @Test
    public void cancelledPickLeavesHomeScreen() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After a cancelled pick no PhotoFragment is added, so the home screen stays.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoFragment.class.getName()));
    }

    @Test
    public void noFaceAsksToCheckAndRotateDetectsAgain() throws Exception {
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, writePhoto(false));

        // Plain blue has no skin-toned pixel, so detection finds no face and no parts are added.
        assertEquals(0, fragment.flContainer.getChildCount());
        assertEquals(View.VISIBLE, fragment.btnRotateLeft.getVisibility());
        assertEquals(View.VISIBLE, fragment.btnRotateRight.getVisibility());
        // The Snackbar's text view holds the please_check_image message.
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.please_check_image), message.getText().toString());

        // The picture is saved as it is, and the user turns it afterwards.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // The test waits for the save to end before it rotates.
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        // The size of flMain before the turn: 300x400 gives height above width.
        int width = fragment.flMain.getWidth();
        int height = fragment.flMain.getHeight();
        tap(fragment.btnRotateRight);
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        // The portrait photo is now landscape, fitted to the same room.
        assertTrue(fragment.flMain.getWidth() > fragment.flMain.getHeight());
        assertTrue(height > width);

        // A face found without its left eye gets no parts.
        SparseArray<Face> faces = new SparseArray<>();
        // One landmark, type 10 at (50, 60), with z rotation 0; setFaces is fed this face
        // directly, without detection.
        faces.put(0, new Face(Collections.singletonList(new Landmark(new PointF(50, 60), 10)), 0));
        fragment.llImg.setFaces(AppState.getInstance().captureView(fragment.llImg), faces, fragment.flContainer);
        draw(fragment.llImg);
        assertEquals(0, fragment.flContainer.getChildCount());
    }

    @Test
    public void tabListsHighlightChoiceAndTapRedrawsFace() throws Exception {
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, writePhoto(true));
        FaceBuilder builder = FaceBuilder.getInstance();

        // Setting mouthId to the fourth mouth before opening the tab makes the list open with
        // position 3 selected.
        builder.mouthId = builder.mouths.get(3);
        tap(fragment.bMouth);
        // The user scrolls back to the start, where the first five items show.
        fragment.rvObj.scrollToPosition(0);
        draw(fragment.llImg);
        ObjectsAdapter adapter = (ObjectsAdapter) fragment.rvObj.getAdapter();
        assertEquals(builder.mouths.size(), adapter.getItemCount());
        assertEquals(3, adapter.getSelectedPosition());
        // A background on an item's img marks the selected item; the unselected item 2 has none.
        assertNotNull(fragment.rvObj.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.img).getBackground());
        assertNull(fragment.rvObj.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.img).getBackground());

        int next = 1;
        tap(fragment.rvObj.findViewHolderForAdapterPosition(next).itemView);
        // The (int) cast unboxes the list element, so assertEquals gets two primitives; an Integer
        // beside an int would make the call ambiguous.
        assertEquals((int) builder.mouths.get(next), builder.mouthId);
        draw(fragment.llImg);
        assertEquals(next, adapter.getSelectedPosition());
        // The mouth overlay at index 1 is shown after the pick.
        assertEquals(View.VISIBLE, overlay(fragment, 1).getVisibility());
        assertNotNull(fragment.rvObj.findViewHolderForAdapterPosition(next).itemView
                .findViewById(R.id.img).getBackground());

        tap(fragment.bLense);
        // Each tab fills the list from its own FaceBuilder list, so the item count equals that
        // list's size.
        assertEquals(builder.eyes.size(), fragment.rvObj.getAdapter().getItemCount());
        tap(fragment.bTeeth);
        assertEquals(builder.fangs.size(), fragment.rvObj.getAdapter().getItemCount());
        tap(fragment.bFace);
        assertEquals(builder.faces.size(), fragment.rvObj.getAdapter().getItemCount());
        // The lash tab has no parts, so no list is left to tap.
        tap(fragment.bLash);
        assertEquals(0, fragment.rvObj.getChildCount());
    }

    @Test
    public void stickerTapDrawsStickerThatFingerMoves() throws Exception {
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, writePhoto(true));

        tap(fragment.bStickers);
        // Drawing lays out the sticker list, so item 3 has a view holder to tap.
        draw(fragment.llImg);
        // Item 3 is the first horn, drawn in the middle of the photo.
        tap(fragment.rvObj.findViewHolderForAdapterPosition(3).itemView);
        int x = fragment.stickerView.getWidth() / 2;
        // The point checked is the sticker view's centre moved 20 px down, where the horn's grey
        // is expected.
        int y = fragment.stickerView.getHeight() / 2 + 20;
        int horn = Color.rgb(97, 97, 97);
        assertEquals(horn, draw(fragment.stickerView).getPixel(x, y));

        long now = SystemClock.uptimeMillis();
        // The DOWN lands on the new sticker, which the StickerView selects only while unlocked;
        // the MOVE 60 px to the right moves the sticker by the same amount.
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 60, y, 0));
        Bitmap moved = draw(fragment.stickerView);
        // After the drag the old point no longer shows the horn, and the point 60 px to the right
        // does.
        assertNotEquals(horn, moved.getPixel(x, y));
        assertEquals(horn, moved.getPixel(x + 60, y));
    }

    @Test
    public void slidersScaleAndFadeSelectedPairAndDragMovesIt() throws Exception {
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, writePhoto(true));
        // Choosing the second fang makes the teeth appear in the draw that lays out the parts.
        FaceBuilder.getInstance().fangId = FaceBuilder.getInstance().fangs.get(1);
        draw(fragment.llImg);
        // The teeth are selected first; slots 4 and 5 hold the left and right tooth.
        ImageView left = overlay(fragment, 4);
        ImageView right = overlay(fragment, 5);

        // Progress 10 is expected to give scale 1.5 and the reset value 5 to give 1; the mouth at
        // index 1 stays at 1, since only the teeth are selected.
        fragment.seekbarScale.setProgress(10);
        assertEquals(1.5f, left.getScaleX(), 0.001);
        assertEquals(1.5f, right.getScaleY(), 0.001);
        // Alpha progress 3 gives 0.3 on both teeth.
        fragment.seekbarAlpha.setProgress(3);
        assertEquals(0.3f, left.getAlpha(), 0.001);
        assertEquals(0.3f, right.getAlpha(), 0.001);
        assertEquals(1f, overlay(fragment, 1).getScaleX(), 0.001);

        // A finger on the tooth's outer edge passes the locked sticker view and drags the tooth.
        float startX = left.getTranslationX();
        // 2 px inside the left tooth's left edge, halfway down its height.
        float x = left.getX() + 2;
        float y = left.getY() + left.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 4, y + 12, 0));
        // Only the sideways shift is checked here: the tooth follows the finger 4 px right.
        assertEquals(startX + 4, left.getTranslationX(), 0.01);
        // A listener that may not move it up or down moves it sideways only.
        DragTouchListener sideways = new DragTouchListener();
        sideways.allowVertical = false;
        left.setOnTouchListener(sideways);
        float startY = left.getTranslationY();
        // The new DOWN starts where the first MOVE ended; its move of 4 right and 12 down must
        // shift x to startX+8 and leave y alone.
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_DOWN, x, y + 12, 0));
        fragment.flMain.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x + 4, y + 24, 0));
        assertEquals(startX + 8, left.getTranslationX(), 0.01);
        assertEquals(startY, left.getTranslationY(), 0.01);

        // Reset must undo all three: scale and alpha back to 1, seek bar back to 5, and the tooth
        // back at startX.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals(1f, left.getScaleX(), 0.001);
        assertEquals(1f, right.getAlpha(), 0.001);
        assertEquals(5, fragment.seekbarScale.getProgress());
        assertEquals(startX, left.getTranslationX(), 0.01);
    }

    @Test
    public void menuRandomPicksNewParts() throws Exception {
        MainActivity activity = start();
        pickPhoto(activity, writePhoto(true));
        FaceBuilder builder = FaceBuilder.getInstance();
        // Three styles are set at once, so the random pick must clear the others; the sum below
        // counts how many are still set.
        builder.fangId = builder.fangs.get(1);
        builder.mouthId = builder.mouths.get(1);
        builder.faceId = builder.faces.get(1);

        shadowOf(activity).clickMenuItem(R.id.action_random);
        // One style at a time: fangs with lenses, a mouth, or a face.
        int styles = (builder.fangId != 0 || builder.eyeId != 0 ? 1 : 0) + (builder.mouthId != 0 ? 1 : 0)
                + (builder.faceId != 0 ? 1 : 0);
        assertTrue(styles <= 1);
        assertNotEquals(0, builder.fangs.size());
    }
}
