/*
 * Gives a ViewPager one ImageView per file path. Picasso loads each file into its view, and pages
 * are added to and removed from the container as the pager asks.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/** One page per image file (ScrollMultipleImagePreviewActivity). */
public class CustomPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<String> mImagePaths;

    public CustomPagerAdapter(Context context, ArrayList<String> imagePaths) {
        mContext = context;
        mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so a page matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        // fit() waits for the view's laid-out size, and centerInside() scales the whole image to
        // fit inside it.
        Picasso.get().load(new File(mImagePaths.get(position))).fit().centerInside().into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
