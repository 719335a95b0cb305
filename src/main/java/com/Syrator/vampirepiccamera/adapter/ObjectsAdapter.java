/*
 * Shows a list of drawable resource ids as image rows and, when selectable, highlights the one
 * FaceBuilder records as chosen. Binding loads each id with Glide, tags the row frame with the id
 * and its position, and marks the row whose position matches getSelectedPosition. A click records
 * the position and asks for every row to be rebound when selectable, then passes the resource id
 * to the ItemClickListener.
 */
package com.Syrator.vampirepiccamera.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.model.FaceBuilder;
import com.Syrator.vampirepiccamera.util.ItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ObjectsAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private ArrayList<Integer> objects;
    private boolean selectable;
    /**
     * Written only when selectable is true, by bindHolder and onClick.
     */
    private int selectedPosition;

    public ObjectsAdapter(ArrayList<Integer> objects, ItemClickListener listener, boolean selectable) {
        this.objects = objects;
        this.listener = listener;
        this.selectable = selectable;
    }

    /**
     * A linear search by value, with each Integer element unboxed for the comparison. It returns 0
     * both for a match at the start and for no match, so an id that is not found selects the first
     * row.
     */
    private int indexOf(ArrayList<Integer> list, int value) {
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) == value) {
                return index;
            }
        }
        return 0;
    }

    // Index of the item currently chosen in FaceBuilder for the list this adapter shows.
    public int getSelectedPosition() {
        // Matching is by list identity, not by content, so objects must be the very list instance
        // FaceBuilder holds. If objects is the fangs list [0, 7, 9] and fangId is 9, the result is
        // 2; any other list gives 0.
        return objects == FaceBuilder.getInstance().fangs ? indexOf(FaceBuilder.getInstance().fangs, FaceBuilder.getInstance().fangId) : objects == FaceBuilder.getInstance().eyes ? indexOf(FaceBuilder.getInstance().eyes, FaceBuilder.getInstance().eyeId) : objects == FaceBuilder.getInstance().mouths ? indexOf(FaceBuilder.getInstance().mouths, FaceBuilder.getInstance().mouthId) : objects == FaceBuilder.getInstance().faces ? indexOf(FaceBuilder.getInstance().faces, FaceBuilder.getInstance().faceId) : 0;
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_view, viewGroup, false));
    }

    public void bindHolder(ViewHolder viewHolder, int position) {
        RequestBuilder<Drawable> request;
        RequestOptions options;
        Integer resourceId = objects.get(position);
        // An id of 0 loads the R.mipmap.none image instead of a resource.
        if (resourceId == 0) {
            request = Glide.with(viewHolder.imageView.getContext()).load(R.mipmap.none);
            options = new RequestOptions();
        } else {
            request = Glide.with(viewHolder.imageView.getContext()).load(resourceId);
            options = new RequestOptions();
        }
        request.apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(viewHolder.imageView);
        // The plain tag is what onClick passes to the listener; the keyed tag holds the position
        // that onClick reads back.
        viewHolder.frame.setTag(resourceId);
        viewHolder.frame.setTag(R.string.action_settings, position);
        if (selectable) {
            selectedPosition = getSelectedPosition();
            // Setting 0 on the other rows clears a highlight that a recycled holder may still
            // carry.
            viewHolder.imageView.setBackgroundResource(selectedPosition == position ? R.drawable.selector_for_adpter : 0);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        View frame;
        @BindView(R.id.img)
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            if (ObjectsAdapter.this.selectable) {
                // notifyDataSetChanged asks the RecyclerView to rebind all rows, and each rebind
                // sets its highlight from getSelectedPosition.
                selectedPosition = (Integer) frame.getTag(R.string.action_settings);
                notifyDataSetChanged();
            }
            listener.onItemClick(view.getTag());
        }
    }
}
