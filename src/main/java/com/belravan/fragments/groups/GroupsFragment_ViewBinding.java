/*
 * Generated view binding for GroupsFragment. The constructor finds each view by id in the inflated
 * layout and assigns it to the fragment's package-visible fields, failing if a view is missing or
 * has the wrong type. unbind nulls those fields and drops the fragment reference.
 */
package com.belravan.fragments.groups;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class GroupsFragment_ViewBinding implements Unbinder {
  private GroupsFragment target;

  @UiThread
  public GroupsFragment_ViewBinding(GroupsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'floatingActionButton'", FloatingActionButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.firstTimeLayout = Utils.findRequiredViewAsType(source, R.id.firstTimeLayout, "field 'firstTimeLayout'", FrameLayout.class);
    target.firstTimeCreateButton = Utils.findRequiredViewAsType(source, R.id.firstTimeCreateButton, "field 'firstTimeCreateButton'", Button.class);
    target.firstScreenText = Utils.findRequiredViewAsType(source, R.id.feed_empty_text, "field 'firstScreenText'", TextView.class);
    target.errorWarningTextView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorWarningTextView'", TextView.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.imageView_empty_state, "field 'emptyImageView'", ImageView.class);
    target.emptyStateBackground = Utils.findRequiredViewAsType(source, R.id.idEmptyStateBackground, "field 'emptyStateBackground'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupsFragment target = this.target;
    // A second call throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail fast.
    this.target = null;

    target.floatingActionButton = null;
    target.mRecyclerView = null;
    target.firstTimeLayout = null;
    target.firstTimeCreateButton = null;
    target.firstScreenText = null;
    target.errorWarningTextView = null;
    target.emptyImageView = null;
    target.emptyStateBackground = null;
  }
}
