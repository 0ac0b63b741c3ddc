/*
 * Round-trips a short text through AES with a freshly generated key. The text is written encrypted
 * to Encrypted.txt in the working directory through a CipherOutputStream, then read back through a
 * CipherInputStream and printed. The key lives only in memory, so the file can be decrypted only
 * within the same run.
 */
package com.belravan.helper.course;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class CipherStreams {

	public static void main(String[] args) {
		final String ALGORITHM = "AES";
		final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
		try {
			SecretKey secretKey = KeyGenerator.getInstance(ALGORITHM).generateKey();
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			try (FileOutputStream fos = new FileOutputStream("Encrypted.txt");
					CipherOutputStream cos = new CipherOutputStream(fos, cipher)) {
				cos.write("[Hello:Okay]\nOkay".getBytes());
				cos.flush();
				// Closing the stream makes the cipher emit its final padded block, so the file is
				// complete before it is reopened.
				cos.close();
			}
			cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			try (FileInputStream fis = new FileInputStream("Encrypted.txt");
					CipherInputStream cis = new CipherInputStream(fis, cipher)) {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte data[]  = new byte[1024];
				int i;
				// read returns -1 at end of stream, and each pass copies up to 1024 decrypted
				// bytes.
				while((i = cis.read(data)) >= 0) {
					byteArrayOutputStream.write(data, 0, i);	
				}
				System.out.println(new String(byteArrayOutputStream.toByteArray()));
			}
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| IOException e) {
			e.printStackTrace();
		}
	}

}
