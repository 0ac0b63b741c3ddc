/*
 * Previews a list of image paths in a swipeable pager before they are sent to a group. The intent
 * must carry both the path list and the group name. The toolbar shows the group name and a counter
 * shows the current position out of the total. Choosing the send item returns the same path list
 * with RESULT_OK and closes the screen.
 */
package com.belravan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belravan.R;
import com.belravan.adapter.CustomPagerAdapter;

import java.util.ArrayList;

public class ScrollMultipleImagePreviewActivity extends BaseActivity {
    /**
     * Result extra key for the returned path list.
     */
    public static final String SEND_IMAGES_PATH = "imagePaths";
    /**
     * Intent extra keys for the incoming path list and group name.
     * ScrollMultipleImagePreviewActivityNew reads its input with these same keys.
     */
    public static final String MULTIPLE_IMAGES_PATH = "Paths";
    public static final String MULTIPLE_IMAGES_GROUP_NAME = "groupName";
    private Toolbar mToolbar;
    private ViewPager viewPager;
    private TextView mImageIndex;
    private ArrayList<String> mImages;
    private String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.view_pager_preview);
        mImageIndex = (TextView) findViewById(R.id.image_index);
        mToolbar = (Toolbar) findViewById(R.id.multiple_images_toolbar);
        // Without both extras the screen closes at once, before the toolbar or pager is set up.
        if (!getIntent().hasExtra(MULTIPLE_IMAGES_GROUP_NAME) || !getIntent().hasExtra(MULTIPLE_IMAGES_PATH)) {
            finish();
            return;
        }
        mImages = getIntent().getStringArrayListExtra(MULTIPLE_IMAGES_PATH);
        mGroupName = getIntent().getStringExtra(MULTIPLE_IMAGES_GROUP_NAME);
        createToolbar();
        // Captured as a final value so the page listener can use it for the counter text.
        final int totalImages = mImages.size();
        CustomPagerAdapter adapter = new CustomPagerAdapter(this, mImages);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The adapter is given the same list as mImages, so the pager shows exactly the paths that
        // will be returned.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // position is the page at the left edge while scrolling. For example, position 0
                // with 3 images shows "1/3".
                mImageIndex.setText(position + 1 + "/" + totalImages);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_scroll_multiple_images_preview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multiple_image_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_image) {
            // The unchanged path list is returned to the caller under SEND_IMAGES_PATH.
            Intent data = new Intent();
            data.putStringArrayListExtra(SEND_IMAGES_PATH, mImages);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void createToolbar() {
        mToolbar.setTitle("Send Photo");
        mToolbar.setSubtitle(mGroupName);
        // Registered as the action bar so that onCreateOptionsMenu inflates its send item into
        // this toolbar.
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setSubtitleTextColor(Color.WHITE);
    }
}
