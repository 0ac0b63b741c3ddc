package com.belravan.helper.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belravan.helper.feed.FeedTokenGlideModel;
import com.belravan.helper.feed.FeedTokenModelLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/** The app's Glide module: Glide's compiler generates GlideApp (this package) from it. */
@GlideModule
public final class BelravanGlideModule extends AppGlideModule {

    // --- feed --- (registerComponents: the ModelLoader for helper.feed.FeedTokenGlideModel)
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(FeedTokenGlideModel.class, InputStream.class, new FeedTokenModelLoader.Factory());
    }
}
