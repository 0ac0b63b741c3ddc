/*
 * Tests UpgradePluginCallJob both when its call reaches the server and when the token refresh
 * fails. On success the local done flag is set and CoreRoutes records the upgrade. When the access
 * token is expired and the refresh token is unknown to the server, the job leaves both unset and
 * the token-expire trigger becomes 0.
 */
package com.belravan.jobs;

import com.belravan.AppTestBase;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpgradePluginCallJobTest extends AppTestBase {

    @Test
    public void n14_upgradeReachesStandInAndIsMarkedDone() throws Exception {
        State.Account account = signIn(State.TEACHER);

        app.getJobManager().addJobInBackground(new UpgradePluginCallJob());

        waitFor(() -> SharedPref.getIsPluginUpgradeDone(app));
        assertTrue(server.module(CoreRoutes.class).isPluginUpgraded(account.id));
    }

    @Test
    public void refusedRefreshToken_setsTokenExpiredTriggerAndLeavesUpgradeUndone() throws Exception {
        State.Account account = signIn(State.TEACHER);
        state().expireAccessToken(account.id);
        // Replacing the stored refresh token with one the server never issued makes the refresh
        // call fail.
        TokenSecurityUtility.setRefreshToken(app, "rt-unknown");

        app.getJobManager().addJobInBackground(new UpgradePluginCallJob());

        waitFor(() -> "0".equals(TokenSecurityUtility.getTokenExpireTriggerUtility(app)));
        assertFalse(SharedPref.getIsPluginUpgradeDone(app));
        assertFalse(server.module(CoreRoutes.class).isPluginUpgraded(account.id));
    }
}
