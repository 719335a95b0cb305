/*
 * Feeds a RecyclerView with TimedEntry images in reverse list order. Each row loads its picture
 * through Glide with shared options, and the row's container carries its entry as a tag, so a
 * click hands that entry to the ItemClickListener. The list is held by reference, so getItemCount
 * and the reversed index follow whatever it holds.
 */
package com.Syrator.vampirepiccamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.model.TimedEntry;
import com.Syrator.vampirepiccamera.util.ItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<TimedEntry> images;
    private RequestOptions options;
    private ItemClickListener listener;

    public GalleryAdapter(Context context, ArrayList<TimedEntry> images, ItemClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        // Rows show the black_alpha color until Glide finishes, and nothing is written to Glide's
        // disk cache.
        options = new RequestOptions().placeholder(R.color.black_alpha).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public GalleryAdapter.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gallery, null));
    }

    public void bindHolder(GalleryAdapter.ViewHolder viewHolder, int position) {
        // Newest entries are shown first.
        TimedEntry entry = images.get((images.size() - 1) - position);
        Glide.with(context).load(entry.getTitle()).apply(options).into(viewHolder.imageView);
        // This tag is what ViewHolder.onClick passes to the listener.
        viewHolder.cont.setTag(entry);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter is declared with the raw ViewHolder type, so the cast is needed; every
        // holder here comes from createHolder.
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.img)
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            listener.onItemClick(view.getTag());
        }
    }
}
