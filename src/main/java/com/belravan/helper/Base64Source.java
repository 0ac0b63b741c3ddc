/*
 * An okio Source that Base64-decodes another Source as it streams. Each read pulls encoded bytes
 * into a pending buffer, decodes the longest prefix whose length is a multiple of four, and writes
 * the result to the caller's sink. Timeout and close pass straight through to the wrapped source.
 */
package com.belravan.helper;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.Base64;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public class Base64Source implements Source {

    private Source delegate;
    private Base64.Decoder decoder;
    private Buffer pending = new Buffer();

    @SuppressLint("NewApi")
    public Base64Source(Source delegate){
        // Uses the basic Base64 decoder, which throws on characters outside the standard alphabet,
        // line breaks included.
        this(delegate,Base64.getDecoder());
    }

    public Base64Source(Source delegate,Base64.Decoder decoder){
        this.delegate = delegate;
        this.decoder = decoder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public long read(@NotNull Buffer sink, long byteCount) throws IOException {
        // Encoded bytes are kept until whole groups of four are available; the rest waits for the next read.
        while(pending.size() < 4){
            long readCount = delegate.read(pending, byteCount);
            // At end of input the leftover bytes are decoded as the last group and their decoded
            // length is returned; -1 comes back only when nothing is left.
            if(readCount == -1){
                if(pending.size() == 0)return -1;
                byte[] tail = decoder.decode(pending.readByteArray());
                sink.write(tail);
                return tail.length;
            }
        }
        // For example, with 10 encoded bytes pending, 8 are decoded into 6 output bytes and 2 stay
        // for the next call.
        byte[] sourceBytes = pending.readByteArray(pending.size() - pending.size() % 4);
        byte[] contents = decoder.decode(sourceBytes);
        sink.write(contents);
        return contents.length;
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
