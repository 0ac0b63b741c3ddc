/*
 * Connects a ProfileListViewHolder's @BindView fields to views in its row. The constructor looks
 * up each required id in the source view and casts it to the field's type, and unbind clears the
 * fields again. Utils.findRequiredViewAsType throws when an id is missing or has the wrong type,
 * so a mismatched layout fails as soon as a holder is bound.
 */
package com.belravan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class ProfileListAdapter$ProfileListViewHolder_ViewBinding implements Unbinder {
  private ProfileListAdapter.ProfileListViewHolder target;

  @UiThread
  public ProfileListAdapter$ProfileListViewHolder_ViewBinding(ProfileListAdapter.ProfileListViewHolder target,
      View source) {
    this.target = target;

    target.primaryName = Utils.findRequiredViewAsType(source, R.id.primaryName, "field 'primaryName'", TextView.class);
    target.profileTypeLabel = Utils.findRequiredViewAsType(source, R.id.profileTypeLabel, "field 'profileTypeLabel'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.idProfileContainer, "field 'container'", CardView.class);
    target.currentNotifCountTextView = Utils.findRequiredViewAsType(source, R.id.currentNotifCountTextView, "field 'currentNotifCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileListAdapter.ProfileListViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryName = null;
    target.profileTypeLabel = null;
    target.avatarImageView = null;
    target.container = null;
    target.currentNotifCountTextView = null;
  }
}
