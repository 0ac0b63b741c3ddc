package com.belravan.activity;

import android.os.Bundle;
import android.view.View;

import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.model.SharedPref;

/**
 * For a verified account that holds no tokens yet (from before the token upgrade): says so and
 * sends the user to the login, which stores the tokens again; the upgrade counts as acknowledged.
 */
public class ProvisionalTokenUpgradeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_provisional_token_upgrade;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.provisional_upgrade_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.setProvisionalTokenAcknowledged(ProvisionalTokenUpgradeActivity.this, true);
                startActivity(OnboardingOtpActivity.getIntent(ProvisionalTokenUpgradeActivity.this, null));
                finish();
            }
        });
    }
}
