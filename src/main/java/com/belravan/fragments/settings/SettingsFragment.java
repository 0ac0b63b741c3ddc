/*
 * Settings screen that shows the current profile's name and round picture, and sends taps to the
 * profile, media settings, wallet, store listing and feedback email screens. Views are bound in
 * onCreateView and released in onDestroyView. The context saved in onAttach is used by the profile
 * lookup in onViewCreated and by the click handlers. The profile is read once per view from
 * SharedPref and then kept current through EventBus: the fragment registers in onResume, takes
 * name and picture change events in its onEvent methods, and unregisters in onStop.
 */
package com.belravan.fragments.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.MediaSettingsActivity;
import com.belravan.activity.ProfileView;
import com.belravan.activity.WalletActivity;
import com.belravan.eventbus.ProfileNameChangeEvent;
import com.belravan.eventbus.ProfilePicChangeEvent;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class SettingsFragment extends Fragment {

    @BindView(R.id.profile_settings)
    FrameLayout profileSettings;
    @BindView(R.id.general_settings)
    FrameLayout generalSettings;
    @BindView(R.id.wallet)
    FrameLayout wallet;
    @BindView(R.id.playstore)
    CardView playstore;
    @BindView(R.id.feedback)
    CardView feedback;
    @BindView(R.id.idProfileName)
    TextView profileName;
    @BindView(R.id.playstor_text)
    TextView ps_text;
    @BindView(R.id.feedback_text)
    TextView feedback_text;
    @BindView(R.id.profileImage)
    ImageView profileImage;

    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so it is ready when the
     * profile is read and when the click handlers run.
     */
    private Context context;
    /**
     * Loaded in onViewCreated and may be null; when it is null, onResume and both event handlers
     * leave the name and picture as they are.
     */
    private Profile profile;
    private Typeface fontBold;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder turns a repeat call into a no-op; the binding's unbind throws
        // IllegalStateException if it runs twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull throws if the fragment is no longer attached to an activity. The font has
        // to be loaded here, before setTypeFace applies it.
        fontBold = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        setTypeFace();

        profile = getProfile();
        profileSettings.setOnClickListener((View v) ->{
            Gson gson = new Gson();
            Intent intent = new Intent(context, ProfileView.class);
            Bundle bundle = new Bundle();
            // The profile reaches ProfileView as JSON under the "gson" key; a null profile becomes
            // the JSON text null.
            bundle.putString("gson",gson.toJson(profile));
            intent.putExtras(bundle);
            startActivity(intent);
        });
        generalSettings.setOnClickListener((View v) ->
            startActivity(new Intent(context,MediaSettingsActivity.class)));
        wallet.setOnClickListener((View v)->
                startActivity(new Intent(context,WalletActivity.class)));
        playstore.setOnClickListener((View v)->{
            Uri uri = Uri.parse("market://details?id=com.belravan");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in a task of its own and keep it out of the history, so
            // coming back to the app does not land on the store page again.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // With no store app the market scheme has no handler, so the same listing opens
                // over the web, using this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }

        });
        feedback.setOnClickListener((View v) -> sendFeedBackEmail());
    }

    private void setTypeFace() {
        profileName.setTypeface(fontBold);
        ps_text.setTypeface(fontBold); //playstore text
        feedback_text.setTypeface(fontBold);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /************************************Pic Set/Update */
    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a second registration when onResume runs again before
        // onStop. registerSticky also hands over at once the latest sticky event of each type that
        // has a handler.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().registerSticky(this);
        // Applied on each resume, so together with sticky delivery a change posted while the
        // fragment was stopped is still shown.
        if (profile != null) {
            profileName.setText(profile.getProfileName());
            setPic();
        }
    }

    /**
     * EventBus calls this by method name. Only an event whose id equals the shown profile's id is
     * applied; a picture change for another profile is ignored.
     */
    public void onEvent(ProfilePicChangeEvent event) {
        if (profile != null && event.getPid().equals(profile.getId())) {
            profile.setPic(event.getPicUrl());
            setPic();
        }
    }

    /**
     * Same id check as the picture handler; the new name is stored on the profile and shown at
     * once.
     */
    public void onEvent(ProfileNameChangeEvent event) {
        if (profile != null && event.getPid().equals(profile.getId())) {
            profile.setProfileName(event.getName());
            profileName.setText(profile.getProfileName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with registration in onResume, so events are handled only while the views are
        // bound.
        EventBus.getDefault().unregister(this);
    }

    private void setPic() {
        String url = profile.getPic();
        // Glide is tied to this fragment's lifecycle. The empty profile drawable shows while the
        // image loads and when the load fails.
        GlideApp.with(this)
                .load(url)
                .placeholder(R.drawable.ic_empty_profile_white)
                .fitCenter()
                .circleCrop()
                .error(R.drawable.ic_empty_profile_white)
                .into(profileImage);
    }

    private Profile getProfile() {
        // Finds the current profile from the stored account id and current profile id; callers
        // treat a null result as having no profile.
        String accountId = SharedPref.getAccountId(context);
        String currentProfileId = SharedPref.getCurrentProfile(context);
        return SharedPref.getParsedProfileById(context, accountId, currentProfileId);
    }

    private void sendFeedBackEmail() {

            String[] TO = {"feedback@sampleapp.example"};
            String[] CC = {""};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");


            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Sampleapp "+Belravan.getVersionName());
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback Sampleapp : ");

            // createChooser lets the user pick a mail app; if nothing can take the intent, a short
            // toast is shown instead.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context,
                        "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
    }
}
