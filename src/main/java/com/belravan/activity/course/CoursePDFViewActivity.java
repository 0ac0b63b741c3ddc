/*
 * Shows one course document as a PDF. It reads the profile, group, course, document and course
 * token from the launching intent and checks connectivity. It then asks the course server for a
 * signed URL for the document's file, downloads that URL on a background AsyncTask and hands the
 * stream to PDFView. initFetch hides the error, no-internet, PDF and progress views before each
 * attempt, and each outcome makes one of them visible again. Both retry buttons re-enter
 * initFetch. courseToken is filled in asynchronously by the authentication call, and pageNumber
 * carries the last viewed page into the next load.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.feed.FeedMediaTokenBase;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import icepick.State;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Response;

public class CoursePDFViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener, OnPageScrollListener, OnErrorListener {

    private static final String TAG = "CoursePDFViewActivity";

    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_DOC_LECTURE = "KEY_DOC_LECTURE";
    /**
     * Compared with the HTTP status of the authentication response. A match closes the activity
     * instead of reading a course token.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    public static final String GROUP_ID = "group_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP = "group";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String KEY_MODE = "KEY_MODE";
    Uri uri;
    Integer pageNumber = 0;

    @BindView(R.id.idNoInternetLayout)
    FrameLayout noInternetScreen;

    /**
     * The two retry buttons both rerun the whole flow, from the connectivity check to the
     * download.
     */
    @OnClick(R.id.idTryAgainBtnNI)
    void onInternetRetryClick() {
        initFetch();
    }

    @BindView(R.id.layout_error_pdf)
    FrameLayout errorLayout;

    @OnClick(R.id.idTryAgainError)
    void onErrorTryAgainClick() {
        initFetch();
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * These fields are filled by getValuesFromIntent on every onCreate, so values taken from the
     * intent overwrite whatever the generated Icepick class restored.
     */
    @State
    String profileId, groupId;
    @State
    Course course;
    @State
    CourseDocumentAsLectures documentAsLecture;
    @State
    String courseToken;

    @State
    Group group;


    /**
     * Packs the arguments under the same keys that getValuesFromIntent reads back. A caller that
     * passes a null token makes the activity request a course token before fetching the media URL.
     */
    public static Intent newInstance(Context context, String profileId, String groupId,
                                     Course course, String auth_token, Group group, CourseDocumentAsLectures courseDocumentAsLectures) {
        Intent intent = new Intent(context, CoursePDFViewActivity.class);
        intent.putExtra(PROFILE_ID,
                profileId);
        intent.putExtra(GROUP_ID,
                groupId);
        intent.putExtra(KEY_COURSE_TOKEN,
                auth_token);
        intent.putExtra(KEY_COURSE,
                course);
        intent.putExtra(GROUP,
                group);
        // The cast selects the Parcelable overload of putExtra, so getParcelableExtra can read the
        // document back.
        intent.putExtra(KEY_DOC_LECTURE, (Parcelable) courseDocumentAsLectures);
        return intent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_p_d_f_view);
        ButterKnife.bind(this);
        // This must run before the toolbar setup, because the document's name becomes the title.
        getValuesFromIntent();

        toolbar.setTitle(documentAsLecture.getNm());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initFetch();
    }

    /**
     * A missing document is sent to the server as an empty file name rather than stopping the
     * request. When there is no network, the no-internet screen is shown and no request is made.
     */
    private void initFetch() {
        String file;
        if (documentAsLecture != null) {
            file = documentAsLecture.getFile();
        } else
            file = "";

        // All four views are hidden first, so repeated retries never leave an old error screen
        // showing next to the new state.
        errorLayout.setVisibility(View.GONE);
        noInternetScreen.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = Belravan.isNetworkAvailable(cm);
        if (!isConnected) {
            Belravan.showErrorSnackBar(CoursePDFViewActivity.this,
                    getString(R.string.no_internet_found));
            noInternetScreen.setVisibility(View.VISIBLE);
            return;
        }
        getMediaUrl(file);
    }

    /**
     * Any missing extra leaves its field null. A null courseToken later triggers the course
     * authentication request.
     */
    private void getValuesFromIntent() {
        if (getIntent() != null) {
            profileId = getIntent().getStringExtra(PROFILE_ID);
            groupId = getIntent().getStringExtra(GROUP_ID);
            courseToken = getIntent().getStringExtra(KEY_COURSE_TOKEN);
            course = getIntent().getParcelableExtra(KEY_COURSE);
            group = getIntent().getParcelableExtra(GROUP);
            documentAsLecture = getIntent().getParcelableExtra(KEY_DOC_LECTURE);
        }
    }

    /**
     * Requests a signed download URL for the file from the course server, then starts the
     * download. The progress bar stays visible until onPostExecute or a failure. The failure
     * callbacks show a toast and the error or no-internet screen.
     */
    private void getMediaUrl(String file) {
        progressBar.setVisibility(View.VISIBLE);
        // The authentication request is only started here and is not awaited. The media request
        // below goes out at once and carries the access token, not courseToken.
        if (courseToken == null) {
            getAuthenticationForCourse();
        }
        String geturl = getString(R.string.COURSE_GET_MEDIA_URL);
        String auth_token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        ServerCallListener callListener = new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                FeedMediaTokenBase feedMediaTokenBase = (FeedMediaTokenBase) response.body();
                // An empty body ends the flow and shows the error layout with its retry button.
                if (feedMediaTokenBase == null) {
                    progressBar.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                String signedUrl = feedMediaTokenBase.getData().getSignedUrl();
                Log.d(TAG, "signedUrl received");
                try {
                    // A new task object is created on every call, because an AsyncTask instance
                    // can run only once.
                    new RetrivePDFfromUrl().execute(signedUrl);
                } catch (Exception e) {
                    Log.d(TAG, "signedUrl: " + e.getMessage());
                }
            }

            // After an access token refresh, the course token and the media URL are requested
            // again.
            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse();
                getMediaUrl(file);
            }

            @Override
            public void onGenericFailure(GenericException generic) {
                Log.d(TAG, "onGenericFailure: " + generic.getMessage());
                Toast.makeText(CoursePDFViewActivity.this, generic.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            // Nothing is changed here, so on this path the progress bar stays visible.
            @Override
            public void onSpecialSuccess(String specialConstant) {
            }

            @Override
            public void onFailedCustom(GeneralException ex) {
                Log.d(TAG, "onFailedCustom: " + ex.getError());
                Toast.makeText(CoursePDFViewActivity.this, getString(R.string.generic_failed_message),
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoNetworkFound() {
                Toast.makeText(CoursePDFViewActivity.this, getString(R.string.no_internet_found_longer),
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                noInternetScreen.setVisibility(View.VISIBLE);
            }
        };
        // doServerCall delivers the result of the course server request to the listener above.
        ServerInterface.doServerCall(this, Belravan.getCourseServer().getCourseMediaUrl(geturl, auth_token, profileId,
                groupId, file), callListener);
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.e(TAG, "Cannot load page " + page);
    }

    @Override
    public void onError(Throwable error) {
        errorLayout.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

    /**
     * Obtains a course token for the current course, account, group, profile and device. course
     * must be non-null, because its id is read here. A response with a normal status and a body
     * whose data holds a token sets courseToken. A null body or null data leaves it unchanged. The
     * failure callbacks only show a toast and leave the screen's layouts to the media request.
     */
    private void getAuthenticationForCourse() {
        String getUrl = getString(R.string.COURSE_AUTHENTICATION);
        String atToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String accountId = SharedPref.getAccountId(this);
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);
        String platform = "A";
        ServerCallListener serverCallListener = new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // For example, when the server answers with status 250 the activity finishes and
                // the body is never read.
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    finish();
                    return;
                }
                CourseAuth courseAuth = (CourseAuth) response.body();
                if (courseAuth == null || courseAuth.getData() == null) {
                    return;
                }
                courseToken = courseAuth.getData().getAt();
            }

            @Override
            public void onTokenRefreshed() {
                // After an access token refresh, the same authentication call is simply issued
                // again.
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException generic) {
                Log.d(TAG, "onGenericFailure: " + generic.getMessage());
                Toast.makeText(CoursePDFViewActivity.this, generic.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpecialSuccess(String specialConstant) {
            }

            @Override
            public void onFailedCustom(GeneralException ex) {
                Log.d(TAG, "onFailedCustom: " + ex.getMessage());
                Toast.makeText(CoursePDFViewActivity.this, getString(R.string.generic_failed_message),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                Toast.makeText(CoursePDFViewActivity.this, getString(R.string.no_internet_found_longer),
                        Toast.LENGTH_SHORT).show();
            }
        };
        ServerInterface.doServerCall(this, Belravan.getCourseServer().authenticateCourse(getUrl, atToken, course.getId(),
                accountId, groupId, profileId, deviceId, platform), serverCallListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Downloads the signed URL off the main thread and returns either an open stream or null.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL pdfUrl = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) pdfUrl.openConnection();
                // Only status 200 produces a stream. Any other code, for example 404, closes the
                // error stream, disconnects and returns null.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    InputStream errorStream = urlConnection.getErrorStream();
                    if (errorStream != null) {
                        errorStream.close();
                    }
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException also ends in a null result.
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread after the download. The stream is given to PDFView as it
            // came back, and load problems reach onError and onPageError through the listeners
            // registered here.
            progressBar.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            pdfView.fromStream(inputStream)
                    .defaultPage(pageNumber)
                    .onPageChange(CoursePDFViewActivity.this)
                    .enableAnnotationRendering(true)
                    .onLoad(CoursePDFViewActivity.this)
                    .scrollHandle(new DefaultScrollHandle(CoursePDFViewActivity.this))
                    .spacing(10)
                    .onPageError(CoursePDFViewActivity.this)
                    .onError(CoursePDFViewActivity.this)
                    .load();
        }
    }
}
