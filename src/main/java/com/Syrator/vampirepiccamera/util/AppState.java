/*
 * One shared instance, made on the first getInstance call, offers bitmap and file helpers. The
 * bitmap helpers decode, mirror, scale, rotate or draw a view into a bitmap and return the result.
 * The file helpers all work in one folder, Pictures/VampireFaceEditor on external storage.
 * saveBitmap writes JPEGs there and getSavedImages lists them, while scanFile and deleteFile keep
 * the media store in step. getPath maps a picked or captured content Uri to a file path through
 * the media store's DATA column.
 */
package com.Syrator.vampirepiccamera.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.Syrator.vampirepiccamera.model.TimedEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Process-wide image helper: decoding, scaling, rotating and capturing bitmaps, and saving,
 * scanning, deleting and listing the app's pictures.
 */
public class AppState {
    /**
     * Folder name under the public Pictures directory. The tests put a plain file of this name
     * there to make saving fail.
     */
    private static final String FOLDER = "VampireFaceEditor";

    private static AppState instance;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    private AppState() {
    }

    public Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    // The mirror image, flipped left to right.
    public Bitmap processBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) negates x, and createBitmap shifts the result back into place at the
        // same size. For example, the pixel at x=0 of a 100-wide bitmap lands at x=99.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Decodes at the largest power-of-two reduction that still covers width x height.
    public Bitmap loadScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000x3000 file and a 1000x700 target, the loop doubles to 2 (2000x1500), then to 4
        // (1000x750). It stops at 8 because 500 < 1000, so the decode is about 1000x750. If either
        // side is already below the target, the sample size stays 1.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Scales up or down to the largest size that fits width x height with the bitmap's shape.
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        // A 400x200 bitmap into 100x100 gives scale 0.25 and a 100x50 result. Math.max keeps a
        // side from rounding to 0: 1000x2 into 100x100 gives 100x1 instead of 100x0.
        float scale = Math.min(((float) width) / source.getWidth(), ((float) height) / source.getHeight());
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    public Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees the result's width and height swap, since createBitmap sizes its
        // output to the rotated bounds.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap captureView(View view) {
        // The view must be laid out already, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + FOLDER);
    }

    /**
     * Writes a JPEG into the app's picture folder, under a new unique name when name is null, and
     * returns its path, or null when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File folder = getFolder();
        // The result is ignored; if a file blocks this path, the write below fails and null is
        // returned.
        folder.mkdirs();
        try {
            // With a null name, createTempFile picks an unused name starting with IMG_. With a
            // given name, an existing file of that name is overwritten.
            File file = name == null ? File.createTempFile("IMG_", ".jpg", folder) : new File(folder, name + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95 is lossy, so saved pixels can differ slightly from the
                // bitmap. The stream is closed before any delete below.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    return file.getAbsolutePath();
                }
            }
            // Reached only when compress returned false; the partly written file is removed.
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    // The file path that the media store gives for a picked or captured image, or null.
    public String getPath(Context context, Uri uri) {
        // No cursor or an empty cursor both give null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // The saved pictures, oldest first; the title is the file path.
    public ArrayList<TimedEntry> getSavedImages() {
        ArrayList<TimedEntry> entries = new ArrayList<>();
        // listFiles gives null when the folder is missing or is not a directory, which yields an
        // empty list. Every file in the folder is listed, whatever its type.
        File[] files = getFolder().listFiles();
        if (files != null) {
            // Ascending by modification time; files with equal times keep listFiles' order because
            // this sort is stable.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                entries.add(new TimedEntry(0, file.lastModified(), file.getAbsolutePath()));
            }
        }
        return entries;
    }
}
