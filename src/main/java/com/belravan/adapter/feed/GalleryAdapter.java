/*
 * Shows image file paths as a grid of ImageViews loaded by Glide, with a feedBlue colour as
 * placeholder. Each holder gets the adapter's list and listener when it is created and installs
 * its click handler once. That handler looks up the holder's current adapter position on each tap
 * and reports the position and its path.
 */
package com.belravan.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.glide.GlideApp;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private List<String> filePaths;
    private GalleryImageClickListener listener;

    public GalleryAdapter(List<String> filePaths, GalleryImageClickListener listener) {
        this.filePaths = filePaths;
        this.listener = listener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        // The holder keeps the same list reference, so a tap reads from the list as it is at tap
        // time.
        return new GalleryViewHolder(view, filePaths, listener);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        GlideApp.with(holder.itemView)
                .load(filePaths.get(position))
                .placeholder(R.color.feedBlue)
                .centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return filePaths == null ? 0 : filePaths.size();
    }

    public interface GalleryImageClickListener {
        void onGalleryImageClick(int position, String path);
    }

    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public GalleryViewHolder(View itemView, List<String> filePaths, GalleryImageClickListener listener) {
            super(itemView);
            // The root view of item_gallery_image must itself be an ImageView, or this cast
            // throws.
            image = (ImageView) itemView;

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when tapped rather than captured at bind time.
                    // Taps are ignored while the position is unknown, when it lies past the end of
                    // the list, or when no listener was given.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= filePaths.size() || listener == null) {
                        return;
                    } else {
                        listener.onGalleryImageClick(position, filePaths.get(position));
                    }
                }
            });
        }
    }
}
