/*
 * Gallery version of the image preview, with thumbnails and zoom provided by ScrollGalleryView. It
 * reads the same extras as ScrollMultipleImagePreviewActivity. It keeps an untouched copy of the
 * paths to return, while the working list is rewritten to file URIs for loading. The page the user
 * is viewing is saved in mImagePosition on each page change and restored in onResume.
 */
package com.belravan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.helper.GlideImageLoader;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
import com.veinhorn.scrollgalleryview.builder.GallerySettings;

import java.util.ArrayList;
import java.util.List;

public class ScrollMultipleImagePreviewActivityNew extends BaseActivity {
    /**
     * Result extra key for the returned path list. onCreate reads its input using
     * ScrollMultipleImagePreviewActivity's key constants.
     */
    public static final String SEND_IMAGES_PATH = "imagePaths";
    public static final String MULTIPLE_IMAGES_PATH = "Paths";
    public static final String MULTIPLE_IMAGES_GROUP_NAME = "groupName";
    @BindView(R.id.scroll_gallery_view)
    ScrollGalleryView scrollGalleryView;


    private ArrayList<String> mImages;
    private ArrayList<String> images;
    private String mGroupName;
    /**
     * Index of the shown image. It starts at the imagePosition extra's index, or -1 when that path
     * is not in the list.
     */
    private int mImagePosition;

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_scroll_multiple_image_preview_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (!getIntent().hasExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_GROUP_NAME)
                || !getIntent().hasExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_PATH)) {
            finish();
            return;
        }
        images = getIntent().getStringArrayListExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_PATH);
        // The copy is taken before initScrollView changes images, so the result carries the
        // original plain paths.
        mImages = new ArrayList<>(images);
        mGroupName = getIntent().getStringExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_GROUP_NAME);
        createToolbar();

        initScrollView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(scrollGalleryView != null && scrollGalleryView.getViewPager() != null) {
            // Reapplies the saved page on every resume, including the first resume after onCreate.
            scrollGalleryView.setCurrentItem(mImagePosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multiple_image_select, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_image) {
            Intent data = new Intent();
            data.putStringArrayListExtra(SEND_IMAGES_PATH, mImages);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initScrollView() {
        for (int index = 0; index < images.size(); index++) {
            images.set(index, "file://" + images.get(index));
        }

        List<MediaInfo> infos = new ArrayList<>(images.size());

        for (int index = 0; index < images.size(); index++) {
            infos.add(MediaInfo.mediaLoader(new GlideImageLoader(images.get(index))));
        }
        String imgPosition = getIntent().getStringExtra("imagePosition");
        this.mImagePosition = images.indexOf("file://" + imgPosition);
        // The field bound by ButterKnife is replaced by the built gallery, with 150-pixel
        // thumbnails and zoom enabled.
        scrollGalleryView = ScrollGalleryView.from((ScrollGalleryView) findViewById(R.id.scroll_gallery_view))
                .settings(
                        GallerySettings.from(getSupportFragmentManager())
                                .thumbnailSize(150)
                                .enableZoom(true)
                                .build()
                )
                .add(infos)
                .build();
        scrollGalleryView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Saves the selected page so onResume can return to it.
                mImagePosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void createToolbar() {
        // Uses the toolbar field inherited from the superclass. Unlike the older preview, it does
        // not call setSupportActionBar here.
        toolbar.setTitle("Send Photo");
        toolbar.setSubtitle(mGroupName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
    }
}
