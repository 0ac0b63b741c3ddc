package com.belravan.helper;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SharedPref;
import com.belravan.sockethandlers.GroupMessageHandler;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The signed-in account's real-time connection with the backend (a WebSocket at CHAT_SOCKET_PATH,
 * port CHAT_SOCKET_PORT): group messages, seen counts and group changes come and go through it,
 * read and written by GroupMessageHandler. One per running application (setUp).
 */
public class SocketHelper {
    private static SocketHelper instance;
    private final Belravan app;
    private WebSocket socket;
    private String socketToken;

    private SocketHelper(Belravan app) {
        this.app = app;
    }

    public static synchronized void setUp() {
        if (instance == null || instance.app != Belravan.getInstance()) {
            if (instance != null) {
                instance.destroy();
            }
            instance = new SocketHelper(Belravan.getInstance());
        }
    }

    public static SocketHelper getInstance() {
        return instance;
    }

    /**
     * Opens the connection unless one is open or opening with the current access token; with
     * force it is opened anew. Needs a signed-in account.
     */
    public synchronized void connectOrReConnectSocket(boolean force) {
        String accountId = SharedPref.getAccountId(app);
        String token = TokenSecurityUtility.getAccessToken(app);
        if (accountId == null || token == null || (socket != null && !force && token.equals(socketToken))) {
            return;
        }
        if (socket != null) {
            socket.cancel();
        }
        socketToken = token;
        String url = String.format("ws://%s:%s%s?tokn=%s&a_id=%s", app.getString(R.string.API_SERVER_HOST),
                app.getString(R.string.CHAT_SOCKET_PORT), app.getString(R.string.CHAT_SOCKET_PATH), token, accountId);
        socket = OkHttpManager.getInstance().getClient().newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    /** Sends one frame, connecting first if needed; false when it can't be queued. */
    public synchronized boolean send(String text) {
        connectOrReConnectSocket(false);
        return socket != null && socket.send(text);
    }

    public synchronized void destroy() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    private synchronized void forget(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
        }
    }

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            GroupMessageHandler.onSocketMessage(text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            forget(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
            // An expired access token: refresh it, then connect again.
            if (response != null && response.code() == ServerInterface.TOKEN_EXPIRED) {
                GenericGetTokenUtility.getAccessToken(() -> connectOrReConnectSocket(false), app);
            }
        }
    };
}
