/*
 * Connects eight views of a ProfileView to its fields. Each id is looked up in a source view,
 * which defaults to the window's decor view, and cast to the field's widget type. No click
 * listeners are attached here, so unbind only clears the fields. unbind may run once, and a second
 * call throws.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class ProfileView_ViewBinding implements Unbinder {
  private ProfileView target;

  @UiThread
  public ProfileView_ViewBinding(ProfileView target) {
    // Searches the whole window's view tree, so the content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileView_ViewBinding(ProfileView target, View source) {
    this.target = target;

    // Throws if the id is absent from the source or the view has a different class, and the quoted
    // text names the field in that error.
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.imgProfilePic, "field 'mProfileImageView'", ImageView.class);
    target.btnEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'btnEditImage'", ImageButton.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.idEdit, "field 'edit'", TextView.class);
    target.deleteProfileButton = Utils.findRequiredViewAsType(source, R.id.deleteProfileButton, "field 'deleteProfileButton'", Button.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.idProfileName, "field 'profileName'", EditText.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.idChildName, "field 'childName'", EditText.class);
    target.childNameLabel = Utils.findRequiredViewAsType(source, R.id.idChildNameLabel, "field 'childNameLabel'", TextView.class);
    target.switchProfile = Utils.findRequiredViewAsType(source, R.id.idSwitchProfile, "field 'switchProfile'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileView target = this.target;
    // A repeat call throws because the first unbind already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImageView = null;
    target.btnEditImage = null;
    target.edit = null;
    target.deleteProfileButton = null;
    target.profileName = null;
    target.childName = null;
    target.childNameLabel = null;
    target.switchProfile = null;
  }
}
