/*
 * Connects the two action views of a NotesOptionSheet layout to its click methods and disconnects
 * them on unbind. ButterKnife.bind in the sheet's setupDialog creates this object. Lookup fails
 * with an exception naming the method if cons_edit or cons_delete is absent.
 */
package com.belravan.fragments.offlinevideo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class NotesOptionSheet_ViewBinding implements Unbinder {
  private NotesOptionSheet target;

  private View view2131362054;

  private View view2131362052;

  @UiThread
  public NotesOptionSheet_ViewBinding(NotesOptionSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cons_edit, "method 'onEditClick'");
    view2131362054 = view;
    // DebouncingOnClickListener ignores a tap that follows too closely on one still being handled,
    // so a double tap does not fire the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cons_delete, "method 'onDeleteClick'");
    view2131362052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362054.setOnClickListener(null);
    view2131362054 = null;
    view2131362052.setOnClickListener(null);
    view2131362052 = null;
  }
}
