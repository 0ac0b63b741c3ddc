/*
 * Binds the join screen's views into a DeepJoinGroupActivity and wires up its join button. inject
 * looks up each required view by id, casts it into the matching field of the target, and attaches
 * a click listener to the button. reset sets those same fields back to null.
 */
package com.belravan.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belravan.R;

public class DeepJoinGroupActivity$$ViewInjector<T extends DeepJoinGroupActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each findRequiredView call fails,
        // naming the quoted field, when the id is absent from the inflated layout.
        View view;
        view = (View) finder.findRequiredView(source, R.id.joinGroupToolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.joinGroupToolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.textiew_join_group_code, "field 'mGroupCodeTextView'");
        target.mGroupCodeTextView = finder.castView(view, R.id.textiew_join_group_code, "field 'mGroupCodeTextView'");
        view = (View) finder.findRequiredView(source, R.id.textView_join_group_name, "field 'mGroupNameTextView'");
        target.mGroupNameTextView = finder.castView(view, R.id.textView_join_group_name, "field 'mGroupNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.textView_join_description, "field 'mGroupDescTextView'");
        target.mGroupDescTextView = finder.castView(view, R.id.textView_join_description, "field 'mGroupDescTextView'");
        view = (View) finder.findRequiredView(source, R.id.join_group, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.join_group, "field 'baseLayout'");
        view = (View) finder.findRequiredView(source, R.id.joinGroupButton, "field 'joinGroup' and method 'onJoinGroupButtonClick'");
        target.joinGroup = finder.castView(view, R.id.joinGroupButton, "field 'joinGroup'");
        // ButterKnife's debouncing listener drops rapid repeat taps and forwards a single tap to
        // onJoinGroupButtonClick, which sends the join request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onJoinGroupButtonClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Clears the same six fields that inject assigned, in the same order.
        target.mToolbar = null;
        target.mGroupCodeTextView = null;
        target.mGroupNameTextView = null;
        target.mGroupDescTextView = null;
        target.baseLayout = null;
        target.joinGroup = null;
    }
}
