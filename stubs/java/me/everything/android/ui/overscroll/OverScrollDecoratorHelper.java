// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper (overscroll-decor, not
// served): the library only adds an over-scroll bounce, so the views are left as they are.
package me.everything.android.ui.overscroll;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }

    public static void setUpOverScroll(ViewPager viewPager) {
    }
}
