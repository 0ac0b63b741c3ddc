/*
 * Finds the tag text view and the remove button inside a tag item view and stores them on the
 * holder's fields. unbind clears those fields again.
 */
package com.belravan.adapter.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class TagsAdapter$TagsViewHolder_ViewBinding implements Unbinder {
  private TagsAdapter.TagsViewHolder target;

  @UiThread
  public TagsAdapter$TagsViewHolder_ViewBinding(TagsAdapter.TagsViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tags_text_view, "field 'text'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.tags_remove_button, "field 'removeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsAdapter.TagsViewHolder target = this.target;
    // A second unbind fails here because the first call already nulled target. The check has to
    // come before target is nulled, or it could never fire.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.removeButton = null;
  }
}
