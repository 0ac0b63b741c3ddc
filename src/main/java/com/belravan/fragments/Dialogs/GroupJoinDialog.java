/*
 * Shows a confirmation dialog for joining a group taken from explore data, with the group's
 * picture, name and member count plus join and cancel buttons. getInstance puts the active profile
 * id and the ExploreDataItem into the arguments; onCreateDialog reads them, binds the views and
 * wires the buttons. Join shows a progress bar and calls ServerInterface.joinGroup, whose callback
 * opens the group chat screen, starts an intent it was handed, or hides the bar and shows an
 * error. Each callback first checks isAdded.
 */
package com.belravan.fragments.Dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.glide.GlideApp;
import com.belravan.interfaces.JoinGroupCallback;
import com.belravan.model.Group;
import com.belravan.model.explore.ExploreDataItem;

import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;

public class GroupJoinDialog extends DialogFragment {

    /**
     * Argument keys; only PROFILE_ID is public, while the explore data key is used only by
     * getInstance and onCreateDialog.
     */
    private static final String EXPLORE_DATA = "EXPLORE_DATA";
    public static final String PROFILE_ID = "profile_id";
    private View view;
    private ImageView image;
    private TextView title, cancelButton, joinGroupButton, count;
    private Typeface fontBold;
    private ExploreDataItem exploreDataItem;
    ProgressBar loader;
    String mActiveProfileId;

    public GroupJoinDialog() {}

    public static GroupJoinDialog getInstance(String profileId, ExploreDataItem exploreDataItem){
        GroupJoinDialog dialog =  new GroupJoinDialog();
        Bundle b = new Bundle();
        b.putString(PROFILE_ID, profileId);
        b.putParcelable(EXPLORE_DATA, exploreDataItem);
        dialog.setArguments(b);
        return dialog;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because initializeView looks up its children from it.
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_explore_join, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(view);
        setCancelable(false);
        if(getArguments() != null) {
            this.mActiveProfileId = getArguments().getString(PROFILE_ID);
            exploreDataItem = getArguments().getParcelable(EXPLORE_DATA);
        }
        // Loaded before setUpTypeface, which applies it to the title, count and both buttons.
        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        initializeView();
        setUpTypeface();
        setUpListeners();

        // Without group data there is nothing to bind, so the dialog dismisses itself and returns
        // a dialog holding the unbound layout.
        if(exploreDataItem == null){
            dismiss();
            return alert.create();
        }

        title.setText(exploreDataItem.getName());
        // For example, a size of 12 gives "12 Members".
        String countDisplay = exploreDataItem.getSize() + " Members";
        count.setText(countDisplay);

        String imgUrl = exploreDataItem.getGpic();
        // Glide loads the picture asynchronously, tied to this fragment's lifecycle, and shows the
        // placeholder until the image arrives.
        GlideApp.with(this)
                .load(imgUrl)
                .placeholder(R.drawable.bg_dark_cream_round)
                .into(image);

        return alert.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            if(getDialog().getWindow() != null){
                // Clears the window background so only the inflated layout is drawn.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void initializeView() {
        image = view.findViewById(R.id.group_img);
        title = view.findViewById(R.id.group_title);
        cancelButton = view.findViewById(R.id.explore_group_join_cancel);
        joinGroupButton = view.findViewById(R.id.group_join_button);
        loader = view.findViewById(R.id.group_join_progress_explore);
        count = view.findViewById(R.id.group_count);
    }

    private void setUpTypeface() {
        title.setTypeface(fontBold);
        count.setTypeface(fontBold);
        cancelButton.setTypeface(fontBold);
        joinGroupButton.setTypeface(fontBold);
    }

    private void setUpListeners() {
        cancelButton.setOnClickListener((v) -> dismiss());

        joinGroupButton.setOnClickListener((v) -> {
            // joinGroup and the later startActivity calls need the activity, so a detached
            // fragment ignores the tap.
            if (getActivity() == null) {
                return;
            }
            // The loader stays visible until a callback hides it or the dialog closes.
            startLoading();
            ServerInterface.joinGroup(getActivity(), mActiveProfileId, exploreDataItem.getCode(), new JoinGroupCallback() {
                @Override
                public void onGroupJoined(Group group, String code, JSONObject data) {
                    // An answer that comes after the dialog has left its screen has nothing to
                    // show on or start from.
                    if (!isAdded()) return;
                    // Hides the loader, opens the chat for the joined group under the active
                    // profile, then closes this dialog.
                    stopLoading();
                    startActivity(GroupChatActivityTabbed.getIntent(getActivity(),mActiveProfileId, group, true, false));
                    dismiss();
                }

                @Override
                public void onGroupJoinFailed(String title, String errorMsg, String errorCode) {
                    if (!isAdded()) return;
                    // The loader is hidden and the dialog stays open, so the user can retry or
                    // cancel.
                    showError(title, errorMsg);
                }

                @Override
                public void onAlreadySubscribed(Intent intent, Group group, JSONObject data) {
                    if (!isAdded()) return;
                    // The intent argument is not used; the chat screen is opened the same way as
                    // after a fresh join, then the dialog closes.
                    startLoading();
                    startActivity(GroupChatActivityTabbed.getIntent(getActivity(),mActiveProfileId, group, true, false));
                    dismiss();
                }

                @Override
                public void onShowCaseViewNeedsToOpen(Intent intent) {
                    if (!isAdded()) return;
                    // Starts the intent it was handed and leaves this dialog open with the loader
                    // showing.
                    startLoading();
                    startActivity(intent);
                }

                @Override
                public void onPaidGroupBuyNeeded(Intent intent) {
                    if (!isAdded()) return;
                    // Like the showcase case, the given intent is started and the dialog stays
                    // open with the loader visible.
                    startLoading();
                    startActivity(intent);
                }
            });
        });
    }

    private void startLoading() {
        loader.setVisibility(View.VISIBLE);
    }

    final void showError(String title, @NonNull String errorMsg) {
        // Hides the loader before handing the texts to the app-wide error dialog with an "Ok"
        // button.
        loader.setVisibility(View.GONE);
        Belravan.showErrorDialog(getActivity(), title, errorMsg, "Ok");
    }

    private void stopLoading() {
        loader.setVisibility(View.GONE);
    }
}
