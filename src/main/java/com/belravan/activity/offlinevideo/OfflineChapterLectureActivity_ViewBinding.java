/*
 * Finds the activity's five bound views by id, assigns them to its fields, and wires the
 * empty-state button's click to onNoDownloadClick. Each lookup is required, so a layout without
 * one of these ids fails while binding instead of failing later. unbind clears the fields and the
 * click listener, and it may run only once.
 */
package com.belravan.activity.offlinevideo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineChapterLectureActivity_ViewBinding implements Unbinder {
    private OfflineChapterLectureActivity target;

    /**
     * Holds the empty-state button so unbind can detach its click listener.
     */
    private View view7f0a0092;

    @UiThread
    public OfflineChapterLectureActivity_ViewBinding(OfflineChapterLectureActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineChapterLectureActivity_ViewBinding(final OfflineChapterLectureActivity target, View source) {
        this.target = target;

        View view;
        target.noDownloadedVid = Utils.findRequiredViewAsType(source, R.id.idNoDownloadedVid, "field 'noDownloadedVid'", FrameLayout.class);
        // A single lookup serves both the button field and its click handler, and castView then
        // checks that the view is a Button.
        view = Utils.findRequiredView(source, R.id.btn_no_down, "field 'btnNoDownloads' and method 'onNoDownloadClick'");
        target.btnNoDownloads = Utils.castView(view, R.id.btn_no_down, "field 'btnNoDownloads'", Button.class);
        view7f0a0092 = view;
        // The debouncing listener ignores rapid repeated taps before it calls onNoDownloadClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoDownloadClick();
            }
        });
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OfflineChapterLectureActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDownloadedVid = null;
        target.btnNoDownloads = null;
        target.swipeLayout = null;
        target.toolbar = null;
        target.recyclerView = null;

        // Detaching the listener stops the button from holding a reference back to the activity.
        view7f0a0092.setOnClickListener(null);
        view7f0a0092 = null;
    }
}
