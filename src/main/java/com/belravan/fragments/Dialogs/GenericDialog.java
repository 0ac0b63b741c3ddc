/*
 * Builds a modal message dialog with a title, a message and either one button or a left/right
 * pair, and reports taps to listeners the caller supplies. Content arrives either through the two
 * static factories, which store it in the fragment arguments, or through the Builder, which writes
 * it straight into fields of a new instance. onCreateDialog inflates the layout, then runs
 * setUpVariables, setUpView, setUpListeners and setUpButtonColors in that order, because each step
 * uses fields or views the one before filled. Colors must be set before the dialog is created, and
 * both show methods add the fragment through a transaction that tolerates state loss.
 */
package com.belravan.fragments.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravan.R;

import org.jetbrains.annotations.NotNull;

/**
 * Generic Dialog fragment that can be used as both single button and dual button
 * */
public class GenericDialog  extends DialogFragment {

    /**
     * Button-count codes stored under "noOfButtons"; setUpView shows the pair layout only for
     * TWO_BUTTONS, so any other value, including the default 0, gets the single button.
     */
    private static final int ONE_BUTTON = 1;
    private static final int TWO_BUTTONS = 2;
    /**
     * Host context, taken in onAttach or handed over by Builder.create; the argument-less show()
     * needs it to be an AppCompatActivity.
     */
    private Context context;
    private String title = "", message = "", buttonText = "", leftButtonText = "", rightButtonText = "";
    /**
     * Color resource ids passed to getResources().getColor; 0 means keep the color the layout
     * declares.
     */
    private int btnColor = 0, leftColor = 0, rightColor = 0;
    private OnButtonClickListener onButtonClickListener = null;
    private OnDualButtonClickListener onDualButtonClickListener = null;
    private LinearLayout twoBtnLayout;
    private TextView titleTxt, messageTxt, btn, leftBtn, rightBtn;
    private Typeface fontBold;
    private int noOfButtons;

    public GenericDialog() {
    }

    /**
     * Stores the content in the arguments bundle, so setUpVariables reads it back each time the
     * dialog is created.
     */
    public static GenericDialog newSingleButtonDialog(String title, String message, String buttonText){
        GenericDialog genericDialog = new GenericDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", message);
        b.putString("buttonText", buttonText);
        b.putInt("noOfButtons", ONE_BUTTON);
        genericDialog.setArguments(b);
        return genericDialog;
    }

