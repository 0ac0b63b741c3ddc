/*
 * Maps each key to its own file under snappydb in the app's files directory. put writes the value
 * as Gson JSON, getObject reads the whole file and parses it into the requested class, and delete
 * removes the file. All three methods are synchronized on the class, so within this process a read
 * never sees a half-written file.
 */
package com.belravan.helper;

import android.util.Base64;

import com.belravan.Belravan;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** A small key-value store of objects: each value is kept as Gson JSON in a file of the app's storage. */
public class SnappyDBHelper {

    private static File file(String key) {
        File dir = new File(Belravan.getInstance().getFilesDir(), "snappydb");
        dir.mkdirs();
        // The key is Base64-encoded, URL-safe and with no padding or line breaks, so any key gives
        // a valid file name; for example, a slash in a key cannot create a subdirectory.
        String name = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new File(dir, name);
    }

    public static synchronized void put(String key, Object value) {
        // FileOutputStream truncates the file, so each put replaces the previous value.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // I/O failures surface unchecked, as IllegalStateException, so callers do not need to
            // handle IOException.
            throw new IllegalStateException(e);
        }
    }

    /** The stored object, or null when the key holds none. */
    public static synchronized <T> T getObject(String key, Class<T> type) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file's length, so the whole value is read in one pass.
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            // Gson returns null for an empty file, as it does for a missing key.
            return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void delete(String key) {
        file(key).delete();
    }
}
