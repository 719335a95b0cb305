/*
 * Binds the frag_photo views into PhotoFragment's fields and wires its click handling. The
 * constructor looks up each required view in the inflated source and stores it in the target. It
 * then attaches one debouncing listener, which calls target.onClick, to the eleven tappable views.
 * unbind reverses both steps, clearing the fields and the listeners so no view stays referenced
 * through the fragment. Construct it after inflation and call unbind once before the views are
 * discarded.
 */
package com.Syrator.vampirepiccamera.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.components.FaceView;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Wires the frag_photo views into a PhotoFragment and forwards taps on the tabs and the rotate
 * buttons to its onClick.
 */
public class PhotoFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    private PhotoFragment target;
    /**
     * Exactly the views that got the listener, so unbind detaches from the same set. A new
     * clickable view must be added here as well as bound.
     */
    private View[] clickViews;

    public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing from the layout or the view has another type.
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
        // llImg is bound as a FaceView, so the layout must declare this id with that class.
        target.llImg = Utils.findRequiredViewAsType(source, R.id.llImg, "field 'llImg'", FaceView.class);
        target.rvObj = Utils.findRequiredViewAsType(source, R.id.rvObj, "field 'rvObj'", RecyclerView.class);
        target.bTeeth = Utils.findRequiredViewAsType(source, R.id.bTeeth, "field 'bTeeth' and method 'onClick'", TextView.class);
        target.bLash = Utils.findRequiredViewAsType(source, R.id.bLash, "field 'bLash' and method 'onClick'", TextView.class);
        target.bMouth = Utils.findRequiredViewAsType(source, R.id.bMouth, "field 'bMouth' and method 'onClick'", TextView.class);
        target.bSunglass = Utils.findRequiredViewAsType(source, R.id.bSunglass, "field 'bSunglass' and method 'onClick'", TextView.class);
        target.bWig = Utils.findRequiredViewAsType(source, R.id.bWig, "field 'bWig' and method 'onClick'", TextView.class);
        target.bLense = Utils.findRequiredViewAsType(source, R.id.bLense, "field 'bLense' and method 'onClick'", TextView.class);
        target.bBlush = Utils.findRequiredViewAsType(source, R.id.bBlush, "field 'bBlush' and method 'onClick'", TextView.class);
        target.bFace = Utils.findRequiredViewAsType(source, R.id.bFace, "field 'bFace' and method 'onClick'", TextView.class);
        target.bStickers = Utils.findRequiredViewAsType(source, R.id.bStickers, "field 'bStickers' and method 'onClick'", TextView.class);
        target.btnRotateLeft = Utils.findRequiredViewAsType(source, R.id.btnRotateLeft, "field 'btnRotateLeft' and method 'onClick'", FloatingActionButton.class);
        target.btnRotateRight = Utils.findRequiredViewAsType(source, R.id.btnRotateRight, "field 'btnRotateRight' and method 'onClick'", FloatingActionButton.class);
        // The progress bar and the two seek bars are bound only as fields; they get no click
        // listener here.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.seekbarScale = Utils.findRequiredViewAsType(source, R.id.seekbarScale, "field 'seekbarScale'", SeekBar.class);
        target.seekbarAlpha = Utils.findRequiredViewAsType(source, R.id.seekbarAlpha, "field 'seekbarAlpha'", SeekBar.class);
        // A single listener serves all the views, so onClick must tell them apart by id.
        // ButterKnife's debouncing drops a click that comes before the re-enable it posts after
        // the previous click. As a result, a fast double tap reaches onClick once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        clickViews = new View[] {target.bTeeth, target.btnRotateLeft, target.btnRotateRight, target.bLash, target.bMouth, target.bSunglass, target.bWig, target.bLense, target.bBlush, target.bFace, target.bStickers};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        PhotoFragment target = this.target;
        // A second unbind throws; otherwise the fields and click listeners are cleared.
        if (target != null) {
            this.target = null;
            // After this, code in the fragment that touches these fields sees null.
            target.flContainer = null;
            target.stickerView = null;
            target.flMain = null;
            target.llImg = null;
            target.rvObj = null;
            target.bTeeth = null;
            target.bLash = null;
            target.bMouth = null;
            target.bSunglass = null;
            target.bWig = null;
            target.bLense = null;
            target.bBlush = null;
            target.bFace = null;
            target.bStickers = null;
            target.btnRotateLeft = null;
            target.btnRotateRight = null;
            target.progressBar = null;
            target.seekbarScale = null;
            target.seekbarAlpha = null;
            // Listeners are detached through the saved array because the target's fields were
            // already nulled above.
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            clickViews = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
