/*
 * Runs the student onboarding intro on the AppIntro base: init registers the slides and styles the
 * bar, and the skip and done callbacks hand off to phone verification.
 */
package com.belravan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.github.paolorotolo.appintro.AppIntro;

/**
 * Three-slide intro. Skip and done both open OnboardingOtpActivity without finishing, so back returns
 * here.
 */
public class StudentIntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {


        // Slides appear in the order added, so the two common layouts close the intro.
        addSlide(SampleSlide.newInstance(R.layout.student_intro_screen));
        addSlide(SampleSlide.newInstance(R.layout.common_intro_screen_2));
        addSlide(SampleSlide.newInstance(R.layout.common_intro_screen));
        // An alpha byte of 00 in this ARGB string makes the bar fully transparent.
        setBarColor(Color.parseColor("#003F51B5"));
        // -1 is the int value of opaque white, used for the separator, the dots and the button
        // texts.
        setSeparatorColor(-1);
        setIndicatorColor(-1,-1);
        setColorSkipButton(-1);
        setColorDoneText(-1);
        showSkipButton(true);
        setProgressButtonEnabled(true);
        // Vibration is turned on and intensity 30 is passed to the library.
        setVibrate(true);
        setVibrateIntensity(30);




    }

    @Override
    public void onSkipPressed() {
        Intent intent = new Intent(this,OnboardingOtpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDonePressed() {
        Intent intent = new Intent(this,OnboardingOtpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSlideChanged() {

    }

    @Override
    public void onNextPressed() {

    }

}
