/*
 * Opens MainActivity through its full start-up, then checks the two button labels and that the
 * grid uses GalleryAdapter. It then draws the whole window with AppState.captureView and saves it
 * as a PNG. NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.Syrator.vampirepiccamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.Syrator.vampirepiccamera.adapter.GalleryAdapter;
import com.Syrator.vampirepiccamera.ui.MainActivity;
import com.Syrator.vampirepiccamera.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the launcher activity and writes a picture of its screen to target/screens/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsButtonsAndSavedList() throws Exception {
        // setup() runs create, start and resume and makes the window visible. That leaves the
        // decor view laid out with a size, which captureView needs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Camera", ((Button) activity.findViewById(R.id.btnCamera)).getText().toString());
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.btnGallery)).getText().toString());
        assertTrue(((RecyclerView) activity.findViewById(R.id.rvGallery)).getAdapter() instanceof GalleryAdapter);

        Bitmap bitmap = AppState.getInstance().captureView(activity.getWindow().getDecorView());
        // A relative path, resolved against the test run's working directory; the next line
        // creates target/screens if it is missing.
        File file = new File("target/screens/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
