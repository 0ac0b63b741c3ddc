/*
 * Finds the fragment's three bound views inside its inflated layout, assigns them to its fields,
 * and wires the empty-state button's click to onBtnGoToGroupsClick. The button is not stored in a
 * field; it is kept only so unbind can remove its listener. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.belravan.activity.offlinevideo;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineCoursesFragment_ViewBinding implements Unbinder {
    private OfflineCoursesFragment target;

    /**
     * Keeps the button so unbind can detach its click listener.
     */
    private View view7f0a0092;

    @UiThread
    public OfflineCoursesFragment_ViewBinding(final OfflineCoursesFragment target, View source) {
        this.target = target;

        View view;
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.noDownloadedVid = Utils.findRequiredViewAsType(source, R.id.idNoDownloadedVid, "field 'noDownloadedVid'", FrameLayout.class);
        // The button must exist in the layout even though only its click is bound, not a field.
        view = Utils.findRequiredView(source, R.id.btn_no_down, "method 'onBtnGoToGroupsClick'");
        view7f0a0092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing listener ignores rapid repeated taps before it calls
            // onBtnGoToGroupsClick.
            @Override
            public void doClick(View p0) {
                target.onBtnGoToGroupsClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OfflineCoursesFragment target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.recyclerView = null;
        target.noDownloadedVid = null;

        // Removing the listener drops the button's reference back to the fragment.
        view7f0a0092.setOnClickListener(null);
        view7f0a0092 = null;
    }
}
