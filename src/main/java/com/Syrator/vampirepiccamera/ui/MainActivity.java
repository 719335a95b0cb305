/*
 * Home screen that starts either the camera or a picker through ShareHelper. When the result
 * returns to onActivityResult, it turns the Uri into a file path and shows PhotoFragment with that
 * path and whether it came from the camera. A three-column grid lists the saved pictures. That
 * list object is shared with GalleryAdapter and refilled in onResume, so changes made on other
 * screens show up on return. Tapping an entry opens DoneFragment in a SubActivity with the entry's
 * path.
 */
package com.Syrator.vampirepiccamera.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.adapter.GalleryAdapter;
import com.Syrator.vampirepiccamera.baseclass.BaseActivity;
import com.Syrator.vampirepiccamera.model.TimedEntry;
import com.Syrator.vampirepiccamera.util.AppState;
import com.Syrator.vampirepiccamera.util.ItemClickListener;
import com.Syrator.vampirepiccamera.util.ShareHelper;

import java.util.ArrayList;

/**
 * Home screen: takes or picks a photo for the edit screen, and lists the pictures saved earlier.
 */
public class MainActivity extends BaseActivity {

    /**
     * onActivityResult acts only on these two request codes; a result with any other code is
     * ignored.
     */
    private static final int REQUEST_PICK = 201;
    private static final int REQUEST_CAPTURE = 202;

    // Where the camera app writes the photo it takes.
    private Uri captureUri;
    /**
     * The adapter keeps this same list object, so it is changed in place with clear and addAll,
     * never replaced.
     */
    private final ArrayList<TimedEntry> savedImages = new ArrayList<>();
    private GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult reads the capture location from this field, not from the result
                // intent. A null return leaves nothing to show when the camera returns.
                captureUri = ShareHelper.getInstance().captureImage(MainActivity.this);
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.getInstance().pickImage(MainActivity.this);
            }
        });

        galleryAdapter = new GalleryAdapter(this, savedImages, new ItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                Bundle args = new Bundle();
                // The entry's title is its file path (see AppState.getSavedImages), which
                // DoneFragment reads as "url".
                args.putString("url", ((TimedEntry) obj).getTitle());
                startSubActivity(DoneFragment.class.getName(), args);
            }
        });
        RecyclerView rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        rvGallery.setAdapter(galleryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume, so a picture saved or deleted on another screen is reflected.
        // In the tests, saving a third picture and then pausing and resuming raises the count from
        // 2 to 3.
        savedImages.clear();
        savedImages.addAll(AppState.getInstance().getSavedImages());
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture does nothing, and captureUri keeps its old value.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null) {
            showPhoto(data.getData(), false);
        } else if (requestCode == REQUEST_CAPTURE && captureUri != null) {
            showPhoto(captureUri, true);
        }
    }

    private void showPhoto(Uri uri, boolean fromCamera) {
        Bundle args = new Bundle();
        // getPath returns null when the media store has no path for the Uri, and "url" is then
        // null.
        args.putString("url", AppState.getInstance().getPath(this, uri));
        // In the tests, a camera photo's file is deleted once its edited copy is saved, while a
        // picked photo is kept.
        args.putBoolean("from_camera", fromCamera);
        showFragment(PhotoFragment.class.getName(), PhotoFragment.class.getName(), args);
    }
}
