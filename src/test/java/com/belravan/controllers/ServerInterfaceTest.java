/*
 * Exercises ServerInterface.doServerCall on four paths. These are a valid token delivering the
 * response, an error carrying a code mapped to onFailedCustom, an expired access token refreshed
 * and reported through onTokenRefreshed, and no network. Each case builds a Retrofit call and
 * passes it to run(), which waits until the Recorder has at least one callback. The test then
 * checks that exactly the expected callback ran.
 */
package com.belravan.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paths of ServerInterface.doServerCall that every server call of the app rests on. */
public class ServerInterfaceTest extends AppTestBase {

    /** Records the callbacks that ran (each must run on the main thread). */
    private static class Recorder implements ServerCallListener {
        /**
         * Names of the callbacks in the order they ran. Tests compare this list to a one-element
         * list, so any extra recorded callback fails them.
         */
        final List<String> calls = new ArrayList<>();
        Response response;
        GeneralException custom;

        private void record(String name) {
            // Only a callback on the main looper reaches calls.add; on any other thread the
            // assertion throws first.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            calls.add(name);
        }

        public void onSuccess(Response r) { response = r; record("success"); }
        public void onTokenRefreshed() { record("tokenRefreshed"); }
        public void onGenericFailure(GenericException e) { record("generic"); }
        public void onFailedCustom(GeneralException e) { custom = e; record("custom"); }
        public void onNoNetworkFound() { record("noNetwork"); }
        public void onSpecialSuccess(String arg) { record("special"); }
    }

    private Recorder run(Call<?> call) throws Exception {
        Recorder recorder = new Recorder();
        ServerInterface.doServerCall(app, call, recorder);
        // Returns once any callback has been recorded, so the checks afterwards see what had run
        // by then.
        waitFor(() -> !recorder.calls.isEmpty());
        return recorder;
    }

    /** A form call carrying the access token as tokn; core's routes at these paths check it. */
    private Call<ResponseBody> tokenCall(int path) {
        // The three trailing strings are fixed arguments; only the path and the token change
        // between tests.
        return Belravan.getServer().activateFreePlugin(app.getString(path), TokenSecurityUtility.getAccessToken(app), "g", "p", "pl");
    }

    @Test
    public void validToken_deliversTheResponseToOnSuccess() throws Exception {
        signIn(State.TEACHER);

        Recorder r = run(tokenCall(R.string.UPGRADE_PLUGIN_CALL));

        assertEquals(Collections.singletonList("success"), r.calls);
        assertEquals(200, r.response.code());
    }

    @Test
    public void errorWithCode_reachesOnFailedCustomWithTheServersCodeAndMessage() throws Exception {
        signIn(State.TEACHER);

        // The route at this path answers with an error, whose code and message must arrive in the
        // exception passed to onFailedCustom.
        Recorder r = run(tokenCall(R.string.LINK_AID_WITH_TOKEN));

        assertEquals(Collections.singletonList("custom"), r.calls);
        assertEquals(CoreRoutes.INVALID_PARAMETERS, r.custom.getError().getCode());
        assertEquals("aid or ah do not match the token", r.custom.getMessage());
    }

    @Test
    public void expiredToken_isRefreshedThenOnTokenRefreshed_andTheReissuedCallSucceeds() throws Exception {
        State.Account account = signIn(State.TEACHER);
        // Expiring the token only in the server state leaves the app's stored token unchanged, and
        // that old value is read here for comparison.
        state().expireAccessToken(account.id);
        String expired = TokenSecurityUtility.getAccessToken(app);

        Recorder r = run(tokenCall(R.string.UPGRADE_PLUGIN_CALL));

        // The call with the expired token reports only the refresh, not success. The caller has to
        // send the call again, which the last line does with the new token.
        assertEquals(Collections.singletonList("tokenRefreshed"), r.calls);
        assertNotEquals(expired, TokenSecurityUtility.getAccessToken(app));
        assertEquals(state().tokens(account.id).access, TokenSecurityUtility.getAccessToken(app));
        assertEquals(Collections.singletonList("success"), run(tokenCall(R.string.UPGRADE_PLUGIN_CALL)).calls);
    }

    @Test
    public void noNetwork_reportsOnNoNetworkFoundAndSendsNothing() throws Exception {
        // With no active network the app finds no connectivity before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Recorder r = run(Belravan.getServer().logSessionEvent("s", "e", "b", "rf", "u"));

        assertEquals(Collections.singletonList("noNetwork"), r.calls);
        // No request with s_id "s" reached the server, so the call was stopped before sending.
        assertTrue(server.requests().stream().noneMatch(req -> "s".equals(req.param("s_id"))));
    }
}
