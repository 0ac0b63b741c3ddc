/*
 * Sets up the Vimeo networking client with an access token and a base URL built from the protocol,
 * host and port string resources. It then fetches content through the shared VimeoClient instance.
 * The fetch methods go through VimeoClient.getInstance(), so they rely on init having configured
 * that client first, and their results arrive through the supplied callback.
 */
package com.belravan.helper;

import android.content.Context;
import android.net.Uri;

import com.belravan.Belravan;
import com.belravan.R;

import com.vimeo.networking.Configuration;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoList;

public class VimeoHelper {
    private VimeoHelper(){

    }
    public static void init(String token){
        VimeoClient.initialize(getVimeoConfigurationBuilder(token).build());
    }
    private static void videosLinks(ModelCallback<VideoList> callback){
        VimeoClient.getInstance().fetchNetworkContent("/me/videos",callback);
    }

    public static void fetchVimeoVideo(Uri uri, ModelCallback<Video> callback) {
        // Only the URI's last path segment is used, so a URI ending in /12345 requests
        // "/videos/12345".
        String vimeoId = "/videos/"+uri.getLastPathSegment();
        VimeoClient.getInstance().fetchNetworkContent(vimeoId,callback);
    }

    /** The Vimeo API is reached at the app's backend (the API_SERVER_* strings name it). */
    private static Configuration.Builder getVimeoConfigurationBuilder(String token) {
        Context context = Belravan.getInstance();
        return new Configuration.Builder(token).setBaseUrl(String.format("%s://%s:%s/", context.getString(R.string.API_SERVER_PROTOCOL),
                context.getString(R.string.API_SERVER_HOST), context.getString(R.string.API_HOST_PORT)));
    }
}
