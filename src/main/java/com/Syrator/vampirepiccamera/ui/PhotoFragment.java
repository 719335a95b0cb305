/*
 * A photo-editing screen: it loads an image from a path passed in its arguments, scales it to the
 * layout area and finds faces on a worker thread. The user then picks face overlays by tab, places
 * stickers, scales or fades the overlays, rotates the image if no face was found, and saves a
 * snapshot. onViewCreated builds the detector and waits for layout; layout triggers setupImage,
 * which starts detectRunnable, which hands its result to detectDoneRunnable on the UI thread.
 * saveImage captures the view and runs saveRunnable, which posts saveDoneRunnable. While the
 * progress bar is visible, clicks, resets and saves return early.
 */
package com.Syrator.vampirepiccamera.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.model.FaceBuilder;
import com.Syrator.vampirepiccamera.adapter.ObjectsAdapter;
import com.Syrator.vampirepiccamera.util.AppState;
import com.Syrator.vampirepiccamera.util.FaceDetector;
import com.Syrator.vampirepiccamera.util.ItemClickListener;
import com.Syrator.vampirepiccamera.util.ShareHelper;
import com.Syrator.vampirepiccamera.baseclass.BaseActivity;
import com.Syrator.vampirepiccamera.components.FaceView;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {

    /**
     * Source file path from the "url" argument; deleted after a successful save when fromCamera is
     * true.
     */
    private String imagePath;
    /**
     * Working image, shared with the detection thread; rotateImage replaces it and recycles the
     * old one when they differ.
     */
    private Bitmap bitmap;
    /**
     * Released and nulled by cancelDetection; every access that can race with the worker is
     * guarded by the fragment's monitor.
     */
    private Detector<Face> faceDetector;
    /**
     * Size of flMain at its first layout; it is the bounds for fitSize, so resizeView must not run
     * before waitForLayout sets it.
     */
    private Point viewSize;
    private FaceBuilder effectSettings;
    /**
     * Created lazily, one per tab that has a list, and reused so each list keeps its selected
     * position between tab switches.
     */
    private ObjectsAdapter lenseAdapter, mouthAdapter, faceAdapter, teethAdapter, stickerAdapter;
    /**
     * Overlay key of the open tab; null means the sticker tab, where a tapped item adds a sticker
     * instead of setting an overlay.
     */
    private String currentType;
    /**
     * Captured on the UI thread in saveImage and consumed, recycled and cleared by saveRunnable.
     */
    private Bitmap snapshot;
    /**
     * Written by saveRunnable; null tells saveDoneRunnable that saving failed.
     */
    private String savedImageUrl;
    private boolean fromCamera;
    /**
     * Result of the latest detection, written on the worker thread and read by detectDoneRunnable
     * on the UI thread.
     */
    private SparseArray<Face> faces;

    private ShareHelper messageHelper;
    private AppState imageProcessor;

    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.stickerView)
    StickerView stickerView;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.llImg)
    FaceView llImg;
    @BindView(R.id.rvObj)
    RecyclerView rvObj;
    @BindView(R.id.bTeeth)
    TextView bTeeth;
    @BindView(R.id.bLash)
    TextView bLash;
    @BindView(R.id.bMouth)
    TextView bMouth;
    @BindView(R.id.bSunglass)
    TextView bSunglass;
    @BindView(R.id.bWig)
    TextView bWig;
    @BindView(R.id.bLense)
    TextView bLense;
    @BindView(R.id.bBlush)
    TextView bBlush;
    @BindView(R.id.bFace)
    TextView bFace;
    @BindView(R.id.bStickers)
    TextView bStickers;
    @BindView(R.id.btnRotateLeft)
    FloatingActionButton btnRotateLeft;
    @BindView(R.id.btnRotateRight)
    FloatingActionButton btnRotateRight;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.seekbarScale)
    SeekBar seekbarScale;

    @BindView(R.id.seekbarAlpha)
    SeekBar seekbarAlpha;

    /**
     * Receives the tapped item as a boxed int resource id. Each tab key writes its own FaceBuilder
     * field, for example TYPE_SUNGLASS sets browId and TYPE_WIG sets maleExtraId; an unknown key
     * writes nothing but still redraws.
     */
    private ItemClickListener valueListener = new ItemClickListener() {
        @Override
        public void onItemClick(Object object) {
            int resourceId = (int) object;

            if(currentType == null){
                addSticker(resourceId);
            }else {
                if (currentType.equals("TYPE_TEETH_LEFT")) {
                    effectSettings.fangId = resourceId;
                } else if (currentType.equals("TYPE_LASH_LEFT")) {
                    effectSettings.noseId = resourceId;
                } else if (currentType.equals("TYPE_MOUTH")) {
                    effectSettings.mouthId = resourceId;
                } else if (currentType.equals("TYPE_FACE")) {
                    effectSettings.faceId = resourceId;
                } else if (currentType.equals("TYPE_SUNGLASS")) {
                    effectSettings.browId = resourceId;
                } else if (currentType.equals("TYPE_WIG")) {
                    effectSettings.maleExtraId = resourceId;
                } else if (currentType.equals("TYPE_LENSE_LEFT")) {
                    effectSettings.eyeId = resourceId;
                } else if (currentType.equals("TYPE_BLUSH_LEFT")) {
                    effectSettings.markId = resourceId;
                }
                // Requests a redraw of llImg so the newly chosen id is drawn.
                llImg.invalidate();
            }
        }
    };
    /**
     * Runs on a new thread started by setupImage or rotateImage, against whatever bitmap is
     * current at that moment.
     */
    private Runnable detectRunnable = new Runnable() {
        @Override
        public void run() {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            // onDestroy or saveImage may release the detector meanwhile; a released one finds no
            // face.
            synchronized (PhotoFragment.this) {
                faces = faceDetector != null ? faceDetector.detect(frame)
                        : new SparseArray<Face>();
            }
            // A detached fragment has no activity, so the result is not posted.
            if(getActivity() != null) {
                getActivity().runOnUiThread(detectDoneRunnable);
            }
            // Once any face is found the detector is released; a later run then takes the null
            // branch above and gets an empty set.
            if(faces.size() > 0){
                cancelDetection();
            }
        }
    };
    /**
     * Runs on the UI thread; hiding the progress bar here clears the busy state that blocks clicks
     * and saves.
     */
    private Runnable detectDoneRunnable = new Runnable() {
        @Override
        public void run() {
            if(getActivity() != null) {
                llImg.setFaces(bitmap, faces, flContainer);
                progressBar.setVisibility(View.GONE);
                // With zero faces the rotate buttons appear so the user can turn the image and
                // detect again; otherwise they are hidden.
                if(faces.size() == 0){
                    btnRotateLeft.show();
                    btnRotateRight.show();
                    ShareHelper.getInstance().showUndoSnackbar(llImg, getString(R.string.please_check_image));
                }else{
                    btnRotateLeft.hide();
                    btnRotateRight.hide();
                }
            }
        }
    };

    /**
     * Runs on a worker thread. A photo taken with the camera has its source file deleted once the
     * snapshot is saved. The snapshot is recycled and cleared so a later run cannot reuse it.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            if(snapshot != null) {
                savedImageUrl = imageProcessor.saveBitmap(snapshot, null);
                if (fromCamera && savedImageUrl != null) {
                    imageProcessor.deleteFile(imagePath);
                }
                snapshot.recycle();
                snapshot = null;
            }
            if(getActivity() != null) {
                getActivity().runOnUiThread(saveDoneRunnable);
            }
        }
    };
    /**
     * Runs on the UI thread after saveRunnable; the progress bar is hidden on success and failure
     * alike.
     */
    private Runnable saveDoneRunnable = new Runnable() {
        @Override
        public void run() {
            if(getActivity() != null) {
                progressBar.setVisibility(View.GONE);
                if(savedImageUrl != null) {
                    // Registers the new file with the media scanner before the result screen opens
                    // with its path under "url".
                    imageProcessor.scanFile(getActivity(), savedImageUrl);
                    Bundle args = new Bundle();
                    args.putString("url", savedImageUrl);
                    ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), args);
                    ((BaseActivity) getActivity()).showInterstitialIfLoaded();
                }else{
                    ShareHelper.getInstance().showSnackbar(llImg, getContext().getString(R.string.image_could_not_be_saved));
                }
            }
        }
    };

    /**
     * The scale bar's progress is offset by 5, so progress 0 passes 5 and the reset value 5 passes
     * 10; the alpha bar passes its progress unchanged.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(seekBar == seekbarScale) {
                llImg.scaleOverlays(progress + 5);
            }else if(seekBar == seekbarAlpha) {
                llImg.fadeOverlays(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Defers image setup until the view has a real size. The listener removes itself on its first
     * call, so setup runs once; the removal method was renamed in Jelly Bean, hence the version
     * check.
     */
    private void waitForLayout(final View view){

        if(view == null){
            return;
        }

        ViewTreeObserver vto = view.getViewTreeObserver();
        // A dead observer registers nothing, so the image would never be loaded.
        if(vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // viewSize is set before setupImage and resizeView, since resizeView reads it;
                    // setupImage reads flMain's size before resizeView shrinks it to the image's
                    // aspect.
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    setupImage();
                    resizeView(view);
                }
            });
        }
    }

    /**
     * Highlights one tab, stores its overlay key and shows its list. Stickers can be moved only
     * while the sticker tab is open. The lash, sunglass, wig and blush tabs set a key but attach
     * no list.
     */
    private void selectTab(TextView selection){
        stickerView.setLocked(true);
        tintText(bTeeth, R.color.textColor);
        tintText(bLash, R.color.textColor);
        tintText(bMouth, R.color.textColor);
        tintText(bFace, R.color.textColor);
        tintText(bSunglass, R.color.textColor);
        tintText(bWig, R.color.textColor);
        tintText(bLense, R.color.textColor);
        tintText(bStickers, R.color.textColor);
        tintText(bBlush, R.color.textColor);

        tintText(selection, R.color.colorAccent);
        // A tab with no list of its own shows none, so no other tab's items stay to be tapped.
        rvObj.setAdapter(null);
        if(selection == bTeeth){
            ArrayList<Integer> objects = effectSettings.fangs;
            currentType = "TYPE_TEETH_LEFT";
            if(teethAdapter == null){
                teethAdapter = new ObjectsAdapter(objects, valueListener, true);
            }
            rvObj.setAdapter(teethAdapter);
        }else if(selection == bLash){
            ArrayList<Integer> objects = effectSettings.noses;
            currentType = "TYPE_LASH_LEFT";
        }else if(selection == bMouth){
            ArrayList<Integer> objects = effectSettings.mouths;
            currentType = "TYPE_MOUTH";
            if(mouthAdapter == null){
                mouthAdapter = new ObjectsAdapter(objects, valueListener, true);
            }
            rvObj.setAdapter(mouthAdapter);
        }else if(selection == bFace){
            ArrayList<Integer> objects = effectSettings.faces;
            currentType = "TYPE_FACE";
            if(faceAdapter == null){
                faceAdapter = new ObjectsAdapter(objects, valueListener, true);
            }
            rvObj.setAdapter(faceAdapter);
        }else if(selection == bSunglass){
            ArrayList<Integer> objects = effectSettings.brows;
            currentType = "TYPE_SUNGLASS";
        }else if(selection == bWig){
            ArrayList<Integer> objects = effectSettings.getGenderList();
            currentType = "TYPE_WIG";
        }else if(selection == bLense){
            ArrayList<Integer> objects = effectSettings.eyes;
            currentType = "TYPE_LENSE_LEFT";
            if(lenseAdapter == null){
                lenseAdapter = new ObjectsAdapter(objects, valueListener, true);
            }
            rvObj.setAdapter(lenseAdapter);
        }else if(selection == bStickers){
            stickerView.setLocked(false);
            ArrayList<Integer> objects = effectSettings.scars;
            currentType = null;
            if(stickerAdapter == null){
                stickerAdapter = new ObjectsAdapter(objects, valueListener, false);
            }
            rvObj.setAdapter(stickerAdapter);
        }else if(selection == bBlush){
            ArrayList<Integer> objects = effectSettings.marks;
            currentType = "TYPE_BLUSH_LEFT";
        }

        // Scrolls the list to its selected item; the sticker adapter is skipped because it is
        // built with the selection flag off.
        if(rvObj.getAdapter() != null && rvObj.getAdapter() != stickerAdapter) {
            int scrollPos = ((ObjectsAdapter) rvObj.getAdapter()).getSelectedPosition();
            rvObj.scrollToPosition(scrollPos);
        }
    }

    /**
     * SRC_IN recolours each compound drawable with the tint while keeping its own shape and alpha.
     */
    private void tintText(TextView text, int colorRes){
        int color = ContextCompat.getColor(getActivity(), colorRes);
        Drawable[] drawables = text.getCompoundDrawables();
        for(Drawable d : drawables){
            if(d != null) {
                d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
        text.setTextColor(color);
    }

    /**
     * Detection restarts after a rotation, so the bitmap must be replaced and flMain resized to
     * the new aspect before the thread starts.
     */
    private void rotateImage(int degree){
        Bitmap newBmp = imageProcessor.rotateBitmap(bitmap, degree);
        // rotateBitmap may return the same object, for example for a zero turn; recycling it then
        // would destroy the new image.
        if (newBmp != bitmap){
            bitmap.recycle();
        }
        bitmap = newBmp;
        resizeView(flMain);
        llImg.setImageBitmap(bitmap);
        Thread t = new Thread(detectRunnable);
        progressBar.setVisibility(View.VISIBLE);
        t.start();
    }

    /**
     * Sets the view to the largest size with the bitmap's aspect that fits inside viewSize.
     */
    private void resizeView(View view) {
        Point size = fitSize(new Point(bitmap.getWidth(), bitmap.getHeight()), viewSize);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        view.setLayoutParams(params);
    }

    /**
     * The bitmap is decoded near flMain's size, then scaled to it, before detection starts; the
     * teeth tab opens first.
     */
    private void setupImage(){
        int h = flMain.getHeight();
        int w = flMain.getWidth();
        bitmap = imageProcessor.loadScaledBitmap(imagePath, w, h);
        bitmap = imageProcessor.scaleBitmap(bitmap, w, h);
        llImg.setImageBitmap(bitmap);
        Thread t = new Thread(detectRunnable);
        progressBar.setVisibility(View.VISIBLE);
        t.start();
        seekbarAlpha.setOnSeekBarChangeListener(seekBarListener);
        seekbarScale.setOnSeekBarChangeListener(seekBarListener);
        selectTab(bTeeth);
        rvObj.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shares the fragment monitor with the detect block, so the detector is never released
     * mid-detect; repeated calls do nothing.
     */
    private synchronized void cancelDetection(){
        if(faceDetector != null) {
            faceDetector.release();
            faceDetector = null;
        }
    }

    /**
     * Fits src inside bounds while keeping its aspect. For 4000x3000 in 1080x1500: ratio 1.333, h
     * = 810, which fits, so 1080x810. For 3000x4000 in 1080x1200: ratio 0.75, h = 1440 is too
     * tall, so h = 1200 and w = 900. Results are truncated to ints.
     */
    public Point fitSize(Point src, Point bounds){
        float ratio = ((float)src.x) / src.y;
        float h = bounds.x / ratio;
        float w = bounds.x;
        if(h > bounds.y){
            h = bounds.y;
            w = h * ratio;
        }
        return new Point((int)w, (int)h);
    }

    public void resetEffects(){
        if(progressBar.getVisibility() == View.VISIBLE){
            return;
        }
        // Changes the chosen part ids, so llImg is redrawn and the open list is refreshed and
        // scrolled to its new selected item.
        effectSettings.randomizeParts(0);
        llImg.invalidate();
        if(rvObj.getAdapter() != null){
            rvObj.getAdapter().notifyDataSetChanged();
            int scrollPos = ((ObjectsAdapter) rvObj.getAdapter()).getSelectedPosition();
            rvObj.scrollToPosition(scrollPos);
        }
    }

    /**
     * Wraps the drawable for the resource id as a sticker and adds it to stickerView.
     */
    public void addSticker(int resourceId){
        Drawable drawable = ContextCompat.getDrawable(getActivity(), resourceId);
        DrawableSticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    /**
     * Restores the scale bar to 5 and the alpha bar to 9; setProgress fires seekBarListener, then
     * llImg resets its overlays.
     */
    public void resetSliders(){
        if(progressBar.getVisibility() == View.VISIBLE){
            return;
        }
        seekbarScale.setProgress(5);
        seekbarAlpha.setProgress(9);
        llImg.resetOverlays();
    }

    public void saveImage(){
        if(progressBar.getVisibility() == View.VISIBLE){
            return;
        }
        // No sticker is selected when flMain is captured, and the capture is taken on the UI
        // thread before the worker starts.
        stickerView.setCurrentSticker(null);
        snapshot = imageProcessor.captureView(flMain);
        // Detection is stopped before saving because its results are no longer needed.
        cancelDetection();
        Thread t = new Thread(saveRunnable);
        // The progress bar is shown before the thread starts, so the busy guard blocks a second
        // save until saveDoneRunnable hides it.
        progressBar.setVisibility(View.VISIBLE);
        t.start();
    }

    @OnClick({R.id.bTeeth, R.id.btnRotateLeft, R.id.btnRotateRight, R.id.bLash, R.id.bMouth, R.id.bSunglass, R.id.bWig, R.id.bLense, R.id.bBlush, R.id.bFace, R.id.bStickers})
    protected void onClick(View v){
        // Clicks are ignored while detection or saving is running.
        if(progressBar.getVisibility() == View.VISIBLE){
            return;
        }
        switch(v.getId()){
            case R.id.bTeeth:
                llImg.selectOverlayType("TYPE_TEETH_LEFT");
                selectTab(bTeeth);
                break;
            case R.id.bLash:
                llImg.selectOverlayType("TYPE_LASH_LEFT");
                selectTab(bLash);
                break;
            case R.id.bMouth:
                llImg.selectOverlayType("TYPE_MOUTH");
                selectTab(bMouth);
                break;
            case R.id.bSunglass:
                llImg.selectOverlayType("TYPE_SUNGLASS");
                selectTab(bSunglass);
                break;
            case R.id.bWig:
                llImg.selectOverlayType("TYPE_WIG");
                selectTab(bWig);
                break;
            case R.id.bLense:
                llImg.selectOverlayType("TYPE_LENSE_LEFT");
                selectTab(bLense);
                break;
            case R.id.bBlush:
                llImg.selectOverlayType("TYPE_BLUSH_LEFT");
                selectTab(bBlush);
                break;
            case R.id.bFace:
                llImg.selectOverlayType("TYPE_FACE");
                selectTab(bFace);
                break;
            case R.id.bStickers:
                // The sticker tab passes no overlay type to llImg.
                llImg.selectOverlayType(null);
                selectTab(bStickers);
                break;
            case R.id.btnRotateLeft:
                // Rotations are ±90 degrees; each one starts a new detection.
                rotateImage(-90);
                break;
            case R.id.btnRotateRight:
                rotateImage(90);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments with the image path under "url"; a missing "from_camera" reads as
        // false.
        imagePath = getArguments().getString("url");
        fromCamera = getArguments().getBoolean("from_camera");

        messageHelper = ShareHelper.getInstance();
        imageProcessor = AppState.getInstance();
        effectSettings = FaceBuilder.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((MainActivity) getActivity()).setDoneVisible(true);
        ((MainActivity) getActivity()).setRandomVisible(true);
        ((MainActivity) getActivity()).setResetVisible(true);

        View root = inflater.inflate(R.layout.frag_photo, container, false);
        ButterKnife.bind(this, root);
        return  root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the detector if detection has not already done so.
        cancelDetection();
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).setDoneVisible(false);
        ((MainActivity) getActivity()).setRandomVisible(false);
        ((MainActivity) getActivity()).setResetVisible(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setExtraItemVisible(false);
        ((MainActivity) getActivity()).setDoneVisible(true);
        ((MainActivity) getActivity()).setRandomVisible(true);
        ((MainActivity) getActivity()).setResetVisible(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parts are randomized before the detector is built, each time the view is created.
        effectSettings.randomizeParts(1);

        // A face detector is created to detect faces
        if(faceDetector == null) {
            com.google.android.gms.vision.face.FaceDetector visionDetector = new com.google.android.gms.vision.face.FaceDetector.Builder(getActivity().getApplicationContext())
                    .setTrackingEnabled(false)
                    .setLandmarkType(1)
                    .setClassificationType(1)
                    .build();

            faceDetector = new FaceDetector(visionDetector);
        }

        // If detection is unavailable, a sticky low-storage broadcast chooses which message to
        // show, and the method returns before waitForLayout, so the image is not loaded.
        if (!faceDetector.isOperational()) {
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = getActivity().registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.face_detector_not_found, Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Image setup waits until flMain is laid out, because loading and fitting need its size.
        waitForLayout(flMain);
    }
}
