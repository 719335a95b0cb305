/*
 * Connects GalleryAdapter.ViewHolder to its row layout: the constructor looks up the image and
 * container views by id, stores them in the holder and sends container clicks to the holder's
 * onClick, and unbind undoes all of it. The container is also kept in this object so that its
 * listener can be removed later.
 */
package com.Syrator.vampirepiccamera.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Syrator.vampirepiccamera.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryAdapter.ViewHolder target;
    private View viewCont;

    public GalleryAdapter$ViewHolder_ViewBinding(final GalleryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The lookup fails when the layout lacks the id, and the quoted text names the field in
        // that failure.
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.img, "field 'imageView'", ImageView.class);
        View cont = Utils.findRequiredView(view, R.id.cont, "field 'cont' and method 'onClick'");
        viewHolder.cont = cont;
        this.viewCont = cont;
        cont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        GalleryAdapter.ViewHolder viewHolder = this.target;
        // Only the first unbind clears anything; a second call finds target null and throws.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.imageView = null;
            viewHolder.cont = null;
            this.viewCont.setOnClickListener(null);
            this.viewCont = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
