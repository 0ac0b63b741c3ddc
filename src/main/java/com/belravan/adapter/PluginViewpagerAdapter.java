/*
 * Pages through showcase image URLs, inflating one image page per position and loading it with
 * Picasso behind a placeholder. instantiateItem returns the page view itself as the key object.
 * That is why isViewFromObject compares by identity and destroyItem can remove the object straight
 * from the container.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belravan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PluginViewpagerAdapter extends PagerAdapter {

    Context context;
    private ArrayList<String> mShowcaseUrl = new ArrayList<>();

    public PluginViewpagerAdapter(Context context, ArrayList<String> showcaseUrl) {
        this.context = context;
        this.mShowcaseUrl = showcaseUrl;
    }

    @Override
    public int getCount() {

        return mShowcaseUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.plugin_image_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.plugin_viewpager_imageView);
        // The load is asynchronous, so the placeholder drawable shows until the image arrives.
        Picasso.get().load(mShowcaseUrl.get(position)).placeholder(R.drawable.chat_bck_landscape).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
