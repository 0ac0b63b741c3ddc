/*
 * Supplies onboarding pages to a ViewPager, each inflated from one layout with an image, heading
 * and caption taken from the same index of three parallel arrays. The constructor nulls the image
 * array when its length differs from the caption array's, which makes getCount report zero pages.
 * Pages are their own keys: instantiateItem adds and returns the inflated view, isViewFromObject
 * compares by identity, and destroyItem removes that same view.
 */
package com.belravan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belravan.R;

import org.jetbrains.annotations.NotNull;

public class OnboardingPagerAdapter extends PagerAdapter {
    private int[] mResources;
    private Context mContext;
    private String[] mTitles, mHeadings;

    public OnboardingPagerAdapter(Context context, @NonNull int[] resources, @NonNull String[] titles, String[] headings) {
        mContext = context;
        mResources = resources;
        mTitles = titles;
        mHeadings = headings;

        //show no pages when resources and titles differ in length
        if (mTitles.length != mResources.length) {
            mResources = null;
        }
    }


    @Override
    public int getCount() {
        return (mResources != null) ? mResources.length : 0;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {
        return view == o;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
        ImageView pagerItem = view.findViewById(R.id.img_pager_item);
        TextView textView = view.findViewById(R.id.text_pager);
        TextView heading = (TextView) view.findViewById(R.id.idTitlePager);
        // The typeface is loaded from assets each time a page is created; the font file must exist
        // in the app's assets or page creation throws.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        heading.setTypeface(typeface);
        heading.setText(mHeadings[position]);
        pagerItem.setImageResource(mResources[position]);
        textView.setText(mTitles[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // The cast assumes the pager_item layout's root view is a FrameLayout.
        container.removeView((FrameLayout) object);
    }
}
