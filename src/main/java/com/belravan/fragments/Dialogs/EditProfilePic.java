package com.belravan.fragments.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;

import org.jetbrains.annotations.NotNull;

/**
 * Photo options dialog. The caller's listener performs choose and remove; this class only shows
 * the choices.
 */
public class EditProfilePic extends DialogFragment {
    @BindView(R.id.idRemoveUpdate)
    TextView removePhoto;
    @BindView(R.id.idUpdatePhoto)
    TextView choosePhoto;
    @BindView(R.id.idCancel)
    TextView cancel;
    private boolean isPicEmpty;
    private EditPhotoListener editPhotoListener=null;
    /**
     * The framework recreates the fragment with this constructor, and isPicEmpty then keeps its
     * default of false; such a dialog closes itself in onCreateDialog.
     */
    public EditProfilePic(){

    }
    @SuppressLint("ValidFragment")
    public EditProfilePic(boolean isPicEmpty){
        this.isPicEmpty=isPicEmpty;
    }
    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_edit_profile_pic,null);
        ButterKnife.bind(this,view);
        // Rebuilt after a rotation or a restore, the dialog has lost its flag and its listener, so
        // it closes itself; a Dialog is still returned because onCreateDialog must not return null.
        if (savedInstanceState != null) {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Back and outside taps do not close it. Only Cancel or the listener, which receives the
        // dialog, can close it.
        setCancelable(false);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        cancel.setTypeface(font);
        // With no current picture there is nothing to remove, so only the choose option is shown.
        if (isPicEmpty){
            removePhoto.setVisibility(View.GONE);
            choosePhoto.setText("Choose Photo");
        }
        choosePhoto.setOnClickListener(v -> {
            // The listener is optional, and without one these taps do nothing. It gets the dialog
            // so it can dismiss it.
            if (editPhotoListener!=null){
                editPhotoListener.choosePhoto(getDialog());
            }
        });
        removePhoto.setOnClickListener(v -> {
            if (editPhotoListener!=null){
                editPhotoListener.removePhoto(getDialog());
            }
        });
        cancel.setOnClickListener(v -> dismiss());
        return builder.create();
    }

    public void setOnPhotoEditListener(EditPhotoListener editPhotoListener){
        this.editPhotoListener = editPhotoListener;
    }

    public interface EditPhotoListener{
        void choosePhoto(Dialog dialog);
        void removePhoto(Dialog dialog);
    }
}
