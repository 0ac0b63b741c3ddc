// Stand-in for com.veinhorn.scrollgalleryview.ScrollGalleryView (scrollgalleryview, not served): a
// ViewPager with one page per item and a strip of thumbnails below it that selects the page; both
// are filled through the items' MediaLoaders.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veinhorn.scrollgalleryview.builder.GallerySettings;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    private final List<MediaInfo> media = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnails;
    private int thumbnailSize;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                container.addView(page);
                media.get(position).getLoader().loadMedia(container.getContext(), page, () -> { });
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        thumbnails = new LinearLayout(context);
        HorizontalScrollView strip = new HorizontalScrollView(context);
        strip.addView(thumbnails);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static Builder from(ScrollGalleryView view) {
        return new Builder(view);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private void addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            final int position = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setOnClickListener(v -> viewPager.setCurrentItem(position));
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> { });
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public static class Builder {
        private final ScrollGalleryView view;
        private final List<MediaInfo> infos = new ArrayList<>();

        private Builder(ScrollGalleryView view) {
            this.view = view;
        }

        public Builder settings(GallerySettings settings) {
            view.thumbnailSize = settings.getThumbnailSize();
            return this;
        }

        public Builder add(List<MediaInfo> media) {
            infos.addAll(media);
            return this;
        }

        public ScrollGalleryView build() {
            view.addMedia(infos);
            return view;
        }
    }
}
