/*
 * openSheet puts the profile id and the group in the arguments and the callback in a field, then
 * shows the sheet. onCreateView reads the arguments back, shows the group's name and description,
 * and wires the Join button. A click disables the button and calls ServerInterface.joinGroup with
 * the group's code. An inner JoinGroupCallback receives the outcome: it closes the sheet on every
 * outcome except a failure, and forwards each outcome to the caller's callback. On failure the
 * sheet stays open and the button is re-enabled.
 */
package com.belravan.fragments.generic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.interfaces.JoinGroupCallback;
import com.belravan.model.Group;
import com.belravan.model.notification.GroupGenericData;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONObject;

/**
 * Offers to join the group a course page belongs to (the profile is not a member yet); Join joins
 * it by its code and hands the outcome to the caller's JoinGroupCallback.
 */
public class JoinGroupBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = "JoinGroupBottomSheet";
    /**
     * Argument keys: openSheet writes them and onCreateView reads them.
     */
    private static final String PROFILE_ID = "profile_id";
    private static final String GENERIC_GROUP = "GENERIC_GROUP";

    /**
     * Set directly by openSheet. Each outcome is forwarded only when the callback is non-null.
     */
    private JoinGroupCallback callback;

    public static void openSheet(FragmentManager fm, String profileId, GroupGenericData genericGroup, JoinGroupCallback callback) {
        JoinGroupBottomSheet sheet = new JoinGroupBottomSheet();
        Bundle args = new Bundle();
        args.putString(PROFILE_ID, profileId);
        args.putParcelable(GENERIC_GROUP, genericGroup);
        sheet.setArguments(args);
        sheet.callback = callback;
        sheet.show(fm, TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_join_group, container, false);
        GroupGenericData group = getArguments().getParcelable(GENERIC_GROUP);
        String profileId = getArguments().getString(PROFILE_ID);
        ((TextView) view.findViewById(R.id.join_group_name)).setText(group.getName());
        ((TextView) view.findViewById(R.id.join_group_desc)).setText(group.getDesc());
        Button join = view.findViewById(R.id.join_group_button);
        join.setOnClickListener(v -> {
            // Disabled while the request is out, so a second tap cannot send a second join; only
            // onGroupJoinFailed enables it again.
            join.setEnabled(false);
            ServerInterface.joinGroup(getActivity(), profileId, group.getCode(), new JoinGroupCallback() {
                @Override
                public void onGroupJoined(Group joined, String code, JSONObject data) {
                    // dismissAllowingStateLoss is used because the reply can arrive after the host
                    // has saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                    if (callback != null) callback.onGroupJoined(joined, code, data);
                }

                @Override
                public void onPaidGroupBuyNeeded(Intent intent) {
                    dismissAllowingStateLoss();
                    if (callback != null) callback.onPaidGroupBuyNeeded(intent);
                }

                @Override
                public void onShowCaseViewNeedsToOpen(Intent intent) {
                    dismissAllowingStateLoss();
                    if (callback != null) callback.onShowCaseViewNeedsToOpen(intent);
                }

                @Override
                public void onGroupJoinFailed(String title, String message, String details) {
                    // Re-enabling the button lets the user try the same join again from the open
                    // sheet.
                    join.setEnabled(true);
                    // The failure message is shown here as a snack bar as well as being forwarded
                    // to the caller.
                    Belravan.showErrorSnackBar(getActivity(), message);
                    if (callback != null) callback.onGroupJoinFailed(title, message, details);
                }

                @Override
                public void onAlreadySubscribed(Intent intent, Group joined, JSONObject data) {
                    dismissAllowingStateLoss();
                    if (callback != null) callback.onAlreadySubscribed(intent, joined, data);
                }
            });
        });
        return view;
    }
}
