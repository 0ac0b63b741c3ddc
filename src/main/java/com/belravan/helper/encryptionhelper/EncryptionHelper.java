/*
 * Locates a lecture's encrypted video file and decides whether its download finished.
 * getEncryptedVideoFile names the file "<fileKey>.eck" under the shared video folder.
 * isFileCompleteDownloaded needs a stored SnappyDB record for the key plus an existing, non-empty
 * file.
 */
package com.belravan.helper.encryptionhelper;

import com.belravan.helper.SnappyDBHelper;

import java.io.File;

public class EncryptionHelper {

    /**
     * Returns its argument unchanged, as does getFileKey.
     */
    public static String getLectureId(String lectureId) {
        return lectureId;
    }

    public static String getFileKey(String fileKey) {
        return fileKey;
    }

    public static File getEncryptedVideoFile(String fileKey) {
        String ENCRYPTED_FILE_NAME = String.format("%s%s", fileKey, ".eck");
        File file = new File(InitialiazeEncryption.VIDEO_ENCRYPT_FILE_PATH, ENCRYPTED_FILE_NAME);
        return file;
    }
    public static Boolean isFileCompleteDownloaded(String fileKey) {
        File file = getEncryptedVideoFile(fileKey);
        EncryptVideoDBModel localDataBaseKey = SnappyDBHelper.getObject(fileKey, EncryptVideoDBModel.class);
        return localDataBaseKey != null && file != null && file.exists() && file.length() > 0;
    }
}
