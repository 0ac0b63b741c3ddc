/*
 * Wires a CourseLiveViewHolder to the views of one lecture row. The constructor looks up thirteen
 * required views by id, casts each to its field's type and assigns it to the holder. unbind later
 * nulls the same thirteen fields and forgets the holder. The holder must be bound before adapter
 * code reads its fields, and unbind may run only once.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belravan.R;

public class CourseLiveClassesAdapter$CourseLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  private CourseLiveClassesAdapter.CourseLiveViewHolder target;

  @UiThread
  public CourseLiveClassesAdapter$CourseLiveViewHolder_ViewBinding(
      CourseLiveClassesAdapter.CourseLiveViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and names
    // the field in the message. A layout missing any of these views therefore fails when the row
    // is created, not when it is bound.
    target.txtLec = Utils.findRequiredViewAsType(source, R.id.txt_lec, "field 'txtLec'", TextView.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.txt_class, "field 'txtClass'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'imgLive'", ImageView.class);
    target.consHolder = Utils.findRequiredViewAsType(source, R.id.cons_holder, "field 'consHolder'", ConstraintLayout.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'imgLock'", ImageView.class);
    // The btn field is looked up under the idbtn id.
    target.btn = Utils.findRequiredViewAsType(source, R.id.idbtn, "field 'btn'", TextView.class);
    target.animPlaying = Utils.findRequiredViewAsType(source, R.id.anim_playing, "field 'animPlaying'", LottieAnimationView.class);
    // consItemView and consHolder are separate ConstraintLayouts: the adapter colours itemview's
    // background and makes cons_holder the clickable, dimmable card.
    target.consItemView = Utils.findRequiredViewAsType(source, R.id.itemview, "field 'consItemView'", ConstraintLayout.class);
    target.imgTick = Utils.findRequiredViewAsType(source, R.id.img_tick, "field 'imgTick'", ImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLiveClassesAdapter.CourseLiveViewHolder target = this.target;
    // target is checked and nulled before any field is cleared, so a repeated unbind fails fast
    // instead of acting on a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLec = null;
    target.txtClass = null;
    target.txtDate = null;
    target.txtTime = null;
    target.imgPlay = null;
    target.imgLive = null;
    target.consHolder = null;
    target.imgLock = null;
    target.btn = null;
    target.animPlaying = null;
    target.consItemView = null;
    target.imgTick = null;
    target.txtDesc = null;
  }
}
