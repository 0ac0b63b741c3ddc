/*
 * Lets a user type a group code and asks the server to join that group for a profile, then sends
 * the user on to the next screen based on the reply. onCreate picks the joining profile id and
 * wires the code field so the join button is enabled only at six characters, and the enter or done
 * key acts as a button tap. onJoinGroupButtonClick checks a request flag and the code length, then
 * joinGroupOnServer posts the code with OkHttp and handles the reply on a background thread,
 * stores group data in SharedPref, and either opens paid-group screens, makes a home shortcut, or
 * hands off to ServerInterface. The active flag, set in onStart and cleared in onStop, decides
 * whether error dialogs are shown. joinGroupRequestCheck is cleared when a request starts and set
 * again on most outcomes, so a second tap is ignored while a request is pending.
 */
package com.belravan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Group;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.PaidGroup;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.PopUpResponse;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with UI for joining a group using codes
 */
public class JoinGroupActivity extends BaseActivity {
    /**
     * Log tag used by every Log.e call in this activity.
     */
    public static final String TAG = "JoinGroupActivity";
    /**
     * Intent extra key; when the extra is present its value is used as the joining profile instead
     * of the stored current profile.
     */
    public static String PROFILE_ID = "profile_id";
    /**
     * Profile on whose behalf the join is made; it is sent in the request, used as the key for
     * SharedPref writes and passed to the screens opened after joining. It stays null when there
     * is neither an extra nor a stored profile.
     */
    String mJoinerProfileId;
    @BindView(R.id.button_search_in_join)
    Button searchButton;
    @BindView(R.id.join_group)
    LinearLayout baseLayout;
    @BindView(R.id.textiew_join_group_code)
    PinEntryEditText mCodeEditTextView;

    /**
     * True between onStart and onStop; the error-dialog paths check it so that no dialog is built
     * while the activity is not visible.
     */
    boolean active;
    /**
     * True means a new join request may be sent; onJoinGroupButtonClick does nothing while it is
     * false. It is written both from the UI thread and from OkHttp callback threads.
     */
    boolean joinGroupRequestCheck = true;
    /** Picasso holds its target weakly, so the shortcut's target is kept here while it loads. */
    Target mShortcutTarget;
    @BindView(R.id.idErrorText)
    TextView errorText;

    @BindView(R.id.idErrorBalloon)
    ImageView errorBalloon;

    @BindView(R.id.textView16)
    TextView label;

    @BindView(R.id.idOrLabel)
    TextView orLabel;

    @BindView(R.id.joinGroupButton)
    Button joinGroup;

    /**
     * Read from SharedPref in onCreate; used to look up the stored profile and, hashed with
     * SHA-512, sent as the "ah" field of the join request.
     */
    String account_id = null;

    /**
     * Only loaded when no PROFILE_ID extra was given.
     */
    Profile profile;

    /**
     * Nothing needs to happen before the layout is inflated for this screen.
     */
    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_join_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated view fields and the click and touch handlers; every view access
        // below depends on this call having run.
        ButterKnife.bind(this);
        // A null transformation method shows the button label exactly as written instead of
        // applying the button's default text transformation, such as all caps.
        searchButton.setTransformationMethod(null);
        joinGroup.setTransformationMethod(null);
        account_id = SharedPref.getAccountId(this);
        // The extra wins over stored state: if another screen passes a profile id, that profile
        // joins even when a different profile is current.
        if (getIntent().getStringExtra(PROFILE_ID) != null) {
            mJoinerProfileId = getIntent().getStringExtra(PROFILE_ID);
        } else {
            profile = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
            // If no stored profile matches, mJoinerProfileId is left null and later requests carry
            // no real id.
            if (profile != null)
                mJoinerProfileId = profile.getId();
        }

        /**
         * Setting the bold font for text objects which should be bold
         */
        label.setTypeface(fontBold);
        orLabel.setTypeface(fontBold);
        searchButton.setTypeface(fontBold);
        joinGroup.setTypeface(fontBold);
        mCodeEditTextView.setTypeface(fontBold);

        /**
         * Setting the Join group button disabled until code length of 6 is entered in the group code view
         */
        joinGroup.setEnabled(false);


        /**
         * Brings up the keyboard when activity is opened
         */
        mCodeEditTextView.requestFocus();
        showSoftKeyboard();

