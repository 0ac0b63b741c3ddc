/*
 * Turns a lecture's video URL into a list of downloadable renditions and hands that list to the
 * download UI. handleUri picks a source by host: YouTube links go through YouTubeExtractor, and
 * vimeo.com links go through the Vimeo API. For Vimeo, a server lookup of the video id followed by
 * a JSON details request serves as backup; any other host only shows a toast. Each path builds
 * VideoFileModel entries and ends in setVideoResolutionAdapter, which either starts the download
 * at the saved resolution or opens the resolution sheet. Errors reach the user through mListener
 * or a snackbar, so the context must be a FragmentActivity.
 */
package com.belravan.helper.encryptionhelper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.course.CourseVideoResolutionAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.offlinevideo.OfflineResolutionSheet;
import com.belravan.helper.VimeoHelper;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.error.VimeoError;
import com.vimeo.networking.model.playback.Play;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HandleUriAndResolution {
    private static final String TAG = "HandleUriAndResolution";
    private Uri uri;
    private Context context;
    private OfflineDataStoreModel offlineDataStoreModel;
    private EncryptedDownloadListner mListener;
    private CourseVideoResolutionAdapter.VideoDownloadListener videoDownloadListener;
    /**
     * Every snackbar error raised in this class shows this one message.
     */
    private static String erorString = "Error Occurred, downoload failed!";

    /**
     * These callbacks go to the caller. A URI response error is raised here only when the Vimeo
     * request fails without network. onResolutionBottomSheetVisible fires each time a resolution
     * is auto-picked or the sheet opens.
     */
    public interface EncryptedDownloadListner {
        void onEncryptedDownloadListener(Uri uri, OfflineDataStoreModel offlineDataStoreModel);
        void onEncryptedDownloadURIResponseError();
        void onResolutionBottomSheetVisible();
    }

    public HandleUriAndResolution(Context context, OfflineDataStoreModel offlineDataStoreModel, EncryptedDownloadListner mListener, CourseVideoResolutionAdapter.VideoDownloadListener videoDownloadListener) {
        this.context = context;
        this.offlineDataStoreModel = offlineDataStoreModel;
        this.mListener = mListener;
        this.videoDownloadListener = videoDownloadListener;
        // The URI is parsed once, here. Every branch and backup call uses it, so the lecture must
        // already have its URL when this object is built.
        uri = Uri.parse(offlineDataStoreModel.getLecture().getUrl());

    }

    public void handleUri() {
        if (isYoutubeVideo(uri)) {
            YouTubeExtractor mExtractor = new YouTubeExtractor(context) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    ArrayList<VideoFileModel> mList = new ArrayList<>();
                    if (ytFiles != null) {
                        for (int i = 0, itag; i < ytFiles.size(); i++) {
                            itag = ytFiles.keyAt(i);
                            YtFile ytFile = ytFiles.get(itag);
                            // Only mp4 formats whose audio bitrate is not -1 are kept. Width and
                            // size are not known here, so both are stored as 0.
                            if (ytFile.getFormat().getExt().equalsIgnoreCase("mp4")) {
                                if (ytFile.getFormat().getAudioBitrate() != -1) {
                                    mList.add(new VideoFileModel(ytFile.getFormat().getHeight(), 0, ytFile.getUrl(), vMeta.getTitle(), 0));
                                }
                            }
                        }
                    }
                    // Sorts by height, smallest first: heights 720, 360, 1080 become 360, 720,
                    // 1080. Pixel heights are small enough that the subtraction cannot overflow.
                    Collections.sort(mList, new Comparator<VideoFileModel>() {
                        @Override
                        public int compare(VideoFileModel downloadUrl1, VideoFileModel downloadUrl2) {
                            return downloadUrl1.getHeight() - downloadUrl2.getHeight();
                        }
                    });

                    // A missing VideoMeta gives an empty title.
                    setVideoResolutionAdapter(mList, vMeta != null ? vMeta.getTitle() : "", offlineDataStoreModel);
                }
            };
            mExtractor.extract(String.valueOf(uri), true, true);
        } else if (uri.getHost().contains("vimeo.com")) {
            Log.d("Location: ", "Vimeo Video");

            // The helper is initialized with the access token from resources before each fetch.
            VimeoHelper.init(context.getString(R.string.vimeo_access));

            ModelCallback<Video> vimeoVideo = new ModelCallback<Video>(Video.class) {
                @Override
                public void success(Video video) {
                    // A null video goes straight to the backup lookup.
                    if (video == null){
                        vimeoRedirectedForBackup(uri);
                        return;
                    }
                    Play play = video.getPlay();
                    if (play != null) {
                        // When an HLS file is present, the progressive files are listed. When it
                        // is absent, the backup lookup runs instead.
                        if (play.getHlsVideoFile() != null) {
                            ArrayList<VideoFile> videoFiles = play.getProgressiveVideoFiles();
                            ArrayList<VideoFileModel> mList = new ArrayList<>();
                            for (VideoFile file : videoFiles) {
                                mList.add(new VideoFileModel(file.getHeight(), file.getWidth(), file.getLink(), video.name, file.getSize()));
                            }
                            setVideoResolutionAdapter(mList, video.name, offlineDataStoreModel);
                        } else {
                            vimeoRedirectedForBackup(uri);
                        }
                    } else {
                        // Without play data, a non-empty files list means the download list is
                        // offered. Otherwise an embed with HTML falls back to the backup. If
                        // neither holds, no list is shown and no listener is called.
                        if (video.files != null && !video.files.isEmpty()) {
                            ArrayList<VideoFile> videoFiles = video.download;
                            ArrayList<VideoFileModel> mList = new ArrayList<>();
                            for (VideoFile file : videoFiles) {
                                mList.add(new VideoFileModel(file.getHeight(), file.getWidth(), file.getLink(), video.name, file.getSize()));
                            }
                            setVideoResolutionAdapter(mList, video.name, offlineDataStoreModel);
                        } else if (video.embed != null && video.embed.html != null) {
                            vimeoRedirectedForBackup(uri);
                        }
                    }
                }

                @Override
                public void failure(VimeoError error) {
                    // Without network, the caller is told of the error. Any other Vimeo error is
                    // only logged, so the user sees nothing.
                    if (!Belravan.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))
                        mListener.onEncryptedDownloadURIResponseError();
                    else
                        Log.d("VimeoError: ", error.getErrorMessage());
                }
            };
            VimeoHelper.fetchVimeoVideo(uri, vimeoVideo);
        } else {
            // Hosts that are neither YouTube nor vimeo.com cannot be resolved.
            Toast.makeText(context, "Unable to download.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Auto-picks the first entry whose height, written like "720p", matches the saved resolution
     * ignoring case. It passes that index, with a final argument of true, to onResolutionClick.
     * Example: a saved "720p" with heights 360, 720, 1080 picks index 1. With no saved value, no
     * match or no videoDownloadListener, result stays 1 and the sheet opens with the whole list,
     * even an empty one.
     */
    private void setVideoResolutionAdapter(ArrayList<VideoFileModel> mList, String title, OfflineDataStoreModel offlineDataStoreModel) {
        int result = 1;
        String res = SharedPref.getVideoDownloadResoltion(context);
        // pick the saved resolution directly; otherwise let the user choose
        for (int i = 0; i < mList.size(); i++) {
            String downloadResFromShared = String.format("%dp", mList.get(i).getHeight());
            if (!res.isEmpty() && downloadResFromShared.equalsIgnoreCase(res)) {
                if (videoDownloadListener != null) {
                    videoDownloadListener.onResolutionClick(i, mList, title, null, offlineDataStoreModel, true);
                    mListener.onResolutionBottomSheetVisible();
                    result = 0;
                    break;
                }
            }
        }

        if (result == 1) {
            // Casts the context, so the context must be a FragmentActivity.
            OfflineResolutionSheet.openDialog(((FragmentActivity) context).getSupportFragmentManager(), "HandleUriAndResolution", title, mList, offlineDataStoreModel, videoDownloadListener);
            mListener.onResolutionBottomSheetVisible();
        }
    }

    /**
     * Backup path: a server call maps the Vimeo URL to an id in the "video_id" field, and
     * getViemoVideoDetails then resolves that id. Any call failure shows the snackbar error.
     */
    private void vimeoRedirectedForBackup(Uri uri){
        Call<ResponseBody> call = Belravan.getVimeoServerID().fetchVimeoVideoId(String.valueOf(uri));
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody r = (ResponseBody) response.body();
                try {
                    // A body that fails to read or parse is printed, and the download error is shown.
                    JSONObject jsonObject = new JSONObject(r.string());
                    String id = jsonObject.getString("video_id");
                    getViemoVideoDetails(id);
                    Log.d(TAG, "onSuccess: " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDownloadError(erorString);
                } catch (IOException e) {
                    e.printStackTrace();
                    showDownloadError(erorString);
                }
            }

            // Special success here, and onTokenRefreshed below, do nothing. Either one ends the
            // flow with no list and no error.
            @Override
            public void onSpecialSuccess(String message) {

            }

            @Override
            public void onFailedCustom(GeneralException e) {
                showDownloadError(erorString);
            }

            @Override
            public void onTokenRefreshed() {

            }

            @Override
            public void onNoNetworkFound() {
                showDownloadError(erorString);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                showDownloadError(erorString);
            }
        });
    }

    /**
     * vimeo API
     * @param video Vimeo video id
     */
    private void getViemoVideoDetails(String video) {
        // Each progressive entry becomes a rendition built from its height, width and url, with an
        // empty name and size 0. The list keeps JSON order and is not sorted. A missing field in
        // any one entry throws and drops the whole list. An empty array opens an empty sheet.
        Call<ResponseBody> call = Belravan.getVimeoServerDetails().fetchVimeoVideoDetails(video);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody r = (ResponseBody) response.body();
                try {
                    JSONObject jsonObject = new JSONObject(r.string());

                    // Expects request.files.progressive. A missing key throws JSONException, which
                    // shows the download error below.
                    JSONArray array = jsonObject.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                    ArrayList<VideoFileModel> mList = new ArrayList<>();
                    Log.d(TAG, "onSuccess: " + jsonObject.toString());
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject videoFiles = array.getJSONObject(i);
                            mList.add(new VideoFileModel(videoFiles.getInt("height"), videoFiles.getInt("width"), videoFiles.getString("url"), "", 0));
                        }
                        setVideoResolutionAdapter(mList, "", offlineDataStoreModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDownloadError(erorString);
                } catch (IOException e) {
                    e.printStackTrace();
                    showDownloadError(erorString);
                }
            }

            // As in the backup call, special success and token refresh are ignored.
            @Override
            public void onSpecialSuccess(String message) {

            }

            @Override
            public void onFailedCustom(GeneralException e) {
                showDownloadError(erorString);
            }

            @Override
            public void onTokenRefreshed() {

            }

            @Override
            public void onNoNetworkFound() {
                showDownloadError(erorString);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                showDownloadError(erorString);
            }
        });
    }

    private void showDownloadError(String downloadError) {
        // The snackbar needs the context to be an Activity.
        Belravan.showErrorSnackBar((Activity)context, downloadError);
    }

    private boolean isYoutubeVideo(Uri uri) {
        return uri.getHost().contains("youtube.com") || uri.getHost().contains("youtu.be");
    }
}
