package com.belravan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;

/**
 * The expiry notice GroupActivityM shows once the server has refused the refresh token (trigger
 * "0"): the user signs in again by phone, which sets the trigger back to "1".
 */
public class RefreshTokenExpiredPopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_token_expired_popup);
        findViewById(R.id.token_expired_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OnboardingOtpActivity.getIntent(RefreshTokenExpiredPopupActivity.this, null));
                finish();
            }
        });
    }
}