    /**
     * Pair-layout counterpart of newSingleButtonDialog; buttonText is not stored, and
     * setUpVariables reads only the left and right texts for this count.
     */
    public static GenericDialog newDoubleButtonDialog(String title, String message, String leftButtonText,
                                                      String rightButtonText){
        GenericDialog genericDialog = new GenericDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", message);
        b.putString("leftButtonText", leftButtonText);
        b.putString("rightButtonText", rightButtonText);
        b.putInt("noOfButtons", TWO_BUTTONS);
        genericDialog.setArguments(b);
        return genericDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_generic, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);
        // Back presses and outside taps do not close it, and none of the button handlers here
        // dismiss it, so a listener or other code has to call dismiss.
        setCancelable(false);
        // setUpView reads the texts and count loaded here, and setUpListeners and
        // setUpButtonColors use the views setUpView looks up; running them earlier would hit null
        // view fields.
        setUpVariables();
        setUpView(alertLayout);
        setUpListeners();
        setUpButtonColors();
        // Rebuilt after a rotation or a restore, the dialog has lost its listeners (and a
        // Builder-made one its texts), so it closes itself instead of staying open for good.
        if (savedInstanceState != null) {
            dismiss();
        }
        return alert.create();
    }

    @Override
    public void onStart() {
        // Removes the default window background so only the inflated layout is drawn, and dims the
        // screen behind it to half strength.
        super.onStart();
        if(getDialog() != null) {
            if(getDialog().getWindow() !=  null){
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().setDimAmount(0.5f);
            }
        }
    }

    /**
     * Each color is applied only when nonzero. For example, setLeftButtonColor with a color
     * resource id before show colors the left label; a call made after the dialog is built is not
     * picked up, since the fields are read only here.
     */
    private void setUpButtonColors() {
        if(btnColor != 0) {
            btn.setTextColor(getResources().getColor(btnColor));
        }
        if(leftColor != 0) {
            leftBtn.setTextColor(getResources().getColor(leftColor));
        }
        if(rightColor != 0) {
            rightBtn.setTextColor(getResources().getColor(rightColor));
        }
    }

    /**
     * The font comes from the app assets and is loaded only while an activity is attached.
     */
    private void setUpVariables() {
        if(getActivity() != null) {
            fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        }
        // A Builder-made dialog has no arguments, so its fields keep the values the Builder wrote;
        // when arguments exist they overwrite those fields.
        if(getArguments() != null) {
            noOfButtons = getArguments().getInt("noOfButtons");
            // The count decides which button texts are read; title and message are read in both
            // cases.
            if(noOfButtons == ONE_BUTTON){
                buttonText = getArguments().getString("buttonText");
            }else {
                leftButtonText = getArguments().getString("leftButtonText");
                rightButtonText = getArguments().getString("rightButtonText");
            }
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }
    }

    private void setUpView(View alertLayout) {
        titleTxt = alertLayout.findViewById(R.id.idTitle);
        messageTxt = alertLayout.findViewById(R.id.idMessage);
        btn = alertLayout.findViewById(R.id.idButton);
        leftBtn = alertLayout.findViewById(R.id.idLeftButton);
        rightBtn = alertLayout.findViewById(R.id.idRightButton);
        twoBtnLayout = alertLayout.findViewById(R.id.idTwoButtonLayout);

        titleTxt.setTypeface(fontBold);
        btn.setTypeface(fontBold);
        leftBtn.setTypeface(fontBold);
        rightBtn.setTypeface(fontBold);

        // Pair mode hides the single button and shows the two-button row; in single mode the
        // visibility the layout declares is kept and only the label is set.
        if(noOfButtons == TWO_BUTTONS){
            btn.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.VISIBLE);
            leftBtn.setText(leftButtonText);
            rightBtn.setText(rightButtonText);
        }else {
            btn.setText(buttonText);
        }

        titleTxt.setText(title);
        messageTxt.setText(message);
    }

    /**
     * All three buttons get handlers in either mode. Each reads its listener field at click time,
     * so a listener set after creation is still used and a tap with no listener does nothing; the
     * hosting Dialog is passed so the listener can dismiss it.
     */
    private void setUpListeners() {
        leftBtn.setOnClickListener((v) -> {
            if(onDualButtonClickListener != null) {
                onDualButtonClickListener.genericLeftButtonClick(getDialog());
            }
        });

        rightBtn.setOnClickListener((v) -> {
            if(onDualButtonClickListener != null) {
                onDualButtonClickListener.genericRightButtonClick(getDialog());
            }
        });

        btn.setOnClickListener((v) -> {
            if(onButtonClickListener != null) {
                onButtonClickListener.genericButtonClick(getDialog());
            }
        });
    }

    /**
     * Listener for the single button. OnDualButtonClickListener has two abstract methods, so a
     * lambda argument can only match this overload.
     */
    public void setButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Listener for the left/right pair; both overloads can be set, and each is called only by its
     * own buttons.
     */
    public void setButtonClickListener(OnDualButtonClickListener onButtonClickListener){
        this.onDualButtonClickListener = onButtonClickListener;
    }

    public void setButtonColor(int btnColor){
        this.btnColor = btnColor;
    }

    public void setLeftButtonColor(int btnColor){
        this.leftColor = btnColor;
    }

    public void setRightButtonColor(int btnColor){
        this.rightColor = btnColor;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    private void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    private void setOnDualButtonClickListener(OnDualButtonClickListener onDualButtonClickListener) {
        this.onDualButtonClickListener = onDualButtonClickListener;
    }

    private void setNoOfButtons(int noOfButtons) {
        this.noOfButtons = noOfButtons;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the host has saved its
     * state does not throw from the commit; an IllegalStateException from the transaction is
     * caught and the dialog is then simply not shown.
     */
    @Override
    public void show(@NotNull FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {

        }
    }

    /**
     * Uses the context stored by onAttach or Builder.create. A factory-made dialog that is not yet
     * attached has a null context, so this call does nothing for it and show(FragmentManager,
     * String) is needed instead; the fragment is added under the fixed tag "Generic".
     */
    public void show() {
        try {
            if (context instanceof AppCompatActivity) {
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(this, "Generic");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException exception) {

        }
    }

    public interface OnDualButtonClickListener {
        void genericLeftButtonClick(Dialog dialog);
        void genericRightButtonClick(Dialog dialog);
    }

    public interface OnButtonClickListener {
        void genericButtonClick(Dialog dialog);
    }

    /**
     * Holds the Builder's values until create copies them into a new dialog.
     */
    private static class GenericParams {
        private String title = "", message = "", leftButtonText = "";
        private String rightButtonText = "";
        private OnDualButtonClickListener listener;
        private int noOfButtons;

        GenericParams() {
        }

        private String getTitle() {
            return title;
        }

        private void setTitle(String title) {
            this.title = title;
        }

        private String getMessage() {
            return message;
        }

        private void setMessage(String message) {
            this.message = message;
        }

        private String getLeftButtonText() {
            return leftButtonText;
        }

        private void setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
        }

        private String getRightButtonText() {
            return rightButtonText;
        }

        private void setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
        }

        private OnDualButtonClickListener getListener() {
            return listener;
        }

        private void setListener(OnDualButtonClickListener listener) {
            this.listener = listener;
        }

        private int getNoOfButtons() {
            return noOfButtons;
        }

        private void setNoOfButtons(int noOfButtons) {
            this.noOfButtons = noOfButtons;
        }
    }

    /**
     * Sets the dialog's fields directly instead of its arguments; only the two-button form can be
     * configured here.
     */
    public static class Builder {
        Context context;
        GenericParams params;

        public Builder(Context context) {
            this.context = context;
            this.params = new GenericParams();
        }

        /**
         * Stores all five values together and fixes the count at TWO_BUTTONS; a repeated call
         * replaces the earlier values.
         */
        @NonNull
        public Builder setDoubleButtonDialog(@NonNull String title, @NonNull String message,
                                               @NonNull String leftButtonText, @NonNull String rightButtonText,
                                               @NonNull OnDualButtonClickListener listener) {
            this.params.setLeftButtonText(leftButtonText);
            this.params.setRightButtonText(rightButtonText);
            this.params.setTitle(title);
            this.params.setMessage(message);
            this.params.setListener(listener);
            this.params.setNoOfButtons(TWO_BUTTONS);
            return this;
        }

        /**
         * Copies each value through the dialog's private setters and passes the Builder's context
         * so show() works before the fragment is attached.
         */
        public GenericDialog create() {
            GenericDialog genericDialog = new GenericDialog();
            genericDialog.setTitle(params.getTitle());
            genericDialog.setMessage(params.getMessage());
            genericDialog.setLeftButtonText(params.getLeftButtonText());
            genericDialog.setRightButtonText(params.getRightButtonText());
            genericDialog.setOnDualButtonClickListener(params.getListener());
            genericDialog.setContext(context);
            // Without an earlier setDoubleButtonDialog the count stays 0, and the dialog shows the
            // single button with empty title, message and label.
            genericDialog.setNoOfButtons(params.getNoOfButtons());
            return genericDialog;
        }
    }
}
