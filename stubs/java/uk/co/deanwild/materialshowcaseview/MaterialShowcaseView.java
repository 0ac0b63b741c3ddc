// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (not served): a dim overlay
// over the whole window with the step's text and a dismiss button; it does not highlight the target.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final TextView contentText;
    private final Button dismissButton;

    MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(0xDD000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        dismissButton = new Button(context);
        box.addView(contentText);
        box.addView(dismissButton);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(Activity activity, final Runnable onDismissed) {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.removeView(MaterialShowcaseView.this);
                onDismissed.run();
            }
        });
        window.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissButton.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText.setText(text);
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
