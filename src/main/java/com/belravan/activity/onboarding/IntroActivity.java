/*
 * Runs a three-page onboarding pager whose images and captions depend on the user type passed in
 * the intent, then hands off to the OTP signup screen. onCreate reads the type and any deep-link
 * data, fills the page arrays in initData, and hands them to OnboardingPagerAdapter. It then
 * builds one indicator dot per adapter page. While the user pages, onPageScrolled shrinks and
 * moves the highlighted dot, and onPageSelected swaps Next and Skip for Finish on the last page.
 * Both Finish and Skip go through goForSignup.
 */
package com.belravan.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.adapter.OnboardingPagerAdapter;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;

import icepick.State;

public class IntroActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  /**
   * Expected values are TYPE_STUDENT, TYPE_TEACHER or TYPE_PARENT; a missing extra falls back to
   * TYPE_STUDENT in onCreate.
   */
  public static final String INTENT_KEY_TYPE = "intent_key_type";

  public static final int TYPE_STUDENT = 1;
  public static final int TYPE_TEACHER = 2;
  public static final int TYPE_PARENT = 3;
  @BindView(R.id.btn_next_onboarding)
  AppCompatButton mButtonNext;
  @BindView(R.id.btn_finish_onboarding)
  AppCompatButton mButtonFinish;
  @BindView(R.id.btn_skip_onboarding)
  AppCompatButton mButtonSkip;
  @BindView(R.id.pager_introduction)
  ViewPager mViewPager;
  private OnboardingPagerAdapter mAdapter;
  private String[] mTitles;
  private String[] mHeadings;
  private int type;
  private int[] mImageResources;
  /**
   * Re-read from SharedPref in each onCreate; goForSignup uses it to decide whether the deep-link
   * data is forwarded.
   */
  private boolean isNewOnboardingEnabled = false;

  public static Intent getIntent(Context context, int type, DeepLinkData deepLinkData) {
    Intent intent = new Intent(context, IntroActivity.class);
    intent.putExtra(INTENT_KEY_TYPE, type);
    intent.putExtra("KEY_DEEP_LINK_DATA", deepLinkData);
    // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so this screen
    // starts as the root of a fresh task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  @Override
  public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

  }

  @Override
  public int getLayout() {
    return R.layout.activity_intro;
  }


  @BindView(R.id.viewPagerCountDots)
  LinearLayout pagerIndicator;
  private int dotsCount;
  private ImageView[] dots;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    isNewOnboardingEnabled = SharedPref.isNewOnboardingEnabled(this);
    // Page 0 is never the last of three pages, so Finish starts invisible and is faded in only by
    // onPageSelected.
    mButtonFinish.setAlpha(0f);
    type = getIntent().getIntExtra(INTENT_KEY_TYPE, TYPE_STUDENT);
    // The intent is read only on a fresh launch; on recreation the field is left to the
    // saved-state restore in IntroActivity$$Icepick.
    if (savedInstanceState == null) {
      mDeepLinkData = getIntent().getParcelableExtra("KEY_DEEP_LINK_DATA");
    }

    // initData must run before the adapter is built because the adapter receives these three
    // arrays.
    initData();
    mAdapter = new OnboardingPagerAdapter(IntroActivity.this, mImageResources, mTitles, mHeadings);
    mViewPager.setAdapter(mAdapter);
    mViewPager.setCurrentItem(0);
    mViewPager.addOnPageChangeListener(this);

    // This must follow setAdapter, since the dot count is taken from the adapter.
    setUiPageViewController();

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Each type gets three images and three titles. The headings are the same for all types, so only
   * images and titles differ.
   */
  private void initData() {
    switch (type) {
      case TYPE_STUDENT:
        mImageResources =
            new int[]{R.drawable.ic_onboarding_common_1, R.drawable.ic_onboarding_parent_3, R.drawable.ic_onboarding_student_3};
        mTitles = new String[]{getString(R.string.onboarding_student_1), getString(R.string.onboarding_student_2),
            getString(R.string.onboarding_student_3)};
        mHeadings = new String[]{"Best Teachers", "Personalised Feedback", "Anytime, Anywhere"};
        break;

      case TYPE_TEACHER:
        mImageResources =
            new int[]{R.drawable.ic_onboarding_common_1, R.drawable.ic_onboarding_teacher_2, R.drawable.ic_onboarding_teacher_3};
        mTitles =
            new String[]{getString(R.string.onboarding_teacher_1), getString(R.string.onboarding_teacher_2),
                getString(R.string.onboarding_teacher_3)};
        mHeadings = new String[]{"Best Teachers", "Personalised Feedback", "Anytime, Anywhere"};
        break;

      case TYPE_PARENT:
        mImageResources = new int[]{R.drawable.ic_onboarding_parent_1, R.drawable.ic_onboarding_parent_2,
            R.drawable.ic_onboarding_parent_3};
        mTitles = new String[]{getString(R.string.onboarding_parent_1), getString(R.string.onboarding_parent_2),
            getString(R.string.onboarding_parent_3)};
        mHeadings = new String[]{"Best Teachers", "Personalised Feedback", "Anytime, Anywhere"};
        break;
    }
  }

  private void setUiPageViewController() {

    dotsCount = mAdapter.getCount();
    dots = new ImageView[dotsCount];

    for (int i = 0; i < dotsCount; i++) {
      dots[i] = new ImageView(this);
      dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // setMargins takes pixels, so this is 4 raw pixels on each side, not density-scaled.
      params.setMargins(4, 0, 4, 0);

      pagerIndicator.addView(dots[i], params);
    }

    // Highlights the first dot to match item 0; prevPositionOfDot also starts at 0 so both agree.
    // With zero pages this index would throw.
    dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
  }

  @OnClick(R.id.btn_next_onboarding)
  void onNextClick(View view) {
    // Moves one page forward; with three pages, index 1 goes to 2. On the last page Next is
    // already disabled by onPageSelected.
    mViewPager.setCurrentItem(mViewPager.getCurrentItem() < dotsCount ? mViewPager.getCurrentItem() + 1 : 0);
  }

  @OnClick(R.id.btn_finish_onboarding)
  void onFinishClick(View view) {
    goForSignup();
  }

  @OnClick(R.id.btn_skip_onboarding)
  void onSkipClick(View view) {
    goForSignup();
  }

  @Nullable
  @State
  DeepLinkData mDeepLinkData;
  /**
   * Uses the flag read in onCreate. With the new onboarding the OTP screen receives the deep link
   * data; the fallback opens it without.
   */
  private void goForSignup(){
    if(isNewOnboardingEnabled){
      startActivity(OnboardingOtpActivity.getIntent(this, mDeepLinkData));
    }else{
      startActivity(new Intent(this, OnboardingOtpActivity.class));
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // While dragging away from the highlighted page, position stays the same and the offset grows,
    // so its dot shrinks linearly, floored at 0.6. For example, offset 0.25 gives scale 0.75, and
    // offset 0.5 gives 0.6 rather than 0.5.
    if (prevPositionOfDot == position && positionOffset != 0) {

      dots[prevPositionOfDot].setScaleX((float) Math.max(0.6, 1 - (positionOffset)));
      dots[prevPositionOfDot].setScaleY((float) Math.max(0.6, 1 - positionOffset));

    } else {

      // Any change of position, or an offset of 0, resets the old dot to full size and
      // unhighlighted, and highlights the dot at the new position. It also records whether the
      // move was toward a lower index.
      isMovingLeft = prevPositionOfDot > position;
      dots[prevPositionOfDot].setScaleX(1f);
      dots[prevPositionOfDot].setScaleY(1f);
      dots[prevPositionOfDot].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));
      prevPositionOfDot = position;
      dots[position].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));

    }

  }

  @Override
  public void onPageSelected(int position) {
    // With three pages, only position 2 satisfies this.
    if (position + 1 == dotsCount) {
      ViewCompat.animate(mButtonNext).alpha(0f);
      ViewCompat.animate(mButtonFinish).alpha(1f);
      // Buttons faded to alpha 0 would still receive taps, so they are also disabled.
      mButtonSkip.setEnabled(false);
      mButtonNext.setEnabled(false);
      mButtonFinish.setEnabled(true);
      ViewCompat.animate(mButtonSkip).alpha(0f);
    } else {
      ViewCompat.animate(mButtonNext).alpha(1f);
      ViewCompat.animate(mButtonFinish).alpha(0f);
      mButtonSkip.setEnabled(true);
      mButtonNext.setEnabled(true);
      mButtonFinish.setEnabled(false);
      ViewCompat.animate(mButtonSkip).alpha(1f);
    }
  }

  /**
   * Index of the dot currently highlighted; it must start at 0 to match the dot set in
   * setUiPageViewController.
   */
  int prevPositionOfDot = 0;
  boolean isMovingLeft = true;

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
