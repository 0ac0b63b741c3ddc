/*
 * Holds the AES key, IV and cipher for one encrypted video file named "<fileKey>.eck" in a hidden
 * folder on external storage. The constructor first fills a fresh random 16-byte key and IV. If
 * EncryptionHelper reports the file complete, it replaces both with the ones stored under fileKey,
 * so the file can be read again. The cipher is set up in decrypt mode; if setup throws, the
 * exception is printed and getmCipher returns null.
 */
package com.belravan.helper.encryptionhelper;

import android.content.Context;
import android.os.Environment;

import com.belravan.helper.SnappyDBHelper;

import java.io.File;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InitialiazeEncryption {
    public static final String AES_ALGORITHM = "AES";
    public static final String FOLDER_NAME = "/.Belravan/";
    /**
     * Computed once, when the class loads, and shared with EncryptionHelper.
     */
    public static final String VIDEO_ENCRYPT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER_NAME;
    /**
     * CTR mode with no padding keeps the output the same length as the input, and a 16-byte key
     * gives AES-128.
     */
    public static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";
    private String ENCRYPTED_FILE_NAME;
    private Context mContext;
    private Cipher mCipher;
    private SecretKeySpec mSecretKeySpec;
    private IvParameterSpec mIvParameterSpec;
    private File mEncryptedFile;
    private static final String TAG = "InitialiazeEncryption";
    // filled with random bytes in the constructor
    byte[] iv = new byte[16];
    byte[] key = new byte[16];
    private String fileKey;

    public InitialiazeEncryption(Context context, String fileKey) {
        this.mContext = context;
        this.fileKey=fileKey;
        ENCRYPTED_FILE_NAME = String.format("%s%s", fileKey, ".eck");
        mEncryptedFile = new File(VIDEO_ENCRYPT_FILE_PATH, ENCRYPTED_FILE_NAME);
        SecureRandom generator = new SecureRandom();
        generator.nextBytes(key);
        generator.nextBytes(iv);
        // The completeness check already required a stored record, so this lookup finds one. The
        // getters then return these same arrays, not copies.
        if(EncryptionHelper.isFileCompleteDownloaded(fileKey)){
            EncryptVideoDBModel encryptVideoDBModel=SnappyDBHelper.getObject(fileKey,EncryptVideoDBModel.class);
            iv=encryptVideoDBModel.getIv();
            key=encryptVideoDBModel.getKey();
        }
        mSecretKeySpec = new SecretKeySpec(key, AES_ALGORITHM);
        mIvParameterSpec = new IvParameterSpec(iv);

        try {
            mCipher = Cipher.getInstance(AES_TRANSFORMATION);
            //FOR_DECRYPTION
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mIvParameterSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Cipher getmCipher() {
        return mCipher;
    }

    public SecretKeySpec getmSecretKeySpec() {
        return mSecretKeySpec;
    }

    public IvParameterSpec getmIvParameterSpec() {
        return mIvParameterSpec;
    }

    public File getmEncryptedFile() {
        return mEncryptedFile;
    }

    public String getFileKey() {
        return fileKey;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getKey() {
        return key;
    }
}
