/*
 * Wires an OfflineSettingsSheet to its layout through ButterKnife. The constructor looks up each
 * required view under source and stores it in the sheet's fields. It also attaches debounced click
 * listeners to the quality and delete-all rows, and keeps those two views in its own fields.
 * unbind reverses this once: it nulls the sheet's view fields and detaches both listeners so the
 * views no longer call into the sheet. The constructor runs on the UI thread before the sheet uses
 * its views.
 */
package com.belravan.fragments.offlinevideo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class OfflineSettingsSheet_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects that it has already run.
   */
  private OfflineSettingsSheet target;

  /**
   * Kept only so unbind can remove the quality row's listener after the sheet's own reference has
   * been cleared.
   */
  private View view2131361920;

  private View view2131361919;

  @UiThread
  public OfflineSettingsSheet_ViewBinding(OfflineSettingsSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.cons_quality, "field 'consQuality' and method 'onConsQualityClick'");
    target.consQuality = Utils.castView(view, R.id.cons_quality, "field 'consQuality'", ConstraintLayout.class);
    view2131361920 = view;
    // The debouncing listener ignores a repeat click until its reset runs, so a rapid double tap
    // calls onConsQualityClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConsQualityClick();
      }
    });
    target.txtQuality = Utils.findRequiredViewAsType(source, R.id.txt_quality, "field 'txtQuality'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cons_delete_all, "field 'consDeleteAll' and method 'onDeleteAllClick'");
    target.consDeleteAll = Utils.castView(view, R.id.cons_delete_all, "field 'consDeleteAll'", ConstraintLayout.class);
    view2131361919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteAllClick();
      }
    });
    target.txtUsed = Utils.findRequiredViewAsType(source, R.id.txt_used, "field 'txtUsed'", TextView.class);
    target.txtFree = Utils.findRequiredViewAsType(source, R.id.txt_free, "field 'txtFree'", TextView.class);
    target.progressStorage = Utils.findRequiredViewAsType(source, R.id.progress_storage, "field 'progressStorage'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineSettingsSheet target = this.target;
    // A second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consQuality = null;
    target.txtQuality = null;
    target.consDeleteAll = null;
    target.txtUsed = null;
    target.txtFree = null;
    target.progressStorage = null;

    // The anonymous listeners capture the sheet, so detaching them keeps views that outlive the
    // binding from reaching it.
    view2131361920.setOnClickListener(null);
    view2131361920 = null;
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
  }
}
