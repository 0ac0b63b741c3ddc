/*
 * Connects GroupActivityM's view fields to views found under a root and later detaches them. The
 * one-argument constructor searches the activity's whole window, the two-argument one any given
 * root. Each lookup demands a view of the stated type, and unbind nulls each field, then rejects a
 * second call.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * Binds the twelve @BindView fields of GroupActivityM by id and clears them again on unbind.
 */
public class GroupActivityM_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is what the second-call check tests.
   */
  private GroupActivityM target;

  @UiThread
  public GroupActivityM_ViewBinding(GroupActivityM target) {
    // The decor view is the top of the window, so any view set on the activity is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivityM_ViewBinding(GroupActivityM target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once; the quoted field name goes into that
    // error message.
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.imageView_empty_state, "field 'emptyImageView'", ImageView.class);
    target.firstTimeLayout = Utils.findRequiredViewAsType(source, R.id.firstTimeLayout, "field 'firstTimeLayout'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mGroupToolbar = Utils.findRequiredViewAsType(source, R.id.groupToolbar, "field 'mGroupToolbar'", Toolbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_Edit_Text, "field 'mSearchEditText'", EditText.class);
    target.mSearchBack = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'mSearchBack'", ImageView.class);
    target.mSearchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mSearchCancel'", ImageView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutSearch, "field 'mSearchLayout'", LinearLayout.class);
    target.firstTimeCreateButton = Utils.findRequiredViewAsType(source, R.id.firstTimeCreateButton, "field 'firstTimeCreateButton'", Button.class);
    target.firstScreenText = Utils.findRequiredViewAsType(source, R.id.firstScreenText, "field 'firstScreenText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    GroupActivityM target = this.target;
    // Unbinding twice is a usage error and is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity no longer holds these views after unbind.
    target.emptyImageView = null;
    target.firstTimeLayout = null;
    target.mRecyclerView = null;
    target.mGroupToolbar = null;
    target.mEmptyView = null;
    target.fabMenu = null;
    target.mSearchEditText = null;
    target.mSearchBack = null;
    target.mSearchCancel = null;
    target.mSearchLayout = null;
    target.firstTimeCreateButton = null;
    target.firstScreenText = null;
  }
}
