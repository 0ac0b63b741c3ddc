package com.belravan.helper.encryptionhelper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;

/**
 * Reads a downloaded lecture's .eck file for the player, decrypting it with the key and IV stored
 * for its file key (InitialiazeEncryption). AES/CTR lets reading start at any byte: the counter
 * block of a position is the IV plus position / 16, and position % 16 bytes of that block are
 * skipped.
 */
public class EncryptedFileDataSource implements DataSource {
    private final Context context;
    private final String fileKey;
    private Uri uri;
    private InputStream input;

    public EncryptedFileDataSource(Context context, String fileKey) {
        this.context = context;
        this.fileKey = fileKey;
    }

    /** A factory of these sources, for the player's media source. */
    public static DataSource.Factory factory(Context context, String fileKey) {
        return () -> new EncryptedFileDataSource(context, fileKey);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        InitialiazeEncryption encryption = new InitialiazeEncryption(context, fileKey);
        File file = encryption.getmEncryptedFile();
        try {
            Cipher cipher = Cipher.getInstance(InitialiazeEncryption.AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, encryption.getmSecretKeySpec(), counterAt(encryption.getIv(), dataSpec.position / 16));
            FileInputStream fileInput = new FileInputStream(file);
            skipFully(fileInput, dataSpec.position - dataSpec.position % 16);
            input = new CipherInputStream(fileInput, cipher);
            skipFully(input, dataSpec.position % 16);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        return file.length() - dataSpec.position;
    }

    /** The 16-byte counter block of the given block: the IV as a big-endian number plus blocks. */
    private static IvParameterSpec counterAt(byte[] iv, long blocks) {
        byte[] sum = new BigInteger(1, iv).add(BigInteger.valueOf(blocks)).toByteArray();
        byte[] counter = new byte[16];
        int length = Math.min(sum.length, 16);
        System.arraycopy(sum, sum.length - length, counter, 16 - length, length);
        return new IvParameterSpec(counter);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        byte[] buffer = new byte[16];
        while (count > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (read == -1) {
                return;
            }
            count -= read;
        }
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
}
