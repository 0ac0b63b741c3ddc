// Stand-in for com.mikepenz.materialdrawer.util.RecyclerViewCacheUtil (MaterialDrawer 5.x; the
// served 6.1.2 no longer has it): keeps the given number of the drawer's item views cached.
package com.mikepenz.materialdrawer.util;

import com.mikepenz.materialdrawer.Drawer;

public class RecyclerViewCacheUtil {
    private int cacheSize = 2;

    public static RecyclerViewCacheUtil getInstance() {
        return new RecyclerViewCacheUtil();
    }

    public RecyclerViewCacheUtil withCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public void init(Drawer drawer) {
        drawer.getRecyclerView().setItemViewCacheSize(cacheSize);
    }
}
