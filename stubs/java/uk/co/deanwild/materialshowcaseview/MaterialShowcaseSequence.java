// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (not served): shows its
// steps one after another; the count of steps dismissed is kept per sequence id in
// SharedPreferences, so a finished sequence never shows again and an unfinished one resumes.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences prefs;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemShownListener onItemShownListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        prefs = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        onItemShownListener = listener;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        showFrom(prefs.getInt(sequenceId, 0));
    }

    private void showFrom(final int position) {
        if (position >= items.size()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                items.get(position).show(activity, new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putInt(sequenceId, position + 1).apply();
                        showFrom(position + 1);
                    }
                });
                if (onItemShownListener != null) {
                    onItemShownListener.onShow(items.get(position), position);
                }
            }
        }, config.getDelay());
    }
}
