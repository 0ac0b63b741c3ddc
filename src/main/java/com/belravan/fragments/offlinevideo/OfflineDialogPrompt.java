/*
 * Shows a configurable confirmation bottom sheet with a heading, subheading, top bar text, icon,
 * button label, and a button style chosen by an integer state. openDialog packs every value into
 * the arguments Bundle and sets the listener. onCreate reads the values back into fields.
 * setupDialog runs later, when the dialog is built, and inflates the layout, binds the views and
 * fills them. Continue calls DialogListener.onContinue and then dismisses; Cancel only dismisses.
 */
package com.belravan.fragments.offlinevideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OfflineDialogPrompt extends BottomSheetDialogFragment {
    public static final String ARG_HEAD = "arg_head";
    public static final String ARG_SUBHEAD = "arg_subhead";
    public static final String ARG_ICON = "arg_icon";
    public static final String ARG_STATE = "ARG_STATE";
    public static final String ARG_BAR_TEXT = "arg_bar_text";
    public static final String ARG_BTN_TEXT = "arg_btn_text";
    private static final String TAG = "OfflineDialogPrompt";
    /**
     * These values are copied from the arguments in onCreate and applied in setupDialog. Because
     * they come from the Bundle, they survive recreation of the fragment, unlike mListener.
     */
    String title;
    String subTitle;
    String barText;
    String btnText;
    int mIcon;
    int state;
    @BindView(R.id.txt_head)
    TextView textHead;
    @BindView(R.id.txt_subhead)
    TextView txtSubhead;
    @BindView(R.id.btnContinue)
    Button btn_continue;
    @BindView(R.id.txt_top)
    TextView txtBar;
    @BindView(R.id.img_head)
    ImageView img;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    /**
     * Values for ARG_STATE that pick the continue button's background and text colour. Any other
     * value, including 0 when the argument is absent, gets the PRIMARY_OUTLINE look.
     */
    public static final int PRIMARY_FILLED = 1;
    public static final int PRIMARY_OUTLINE = 2;
    public static final int RED_OUTLINE = 3;

    /**
     * Set only through setmListener and not saved in the Bundle, so it can be null after the
     * framework recreates the sheet.
     */
    DialogListener mListener;

    public interface DialogListener
    {
        void onContinue();

    }

    /**
     * tag is passed to show and names the fragment in the FragmentManager. icon is a drawable
     * resource id that is later given to setImageResource. state is one of the style constants.
     */
    public static void openDialog(FragmentManager fragmentManager, String tag, String title, String subtitle,
                                  String bartext, String btntext, int icon, int state, DialogListener dialogListener) {
        Bundle args = new Bundle();
        args.putString(ARG_HEAD, title);
        args.putString(ARG_SUBHEAD, subtitle);
        args.putString(ARG_BAR_TEXT, bartext);
        args.putString(ARG_BTN_TEXT, btntext);
        args.putInt(ARG_ICON, icon);
        args.putInt(ARG_STATE, state);
        OfflineDialogPrompt dialogPrompt = new OfflineDialogPrompt();
        dialogPrompt.setArguments(args);
        dialogPrompt.setmListener(dialogListener);
        dialogPrompt.show(fragmentManager, tag);

    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_HEAD);
            subTitle = getArguments().getString(ARG_SUBHEAD);
            barText = getArguments().getString(ARG_BAR_TEXT);
            btnText = getArguments().getString(ARG_BTN_TEXT);
            mIcon = getArguments().getInt(ARG_ICON);
            // getInt returns 0 for a missing key, so a Bundle without ARG_STATE leads to the
            // default branch of the switch below.
            state = getArguments().getInt(ARG_STATE);
        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.item_action_prompt, null);
        dialog.setContentView(contentView);

        // Binding must come before the setText calls below, since the view fields are null until
        // then.
        ButterKnife.bind(this,contentView);

        textHead.setText(title);
        txtSubhead.setText(subTitle);
        btn_continue.setText(btnText);
        txtBar.setText(barText);
        img.setImageResource(mIcon);

        // For example, state 1 gives blue_full_button with white text, state 3 gives the red
        // border with red text, and state 0 falls to the default, which uses the same look as
        // PRIMARY_OUTLINE.
        switch (state) {
            case PRIMARY_FILLED:
                btn_continue.setBackgroundResource(R.drawable.blue_full_button);
                btn_continue.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case PRIMARY_OUTLINE:
                btn_continue.setBackgroundResource(R.drawable.bg_button_border_primary);
                btn_continue.setTextColor(getResources().getColor(R.color.primary));
                break;
            case RED_OUTLINE:
                btn_continue.setBackgroundResource(R.drawable.button_bg_only_border_rect_red);
                btn_continue.setTextColor(getResources().getColor(R.color.colorRed));
                break;
            default:
                btn_continue.setBackgroundResource(R.drawable.bg_button_border_primary);
                btn_continue.setTextColor(getResources().getColor(R.color.primary));

        }


    }

    @OnClick(R.id.btnContinue)
    void onContinueClick() {
        if (mListener != null) {
            mListener.onContinue();
        }
        // The sheet closes even when no listener was set.
        dismiss();
    }

    /**
     * Cancel runs no callback, so the caller is not told about it.
     */
    @OnClick(R.id.btnCancel)
    void onCancelClick() {
        dismiss();
    }


    public void setmListener(DialogListener mListener) {
        this.mListener = mListener;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
