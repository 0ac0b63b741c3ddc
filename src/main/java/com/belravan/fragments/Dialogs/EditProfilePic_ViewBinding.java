/*
 * Binds the remove, choose and cancel text views of the profile photo dialog from its inflated
 * layout, and sets them back to null on unbind.
 */
package com.belravan.fragments.Dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class EditProfilePic_ViewBinding implements Unbinder {
	private EditProfilePic target;

	@UiThread
	public EditProfilePic_ViewBinding(EditProfilePic target, View source) {
		this.target = target;

		// Fails at once, naming the field, if the id is absent or the view is not a TextView.
		target.removePhoto = Utils.findRequiredViewAsType(source, R.id.idRemoveUpdate, "field 'removePhoto'", TextView.class);
		target.choosePhoto = Utils.findRequiredViewAsType(source, R.id.idUpdatePhoto, "field 'choosePhoto'", TextView.class);
		target.cancel = Utils.findRequiredViewAsType(source, R.id.idCancel, "field 'cancel'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EditProfilePic target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference first makes any later unbind call throw, so the views are
		// released at most once.
		this.target = null;

		target.removePhoto = null;
		target.choosePhoto = null;
		target.cancel = null;
	}
}
