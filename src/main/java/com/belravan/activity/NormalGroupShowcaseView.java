/*
 * Shows a joined group's showcase web page. On Continue it opens the tabbed group chat for that
 * group and finishes, so Back does not return to the showcase.
 */
package com.belravan.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.belravan.R;
import com.belravan.model.Group;

/**
 * The page a group shows once joined (extra showcase_url); Continue opens the group's screen
 * (extras active_profile_id, GROUP_DETAIL_BUNDLE, emit_join_group).
 */
public class NormalGroupShowcaseView extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_group_showcase;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getBundleExtra("GROUP_DETAIL_BUNDLE");
        // The Group sits in a nested Bundle, whose class loader has to be set to the app's before
        // getParcelable can rebuild the Group class.
        bundle.setClassLoader(Group.class.getClassLoader());
        final Group group = bundle.getParcelable("GROUP_DETAIL");
        toolbar.setNavigationOnClickListener(v -> finish());
        changeTitle(group.getName());
        ((WebView) findViewById(R.id.showcase_web_view)).loadUrl(getIntent().getStringExtra("showcase_url"));
        findViewById(R.id.showcase_continue).setOnClickListener(v -> {
            // emit_join_group is passed on and defaults to false; the last argument is always
            // false here.
            startActivity(GroupChatActivityTabbed.getIntent(this, getIntent().getStringExtra("active_profile_id"), group,
                    getIntent().getBooleanExtra("emit_join_group", false), false));
            finish();
        });
    }
}
