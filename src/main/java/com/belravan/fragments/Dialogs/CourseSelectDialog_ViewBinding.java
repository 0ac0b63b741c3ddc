/*
 * Finds the close button, progress bar and course list of the course selection dialog in its
 * inflated layout and stores them in the dialog's fields. Unbind later sets those fields back to
 * null. It can run only once, because it also drops this object's reference to the dialog.
 */
package com.belravan.fragments.Dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseSelectDialog_ViewBinding implements Unbinder {
	private CourseSelectDialog target;

	@UiThread
	public CourseSelectDialog_ViewBinding(CourseSelectDialog target, View source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type fails at once, and the
		// quoted field name is used in that error.
		target.courseSelectClose = Utils.findRequiredViewAsType(source, R.id.idCloseButton, "field 'courseSelectClose'", ImageButton.class);
		target.loading = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loading'", ProgressBar.class);
		target.courseSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.idRecyclerView, "field 'courseSelectRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CourseSelectDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.courseSelectClose = null;
		target.loading = null;
		target.courseSelectRecyclerView = null;
	}
}
