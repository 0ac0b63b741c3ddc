/*
 * Reads media transfer data for one chat message from the message database: download progress and
 * download state through MediaDownloadContract, and upload state through MediaUploadContract. Each
 * lookup uses the message's id and the readable database of the MessageDbHelper singleton.
 */
package com.belravan.helper;

import com.belravan.contract.MediaDownloadContract;
import com.belravan.contract.MediaUploadContract;
import com.belravan.model.GroupChat;

public class DbHelperFunctions {

    public static int fetchMediaProgress(GroupChat mGroupChat) {

        return MediaDownloadContract.fetchProgressValue(MessageDbHelper.getInstance().getMyReadableDataBase(), mGroupChat.getId());
    }

    public static int fetchMediaState(GroupChat mGroupChat){

        return MediaDownloadContract.fetchStateValue(MessageDbHelper.getInstance().getMyReadableDataBase(), mGroupChat.getId());
    }

    public static int fetchUploadMediaState(GroupChat mGroupChat){

        return MediaUploadContract.fetchStateValue(MessageDbHelper.getInstance().getMyReadableDataBase(), mGroupChat.getId());

    }
}
