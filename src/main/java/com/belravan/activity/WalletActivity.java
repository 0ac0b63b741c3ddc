/*
 * Shows the wallet balance and referral code and lets the user request payment or share the code.
 * onCreate finds views, wires both buttons and, after the first layout pass, fills a container
 * with a row of dots sized to its width. Each onResume shows placeholders and then asks
 * ServerInterface.getWalletDetails for balance, code, payment eligibility and description. It
 * stores balance and code in fields that the button handlers read at click time.
 */
package com.belravan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.fragments.Dialogs.GenericDialog;
import com.belravan.model.SharedPref;
import com.belravan.utility.OnCallbackMethodDynamicListener;
import com.belravan.utility.OnCallbackMethodListener;

public class WalletActivity extends BaseActivity {

    Typeface fontBold;
    private TextView account_balance;
    private TextView mWalletBalanceTextView;
    private TextView mWalletReferralDescriptionTextView;
    private TextView refer_text;
    private Button mWalletRequestPaymentButton;
    private Button mWalletInviteFriendsButton;
    /**
     * Balance sent with a payment request; stays "0.0" until wallet details have loaded.
     */
    private String mWalletBalance = "0.0";
    /**
     * Referral code inserted into the share text; empty until wallet details have loaded.
     */
    private String mReferralCode = "";
    private LinearLayout dottedLineContainer;
    private LinearLayout referContainer;
    private TextView mWalletReferralCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wallet_toolbar_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        // Navigation goes through onBackPressed, which this class overrides to finish.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mWalletBalanceTextView = (TextView) findViewById(R.id.wallet_balance_textview);
        mWalletReferralCode = (TextView) findViewById(R.id.account_referral_code_textview);
        account_balance = (TextView) findViewById(R.id.text1);
        refer_text = (TextView) findViewById(R.id.refer_id);
        mWalletReferralDescriptionTextView = (TextView) findViewById(R.id.wallet_referral_text_textview);
        mWalletRequestPaymentButton = (Button) findViewById(R.id.request_payment_button);
        mWalletInviteFriendsButton = (Button) findViewById(R.id.invite_friends_button);
        dottedLineContainer = (LinearLayout) findViewById(R.id.idDottedLineContainer);
        referContainer = (LinearLayout) findViewById(R.id.idReferContainer);
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        account_balance.setTypeface(fontBold);
        refer_text.setTypeface(fontBold);
        mWalletReferralCode.setTypeface(fontBold);

        // Read once here and captured by the payment lambda; onResume reads the account id again
        // on its own.
        String account_id = SharedPref.getAccountId(WalletActivity.this);
        // The balance sent is the value of mWalletBalance at click time, not at the time the
        // listener was set.
        mWalletRequestPaymentButton.setOnClickListener(view -> ServerInterface.requestWalletPayment(WalletActivity.this, account_id, mWalletBalance, new OnCallbackMethodListener() {
            @Override
            public void run(Boolean isErrorCase, String message) {
                // Either outcome shows a single-button dialog that only dismisses itself; the
                // message passed in is not shown.
                if (isErrorCase) {
                    GenericDialog genericDialog = GenericDialog.newSingleButtonDialog(getString(R.string.generic_failed_message_header), getString(R.string.generic_failed_message), getString(R.string.generic_failed_dialog_button_default_text));
                    genericDialog.setButtonClickListener(dialog -> dialog.dismiss());
                    genericDialog.show(getSupportFragmentManager(), "MORGAN");
                } else {
                    GenericDialog genericDialog = GenericDialog.newSingleButtonDialog(getString(R.string.generic_success_message_header), getString(R.string.wallet_request_payment_message), getString(R.string.generic_success_button_text));
                    genericDialog.setButtonClickListener(dialog -> dialog.dismiss());
                    genericDialog.show(getSupportFragmentManager(), "MORGAN");
                }
            }
        }));

        // The share text is built on each click, so it picks up the latest mReferralCode.
        mWalletInviteFriendsButton.setOnClickListener(view -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String text = "Subscribe courses on Learnova using '" + mReferralCode + "' promo code and get discounts upto 25%. Download app using https://learnova.example/app ";
            share.putExtra(Intent.EXTRA_SUBJECT, "Referral code group on Learnova");
            share.putExtra(Intent.EXTRA_TEXT, text);
            // A chooser is forced so the user picks the sharing app every time.
            startActivity(Intent.createChooser(share, "Share via"));
        });

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Dimension pixel values are truncated to int; dotMargin is both the spacing after each
        // dot and the step used to count dots.
        final int dotSize = (int) getResources().getDimension(R.dimen.keyline_4x);
        final int dotMargin = (int) getResources().getDimension(R.dimen.keyline_16x);

        // Waits for layout so the container's measured width is known. The listener removes itself
        // on its first call, so dots are added only once.
        referContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    referContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    referContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // For a width of 1000 px with right padding 20, totalSpace is 960; with dotMargin
                // 64, max is 960 / 64 = 15 dots.
                int totalSpace = referContainer.getMeasuredWidth() - referContainer.getPaddingRight()*2;
                int max = totalSpace / dotMargin;
                for (int i = 0; i < max; i++) {
                    Context context = referContainer.getContext();
                    View view = new View(context);
                    view.setBackgroundResource(R.drawable.dot);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                    // The last dot gets no right margin, so the row ends on a dot.
                    if(i != max-1)
                        layoutParams.setMargins(0, 0, dotMargin, 0);
                    view.setLayoutParams(layoutParams);
                    dottedLineContainer.addView(view);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        String account_id = SharedPref.getAccountId(WalletActivity.this);
        // Placeholders are shown until the response arrives: "-" for the balance and a hidden, but
        // still laid out, description.
        mWalletBalanceTextView.setText("-");
        mWalletReferralDescriptionTextView.setVisibility(View.INVISIBLE);
        ServerInterface.getWalletDetails(this, account_id, new OnCallbackMethodDynamicListener() {
            @Override
            public void run(Boolean isErrorCase, Object... params) {
                if (isErrorCase) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Belravan.showErrorDialog(WalletActivity.this,getString(R.string.generic_failed_message_header),
                                    getString(R.string.generic_failed_message),
                                    getString(R.string.generic_failed_dialog_button_default_text),
                                    null,
                                    new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                        }
                                    });
                        }
                    });
                    // On error the params are not read and the previous field values stay in
                    // place.
                    return;
                }
                String wallet_balance = (String) params[0];
                String referral_code = (String) params[1];
                String request_payment = (String) params[2];
                // Only "true", in any case, enables payment; null or any other text gives false
                // and disables the button.
                boolean request_payment_bool = Boolean.parseBoolean(request_payment);
                String referral_description = (String) params[3];
                // Fields and views are updated together on the UI thread, so the button handlers
                // and the display show the same loaded values.
                runOnUiThread(() -> {
                    mWalletBalance = wallet_balance;
                    mReferralCode = referral_code;
                    // The balance is shown after the rupee sign and a space; "12.5" displays as
                    // the sign followed by " 12.5".
                    mWalletBalanceTextView.setText("\u20B9 " + wallet_balance);
                    mWalletReferralCode.setText(referral_code);
                    mWalletReferralDescriptionTextView.setText(referral_description);
                    mWalletReferralDescriptionTextView.setVisibility(View.VISIBLE);
                    mWalletRequestPaymentButton.setEnabled(request_payment_bool);
                });
            }
        });
        // A screen view is recorded under the class name on every resume.
        Belravan.getInstance().trackScreenView(this.getClass().getName(),this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }
}
