/*
 * Binds the question form fragment's question EditText and its two option buttons to its fields
 * under a given root view. unbind later nulls them. No click listeners are attached here, so
 * unbind only clears the three fields.
 */
package com.belravan.activity.quiz;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class QuizQuestionFormFragment_ViewBinding implements Unbinder {
  private QuizQuestionFormFragment target;

  @UiThread
  public QuizQuestionFormFragment_ViewBinding(QuizQuestionFormFragment target, View source) {
    this.target = target;

    target.viewQuestion = Utils.findRequiredViewAsType(source, R.id.quiz_question_edittext, "field 'viewQuestion'", EditText.class);
    target.viewDeleteOption = Utils.findRequiredViewAsType(source, R.id.quiz_question_option_button_delete, "field 'viewDeleteOption'", AppCompatButton.class);
    target.viewAddOption = Utils.findRequiredViewAsType(source, R.id.quiz_question_option_button_add, "field 'viewAddOption'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizQuestionFormFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewQuestion = null;
    target.viewDeleteOption = null;
    target.viewAddOption = null;
  }
}
