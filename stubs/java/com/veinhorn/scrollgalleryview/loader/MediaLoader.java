// Stand-in for com.veinhorn.scrollgalleryview.loader.MediaLoader (scrollgalleryview, not served):
// what the app implements to put one item into the gallery's page and thumbnail views.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    interface SuccessCallback {
        void onSuccess();
    }

    boolean isImage();

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);
}
