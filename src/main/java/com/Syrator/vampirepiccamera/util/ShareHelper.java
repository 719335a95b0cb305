/*
 * A lazily created singleton of Android helpers that keeps no state beyond its instance. It offers
 * a network check, an installed-package check, a random number, camera and gallery launches whose
 * results return to the calling Activity, sharing an image file, opening the store page and
 * showing snackbars. The app-specific share methods first check that the app is installed, then go
 * through shareImage with that package.
 */
package com.Syrator.vampirepiccamera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.Syrator.vampirepiccamera.R;

import java.io.File;
import java.util.Random;

public class ShareHelper {
    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    private ShareHelper() {
    }

    /**
     * Returns false for a null context, no active network, a network that is not connected, or any
     * exception raised while asking.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * An app counts as installed exactly when getPackageInfo finds its package.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both bounds are inclusive: randomInt(1, 3) yields 1, 2 or 3. If max is less than min, or max
     * - min + 1 overflows, the bound is not positive and nextInt throws IllegalArgumentException.
     */
    public int randomInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    // Starts the camera with an output entry in the media store; the result arrives with request code 202.
    public Uri captureImage(Context context) {
        // The context must be an Activity. The cast happens inside the try, but only
        // ActivityNotFoundException is caught there, so any other context throws
        // ClassCastException. The method returns the inserted Uri, or null when no camera app
        // handles the intent.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "New_Picture");
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name));
        // insert may return null, which is why the cleanup below checks outputUri first.
        Uri outputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        try {
            ((Activity) context).startActivityForResult(intent, 202);
            return outputUri;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // With no camera app the output entry stays empty, so it is removed again.
            if (outputUri != null) context.getContentResolver().delete(outputUri, null, null);
            return null;
        }
    }

    // Opens the gallery picker; the result arrives with request code 201.
    public void pickImage(Context context) {
        // Every exception is caught and only printed here, including a ClassCastException from a
        // context that is not an Activity, so the caller is not told when the picker did not open.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            ((Activity) context).startActivityForResult(intent, 201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without launching anything when the app is missing. True only means a share
     * was attempted, because shareImage catches ActivityNotFoundException.
     */
    public boolean shareToWhatsapp(Context context, String path) {
        if (!isAppInstalled(context, "com.whatsapp")) {
            return false;
        }
        shareImage(context, path, "com.whatsapp");
        return true;
    }

    public boolean shareToFacebook(Context context, String path) {
        if (!isAppInstalled(context, "com.facebook.katana")) {
            return false;
        }
        shareImage(context, path, "com.facebook.katana");
        return true;
    }

    public void rateApp(Context context) {
        // Tries the store app's market scheme first and falls back to the web page. The fallback
        // launch is not guarded, so it throws if no app can open it.
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void showSnackbar(View view, String message) {
        // A null view is skipped because Snackbar needs a view to attach to.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showUndoSnackbar(View view, String message) {
        if (view != null) {
            // The bar stays shown until dismissed; the click hides the clicked action view, not the
            // view passed in.
            Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction("ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            }).show();
        }
    }

    public boolean shareToInstagram(Context context, String path) {
        if (!isAppInstalled(context, "com.instagram.android")) {
            return false;
        }
        shareImage(context, path, "com.instagram.android");
        return true;
    }

    // Shares the image file directly with the given package, or through a chooser when none is given.
    public void shareImage(Context context, String path, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under a path that provider covers. Otherwise getUriForFile throws
            // IllegalArgumentException, which this catch does not handle.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(path));
            // Grants the receiving app read access to the content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            if (packageName != null) {
                intent.setPackage(packageName);
                context.startActivity(intent);
                return;
            }
            context.startActivity(Intent.createChooser(intent, "Share using"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