        /**
         * Setting on-click listener for returning to previous activity on clicking on back button
         * in the toolbar
         */
        toolbar.setNavigationOnClickListener((v) -> {
            // Hides the keyboard first so it is not left open over the previous screen.
            hideKeyboard();
            onBackPressed();
        });

        /**
         * Code for appearance of the toolbar differently for devices having OS above lollipop
         */
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        /**
         * Do the needful i.e. call join group logic on server if the user presses the enter key
         */
        mCodeEditTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Triggers on a hardware enter key (event is non-null) or on the keyboard's done
            // action (event may be null), so both paths go through the same button handler.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById(R.id.joinGroupButton).performClick();
            }
            // Returning false leaves the event unconsumed, so the default editor action handling
            // still runs.
            return false;
        });

        /**
         * Setting text change listener for setting the colour of error text back to dark colour
         * when the text in the code view changes
         */
        mCodeEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the error styling set by onJoinGroupButtonClick for a
                // wrong-length code.
                errorText.setTextColor(getResources().getColor(R.color.dark));
                errorBalloon.setVisibility(View.GONE);
                // Enables the button at exactly six characters: typing the fifth character keeps
                // it disabled, the sixth enables it, and deleting one disables it again.
                if (s.toString().length() == 6)
                    joinGroup.setEnabled(true);
                else
                    joinGroup.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the base layout to request focus from touch, hiding the keyboard if open
     */
    @OnTouch(R.id.join_group)
    public boolean baseTouch() {
        // Moving focus to the base layout takes it off the code field; returning false lets the
        // touch continue to other handlers.
        baseLayout.requestFocusFromTouch();
        return false;
    }

    /**
     * Opens GroupActivityMain on the explore tab from the search button
     */
    @OnClick(R.id.button_search_in_join)
    void searchClick(View view) {
        // Opens the group screen with extras naming this activity as the source and selecting the
        // explore tab; this activity stays on the back stack.
        Intent intent = new Intent(this, GroupActivityMain.class);
        intent.putExtra("HANDLE_BACK", true);
        intent.putExtra("COMING_FROM", "JoinGroupActivity");
        intent.putExtra("active_profile", "explore");
        startActivity(intent);
    }

    /**
     * Overriding onstart method to set active to true
     */
    @Override
    protected void onStart() {
        active = true;
        super.onStart();
    }

    /**
     * Overriding on stop method to set active to false
     */
    @Override
    protected void onStop() {
        // Cleared before super.onStop so callbacks that arrive after this point skip their
        // dialogs.
        active = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Resets the flag so a pending-request lock does not carry over, then finishes without
        // calling super.onBackPressed.
        joinGroupRequestCheck = true;
        finish();
    }

    /**
     * Method to pop up the soft keyboard
     */
    public void showSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 is a plain, non-forced request to show the keyboard for the code field.
        imm.showSoftInput(mCodeEditTextView, 0);
    }

    /**
     * Method to send post request for joining a group to the server
     *
     * @param profileId ID of the person trying to join the group
     * @param groupCode Code of the group the person is trying to join
     */
    public void joinGroupOnServer(final String profileId, final String groupCode) {
        // Cleared first so further taps are ignored until this request ends; the no-network branch
        // below restores it because no request is sent.
        joinGroupRequestCheck = false;
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        if (!Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found));
            joinGroupRequestCheck = true;
            return;
        }
        // A new client is built per call; connect and read timeouts come from integer resources in
        // seconds, and the read timeout is also used for writes.
        OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS).build();
        String apiAddress =  String.format("%s://%s:%s%s",
                getString(R.string.API_SERVER_PROTOCOL),
                getString(R.string.API_SERVER_HOST),
                getString(R.string.API_HOST_PORT),
                getString(R.string.JOIN_GROUP_FULL_GPL));

        final String accountHash = SHA512Helper.sha512Generator(account_id);
        // Read at call time, so the retry after a token refresh at the TOKEN_EXPIRED branch sends
        // the new token.
        final String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        // Values are quoted and escaped so user input cannot break the JSON body
        RequestBody body = RequestBody.create(JSON,
                String.format("{\"code\":%s,\"p_id\":%s,\"tokn\":%s,\"ah\":%s}",
                        JSONObject.quote(String.valueOf(groupCode)), JSONObject.quote(String.valueOf(profileId)),
                        JSONObject.quote(String.valueOf(accessToken)), JSONObject.quote(String.valueOf(accountHash))));
        Request request = new Request.Builder().url(apiAddress).post(body).build();
        // Shown on the UI thread before the call; the dialog is passed to every branch of the
        // callback, which dismisses it directly or hands it to the next step.
        final MaterialDialog dialog = showLoadingNotification();
        // enqueue runs the callback on an OkHttp background thread, so every UI change below is
        // posted with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "exception", e);
                // A network failure unlocks the button and replaces the progress dialog with the
                // default error dialog.
                joinGroupRequestCheck = true;
                runOnUiThread(() -> {
                    dialog.dismiss();
                    if (active) showDefaultErrorDialog(dialog);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String joinGroupResponse = null;

                if (response.body() != null) {
                    try {
                        // The body can only be read once, so it is kept as a string and parsed
                        // from that copy.
                        joinGroupResponse = response.body().string(); // Using in parts, below
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                }

                // A null or empty body skips all parsing and goes to the final else branch, which
                // shows the default error.
                if (joinGroupResponse != null && !joinGroupResponse.isEmpty()) {
                    // Unlocked as soon as a body is present; the later branches leave it true
                    // except for the token-expired retry, which starts a new request.
                    joinGroupRequestCheck = true;

                    try {
                        JSONObject responseObject = new JSONObject(joinGroupResponse);

                        // isSuccessful covers HTTP status codes 200 to 299; any other status goes
                        // to the error handling further down.
                        if (response.isSuccessful()) {
                            JSONObject dataObject = responseObject.getJSONObject("data");


                            // The popup data is optional
                            try {
                                Gson gson = new Gson();
                                PopUpResponse.PopUpData popupData = gson.fromJson(dataObject.getString("Popup"), PopUpResponse.PopUpData.class);
                                // Stores the popup id, group id and frequency, and below also
                                // caches the popup wrapped as a successful PopUpResponse, keyed by
                                // the popup id.
                                SharedPref.setPopUpWindow(getApplicationContext(), popupData.get_id(), popupData.getGid(), popupData.getFrequency());

                                final PopUpResponse popUpResponse = new PopUpResponse();
                                popUpResponse.setPopupData(popupData);
                                popUpResponse.setSuccess(true);

                                String jsonInString = gson.toJson(popUpResponse, PopUpResponse.class);
                                SharedPref.setPopUpWindowCache(getApplicationContext(), popupData.get_id(), jsonInString);


                            } catch (Exception ex) {
                            }

                            // A missing "Group" or "GroupMember" object throws JSONException,
                            // which is caught by the outer handler and shows the default error.
                            JSONObject groupJsonObject = dataObject.getJSONObject("Group");
                            String groupString = groupJsonObject.toString();
                            Group group = Group.fromJson(groupString);

                            Integer groupMemberType = dataObject.getJSONObject("GroupMember").getInt("type");

                            // A group that Group.fromJson cannot parse stops the flow before
                            // anything is stored for it.
                            if (group == null) {
                                Log.e(TAG, "I got an un-parsable JSON from the server!");
                                runOnUiThread(() -> {
                                    if (active) showDefaultErrorDialog(dialog);
                                });
                                return;
                            }

                            final String groupId = dataObject.getJSONObject("Group").getString("_id");
                            // The plugin flag is stored only for a non-empty id, defaulting to
                            // false when "plgn" is absent; it is read back a few lines below to
                            // decide the dialog's fate.
                            if (!groupId.isEmpty()) {
                                SharedPref.setIsGroupPluginEnabled(JoinGroupActivity.this, groupId, dataObject.getJSONObject("Group").optBoolean("plgn", false));
                            }

                            // Member type, the group itself and its picture URL are stored per
                            // profile and group id; the picture URL defaults to an empty string
                            // and is read back for the shortcut below.
                            SharedPref.setGroupMemberType(JoinGroupActivity.this, mJoinerProfileId, group.getId(), groupMemberType);
                            SharedPref.addGroup(JoinGroupActivity.this, mJoinerProfileId, groupString, true);
                            SharedPref.setGroupPictureUrl(JoinGroupActivity.this, group.getId(), dataObject.getJSONObject("Group").optString("gpic", ""));

                            // The dialog stays open for groups with a plugin enabled
                            if (!SharedPref.getIsGroupPluginEnabled(JoinGroupActivity.this, groupId))
                                runOnUiThread(dialog::dismiss);

                            try {
                                // "ispaid" defaults to false, so a reply without it is treated as
                                // a free group.
                                boolean isPaidGroup = dataObject.optBoolean("ispaid", false);

                                if (isPaidGroup) {
                                    JSONArray paidGroupPackages = dataObject.getJSONArray("packs");

                                    // A paid group whose "packs" array is empty skips this block
                                    // and continues down the free-group path.
                                    if (paidGroupPackages.length() > 0) {
                                        JSONObject paidGroupJsonObject = dataObject.getJSONObject("Group");

                                        final String showcaseUrl = paidGroupJsonObject.getString("showcase_url");

                                        boolean is_subscribed = dataObject.optBoolean("v_subr",false);
                                        // An existing subscription goes straight to the group
                                        // chat; return skips the package and showcase setup
                                        // entirely.
                                        if(is_subscribed){
                                            runOnUiThread(dialog::dismiss);
                                            Intent chatIntent = GroupChatActivityTabbed.getIntent(JoinGroupActivity.this,mJoinerProfileId , group, true,false);
                                            startActivity(chatIntent);
                                            finish();
                                            return;
                                        }


                                        // Records the subscription as not yet made, together with
                                        // the showcase URL, before the user is shown any package.
                                        PaidGroupSubscriptionManager.setCurrentSubscription(JoinGroupActivity.this, mJoinerProfileId, groupId, showcaseUrl, PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED);

                                        final PaidGroup paidGroup = new PaidGroup();
                                        // Only the first package is read here, for its
                                        // "plugin_id", which becomes the paid group's id.
                                        JSONObject groupObjectData = paidGroupPackages.getJSONObject(0);

                                        final String[] promoUrls;
                                        ArrayList<String> promoUrlList = new ArrayList<>();

                                        JSONArray promoArray = paidGroupJsonObject.getJSONArray("promo_url");

                                        // Copies each promo URL string into a list and then an
                                        // array in the same order.
                                        for (int j = 0, promoLength = promoArray.length(); j < promoLength; j++) {
                                            promoUrlList.add(promoArray.getString(j));
                                        }

                                        promoUrls = promoUrlList.toArray(new String[promoUrlList.size()]);

                                        GroupPluginPackage[] groupPluginPackageArray = new GroupPluginPackage[paidGroupPackages.length()];

                                        // Builds one GroupPluginPackage per entry in "packs"; a
                                        // missing field in any entry throws and is caught below,
                                        // showing the default error.
                                        for (int index = 0, paidGroupPackagesLength = paidGroupPackages.length(); index < paidGroupPackagesLength; index++) {
                                            JSONObject paymentObj = paidGroupPackages.getJSONObject(index);
                                            Boolean isLifeTime = false;
                                            if (paymentObj.has("acc")) {
                                                // A package is lifetime only when "acc" is exactly
                                                // the string "2". A missing key or any other value
                                                // leaves it false.
                                                if (paymentObj.getString("acc").contentEquals("2"))
                                                    isLifeTime = true;
                                            }
                                            groupPluginPackageArray[index] = new GroupPluginPackage(paymentObj.getString("_id"),
                                                    paymentObj.getString("package_name"),
                                                    paymentObj.getString("package_desc"),
                                                    paymentObj.getString("package_price"),
                                                    paymentObj.getString("duration_unit"),
                                                    paymentObj.getString("duration_base"),
                                                    isLifeTime);
                                        }
                                        paidGroup.setId(groupObjectData.getString("plugin_id"));
                                        paidGroup.setPromoUrls(promoUrls);
                                        paidGroup.setGroupId(paidGroupJsonObject.getString("_id"));
                                        paidGroup.setGroupPluginPackages(groupPluginPackageArray);
                                        paidGroup.setProfileId(mJoinerProfileId);
                                        // Both setGroupId calls use the "_id" of the same "Group"
                                        // object, so the second call stores the same value.
                                        paidGroup.setGroupId(groupId);
                                        // Only the presence of the "CC_DC" key matters; its value
                                        // is not read.
                                        paidGroup.setCcDcDisabled(dataObject.has("CC_DC"));
                                        paidGroup.setGroup(group);
                                        // Dismissed here because the plugin-enabled path above may
                                        // have left it open.
                                        runOnUiThread(dialog::dismiss);
                                        // A non-empty showcase URL opens the showcase view first;
                                        // otherwise the package selection screen opens directly.
                                        // Both paths finish this activity.
                                        if (!showcaseUrl.isEmpty()) {
                                            Intent showcaseIntent = new Intent(JoinGroupActivity.this, PaidGroupShowcaseView.class);
                                            showcaseIntent.putExtra("showcase_url", showcaseUrl);
                                            showcaseIntent.putExtra("group_name", paidGroupJsonObject.getString("name"));
                                            showcaseIntent.putExtra("profile_id", mJoinerProfileId);
                                            showcaseIntent.putExtra("group_plugin", paidGroup);
                                            showcaseIntent.putExtra("group_id", paidGroupJsonObject.getString("_id"));
                                            showcaseIntent.putExtra("next_step", PaidGroupShowcaseView.NEXT_STEP_CONTINUE);
                                            startActivity(showcaseIntent);
                                            finish();
                                        } else {
                                            Intent packageSelectIntent = new Intent(JoinGroupActivity.this, PluginPackageSelectActivity.class);
                                            packageSelectIntent.putExtra("group_plugin", paidGroup);
                                            startActivity(packageSelectIntent);
                                            finish();
                                        }
                                        return;
                                    }
                                }
                            } catch (Exception ex) {
                                runOnUiThread(() -> {
                                    if (active) showDefaultErrorDialog(dialog);
                                });
                                return;
                            }

                            // Free groups and paid groups without packages continue here
                            if (dataObject.getJSONObject("Group").optBoolean("i_shrtct", false)) {
                                String groupPictureUrl = SharedPref.getGroupPictureUrl(JoinGroupActivity.this, groupId);

                                // Uses the picture URL stored above; with no URL the shortcut is
                                // made without a bitmap and navigation follows right away.
                                if (groupPictureUrl == null || groupPictureUrl.isEmpty()) {
                                    GroupChatActivityBase.createGroupShortcutIcon(JoinGroupActivity.this, group, mJoinerProfileId, null);
                                    moveToCorrectActivityAfterJoining(dataObject, group, groupId, dialog);
                                } else {
                                    runOnUiThread(() -> {
                                        // Picasso's into is called on the main thread; the target
                                        // is assigned to mShortcutTarget in the same expression
                                        // before loading starts.
                                        Picasso.get().load(groupPictureUrl).into(mShortcutTarget = new Target() {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                // A mutable copy of the loaded bitmap is passed to
                                                // the shortcut code instead of the bitmap Picasso
                                                // delivered.
                                                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                                                GroupChatActivityBase.createGroupShortcutIcon(JoinGroupActivity.this, group, mJoinerProfileId, mutableBitmap);
                                                moveToCorrectActivityAfterJoining(dataObject, group, groupId, dialog);
                                            }

                                            @Override
                                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                                // A failed load still creates the shortcut, without
                                                // a bitmap, so navigation happens whether or not the
                                                // picture loads.
                                                GroupChatActivityBase.createGroupShortcutIcon(JoinGroupActivity.this, group, mJoinerProfileId, null);
                                                moveToCorrectActivityAfterJoining(dataObject, group, groupId, dialog);
                                            }

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                            }
                                        });
                                    });
                                }
                            } else {
                                moveToCorrectActivityAfterJoining(dataObject, group, groupId, dialog);
                            }
                        } else {
                            // An expired token dismisses the dialog, fetches a new token and then
                            // re-runs this same request with the same profile and code; the lock
                            // flag stays cleared meanwhile.
                            if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                                runOnUiThread(dialog::dismiss);
                                GenericGetTokenUtility.getAccessToken(() -> joinGroupOnServer(profileId, groupCode), JoinGroupActivity.this);
                                return;
                            }
                            // Shows the limit dialog without checking active, unlike the other
                            // error branches.
                            if (response.code() == HTTPStatusCodes.RETRIES_EXCEEDED) {
                                joinGroupRequestCheck = true;
                                runOnUiThread(() -> {
                                    showErrorDialog(dialog, getString(R.string.limit_exceeded), getString(R.string.limit_exceeded_body));
                                });
                                return;
                            }
                            joinGroupRequestCheck = true;
                            Log.e(TAG, "Header : " + response.headers().toString() + "Body : " + joinGroupResponse);
                            // The first two checks read the "code" field of the JSON body, while
                            // the banned check below uses the HTTP status; a body without "code"
                            // throws and lands in the JSONException handler.
                            if (responseObject.getInt("code") == ErrorConstants.GROUP_CODE_NOT_FOUND || responseObject.getInt("code") == ErrorConstants.INVALID_PARAMETERS)
                                runOnUiThread(() -> {
                                    dialog.dismiss();
                                    Belravan.showErrorDialog(JoinGroupActivity.this, "Error", getString(R.string.group_not_found_error), "Ok");
                                });
                            else if (responseObject.getInt("code") == ErrorConstants.PROFILE_ALREADY_A_MEMBER)
                                runOnUiThread(() -> {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(JoinGroupActivity.this, "You are already a member of this group!");
                                });
                            else if (response.code() == HTTPStatusCodes.BANNED_GROUP_MEMBER) {
                                runOnUiThread(() -> {
                                    if (active) showBannedErrorDialog(dialog);
                                });
                            } else {
                                runOnUiThread(() -> {
                                    if (active) showDefaultErrorDialog(dialog);
                                });
                            }
                        }

                    } catch (JSONException jsonException) {
                        // Logs headers and body so that a reply that could not be parsed can be
                        // inspected.
                        Log.e(TAG, "Header : " + response.headers().toString() + "Body : " + joinGroupResponse);
                        Log.e(TAG, "exception", jsonException);
                        runOnUiThread(() -> {
                            if (active) showDefaultErrorDialog(dialog);
                        });
                    }
                } else {
                    joinGroupRequestCheck = true;
                    // Reached for a missing or empty body; showDefaultErrorDialog dismisses the
                    // dialog and checks active itself.
                    runOnUiThread(() -> showDefaultErrorDialog(dialog));
                }
            }
        });
    }

    /**
     * Passes this activity's joining profile id and a null last argument to the shared routing
     * code in ServerInterface.
     */
    final void moveToCorrectActivityAfterJoining(final JSONObject dataObject, final Group group, final String groupId, final MaterialDialog dialog) {
        ServerInterface.moveToCorrectActivityAfterJoining(this, dataObject, group, mJoinerProfileId, groupId, dialog,null);
    }

    /**
     * Method to show a notification dialog
     * @return {@link MaterialDialog} object
     */
    public MaterialDialog showLoadingNotification() {
        // Hides the keyboard so it does not cover the progress dialog.
        hideKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title), getString(R.string.standard_loading_dialog_text));
    }

    /**
     * Method to dismiss the given dialog and show a default error dialog
     */
    final void showDefaultErrorDialog(final MaterialDialog dialog) {
        // The dialog is always dismissed, but the error dialog is built only while the activity is
        // visible.
        dialog.dismiss();
        if (active) Belravan.showErrorDialog(this, getString(R.string.error_dialog_default_title), getString(R.string.error_dialog_default_body), getString(R.string.error_dialog_button_default_text), null, null);
    }

    /**
     * Same pattern as showDefaultErrorDialog, with the banned-member title and text.
     */
    final void showBannedErrorDialog(final MaterialDialog dialog) {
        dialog.dismiss();
        if (active) Belravan.showErrorDialog(this, getString(R.string.banned_error_dialog_title), getString(R.string.banned_error_dialog_body), getString(R.string.error_dialog_button_default_text), null, null);
    }

    /**
     * On click listener method for the join group button
     */
    @OnClick(R.id.joinGroupButton)
    public void onJoinGroupButtonClick(View view) {
        try {
            if (joinGroupRequestCheck) {
                // Compares the length with the group_code_max_length resource, a separate check
                // from the fixed six used by the TextWatcher; while a request is pending the tap
                // is ignored silently.
                if (mCodeEditTextView.getText().length() == getResources().getInteger(R.integer.group_code_max_length)) {
                    joinGroupOnServer(mJoinerProfileId, mCodeEditTextView.getText().toString());
                    hideKeyboard();
                } else {
                    // Marks the error text and shows the balloon; the next edit clears both
                    // through the TextWatcher.
                    errorText.setTextColor(getResources().getColor(R.color.ivqIncorrectText));
                    errorBalloon.setVisibility(View.VISIBLE);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other error helpers, it shows the dialog without checking active.
     */
    final void showErrorDialog(final MaterialDialog dialog, final String errorTitle, final String errorBody) {
        dialog.dismiss();
        Belravan.showErrorDialog(this, errorTitle, errorBody, getString(R.string.error_dialog_button_default_text), null, null);
    }
}
