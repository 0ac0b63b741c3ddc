/*
 * Tests that queued remote-log rows are pushed to the server and leave the local table. Each test
 * signs in, writes two rows through queueTwoLogs, calls app.tryQueueingRemoteLogPushJob, then
 * polls until the row count is zero before reading what CoreRoutes recorded. The second test
 * expires the access token first, so the push must go through a token refresh.
 */
package com.belravan.jobs;

import android.database.sqlite.SQLiteDatabase;

import com.belravan.AppTestBase;
import com.belravan.analytics.RemoteLogger;
import com.belravan.contract.RemoteLoggerContract;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.RemoteLogEventData;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PushRemoteLogToServerJobTest extends AppTestBase {

    /**
     * Returns the writable database so the caller can poll countTotalRows on the same handle. The
     * first row's data passes through convertStringToJSONObjectStringified, and the first test
     * reads the text back as field m. The second row's data is written as raw JSON with time 2000.
     */
    private SQLiteDatabase queueTwoLogs(String accountId) {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        RemoteLoggerContract.insertRemoteLog(db, new RemoteLogEventData(RemoteLogger.REMOTE_LOG_EVENT.PERMISSION,
                1000L, accountId, RemoteLogger.convertStringToJSONObjectStringified("camera denied")));
        RemoteLoggerContract.insertRemoteLog(db, new RemoteLogEventData("screen", 2000L, accountId, "{\"s\":\"home\"}"));
        return db;
    }

    @Test
    public void n12_queuedLogsReachStandInAndLeaveTable() throws Exception {
        State.Account account = signIn(State.STUDENT);
        SQLiteDatabase db = queueTwoLogs(account.id);

        app.tryQueueingRemoteLogPushJob();

        // Waits for the table to empty before reading the server's list, so the asserts below see
        // the pushed batch.
        waitFor(() -> RemoteLoggerContract.countTotalRows(db) == 0);
        List<CoreRoutes.LogEvent> logs = server.module(CoreRoutes.class).logs();
        assertEquals(2, logs.size());
        assertEquals("permission", logs.get(0).event);
        assertEquals("camera denied", logs.get(0).data.getAsJsonObject().get("m").getAsString());
        assertEquals(2000L, logs.get(1).time);
    }

    @Test
    public void expiredAccessToken_isRefreshedAndBatchResent() throws Exception {
        State.Account account = signIn(State.STUDENT);
        String oldToken = TokenSecurityUtility.getAccessToken(app);
        state().expireAccessToken(account.id);
        SQLiteDatabase db = queueTwoLogs(account.id);

        app.tryQueueingRemoteLogPushJob();

        waitFor(() -> RemoteLoggerContract.countTotalRows(db) == 0);
        assertEquals(2, server.module(CoreRoutes.class).logs().size());
        // The stored token must change and must equal the server's current access token for this
        // account, which shows the refreshed token was saved.
        assertNotEquals(oldToken, TokenSecurityUtility.getAccessToken(app));
        assertEquals(state().tokens(account.id).access, TokenSecurityUtility.getAccessToken(app));
    }
}
