/*
 * Looks up the six views of an OfflineDialogPrompt layout, stores them in the prompt's
 * package-private fields, and attaches the continue and cancel click handlers; unbind undoes all
 * of it. The constructor runs inside ButterKnife.bind during setupDialog, so the fields are filled
 * before setupDialog sets their text and styles. A missing id, or a view of the wrong type, stops
 * binding with an exception naming the field.
 */
package com.belravan.fragments.offlinevideo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineDialogPrompt_ViewBinding implements Unbinder {
  private OfflineDialogPrompt target;

  private View view2131361926;

  private View view2131361925;

  @UiThread
  public OfflineDialogPrompt_ViewBinding(final OfflineDialogPrompt target, View source) {
    this.target = target;

    View view;
    target.txtBar = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtBar'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img'", ImageView.class);
    target.textHead = Utils.findRequiredViewAsType(source, R.id.txt_head, "field 'textHead'", TextView.class);
    target.txtSubhead = Utils.findRequiredViewAsType(source, R.id.txt_subhead, "field 'txtSubhead'", TextView.class);
    // The continue button is looked up once and then serves both as the btn_continue field and as
    // the click source. castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btn_continue' and method 'onContinueClick'");
    target.btn_continue = Utils.castView(view, R.id.btnContinue, "field 'btn_continue'", Button.class);
    view2131361926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // The button is also kept in view2131361925 so that unbind can detach its listener.
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the prompt's fields be cleared after this.target is nulled. A second
    // unbind finds null and throws.
    OfflineDialogPrompt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBar = null;
    target.img = null;
    target.textHead = null;
    target.txtSubhead = null;
    target.btn_continue = null;
    target.btnCancel = null;

    // Removing the listeners drops the anonymous classes' reference to the prompt.
    view2131361926.setOnClickListener(null);
    view2131361926 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
  }
}
