/*
 * Tests that RegisterGCMTokenAndAID links a device token the server already knows with the
 * signed-in account. The token is first registered unlinked on CoreRoutes and stored locally.
 * canLinkGCMAndAID must be true before the job runs and must turn false once the server shows the
 * link.
 */
package com.belravan.jobs;

import com.belravan.AppTestBase;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.GCMAndAIDLinker;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class RegisterGCMTokenAndAIDTest extends AppTestBase {

    @Test
    public void n8_linksDeviceTokenWithAccountOnStandIn() throws Exception {
        State.Account account = signIn(State.PARENT);
        CoreRoutes core = server.module(CoreRoutes.class);
        core.addDeviceToken("device-token-3", "1", "13.2", "15");
        SharedPref.setGcmToken(app, "device-token-3");
        assertTrue(GCMAndAIDLinker.canLinkGCMAndAID(app));

        app.getJobManager().addJobInBackground(new RegisterGCMTokenAndAID());

        waitFor(() -> account.id.equals(core.deviceToken("device-token-3").accountId));
        waitFor(() -> !GCMAndAIDLinker.canLinkGCMAndAID(app));
    }
}
