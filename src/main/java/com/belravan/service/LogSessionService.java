/*
 * Sends session events to the server off the main thread. Callers use startActionLog, which packs
 * the event name, page URL and referral into an intent. IntentService delivers each intent, one at
 * a time, to onHandleIntent on its single worker thread. onHandleIntent accepts only the log
 * action and passes the extras to handleActionLog, which adds the current session id and the
 * stored device id and issues logSessionEvent through ServerInterface.
 */
package com.belravan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belravan.Belravan;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;

import retrofit2.Response;

public class LogSessionService extends IntentService {
    /**
     * The action and extra keys are the only link between startActionLog and onHandleIntent. If
     * one side changes and the other does not, intents are ignored or their extras arrive null.
     */
    private static final String ACTION_LOG = "com.belravan.service.action.LOG";

    private static final String EXTRA_EVENT_NAME = "com.belravan.service.extra.NAME";
    private static final String EXTRA_PAGE_URL = "com.belravan.service.extra.page_url";
    private static final String EXTRA_PAGE_REFERRAL = "com.belravan.service.extra.referral";

    public LogSessionService() {
        super("LogSessionService");
    }

    /**
     * Starts this service to perform action Log with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionLog(Context context, String event_name, String page_url, String page_referral) {
        Intent intent = new Intent(context, LogSessionService.class);
        intent.setAction(ACTION_LOG);
        intent.putExtra(EXTRA_EVENT_NAME, event_name);
        intent.putExtra(EXTRA_PAGE_URL, page_url);
        intent.putExtra(EXTRA_PAGE_REFERRAL, page_referral);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or with no action, are dropped without doing any
            // work.
            if (ACTION_LOG.equals(action)) {
                final String eventName = intent.getStringExtra(EXTRA_EVENT_NAME);
                final String pageUrl = intent.getStringExtra(EXTRA_PAGE_URL);
                final String pageReferral = intent.getStringExtra(EXTRA_PAGE_REFERRAL);
                handleActionLog(eventName, pageUrl, pageReferral);
            }
        }
    }

    /**
     * Handles ACTION_LOG in the service's background thread.
     */
    private void handleActionLog(String event_name, String page_url, String page_referral) {
        String sessionId = Belravan.getSessionId();
        // The referral is passed before the page URL here, the reverse of the order in
        // startActionLog.
        ServerInterface.doServerCall(this,
                Belravan.getServer().logSessionEvent(sessionId, event_name, SharedPref.getDeviceId(this), page_referral, page_url),
                new ServerCallListener() {
            // Every callback in this listener is empty, so neither success nor any failure changes
            // state, and this class never resends an event.
            @Override
            public void onSpecialSuccess(String id) {

            }

            @Override
            public void onSuccess(Response result) {

            }

            @Override
            public void onFailedCustom(GeneralException e) {

            }

            @Override
            public void onGenericFailure(GenericException e) {

            }

            @Override
            public void onTokenRefreshed() {

            }

            @Override
            public void onNoNetworkFound() {

            }
        });
    }
}
