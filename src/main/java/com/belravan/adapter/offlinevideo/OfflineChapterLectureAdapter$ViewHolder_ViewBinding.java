/*
 * Connects a chapter row holder to its views. The constructor finds each required view in the
 * inflated row and stores it on the holder. It also gives the chapter card a debounced click
 * listener that forwards to the holder's onMainCardClick. unbind reverses this: it clears the
 * holder's view fields, detaches that listener, and works only once per binding.
 */
package com.belravan.adapter.offlinevideo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineChapterLectureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineChapterLectureAdapter.ViewHolder target;

  /**
   * Kept apart from the holder's field so unbind can still remove the click listener after it has
   * cleared the holder's fields.
   */
  private View clickableMainCard;

  @UiThread
  public OfflineChapterLectureAdapter$ViewHolder_ViewBinding(
      final OfflineChapterLectureAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the mainCardView field and the click target, and it throws if the id
    // is absent from the row.
    view = Utils.findRequiredView(source, R.id.card_view_course_chapter, "field 'mainCardView' and method 'onMainCardClick'");
    target.mainCardView = Utils.castView(view, R.id.card_view_course_chapter, "field 'mainCardView'", CardView.class);
    clickableMainCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainCardClick(p0);
      }
    });
    target.textChapter = Utils.findRequiredViewAsType(source, R.id.textView_course_chapter, "field 'textChapter'", TextView.class);
    target.expandedCardView = Utils.findRequiredViewAsType(source, R.id.expanded_view_course, "field 'expandedCardView'", CardView.class);
    target.expandedLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_expanded_course, "field 'expandedLinearLayout'", LinearLayout.class);
    target.checboxChapter = Utils.findRequiredViewAsType(source, R.id.checkbox_chapter, "field 'checboxChapter'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineChapterLectureAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCardView = null;
    target.textChapter = null;
    target.expandedCardView = null;
    target.expandedLinearLayout = null;
    target.checboxChapter = null;

    clickableMainCard.setOnClickListener(null);
    clickableMainCard = null;
  }
}
