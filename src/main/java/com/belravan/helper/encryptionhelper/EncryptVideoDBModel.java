package com.belravan.helper.encryptionhelper;

/**
 * The key and IV an encrypted lecture download was written with, kept in SnappyDB under its file
 * key once the file is complete.
 */
public class EncryptVideoDBModel {
    private byte[] key;
    private byte[] iv;

    public EncryptVideoDBModel(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }
}
