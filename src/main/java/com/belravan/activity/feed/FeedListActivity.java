/*
 * Shows one group's questions from one of three server lists and lets the reader ask a new one.
 * mTag and mShowBookmarks pick the mode, and every mode change goes through load(), which
 * refetches and replaces mFeeds in place. The composer gathers text, typed tags and at most one
 * picked image. The image is copied to the cache and uploaded in the background, and the
 * UploadEvent must deliver its mask URL before postQuestion lets the question go out. Vote and
 * upload results arrive over EventBus, which is registered only between onStart and onStop.
 */
package com.belravan.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.adapter.feed.FeedAdapter;
import com.belravan.adapter.feed.GalleryAdapter;
import com.belravan.adapter.feed.TagsAdapter;
import com.belravan.eventbus.FeedVoteEvent;
import com.belravan.eventbus.UploadEvent;
import com.belravan.helper.PluginServerCall;
import com.belravan.interfaces.ServerApiDefinitionInterface;
import com.belravan.interfaces.feed.FeedsListener;
import com.belravan.jobs.FeedImageUploadJob;
import com.belravan.model.GroupPlugin;
import com.belravan.model.feed.Feed;
import com.belravan.model.feed.FeedBase;
import com.belravan.model.feed.Tag;
import com.belravan.model.requests.FeedPostRequest;
import com.belravan.service.FeedUpVoteService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Helper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;

/**
 * The feed plugin (extra group_plugin): the group's questions, newest first, or the reader's
 * bookmarked ones, or those of a tag. A question can be asked with tags and an image (uploaded by
 * FeedImageUploadJob before the question is posted), up-voted (FeedUpVoteService) and opened
 * with its answers.
 */
public class FeedListActivity extends BaseActivity implements FeedsListener, TagsAdapter.TagsClickListener {
    /**
     * Key under which getIntent stores the GroupPlugin. onCreate reads it back and calls getName
     * on it with no null check, so the activity has to be started with that extra.
     */
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";
    /** FeedImageUploadJob's callingType for a question's image. */
    public static final int UPLOAD_QUESTION_IMAGE = 31;
    /**
     * Request code for the image picker; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_IMAGE = 32;
    /**
     * Every fetch asks for offset 0 and this count, so each mode shows at most the first 50
     * questions and no later page is ever requested.
     */
    private static final int PAGE_SIZE = 50;

    private GroupPlugin mPlugin;
    /**
     * The list is shared with FeedAdapter, which gets this same reference. load() therefore clears
     * and refills it instead of replacing it, and vote events index into it by adapter position.
     */
    private final List<Feed> mFeeds = new ArrayList<>();
    private FeedAdapter mAdapter;
    /**
     * Together with mTag this selects the fetch in feedCall. The tag filter wins when both are
     * set, although every path that sets one clears the other.
     */
    private boolean mShowBookmarks;
    /** The tag whose questions show, or null. */
    private Tag mTag;
    /**
     * Holds at most one path, because onActivityResult clears it before adding. The upload event
     * handler compares the finished upload against element 0.
     */
    private final List<String> mImagePaths = new ArrayList<>();
    private GalleryAdapter mGalleryAdapter;
    /** The uploaded image's mask URL; null until the upload is done. */
    private String mImageMask;
    /**
     * Tags typed for the new question, kept apart from the tags shown on listed questions;
     * postQuestion sends them as plain strings.
     */
    private TagsAdapter mNewTags;
    private EditText mQuestionInput;
    private EditText mTagInput;
    private TextView mBookmarksButton;

    public static Intent getIntent(Context context, GroupPlugin groupPlugin) {
        return new Intent(context, FeedListActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feed_list;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlugin = getIntent().getParcelableExtra(EXTRA_GROUP_PLUGIN);
        changeTitle(mPlugin.getName());
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // this is passed both as FeedsListener and as TagsClickListener, so a tap on a listed
        // question's tag reaches onTagClick below and switches to that tag's list.
        mAdapter = new FeedAdapter(this, mPlugin.getProfileId(), mPlugin.getGroupId(), mFeeds, this, this);
        RecyclerView list = findViewById(R.id.feed_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        mQuestionInput = findViewById(R.id.feed_question_input);
        mTagInput = findViewById(R.id.feed_tag_input);
        // The composer's tag strip has its own listener: removing a tag deletes it from mNewTags,
        // and tapping one does nothing.
        mNewTags = new TagsAdapter(new ArrayList<>(), new TagsAdapter.TagsClickListener() {
            @Override
            public void onTagRemoveClick(int position, String tag) {
                mNewTags.removeTag(position);
            }

            @Override
            public void onTagClick(int position, Tag tag) {
            }
        }, true);
        RecyclerView newTags = findViewById(R.id.feed_new_tags);
        newTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        newTags.setAdapter(mNewTags);
        // Input is trimmed before it is added, e.g. "  math " becomes "math"; blank or
        // whitespace-only input adds nothing and leaves the field untouched.
        findViewById(R.id.feed_tag_add).setOnClickListener(v -> {
            String tag = mTagInput.getText().toString().trim();
            if (!tag.isEmpty()) {
                mNewTags.addTag(tag);
                mTagInput.setText("");
            }
        });

        // Tapping the image in the gallery also drops its mask, so a removed image cannot be
        // posted with the question.
        mGalleryAdapter = new GalleryAdapter(mImagePaths, (position, path) -> clearImage());
        RecyclerView gallery = findViewById(R.id.feed_gallery);
        gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gallery.setAdapter(mGalleryAdapter);
        findViewById(R.id.feed_attach_image).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE));
        findViewById(R.id.feed_post).setOnClickListener(v -> postQuestion());

        mBookmarksButton = findViewById(R.id.feed_show_bookmarks);
        // Toggling bookmarks always clears the tag filter, so the bookmarks list and a tag list
        // are never combined.
        mBookmarksButton.setOnClickListener(v -> {
            mShowBookmarks = !mShowBookmarks;
            mTag = null;
            load();
        });
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is started; the reload in onRestart
        // refreshes votes that changed meanwhile.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Back from a question: its answers, votes and bookmark may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        load();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves a filtered mode (tag or bookmarks) for the full list. Only from the
        // full list does it close the activity.
        if (mShowBookmarks || mTag != null) {
            mShowBookmarks = false;
            mTag = null;
            load();
        } else {
            super.onBackPressed();
        }
    }

