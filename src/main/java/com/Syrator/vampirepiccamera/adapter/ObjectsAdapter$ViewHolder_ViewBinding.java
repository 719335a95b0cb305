/*
 * Connects ObjectsAdapter.ViewHolder to its row layout: the frame view is looked up first and
 * given a click listener that calls the holder's onClick, then the image view is looked up. unbind
 * clears both fields and the listener and drops the target.
 */
package com.Syrator.vampirepiccamera.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Syrator.vampirepiccamera.R;

public class ObjectsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ObjectsAdapter.ViewHolder target;
    private View viewFrame;

    public ObjectsAdapter$ViewHolder_ViewBinding(final ObjectsAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The lookup fails when the layout lacks the id, and the quoted text names the field and
        // method in that failure.
        View frame = Utils.findRequiredView(view, R.id.frame, "field 'frame' and method 'onClick'");
        viewHolder.frame = frame;
        this.viewFrame = frame;
        frame.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.img, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ObjectsAdapter.ViewHolder viewHolder = this.target;
        // Only the first unbind clears anything; a second call finds target null and throws.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.frame = null;
            viewHolder.imageView = null;
            this.viewFrame.setOnClickListener(null);
            this.viewFrame = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
