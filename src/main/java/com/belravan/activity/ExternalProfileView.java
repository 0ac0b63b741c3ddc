/*
 * Fills a read-only profile screen from the Profile carried as JSON in the intent: name, phone, a
 * child line only for parent profiles, and a round photo when a picture URL is set; the toolbar's
 * back arrow closes the screen.
 */
package com.belravan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Profile;
import com.google.gson.Gson;

/** Another member's profile (MemberAdapter's "view profile"): extra "gson", the Profile as JSON. */
public class ExternalProfileView extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_external_profile;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Profile profile = new Gson().fromJson(getIntent().getStringExtra("gson"), Profile.class);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.externalProfileName)).setText(profile.getProfileName());
        TextView childName = findViewById(R.id.externalProfileChildName);
        if (Belravan.USER_ROLE.PARENT.equals(profile.getRoleType())) {
            // Parents get the suffix string followed by the child's name; any other role hides the
            // line, and GONE frees its space.
            childName.setText(getString(R.string.groupmember_parent_profile_name_suffix) + profile.getChildName());
        } else {
            childName.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.externalProfilePhone)).setText(profile.getPhoneNumber());
        // With no picture URL Glide is not called and the layout's own image stays; the
        // placeholder only covers the time a load takes.
        if (profile.getPic() != null && !profile.getPic().isEmpty()) {
            GlideApp.with(this).load(profile.getPic()).circleCrop().placeholder(R.drawable.ic_empty_profile)
                    .into((ImageView) findViewById(R.id.externalProfileImage));
        }
    }
}
