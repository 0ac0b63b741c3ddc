package com.belravan.helper.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module: Glide's compiler generates GlideApp (this package) from it. */
@GlideModule
public final class BelravanGlideModule extends AppGlideModule {

    // --- feed --- (registerComponents: the ModelLoader for helper.feed.FeedTokenGlideModel)
}
