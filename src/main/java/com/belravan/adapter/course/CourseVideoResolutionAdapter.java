/*
 * Fills a bottom-sheet list where the user picks a video height, either to download now or to
 * store as the default download resolution. Each video file gets one radio row, and one extra last
 * row holds the checkboxes and the confirm button. Both kinds of row share checkedPosition,
 * isAskAlways and isRememberChoice. Taps and checkbox changes update these fields and schedule a
 * full redraw, and each bind reads them together with the stored preference. The confirm button
 * either saves the preference and closes the sheet, or passes the selection to
 * VideoDownloadListener.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.encryptionhelper.VideoFileModel;
import com.belravan.model.SharedPref;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class CourseVideoResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_RESOLUTION = 1;
    public static final int TYPE_REMEMBER_CHOICE = 2;
    Context context;
    ArrayList<VideoFileModel> videoFileArrayList;
    VideoDownloadListener mListener;
    String videoName;
    BottomSheetDialog bottomSheetDialog;
    private boolean isRememberChoice;
    private boolean isAskAlways = false;
    /**
     * Stays -1 until a row is tapped or the last row preselects index 0; while -1, radios follow
     * the stored preference instead.
     */
    private int checkedPosition = -1;
    private boolean isSettings = false;
    private OfflineDataStoreModel offlineDataStoreModel;

    public CourseVideoResolutionAdapter(Context context, String videoName, ArrayList<VideoFileModel> videoFileArrayList, BottomSheetDialog bottomSheetDialog, VideoDownloadListener videoDownloadListener, OfflineDataStoreModel offlineDataStoreModel) {
        this.context = context;
        this.videoFileArrayList = videoFileArrayList;
        mListener = videoDownloadListener;
        this.videoName = videoName;
        this.bottomSheetDialog = bottomSheetDialog;
        this.offlineDataStoreModel = offlineDataStoreModel;
        // A null listener switches to settings mode. Sizes are hidden, the ask-always box replaces
        // the remember box, and confirm saves the preference instead of calling the listener.
        if (videoDownloadListener == null) {
            isSettings = true;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_RESOLUTION) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_down_res_listview, viewGroup, false);
            return new ResolutionViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_down_res_always_item, viewGroup, false);
            return new RememberChoiceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder class, set by getItemViewType, decides which bind runs.
        if (viewHolder instanceof ResolutionViewHolder) {
            bindResolutionHolder((ResolutionViewHolder) viewHolder, i);
        } else {
            bindRememberHolder((RememberChoiceViewHolder) viewHolder, i);
        }
    }

    private void bindResolutionHolder(ResolutionViewHolder holder, int i) {
        VideoFileModel videoFileModel = videoFileArrayList.get(i);
        String videoDownRes = SharedPref.getVideoDownloadResoltion(context);
        // Labels match the preference format, e.g. height 720 gives "720p", so the string
        // comparisons below work.
        String itemRes = String.format("%dp", videoFileModel.getHeight());
        holder.itemTxt.setText(itemRes);
        // Bytes are shown in MB, e.g. 5242880 / 1048576 gives "Size: 5.00 MB"; a size of 0 shows
        // "Unavailable".
        holder.itemSub.setText((videoFileModel.getSize() != 0) ? String.format("Size: %.2f MB", videoFileModel.getSize() / (1024f * 1024f)) : "Size: Unavailable");

        holder.itemSub.setVisibility(isSettings?View.GONE:View.VISIBLE);

        // Handle checked state
        if (checkedPosition == -1) {
            // An empty stored value is treated as no saved resolution, so no radio is checked.
            if (!videoDownRes.isEmpty()) {
                if (itemRes.equalsIgnoreCase(videoDownRes)) holder.radioRes.setChecked(true);
                else holder.radioRes.setChecked(false);
            } else holder.radioRes.setChecked(false);
        } else {
            if (i == checkedPosition) holder.radioRes.setChecked(true);
            else holder.radioRes.setChecked(false);
        }

        // Handle dimming when "Ask Always" is active
        if (isSettings && isAskAlways) {
            holder.listItem.setAlpha(0.3f);
            holder.listItem.setEnabled(false);
            holder.radioRes.setChecked(false);
        } else {
            holder.listItem.setAlpha(1.0f);
            holder.listItem.setEnabled(true);
        }

        // The listener keeps the bound position i. A tap records that index and cancels
        // ask-always. The redraw then rebinds every row, so only that radio ends up checked.
        holder.listItem.setOnClickListener(v -> {
            holder.radioRes.setChecked(true);
            checkedPosition = i;
            isAskAlways = false;
            refreshAdapter();
        });
    }

    private void bindRememberHolder(RememberChoiceViewHolder holder, int i) {
        String videoDownRes = SharedPref.getVideoDownloadResoltion(context);

        // The missing-resolution notice is hidden unless shown below
        holder.txtNoRes.setVisibility(View.GONE);
        holder.txtNoResDetail.setVisibility(View.GONE);

        holder.checkAlwaysAsk.setVisibility(isSettings?View.VISIBLE:View.INVISIBLE);
        holder.checkRemChoice.setVisibility(!isSettings?View.VISIBLE:View.INVISIBLE);
        if (isSettings) {
            // With no stored value and no selection, settings mode starts in ask-always with index
            // 0. Because checkedPosition is no longer -1 afterwards, this setup runs only once.
            if (videoDownRes.isEmpty() && checkedPosition == -1) {
                checkedPosition = 0;
                isAskAlways = true;
                holder.checkAlwaysAsk.setChecked(true);
                refreshAdapter();
            } else {
                if (isAskAlways) holder.checkAlwaysAsk.setChecked(true);
                else holder.checkAlwaysAsk.setChecked(false);
            }
        } else {
            if (videoDownRes.isEmpty() && checkedPosition == -1) {
                checkedPosition = 0;
                holder.checkRemChoice.setChecked(false);
            } else if (isRememberChoice) {
                holder.checkRemChoice.setChecked(true);
            } else {
                // The notice appears only when the stored value matches none of the offered
                // heights and nothing is selected. For example, "1080p" saved with only 480 and
                // 720 offered displays "1080p".
                if (isResolutionPresent(videoDownRes) || checkedPosition != -1) {
                    holder.checkRemChoice.setChecked(false);
                } else {
                    holder.checkRemChoice.setChecked(false);
                    holder.txtNoRes.setVisibility(View.VISIBLE);
                    holder.txtNoResDetail.setVisibility(View.VISIBLE);
                    holder.txtNoRes.setText(videoDownRes);
                }
            }
        }

        // Listeners are attached again on every bind. Each change copies the checkbox state into
        // the shared field and redraws, so the rows reflect it.
        holder.checkRemChoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isRememberChoice = isChecked;
            refreshAdapter();
        });

        holder.checkAlwaysAsk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAskAlways = isChecked;
            refreshAdapter();
        });

        holder.btn.setOnClickListener(v -> {
            // Confirm needs a selected index unless ask-always is on.
            if (checkedPosition == -1 && !isAskAlways) {
                Toast.makeText(context, "No Resolution Selected", Toast.LENGTH_SHORT).show();
            } else {
                if (isSettings) {
                    // Ask-always stores an empty string, which later binds read as no saved
                    // resolution. Otherwise the height of the selected file is stored, e.g.
                    // "720p".
                    String res = isAskAlways ? "" : String.format("%dp", videoFileArrayList.get(checkedPosition).getHeight());
                    SharedPref.setVideoDownloadResolution(Belravan.getInstance().getApplicationContext(), res);
                    bottomSheetDialog.dismiss();
                } else {
                    // The remember flag is read from the checkbox itself, together with the
                    // selected index and the context the listener needs.
                    mListener.onResolutionClick(checkedPosition, videoFileArrayList, videoName, bottomSheetDialog, offlineDataStoreModel, holder.checkRemChoice.isChecked());
                }
            }
        });
    }

    private void refreshAdapter() {
        // The refresh is posted 150 ms later on the current thread's looper rather than run at
        // once. This is because it can be requested from inside onBindViewHolder, while
        // RecyclerView is still laying out.
        new Handler().postDelayed(() -> notifyDataSetChanged(), 150);
    }

    private boolean isResolutionPresent(String res) {
        for (int i = 0; i < videoFileArrayList.size(); i++) {
            // Heights use the same "%dp" form as the stored preference, compared without regard to
            // case.
            String height = String.format("%dp", videoFileArrayList.get(i).getHeight());
            if (height.equalsIgnoreCase(res)) return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the extra last row; e.g. with 3 files, positions
        // 0 to 2 are resolutions and 3 is the remember row.
        if (position == videoFileArrayList.size()) return TYPE_REMEMBER_CHOICE;
        else return TYPE_RESOLUTION;
    }

    @Override
    public int getItemCount() {
        // The extra last row is counted here, so an empty list still shows it.
        return videoFileArrayList.size() + 1;
    }

    /**
     * Called only outside settings mode, when confirm is pressed with a resolution selected.
     */
    public interface VideoDownloadListener {
        void onResolutionClick(int position, ArrayList<VideoFileModel> videoFileArrayList, String name, BottomSheetDialog bottomSheetDialog, OfflineDataStoreModel offlineDataStoreModel, boolean isRememberChoice);
    }

    public static class ResolutionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listItem)
        LinearLayout listItem;
        @BindView(R.id.idItem)
        TextView itemTxt;
        @BindView(R.id.idSubItem)
        TextView itemSub;
        @BindView(R.id.radio_res)
        RadioButton radioRes;

        public ResolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class RememberChoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkRemChoice)
        CheckBox checkRemChoice;
        @BindView(R.id.checkAlwaysAsk)
        CheckBox checkAlwaysAsk;
        @BindView(R.id.txt_no_res)
        TextView txtNoRes;
        @BindView(R.id.txt_no_res_detail)
        TextView txtNoResDetail;
        @BindView(R.id.btn)
        Button btn;

        public RememberChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
