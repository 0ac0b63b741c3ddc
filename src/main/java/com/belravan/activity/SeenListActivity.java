/*
 * Opens with an empty SeenListAdapter, then GETs the viewers of one message by profile, group and
 * message id and adds them to the adapter. The spinner is hidden whatever the outcome.
 */
package com.belravan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.SeenListAdapter;
import com.belravan.model.Member;
import com.belravan.utility.GroupChatUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Who has seen a message (ChatAdapter's seen views). Extras: seen_pid, seen_gid, seen_mid. */
public class SeenListActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_seen_list;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String profileId = getIntent().getStringExtra("seen_pid");
        String groupId = getIntent().getStringExtra("seen_gid");
        String messageId = getIntent().getStringExtra("seen_mid");
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The adapter is attached empty so the list exists before the answer; it also receives the
        // three ids.
        SeenListAdapter adapter = new SeenListAdapter(this, profileId, groupId, messageId, new ArrayList<Member>());
        RecyclerView list = findViewById(R.id.seenRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // LinkedHashMap keeps p_id, g_id and m_id in the order they are added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("p_id", profileId);
        params.put("g_id", groupId);
        params.put("m_id", messageId);
        GroupChatUtility.callAsync(this, "GET", R.string.CHAT_SEEN_LIST, params, data -> {
            // Hiding the spinner first means a failed request shows the error dialog without a
            // spinner left behind it.
            findViewById(R.id.seenProgress).setVisibility(View.GONE);
            if (data == null) {
                Belravan.showDefaultErrorDialog(this);
                return;
            }
            // Gson parses members into Member objects, which are appended to the adapter; one
            // notifyDataSetChanged then redraws the list.
            adapter.addNewMembers(new Gson().fromJson(data.optJSONArray("members").toString(), Member[].class));
            adapter.notifyDataSetChanged();
        });
    }
}
