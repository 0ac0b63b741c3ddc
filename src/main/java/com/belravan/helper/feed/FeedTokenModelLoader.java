/*
 * Gives Glide a loader for FeedTokenGlideModel whose fetcher makes two blocking calls in turn:
 * first to the feed server for a signed URL, then to that URL for the image bytes. The open
 * response is kept on the fetcher so cleanup can close it after Glide has read the stream. Any
 * failure in either call goes to onLoadFailed.
 */
package com.belravan.helper.feed;

import androidx.annotation.NonNull;

import com.belravan.Belravan;
import com.belravan.helper.OkHttpManager;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide's loader of FeedTokenGlideModel: asks the feed server for the image's signed URL
 * (getFeedMediaToken), then streams the image from there.
 */
public class FeedTokenModelLoader implements ModelLoader<FeedTokenGlideModel, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull FeedTokenGlideModel model, int width, int height, @NonNull Options options) {
        // The cache key is the model itself, and its equals and hashCode use only the image link,
        // so a fresh signed URL for the same link still hits the cache.
        return new LoadData<>(new ObjectKey(model), new Fetcher(model));
    }

    @Override
    public boolean handles(@NonNull FeedTokenGlideModel model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<FeedTokenGlideModel, InputStream> {
        @NonNull
        @Override
        public ModelLoader<FeedTokenGlideModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new FeedTokenModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final FeedTokenGlideModel model;
        private Response response;

        Fetcher(FeedTokenGlideModel model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // A null body or missing data in this chain throws and is caught below as a load
                // failure.
                String signedUrl = Belravan.getFeedServer().getFeedMediaToken(model.getMediaTokenPath(), model.getAccessToken(),
                        model.getProfileId(), model.getGroupId(), model.getImageLink()).execute().body().getData().getSignedUrl();
                response = OkHttpManager.getInstance().getClient().newCall(new Request.Builder().url(signedUrl).build()).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The stream belongs to the open response, which has to stay open until cleanup.
                callback.onDataReady(response.body().byteStream());
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (response != null) {
                // Closing the response also closes the body stream handed to Glide.
                response.close();
            }
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the bytes came from the network, which its caching decisions take
            // into account.
            return DataSource.REMOTE;
        }
    }
}
