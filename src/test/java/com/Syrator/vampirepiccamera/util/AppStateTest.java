/*
 * Checks AppState's bitmap helpers on a 40x20 image with a red left half and a blue right half, so
 * the size and the colour at a point show how each call scaled, turned or flipped it. Decoding
 * with a size target and saving without a name are checked as well.
 */
package com.Syrator.vampirepiccamera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStateTest {

    private final AppState appState = AppState.getInstance();

    // 40x20: red on the left half, blue on the right.
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    @Test
    public void scaleFitsInsideKeepingShape() {
        // 40x20 into 100x100: width limits, factor 2.5, giving 100x50; into 100x10 height limits,
        // factor 0.5, giving 20x10.
        Bitmap wide = appState.scaleBitmap(halves(), 100, 100);
        assertEquals(100, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap small = appState.scaleBitmap(halves(), 100, 10);
        assertEquals(20, small.getWidth());
        assertEquals(10, small.getHeight());
    }

    @Test
    public void rotateTurnsAndMirrorFlips() {
        // A quarter turn swaps the sides to 20x40; row 5 lies in the top half, which must be red,
        // and row 35 in the blue bottom half.
        Bitmap turned = appState.rotateBitmap(halves(), 90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Clockwise: the left (red) half is now on top.
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));

        // processBitmap is expected to mirror left to right: x 5 was red and becomes blue.
        Bitmap mirrored = appState.processBitmap(halves());
        assertEquals(Color.BLUE, mirrored.getPixel(5, 10));
        assertEquals(Color.RED, mirrored.getPixel(35, 10));
    }

    @Test
    public void loadScaledDecodesReducedButNotBelowTarget() throws Exception {
        Bitmap big = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("big", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 800x600 aimed at 190x140 is expected to come back at a quarter, 200x150, the largest cut
        // that stays at or above the target on both sides; an eighth would give 100, below 190.
        Bitmap loaded = appState.loadScaledBitmap(file.getPath(), 190, 140);
        assertEquals(200, loaded.getWidth());
        assertEquals(150, loaded.getHeight());
        // Aimed at 500 wide, halving already gives 400, below 500, so the full 800 is kept.
        assertEquals(800, appState.loadScaledBitmap(file.getPath(), 500, 100).getWidth());
    }

    @Test
    public void unnamedSavesGetTheirOwnFiles() {
        // Two saves with a null name must land in two different files, both listed afterwards.
        String first = appState.saveBitmap(halves(), null);
        String second = appState.saveBitmap(halves(), null);
        assertNotEquals(first, second);
        assertEquals(2, appState.getSavedImages().size());
    }
}
