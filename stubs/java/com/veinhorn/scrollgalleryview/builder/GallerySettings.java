// Stand-in for com.veinhorn.scrollgalleryview.builder.GallerySettings (scrollgalleryview, not
// served): the thumbnail size of a gallery (the stand-in has no zoom).
package com.veinhorn.scrollgalleryview.builder;

import androidx.fragment.app.FragmentManager;

public class GallerySettings {
    private final int thumbnailSize;

    private GallerySettings(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    /**
     * The fragment manager is ignored here, though the library uses it for its fragment pages.
     */
    public static Builder from(FragmentManager fragmentManager) {
        return new Builder();
    }

    public static class Builder {
        private int thumbnailSize;

        public Builder thumbnailSize(int size) {
            thumbnailSize = size;
            return this;
        }

        public Builder enableZoom(boolean zoom) {
            return this;
        }

        public GallerySettings build() {
            return new GallerySettings(thumbnailSize);
        }
    }
}
