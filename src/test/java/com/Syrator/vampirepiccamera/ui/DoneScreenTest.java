/*
 * Tests the step from the edit screen to the done screen, then the done screen itself. Helpers
 * from EditScreenTest write a photo, start MainActivity and open the photo in PhotoFragment. The
 * tests then press done, wait for the progress bar to hide, and read the intent the activity
 * started. Done-screen tests save a small picture through AppState and open SubActivity with
 * DoneFragment's name as the action, as the home list does.
 */
package com.Syrator.vampirepiccamera.ui;

import static com.Syrator.vampirepiccamera.ui.EditScreenTest.idle;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.idleUntil;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.menuItem;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.pickPhoto;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.start;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.tap;
import static com.Syrator.vampirepiccamera.ui.EditScreenTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneScreenTest {

    /**
     * A 40x40 solid red picture saved under a fresh IMG_ name; returns null if it cannot be
     * written.
     */
    static String savedPicture() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return AppState.getInstance().saveBitmap(bitmap, null);
    }

    static SubActivity openDoneScreen(String path) {
        // The action names the fragment that SubActivity shows, and "url" becomes its argument.
        Intent intent = new Intent(DoneFragment.class.getName()).putExtra("url", path);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Idles so that work posted during start-up has run before the caller asserts.
        idle();
        return activity;
    }

    /**
     * Each RGB channel may differ by up to 29, since JPEG at quality 95 loses detail; alpha is
     * ignored. For example, (200,10,10) against (185,25,5) differs by 15, 15 and 5, so it matches.
     */
    static boolean sameColour(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 30 && Math.abs(Color.green(expected) - Color.green(actual)) < 30
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    @Test
    public void doneSavesComposedPictureAndOpensDoneScreen() throws Exception {
        File photo = writePhoto(true);
        MainActivity activity = start();
        PhotoFragment fragment = pickPhoto(activity, photo);
        // Drawn before done is pressed, as the reference for the saved file.
        Bitmap composed = EditScreenTest.draw(fragment.flMain);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Waits until the progress bar is hidden again, which the test takes as the end of saving.
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), next.getAction());
        String url = next.getStringExtra("url");
        // The photo is kept when it came from the gallery.
        assertTrue(photo.exists());

        // The file holds the photo with its parts, as the edit screen shows it.
        Bitmap saved = BitmapFactory.decodeFile(url);
        assertEquals(composed.getWidth(), saved.getWidth());
        // Samples 9 by 9 points at tenths of each side; a 500-wide picture gives x = 50, 100, …,
        // 450. Only the width is compared directly.
        for (int x = 1; x < 10; x++) {
            for (int y = 1; y < 10; y++) {
                int at = composed.getPixel(composed.getWidth() * x / 10, composed.getHeight() * y / 10);
                assertTrue(sameColour(at, saved.getPixel(saved.getWidth() * x / 10, saved.getHeight() * y / 10)));
            }
        }

        SubActivity done = openDoneScreen(url);
        ImageView image = done.findViewById(R.id.imgDone);
        // The picture loads asynchronously, so the test waits for the ImageView to get a drawable.
        idleUntil(() -> image.getDrawable() != null);
        // Matches DoneFragment.onPrepareOptionsMenu: delete and rate are on, done is off.
        assertTrue(menuItem(done, R.id.action_delete).isVisible());
        assertTrue(menuItem(done, R.id.action_rate).isVisible());
        assertFalse(menuItem(done, R.id.action_done).isVisible());
    }

    @Test
    public void savingCameraPhotoDeletesItsSource() throws Exception {
        File photo = writePhoto(true);
        MainActivity activity = start();
        PhotoFragment fragment = EditScreenTest.takePhoto(activity, photo);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        // A camera photo's source is removed after a successful save, unlike the gallery case
        // above.
        assertFalse(photo.exists());
        assertNotNull(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void failedSaveSaysSo() throws Exception {
        // A file where the picture folder should be: nothing can be written there.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // createNewFile returns true only if nothing was there before. With a plain file in the
        // folder's place, saveBitmap cannot create its file and returns null.
        assertTrue(new File(pictures, "VampireFaceEditor").createNewFile());
        File photo = writePhoto(true);
        MainActivity activity = start();
        PhotoFragment fragment = EditScreenTest.takePhoto(activity, photo);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE);
        idle();
        // The camera's photo stays when its edited copy could not be saved.
        assertTrue(photo.exists());
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.image_could_not_be_saved), message.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Passes when nothing was started, or when the started intent has no component, so no
        // SubActivity was opened.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void shareButtonsReachTheAppOrSayItIsMissing() {
        String path = savedPicture();
        SubActivity activity = openDoneScreen(path);

        // With no package named com.whatsapp installed, the share fails and the snackbar names the
        // app.
        tap(activity.findViewById(R.id.btnWhatsapp));
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("WhatsApp is not installed", message.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package of that name is enough for the WhatsApp share to go ahead.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        tap(activity.findViewById(R.id.btnWhatsapp));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content Uri from the app's file provider, not as a file path.
        assertEquals("com.Syrator.vampirepiccamera.fileProvider", stream.getAuthority());

        tap(activity.findViewById(R.id.btnShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The general share wraps a send intent in a chooser, and its stream is the same Uri sent
        // to WhatsApp.
        assertEquals(stream, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesPictureAndClosesScreen() {
        String path = savedPicture();
        SubActivity activity = openDoneScreen(path);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // The delete item reaches DoneFragment.deleteAndExit, which removes the file and finishes
        // the activity.
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowGoesBack() {
        SubActivity activity = openDoneScreen(savedPicture());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStoreOrItsWebPage() {
        SubActivity activity = openDoneScreen(savedPicture());
        // With checkActivities on, Robolectric throws when no activity resolves an intent, so only
        // registered intents can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.Syrator.vampirepiccamera"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("browser"));
        // Only the web page is registered, so rating falls back to the http intent.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Syrator.vampirepiccamera"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("store"));
        // Once the store intent resolves as well, the market intent is started, so the store is
        // tried first.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        // A package and a class name are enough for the shadow package manager to treat the intent
        // as handled.
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void homeListsSavedPicturesNewestFirstAndOpensOne() {
        String older = savedPicture();
        String newer = savedPicture();
        // Fixed times of 1,000,000 and 2,000,000 ms make the order independent of how fast the two
        // saves ran.
        new File(older).setLastModified(1_000_000L);
        new File(newer).setLastModified(2_000_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rvGallery);
        idle();
        // Expecting exactly two entries requires the picture folder to start empty in this test.
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 is expected to hold the newer file.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), next.getAction());
        assertEquals(newer, next.getStringExtra("url"));

        savedPicture();
        // The pause and resume run MainActivity.onResume, which reloads the list from the folder.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
