/*
 * Loads images for the scroll gallery view with Glide, from one URL, into either a full view or a
 * thumbnail. The full view loads with default options and no placeholder. Thumbnails use the
 * stored options, which always show a placeholder and, with the sized constructor, also resize to
 * the given width and height. Each load calls the gallery's success callback only once an image is
 * ready.
 */
package com.belravan.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belravan.R;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class GlideImageLoader implements MediaLoader {

    private String url;
    private RequestOptions requestOptions;
    private int width;
    private int height;

    public GlideImageLoader(String url) {
        this.url = url;
        // Without an override, Glide sizes the thumbnail from its target view.
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder_image);
    }

    public GlideImageLoader(String url,int width,int height) {
        this.url = url;
        this.width = width;
        this.height = height;
        // override makes Glide decode at the given size, for example 200 by 200 pixels, whatever
        // the view's size.
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder_image).override(width,height);
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling; the gallery's
                        // callback is not called on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false after the callback lets Glide still place the drawable
                        // into the view.
                        callback.onSuccess();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailImageView, SuccessCallback callback) {
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onSuccess();
                        return false;
                    }
                })
                .into(thumbnailImageView);
    }

    @Override
    public boolean isImage() {
        // Every item from this loader reports itself as an image.
        return true;
    }
}
