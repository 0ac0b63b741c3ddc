/*
 * Shows a paid group's showcase page. Continue forwards the group_plugin parcel to the package
 * chooser when asked to, and for any other next_step it only closes the screen.
 */
package com.belravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belravan.R;
import com.belravan.interfaces.PaidGroupOrPlugin;

/**
 * A paid group's showcase page (extras showcase_url, group_name); Continue goes on to the
 * packages of the group (extra group_plugin) when next_step is NEXT_STEP_CONTINUE.
 */
public class PaidGroupShowcaseView extends BaseActivity {
    /**
     * Value of the next_step extra that makes Continue open the package chooser; an absent extra
     * reads as 0, so Continue then only finishes.
     */
    public static final int NEXT_STEP_CONTINUE = 1;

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
        toolbar.setNavigationOnClickListener(v -> finish());
        changeTitle(getIntent().getStringExtra("group_name"));
        ((WebView) findViewById(R.id.showcase_web_view)).loadUrl(getIntent().getStringExtra("showcase_url"));
        findViewById(R.id.showcase_continue).setOnClickListener(v -> {
            if (getIntent().getIntExtra("next_step", 0) == NEXT_STEP_CONTINUE) {
                Intent intent = new Intent(this, PluginPackageSelectActivity.class);
                PaidGroupOrPlugin groupPlugin = getIntent().getParcelableExtra("group_plugin");
                intent.putExtra(PluginPackageSelectActivity.GROUP_PLUGIN, groupPlugin);
                startActivity(intent);
            }
            // Finishing in both branches keeps the showcase from staying under the package screen.
            finish();
        });
    }
}
