/*
 * Checks the wallet screen against a wallet on the server. The screen shows the balance and
 * referral code, and does not offer a payout at 40 but does at 150. A payout empties the wallet
 * unless the balance changed after the screen loaded, the answer dialog does not survive a
 * rotation, and the invite text carries the code. openWalletScreen signs in, sets the balance
 * before the screen opens and waits for it to load; requestPayout taps the payout button and reads
 * the title of the dialog shown in answer.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.fragments.Dialogs.GenericDialog;
import com.belravan.stubserver.ProfileRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletActivityTest extends AppTestBase {

    /**
     * The server's wallet for the signed-in account, set by openWalletScreen so tests can read the
     * referral code and payouts or change the balance.
     */
    private ProfileRoutes.Wallet wallet;

    /** Signs in, gives the account's wallet the balance, opens the wallet as the Settings tab does; waits for its details. */
    private WalletActivity openWallet(double balance) throws Exception {
        return openWalletScreen(balance).get();
    }

    /** openWallet, giving the screen's controller. */
    private ActivityController<WalletActivity> openWalletScreen(double balance) throws Exception {
        State.Account account = signIn(State.STUDENT);
        wallet = server.module(ProfileRoutes.class).wallet(account.id);
        // The balance is set before the screen opens, so its first load reads it.
        wallet.balance = balance;
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class, new Intent(app, WalletActivity.class)).setup();
        // The balance shows a dash until the wallet has loaded.
        waitFor(() -> !text(screen.get(), R.id.wallet_balance_textview).equals("-"));
        return screen;
    }

    private static String text(WalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the payout button; gives the title of the dialog that answers. */
    private String requestPayout(WalletActivity activity) throws Exception {
        activity.findViewById(R.id.request_payment_button).performClick();
        // The answer arrives as a dialog fragment tagged MORGAN once the server replies.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MORGAN") != null);
        GenericDialog dialog = (GenericDialog) activity.getSupportFragmentManager().findFragmentByTag("MORGAN");
        return ((TextView) dialog.getDialog().findViewById(R.id.idTitle)).getText().toString();
    }

    @Test
    public void p13_balanceAndReferralCodeOfTheAccountAreShown() throws Exception {
        WalletActivity activity = openWallet(150);

        // 150 is shown as a double, with one decimal, after the currency sign and a space.
        assertEquals("\u20B9 150.0", text(activity, R.id.wallet_balance_textview));
        assertEquals(wallet.referralCode, text(activity, R.id.account_referral_code_textview));
        assertTrue(text(activity, R.id.wallet_referral_text_textview).contains(wallet.referralCode));
        assertTrue(activity.findViewById(R.id.request_payment_button).isEnabled());
    }

    @Test
    public void p13_payoutIsNotOfferedBelowTheMinimum() throws Exception {
        WalletActivity activity = openWallet(40);

        assertEquals("\u20B9 40.0", text(activity, R.id.wallet_balance_textview));
        assertEquals(false, activity.findViewById(R.id.request_payment_button).isEnabled());
    }

    @Test
    public void p14_payoutOfTheBalanceSucceeds() throws Exception {
        WalletActivity activity = openWallet(150);

        assertEquals(app.getString(R.string.generic_success_message_header), requestPayout(activity));
        assertEquals(Collections.singletonList(150.0), wallet.payouts);
        // A zero delta asks for an exact zero.
        assertEquals(0, wallet.balance, 0);
    }

    @Test
    public void p14_payoutOfABalanceChangedMeanwhileFails() throws Exception {
        WalletActivity activity = openWallet(150);
        // The screen still shows 150 while the server now holds 120, so the payout fails and
        // nothing is recorded.
        wallet.balance = 120;

        assertEquals(app.getString(R.string.generic_failed_message_header), requestPayout(activity));
        assertTrue(wallet.payouts.isEmpty());
    }

    @Test
    public void x1_p14_anAnswerShownBeforeARotationDoesNotStayOpenDead() throws Exception {
        ActivityController<WalletActivity> screen = openWalletScreen(150);
        requestPayout(screen.get());

        // recreate rebuilds the activity as a rotation would; after idling, no MORGAN fragment
        // remains on the new instance.
        screen.recreate();
        shadowOf(getMainLooper()).idle();

        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("MORGAN"));
    }

    @Test
    public void p15_inviteTextCarriesTheReferralCode() throws Exception {
        WalletActivity activity = openWallet(0);

        activity.findViewById(R.id.invite_friends_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The referral code appears in single quotes in the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'" + wallet.referralCode + "'"));
    }
}
