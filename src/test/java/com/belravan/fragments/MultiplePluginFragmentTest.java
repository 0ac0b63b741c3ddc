/*
 * Covers the group's plugin tabs and what tapping a plugin opens. The first tab helper builds a
 * MultiplePluginFragment from a bundle of GroupPlugins in a bare FragmentActivity. The second
 * finds a shown tab fragment by its category on the tabbed group screen, and tap clicks a row of
 * plugin_list and returns the next started activity. Some tests instead fill the group plugin
 * cache through silentGroupPluginCall and open GroupChatActivityTabbed from the group in
 * SharedPref, so the tabs come from that cache. The cases cover each plugin kind's target screen,
 * session logging of a tap, paid plugins, offline taps, web pages and the showcase pager.
 */
package com.belravan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravan.PluginTestBase;
import com.belravan.R;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.activity.GroupActivityM;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.PluginPackageSelectActivity;
import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.activity.feed.FeedListActivity;
import com.belravan.activity.plugins.CourseWebActivity;
import com.belravan.activity.quiz.QuizHomeActivity;
import com.belravan.activity.video.VideoListActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.GroupPlugin;
import com.belravan.model.SharedPref;
import com.belravan.service.LogSessionService;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.PluginRoutes;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MultiplePluginFragmentTest extends PluginTestBase {

    /** The plugin tab of the plugins, as the group screen makes it. */
    private FragmentActivity tab(GroupPlugin... plugins) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("groupPlugins", new ArrayList<>(Arrays.asList(plugins)));
        // The tab's category comes from plugins[0] alone, whatever the categories of the rest.
        args.putString("groupedTab", plugins[0].getCategoryName());
        MultiplePluginFragment fragment = new MultiplePluginFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the helper returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The plugin tab of the category on the group screen, once shown. */
    private Fragment tab(FragmentActivity activity, String category) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment that already has a view counts, so this returns null until the pager
            // has built that tab; callers wait on it.
            if (f instanceof MultiplePluginFragment && category.equals(f.getArguments().getString("groupedTab")) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private Intent tap(FragmentActivity activity, int position) throws Exception {
        row(activity.findViewById(R.id.plugin_list), position).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which the offline test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void g1_aGroupWithPluginsInTwoCategoriesShowsTwoPluginTabs() throws Exception {
        signInToGroup();
        plugin("Feed", "Questions", server.baseUrl());
        plugin("Links", "Notes", server.baseUrl());
        // Both callbacks do nothing; the wait below watches the cache that this call fills
        // instead.
        ServerInterface.silentGroupPluginCall(app, me.id, group.id, args -> { }, args -> { });
        waitFor(() -> SharedPref.getGroupPluginCache(app, me.id, group.id) != null);

        GroupChatActivityTabbed activity = Robolectric.buildActivity(GroupChatActivityTabbed.class,
                GroupChatActivityTabbed.getIntent(app, me.id, SharedPref.getSpecificGroup(app, me.id, group.id))).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Two plugin categories give three tabs: Discussion first, then one per category.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Discussion", tabs.getTabAt(0).getText().toString());
        // The order of the two plugin tabs is read rather than assumed: Links is at 1 if tab 1
        // says so, otherwise at 2.
        int links = "Links".equals(tabs.getTabAt(1).getText().toString()) ? 1 : 2;
        activity.getViewPager().setCurrentItem(links);
        waitFor(() -> tab(activity, "Links") != null);
        RecyclerView list = tab(activity, "Links").getView().findViewById(R.id.plugin_list);
        assertEquals("Notes", ((TextView) row(list, 0).findViewById(R.id.plugin_title)).getText().toString());

        activity.onBackPressed();
        // Back from the group screen starts GroupActivityM.
        assertEquals(GroupActivityM.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g2_n13_eachKindOfPluginOpensItsScreen_aPaidUnsubscribedOneThePackages() throws Exception {
        signInToGroup();
        String home = server.baseUrl() + "/files/home.html";
        PluginRoutes.Plugin paid = plugin("Links", "Paid notes", home);
        // Selling a Monthly package at 99 gives this plugin a price, so its tap below leads to
        // package selection.
        plugins().sell(paid, "Monthly", "99");
        // All six plugins share one tab here, so positions 0 to 5 follow the argument order.
        FragmentActivity activity = tab(
                appPlugin(plugin("Feed", "Questions", home), "Feed", false),
                appPlugin(plugin("Videos", "Lectures", home), "Videos", false),
                appPlugin(plugin("Quiz", "Weekly quiz", home), "Quiz", false),
                appPlugin(plugin("Links", "Notes", home), "Links", false),
                appPlugin(plugin("Courses", "Physics", server.baseUrl() + "/course/c1"), "Courses", false),
                appPlugin(paid, "Links", false));

        assertEquals(FeedListActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
        // A plugin tap also starts LogSessionService, whose intent is read here.
        Intent logged = shadowOf(app).getNextStartedService();
        assertEquals(LogSessionService.class.getName(), logged.getComponent().getClassName());
        // Robolectric does not run started services on its own, so create() and handleIntent() run
        // the service's work here.
        Robolectric.buildIntentService(LogSessionService.class, logged).create().handleIntent();
        CoreRoutes core = server.module(CoreRoutes.class);
        // The wait watches the server's recorded session events for the tap's event.
        waitFor(() -> core.sessionEvents().size() == 1);
        Map<String, String> event = core.sessionEvents().get(0);
        assertEquals("pluginClick", event.get("e"));
        assertEquals("Questions", event.get("u"));

        assertEquals(VideoListActivity.class.getName(), tap(activity, 1).getComponent().getClassName());
        Intent quiz = tap(activity, 2);
        assertEquals(QuizHomeActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz intent carries the group id under group_id.
        assertEquals(group.id, quiz.getStringExtra("group_id"));
        assertEquals(GeneralWebViewActivity.class.getName(), tap(activity, 3).getComponent().getClassName());
        assertEquals(CourseWebActivity.class.getName(), tap(activity, 4).getComponent().getClassName());
        Intent packages = tap(activity, 5);
        // A paid plugin without a subscription opens package selection, passing the plugin itself
        // as group_plugin.
        assertEquals(PluginPackageSelectActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals(paid.id, ((GroupPlugin) packages.getParcelableExtra("group_plugin")).getId());
    }

    @Test
    public void g3_theCoursePluginOpensTheCourseHomeOnItsCourseWithItsChapters() throws Exception {
        signInToGroup();
        CourseRoutes courses = server.module(CourseRoutes.class);
        PluginRoutes.Plugin plugin = plugin("Courses", "Physics", "");
        CourseRoutes.Course optics = courses.addCourse(group.id, plugin.id, "Optics", false);
        // The home URL is set to the course's web URL before the cache below is filled.
        plugin.homeUrl = optics.webUrl;
        courses.addChapter(optics, "Lenses");
        ServerInterface.silentGroupPluginCall(app, me.id, group.id, args -> { }, args -> { });
        waitFor(() -> SharedPref.getGroupPluginCache(app, me.id, group.id) != null);
        GroupChatActivityTabbed activity = Robolectric.buildActivity(GroupChatActivityTabbed.class,
                GroupChatActivityTabbed.getIntent(app, me.id, SharedPref.getSpecificGroup(app, me.id, group.id))).setup().get();

        // Tab 1 is Courses, because Discussion is tab 0 and the group has only this plugin
        // category.
        activity.getViewPager().setCurrentItem(1);
        waitFor(() -> tab(activity, "Courses") != null);
        row(tab(activity, "Courses").getView().findViewById(R.id.plugin_list), 0).performClick();
        // CourseWebActivity is only set up so that it starts the course home, which the next line
        // builds from the next started intent.
        Robolectric.buildActivity(CourseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view_quiz_topic);
        // The adapter can still be null while loading, hence both checks. One chapter gives three
        // rows, with Lenses at position 1 labelled "1 . Lenses".
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Optics", home.getSupportActionBar().getTitle().toString());
        assertEquals("1 . Lenses", ((TextView) row(list, 1).findViewById(R.id.textView_course_chapter)).getText().toString());
    }

    @Test
    public void g2_offlineAPluginDoesNotOpen_aDialogSaysSo() throws Exception {
        signInToGroup();
        FragmentActivity activity = tab(appPlugin(plugin("Feed", "Questions", server.baseUrl()), "Feed", false));
        // The network is cut after the tab is built, so only the tap sees the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // No activity starts; a dialog is shown instead.
        assertNull(tap(activity, 0));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void g10_theWebPluginLoadsItsPage() throws Exception {
        signInToGroup();
        // putFile returns the URL of the stored page, which becomes the plugin's home.
        String home = state().putFile("notes.html", "<html>Notes</html>".getBytes(), "text/html");
        FragmentActivity tab = tab(appPlugin(plugin("Links", "Notes", home), "Links", false));

        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, tap(tab, 0)).setup().get();

        // The page loads the plugin's home URL unchanged.
        assertEquals(home, shadowOf((WebView) page.findViewById(R.id.generalWebView)).getLastLoadedUrl());
    }

    @Test
    public void g11_theShowcaseImagesPageAboveThePlugins() throws Exception {
        signInToGroup();
        PluginRoutes.Plugin shown = plugin("Links", "Notes", server.baseUrl());
        // Only the first plugin gets a showcase, so the pager has one page.
        plugins().addShowcase(shown);
        FragmentActivity activity = tab(appPlugin(shown, "Links", false),
                appPlugin(plugin("Links", "More notes", server.baseUrl()), "Links", false));

        ViewPager pager = activity.findViewById(R.id.plugin_showcase_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        // Pager pages are created during layout, so each check lays the pager out again until the
        // image view appears.
        waitFor(() -> {
            layOut(pager);
            return pager.findViewById(R.id.plugin_viewpager_imageView) != null;
        });
        // Below the showcase, the list still holds both plugins.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.plugin_list)).getAdapter().getItemCount());
    }
}
