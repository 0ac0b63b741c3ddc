// Stand-in for net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu (not served): the action
// buttons declared inside it show above its own "+" button while it is expanded; that button toggles.
package net.i2p.android.ext.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private final LinearLayout actions;
    private final FloatingActionButton toggleButton;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        actions = new LinearLayout(context);
        actions.setOrientation(VERTICAL);
        actions.setGravity(Gravity.CENTER_HORIZONTAL);
        actions.setVisibility(GONE);
        toggleButton = new FloatingActionButton(context);
        toggleButton.setImageResource(android.R.drawable.ic_input_add);
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    // The inflated action buttons move into one container, so collapsing leaves their own
    // visibility (set by the app) untouched.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            actions.addView(child);
        }
        addView(actions);
        addView(toggleButton);
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            actions.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            actions.setVisibility(GONE);
            if (listener != null) {
                listener.onMenuCollapsed();
            }
        }
    }
}
