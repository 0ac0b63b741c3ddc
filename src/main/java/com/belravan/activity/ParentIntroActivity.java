/*
 * Runs a three-slide intro for the parent flow, where both the skip and done buttons open
 * OnboardingOtpActivity.
 */
package com.belravan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.github.paolorotolo.appintro.AppIntro;

public class ParentIntroActivity extends AppIntro {

   @Override
   public void init(Bundle savedInstanceState) {

      addSlide(SampleSlide.newInstance(R.layout.parent_intro_screen));
      addSlide(SampleSlide.newInstance(R.layout.common_intro_screen_2));
      addSlide(SampleSlide.newInstance(R.layout.common_intro_screen));
      // The leading 00 alpha byte makes the bar background fully transparent.
      setBarColor(Color.parseColor("#003F51B5"));
      setSeparatorColor(Color.WHITE);
      setIndicatorColor(Color.WHITE,Color.WHITE);
      setColorSkipButton(Color.WHITE);
      setColorDoneText(Color.WHITE);
      showSkipButton(true);
      setProgressButtonEnabled(true);

      // Turn vibration on and set intensity
      setVibrate(true);
      // Intensity value passed to the intro library for the vibration feedback enabled above.
      setVibrateIntensity(30);
   }

   @Override
   public void onSkipPressed() {
      // Starts the OTP screen without calling finish, so the intro stays on the back stack.
      Intent i=new Intent(this,OnboardingOtpActivity.class);
      startActivity(i);
   }

   @Override
   public void onDonePressed() {
      Intent i=new Intent(this,OnboardingOtpActivity.class);
      startActivity(i);
   }

   /**
    * Slide changes and next presses need no extra handling here.
    */
   @Override
   public void onSlideChanged() {
   }

   @Override
   public void onNextPressed() {

   }
}
