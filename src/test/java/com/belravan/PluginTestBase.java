package com.belravan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.model.GroupPlugin;
import com.belravan.model.GroupPluginPackage;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.PluginRoutes;
import com.belravan.stubserver.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Plugin tests: a signed-in student in a group on the stand-in, and the group's plugins. */
public abstract class PluginTestBase extends ChatTestBase {

    protected State.Group group;

    /** Picasso.get() takes its context from its provider, which Robolectric does not create. */
    @Before
    public void setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected PluginRoutes plugins() {
        return server.module(PluginRoutes.class);
    }

    protected void signInToGroup() {
        signInAs(State.STUDENT);
        group = groupWithMe(ChatRoutes.TWO_WAY, State.MEMBER);
    }

    /** A plugin of the group on the stand-in. */
    protected PluginRoutes.Plugin plugin(String category, String name, String homeUrl) {
        return plugins().addPlugin(group.id, category, name, homeUrl);
    }

    /** The app's form of a stand-in plugin, as the group screen builds it from the plugin cache. */
    protected GroupPlugin appPlugin(PluginRoutes.Plugin p, String category, boolean subscribed) {
        GroupPlugin plugin = new GroupPlugin();
        plugin.setId(p.id);
        plugin.setName(p.name);
        plugin.setDesc(p.desc);
        plugin.setHomeUrl(p.homeUrl);
        plugin.setThumbUrl(p.thumbUrl);
        plugin.setShowcaseUrl(p.showcaseUrl);
        plugin.setCategoryName(category);
        plugin.setProfileId(me.id);
        plugin.setGroupId(group.id);
        plugin.setIsPaidPlugin(p.paid);
        plugin.setIsPluginSubscribed(subscribed);
        plugin.setGroupPluginPackages(new GroupPluginPackage[0]);
        return plugin;
    }

    /** The row at the position, once the list has laid it out. */
    protected View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
