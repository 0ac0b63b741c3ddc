/*
 * Lists the packages of the group_plugin parcel as radio buttons and, on Buy, pays for the checked
 * one through PaymentGateway. buy records SUBSCRIBED only when pay returns true. It then hands the
 * outcome, the parcel and the stored group to the result screen and finishes.
 */
package com.belravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belravan.R;
import com.belravan.activity.course.CoursePaymentResultActivity;
import com.belravan.interfaces.PaidGroupOrPlugin;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.SharedPref;
import com.belravan.payment.PaymentGateway;

/**
 * The packages a paid group or plugin (extra group_plugin) is sold in; Buy pays the chosen one.
 * Paid: the subscription is recorded. Either way the payment result (CoursePaymentResultActivity)
 * replaces this screen.
 */
public class PluginPackageSelectActivity extends BaseActivity {
    /**
     * Intent key under which PaidGroupShowcaseView puts the parcel and this screen reads it back.
     */
    public static final String GROUP_PLUGIN = "group_plugin";

    private PaidGroupOrPlugin mGroupPlugin;
    private RadioGroup mPackages;

    @Override
    public int getLayout() {
        return R.layout.activity_plugin_package_select;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setNavigationOnClickListener(v -> finish());
        mGroupPlugin = getIntent().getParcelableExtra(GROUP_PLUGIN);
        mPackages = findViewById(R.id.package_list);
        GroupPluginPackage[] packages = mGroupPlugin.getGroupPluginPackages();
        for (int i = 0; i < packages.length; i++) {
            RadioButton row = new RadioButton(this);
            // Each button's id is its index in packages, so the checked id doubles as the array
            // index in the Buy listener: with three packages the ids are 0, 1 and 2, and checking
            // the second yields packages[1].
            row.setId(i);
            row.setText(getString(R.string.home_package_row, packages[i].getName(), packages[i].getPrice(),
                    packages[i].getDurationBase(), packages[i].getDurationUnit(), packages[i].getDesc()));
            mPackages.addView(row);
        }
        // Preselecting the first row gives the Buy listener a checked id to look up.
        mPackages.check(0);
        TextView buy = findViewById(R.id.package_buy);
        buy.setOnClickListener(v -> buy(packages[mPackages.getCheckedRadioButtonId()]));
    }

    private void buy(GroupPluginPackage pack) {
        // pay returns its outcome directly, so the subscription write and the result screen follow
        // within this same call.
        boolean paid = PaymentGateway.pay(this, mGroupPlugin, pack);
        if (paid) {
            PaidGroupSubscriptionManager.setCurrentSubscription(this, mGroupPlugin.getProfileId(), mGroupPlugin.getGroupId(), null, PaidGroupSubscriptionManager.SUBSCRIBED);
        }
        startActivity(new Intent(this, CoursePaymentResultActivity.class)
                .putExtra(CoursePaymentResultActivity.PAYMENT_RESULT, paid)
                .putExtra(CoursePaymentResultActivity.GROUP_PLUGIN, mGroupPlugin)
                .putExtra(CoursePaymentResultActivity.GROUP, SharedPref.getSpecificGroup(this, mGroupPlugin.getProfileId(), mGroupPlugin.getGroupId())));
        finish();
    }
}
