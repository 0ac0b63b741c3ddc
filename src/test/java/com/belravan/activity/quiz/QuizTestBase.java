package com.belravan.activity.quiz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravan.PluginTestBase;
import com.belravan.R;
import com.belravan.model.GroupPlugin;
import com.belravan.model.video.VideoRegister;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.PluginRoutes;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Quiz tests: a signed-in student in a group with a quiz plugin on the stand-in. */
public abstract class QuizTestBase extends PluginTestBase {

    protected PluginRoutes.Plugin quiz;
    protected GroupPlugin plugin;

    protected QuizRoutes quizzes() {
        return server.module(QuizRoutes.class);
    }

    /** Signs in to a group (as a member of the type) that has a quiz plugin. */
    protected void signInToQuiz(int memberType) {
        signInAs(State.STUDENT);
        group = groupWithMe(ChatRoutes.TWO_WAY, memberType);
        quiz = plugin("Quiz", "Weekly quiz", server.baseUrl());
        plugin = appPlugin(quiz, "Quiz", false);
    }

    /** The intent PluginListViewAdapter opens the quiz plugin with. */
    protected Intent homeIntent() {
        return new Intent(app, QuizHomeActivity.class)
                .putExtra("profile_id", plugin.getProfileId())
                .putExtra("group_id", plugin.getGroupId())
                .putExtra("plugin_id", plugin.getId())
                .putExtra("group_parcel", plugin);
    }

    /** The stand-in user's registration as the app holds it. */
    protected static VideoRegister userBundle(QuizRoutes.User user) {
        return StubServer.GSON.fromJson("{\"data\":{\"_id\":\"" + user.id + "\",\"gid\":\"" + user.groupId
                + "\",\"access_token\":\"" + user.token + "\"}}", VideoRegister.class);
    }

    protected static String name(View row) {
        return ((TextView) row.findViewById(R.id.text_quiz_topic_name)).getText().toString();
    }

    /** The page at the URL, as the web view would get it. */
    protected static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
