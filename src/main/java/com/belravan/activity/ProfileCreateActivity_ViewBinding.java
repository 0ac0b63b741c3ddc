/*
 * Connects the views of a ProfileCreateActivity to its fields. Each required view id is looked up
 * in a source view and cast to the field's widget type, and clicks on the done button go through a
 * debouncing listener to the activity's onClickDoneButton. The one-argument constructor uses the
 * window's decor view as the source. unbind undoes all of this by clearing every bound field and
 * detaching the click listener, and it may run only once.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class ProfileCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ProfileCreateActivity target;

  /**
   * Holds the done button view so unbind can still remove its click listener after the activity's
   * doneButton field has been cleared.
   */
  private View doneButtonView;

  @UiThread
  public ProfileCreateActivity_ViewBinding(ProfileCreateActivity target) {
    // Searches the whole window's view tree, so the activity's content must already be in place
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileCreateActivity_ViewBinding(final ProfileCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.mPrimaryNameTextView = Utils.findRequiredViewAsType(source, R.id.primaryNameTextView, "field 'mPrimaryNameTextView'", AppCompatEditText.class);
    target.mSecondaryNameTextView = Utils.findRequiredViewAsType(source, R.id.secondaryNameTextView, "field 'mSecondaryNameTextView'", AppCompatEditText.class);
    // The view is fetched untyped first because it serves as both the FrameLayout field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'onClickDoneButton'");
    target.doneButton = Utils.castView(view, R.id.doneButton, "field 'doneButton'", FrameLayout.class);
    doneButtonView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one double tap
    // does not run onClickDoneButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDoneButton(clicked);
      }
    });
    target.doneButtonText = Utils.findRequiredViewAsType(source, R.id.doneButtonText, "field 'doneButtonText'", TextView.class);
    target.closeEditText = Utils.findRequiredViewAsType(source, R.id.idCloseEditText, "field 'closeEditText'", ImageView.class);
    target.chooseStudent = Utils.findRequiredViewAsType(source, R.id.idStudent, "field 'chooseStudent'", LinearLayout.class);
    target.chooseTeacher = Utils.findRequiredViewAsType(source, R.id.idTeacher, "field 'chooseTeacher'", LinearLayout.class);
    target.chooseParent = Utils.findRequiredViewAsType(source, R.id.idParent, "field 'chooseParent'", LinearLayout.class);
    target.chooserLayout = Utils.findRequiredViewAsType(source, R.id.idChooserLayout, "field 'chooserLayout'", LinearLayout.class);
    target.parentLabel = Utils.findRequiredViewAsType(source, R.id.idParentLabel, "field 'parentLabel'", TextView.class);
    target.studentLabel = Utils.findRequiredViewAsType(source, R.id.idStudentLabel, "field 'studentLabel'", TextView.class);
    target.teacherLabel = Utils.findRequiredViewAsType(source, R.id.idTeacherLabel, "field 'teacherLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCreateActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrimaryNameTextView = null;
    target.mSecondaryNameTextView = null;
    target.doneButton = null;
    target.doneButtonText = null;
    target.closeEditText = null;
    target.chooseStudent = null;
    target.chooseTeacher = null;
    target.chooseParent = null;
    target.chooserLayout = null;
    target.parentLabel = null;
    target.studentLabel = null;
    target.teacherLabel = null;

    // Detaching the listener stops the view from holding the anonymous listener, which keeps a
    // reference to the activity.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
