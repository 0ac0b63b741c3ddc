// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (ExoPlayer, not
// served): data sources that read file: URIs from disk and other URIs over HTTP(S) with the given
// user agent, from the DataSpec's position on.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each data source tells schemes apart only as file or not file, where the library's default data
 * source also reads asset, content, raw resource and data URIs.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private Uri uri;
            private InputStream input;

            @Override
            public void addTransferListener(TransferListener transferListener) {
            }

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                uri = dataSpec.uri;
                if ("file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    input = new FileInputStream(file);
                    input.skip(dataSpec.position);
                    return file.length() - dataSpec.position;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                if (dataSpec.position > 0) {
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-");
                }
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    throw new IOException("Response code: " + code);
                }
                input = connection.getInputStream();
                long length = connection.getContentLength();
                return length >= 0 ? length : C.LENGTH_UNSET;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                int read = input.read(buffer, offset, readLength);
                return read == -1 ? C.RESULT_END_OF_INPUT : read;
            }

            @Nullable
            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() throws IOException {
                if (input != null) {
                    input.close();
                    input = null;
                }
            }
        };
    }
}
