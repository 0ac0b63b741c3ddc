/*
 * Groups string keys and names for offline downloads: a broadcast name and its percent key, and
 * the notification id extra used by NotificationHelper. It also holds keys prefixed worker_, a
 * worker tag, a database and table name, and display text.
 */
package com.belravan.helper.encryptionhelper;

public interface OfflineConstants {
    String INTENT_KEY = "percent";
    String INTENT_LOCAL_BROADCAST = "DownloadStatus";


    String NOTIFICATION_ID = "notification_id";

    String WORKER_OFFLINE_DATA_STORE = "worker_offline_data_store";
    String WORKER_COURSE = "worker_course";
    String WORKER_CHAPTER = "worker_chapter";
    String WORKER_LECTURE = "worker_lecture";
    String WORKER_POSITION = "worker_position";
    String WORKER_SWITCH = "worker_switch";


    String NOTES_DATABASE="notes.db";
    String NOTES_TABLE_NAME="notes";
    String TAG_WORKER_THREAD="dowloadThread";
    String TITLE_NOTIFICATION="Download Progress";
    String EMPTY_STRING="";
}
