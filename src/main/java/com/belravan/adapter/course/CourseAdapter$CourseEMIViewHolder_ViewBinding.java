/*
 * Binds the twelve views of an EMI payment row to CourseAdapter.CourseEMIViewHolder and clears
 * them again in unbind(). Every lookup is by id within the passed item view, and each one throws
 * if its id is missing or its view has the wrong class. No click listeners are attached here, so
 * unbind() only nulls fields.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.FlatHorizontalStepsIndicator;

public class CourseAdapter$CourseEMIViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseEMIViewHolder target;

  @UiThread
  public CourseAdapter$CourseEMIViewHolder_ViewBinding(CourseAdapter.CourseEMIViewHolder target,
      View view) {
    this.target = target;

    target.txtMore = Utils.findRequiredViewAsType(view, R.id.txt_more, "field 'txtMore'", TextView.class);
    target.txtDueDate = Utils.findRequiredViewAsType(view, R.id.txtduedate, "field 'txtDueDate'", TextView.class);
    target.txtFeeOrTotalHead = Utils.findRequiredViewAsType(view, R.id.txtFeeOrTotalHead, "field 'txtFeeOrTotalHead'", TextView.class);
    target.txtFeeOrTotal = Utils.findRequiredViewAsType(view, R.id.txtFeeOrTotal, "field 'txtFeeOrTotal'", TextView.class);
    target.idLoader = Utils.findRequiredViewAsType(view, R.id.idLoader, "field 'idLoader'", ProgressBar.class);
    // R.id.btn is also used by other rows bound in this package. Because the lookup is scoped to
    // this row's view, each row finds its own button.
    target.btnEMIPay = Utils.findRequiredViewAsType(view, R.id.btn, "field 'btnEMIPay'", Button.class);
    target.emiExpandLayout = Utils.findRequiredViewAsType(view, R.id.item_course_emi_expand, "field 'emiExpandLayout'", ConstraintLayout.class);
    target.txtLastPaid = Utils.findRequiredViewAsType(view, R.id.txtLastPaid, "field 'txtLastPaid'", TextView.class);
    target.txtEMI = Utils.findRequiredViewAsType(view, R.id.txtEMI, "field 'txtEMI'", TextView.class);
    // stepProgressIndicator must be a FlatHorizontalStepsIndicator or a subclass of it; the type
    // check rejects anything else.
    target.stepProgressIndicator = Utils.findRequiredViewAsType(view, R.id.steps_indicator, "field 'stepProgressIndicator'", FlatHorizontalStepsIndicator.class);
    target.btnPayNext = Utils.findRequiredViewAsType(view, R.id.btn_pay_next, "field 'btnPayNext'", Button.class);
    target.btnPayOff = Utils.findRequiredViewAsType(view, R.id.btn_pay_off, "field 'btnPayOff'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseEMIViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMore = null;
    target.txtDueDate = null;
    target.txtFeeOrTotalHead = null;
    target.txtFeeOrTotal = null;
    target.idLoader = null;
    target.btnEMIPay = null;
    target.emiExpandLayout = null;
    target.txtLastPaid = null;
    target.txtEMI = null;
    target.stepProgressIndicator = null;
    target.btnPayNext = null;
    target.btnPayOff = null;
  }
}