    private void load() {
        // The subtitle reads e.g. "#algebra" in tag mode and the bookmarks label in bookmarks
        // mode; it is cleared in the full list.
        getSupportActionBar().setSubtitle(mTag != null ? "#" + mTag.getTag() : mShowBookmarks ? getString(R.string.feed_bookmarks) : null);
        mBookmarksButton.setText(mShowBookmarks ? R.string.feed_all_questions : R.string.feed_bookmarks);
        // The composer is visible only in the full list, so questions are never asked from a
        // filtered view.
        findViewById(R.id.feed_composer).setVisibility(mShowBookmarks || mTag != null ? View.GONE : View.VISIBLE);
        // On success the whole list is replaced with the response's data array, and the empty text
        // appears when that array is empty.
        PluginServerCall.run(this, this::feedCall, body -> {
            mFeeds.clear();
            Collections.addAll(mFeeds, body.getData());
            mAdapter.notifyDataSetChanged();
            findViewById(R.id.feed_empty_text).setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Chooses the endpoint: the tag detail when a tag is set, then bookmarks, else all questions.
     * Every branch sends the same token, profile, group, offset 0, PAGE_SIZE, time zone offset and
     * device language. Each endpoint path is read from string resources.
     */
    private Call<FeedBase> feedCall() {
        ServerApiDefinitionInterface server = Belravan.getFeedServer();
        String token = TokenSecurityUtility.getAccessToken(this);
        String language = Locale.getDefault().getLanguage();
        if (mTag != null) {
            return server.fetchTagDetail(getString(R.string.FEED_TAG_DETAIL), token, mPlugin.getProfileId(), mPlugin.getGroupId(),
                    mTag.getId(), 0, PAGE_SIZE, Helper.getTimeZoneOffset(), language);
        } else if (mShowBookmarks) {
            return server.fetchMyBookmarks(getString(R.string.FEED_MY_BOOKMARKS), token, mPlugin.getProfileId(), mPlugin.getGroupId(),
                    0, PAGE_SIZE, Helper.getTimeZoneOffset(), language);
        }
        return server.fetchFeeds(getString(R.string.FEED_FETCH), token, mPlugin.getProfileId(), mPlugin.getGroupId(),
                0, PAGE_SIZE, Helper.getTimeZoneOffset(), language);
    }

    private void postQuestion() {
        String text = mQuestionInput.getText().toString().trim();
        // Whitespace-only text posts nothing and shows no message.
        if (text.isEmpty()) {
            return;
        }
        // An image is picked but its upload has not yet produced a mask, so posting is refused.
        // With no image, mImageMask is null and the request carries no image.
        if (!mImagePaths.isEmpty() && mImageMask == null) {
            Belravan.showErrorSnackBar(this, getString(R.string.feed_image_uploading));
            return;
        }
        FeedPostRequest request = new FeedPostRequest(mPlugin.getProfileId(), mPlugin.getGroupId(), null, text,
                mNewTags.getTagStrings(), mImageMask);
        PluginServerCall.run(this, () -> Belravan.getFeedServer().postQuestion(getString(R.string.FEED_POST_QUESTION),
                TokenSecurityUtility.getAccessToken(this), request), body -> {
            // After a successful post the composer is reset (text, tags, image and mask) and the
            // list is refetched, so the new question shows.
            mQuestionInput.setText("");
            mNewTags.setTags(new ArrayList<>());
            clearImage();
            load();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result carrying no URI, leaves the current image as it was.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The extension comes from the content's MIME type, e.g. "image/png" gives "png". An
        // unknown type, where the lookup returns null, falls back to "jpg".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The timestamp gives each pick its own cache file name, which is what lets the upload
        // handler tell this pick's upload from an earlier one.
        File picked = new File(getCacheDir(), "feed_question_pick_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        // The content is copied into a plain cache file so the upload job gets a file path instead
        // of a content URI. Both streams close on exit. On failure the method returns before
        // clearImage, so a previously picked image stays.
        try (InputStream in = getContentResolver().openInputStream(uri); BufferedSink out = Okio.buffer(Okio.sink(picked))) {
            out.writeAll(Okio.source(in));
        } catch (Exception e) {
            Belravan.showErrorSnackBar(this, getString(R.string.failed_group_image_processing));
            return;
        }
        // Clearing first keeps a single image and resets the mask, so the new pick is never posted
        // with the previous upload's mask.
        clearImage();
        mImagePaths.add(picked.getAbsolutePath());
        mGalleryAdapter.notifyDataSetChanged();
        // The upload runs as a background job; its outcome returns as an UploadEvent tagged with
        // UPLOAD_QUESTION_IMAGE and handled below.
        Belravan.getInstance().getJobManager().addJobInBackground(new FeedImageUploadJob(UPLOAD_QUESTION_IMAGE,
                mPlugin.getProfileId(), mPlugin.getGroupId(), picked.getAbsolutePath()));
    }

    private void clearImage() {
        mImagePaths.clear();
        mImageMask = null;
        mGalleryAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UploadEvent event) {
        // Ignores uploads for other callers, and all uploads once no image is held (e.g. after the
        // user removed it).
        if (event.getCallingType() != UPLOAD_QUESTION_IMAGE || mImagePaths.isEmpty()) {
            return;
        }
        if (event.isSuccess()) {
            // An upload of an earlier pick is not this image's.
            if (!mImagePaths.get(0).equals(event.getExtras().getString(FeedImageUploadJob.KEY_PICKED_PATH))) {
                return;
            }
            mImageMask = event.getExtras().getString(FeedImageUploadJob.KEY_MASK_URL);
        } else {
            // A failed upload drops whatever image is currently held and shows the event's
            // message, so the user has to pick again.
            clearImage();
            Belravan.showErrorSnackBar(this, event.getMessage());
        }
    }

    public void onEventMainThread(FeedVoteEvent event) {
        int position = event.getPosition();
        // The vote is applied only if the position still exists and still holds the same question
        // id, since a reload may have changed the list between the vote and its event.
        if (position >= 0 && position < mFeeds.size() && mFeeds.get(position).getId().equals(event.getFeed().getId())) {
            mFeeds.get(position).setUpVoted(event.isUpVoted());
            mAdapter.notifyItemChanged(position);
        }
    }

    private int screen() {
        // Tells the vote service whether the vote came from the bookmarks list or from the main
        // list.
        return mShowBookmarks ? FeedUpVoteService.EXTRA_SCREEN_BOOKMARK : FeedUpVoteService.EXTRA_SCREEN_LIST;
    }

    @Override
    public void onFeedFollow(int adapterPosition, View feedFollowBtn, Feed feed) {
        // The final argument is true here for an up-vote and false in onFeedUnFollow; the service
        // reports back through FeedVoteEvent.
        FeedUpVoteService.startActionUpVote(this, mPlugin.getProfileId(), mPlugin.getGroupId(), feed, adapterPosition, screen(), true);
    }

    @Override
    public void onFeedUnFollow(int adapterPosition, View feedFollowBtn, Feed feed) {
        FeedUpVoteService.startActionUpVote(this, mPlugin.getProfileId(), mPlugin.getGroupId(), feed, adapterPosition, screen(), false);
    }

    @Override
    public void onItemClick(int adapterPosition, View shared, Feed feedObj, @Nullable ArrayMap<String, View> externalSharedViewsMap) {
        // Opens the question with its answers; coming back triggers onRestart, which reloads this
        // list.
        startActivity(FeedAnswersActivity.getIntent(this, mPlugin, feedObj));
    }

    @Override
    public void onTagClick(int position, Tag tag) {
        // A tag tapped on a listed question shows that tag's questions and leaves bookmarks mode.
        mTag = tag;
        mShowBookmarks = false;
        load();
    }

    @Override
    public void onTagRemoveClick(int position, String tag) {
    }

    @Override
    public void onNotifyPayload(int position, Object payload) {
        // Forwards a partial update, so the adapter can rebind just part of the row.
        mAdapter.notifyItemChanged(position, payload);
    }

    @Override
    public void onFeedImageClick(int adapterPosition, View shared, ImageView feedImage, Feed feed) {
    }

    @Override
    public void onFeedReadLessClicked(int position, Feed feed) {
    }

    @Override
    public void onFeedOptionsClick(int adapterPosition, View feedScmBtn, Feed feed) {
    }

    @Override
    public void onNewCreate() {
    }

    @Override
    public void onNoFeeds() {
    }
}
