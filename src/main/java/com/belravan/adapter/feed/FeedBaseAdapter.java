/*
 * Base for feed adapters: a subclass supplies each field of a post through abstract getters, and
 * this class binds them into a BaseFeedViewHolder. Every bind first computes a manipulated
 * position, fetches the item with it, and passes position, manipulated position and item to each
 * getter. The bound fields are name, date, avatar, HTML text with a "see more"/"see less" link for
 * long posts, a token-loaded image and the options button. A rebind whose first payload is a
 * String redraws only the text, in collapsed, expanded or plain form. The image's
 * FeedTokenGlideModel is built once per item and handed back through setTokenGlideModel for reuse
 * on later binds.
 */
package com.belravan.adapter.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belravan.R;
import com.belravan.helper.feed.FeedTokenGlideModel;
import com.belravan.helper.glide.GlideApp;
import com.belravan.holders.feed.BaseFeedViewHolder;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.text.BetterLinkMovementMethod;
import com.belravan.views.ProfileNameDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class FeedBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two strings serve both as the visible link text and as payload values that select
     * collapsed or expanded text on partial rebinds.
     */
    public static final String EXPAND_TEXT = " (see more)";
    public static final String SHRINK_TEXT = " (see less)";
    /**
     * Text of 350 or more characters is collapsed to its first 340 characters (this value minus
     * 10) plus the expand link.
     */
    public static final int MAX_LENGTH_OF_TEXT = 350;
    /**
     * Shared by all instances; it gives an abbreviated month, day, and 12-hour time with AM/PM in
     * the locale that is the default when the class loads.
     */
    private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault());
    /**
     * These pixel sizes are static, so every new adapter overwrites them with values read from its
     * own context's resources.
     */
    protected static int twoDps;
    protected static int fourDps;
    protected static int eightDps;
    protected final Context mContext;
    protected final String profileId;
    protected final String groupId;
    protected final Drawable avatarDrawable;

    public FeedBaseAdapter(Context context, String profileId, String groupId) {
        this.mContext = context;
        this.profileId = profileId;
        this.groupId = groupId;
        // The fallback avatar is shown when a post has neither a profile picture nor a name.
        avatarDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_avatar_vector);
        twoDps = mContext.getResources().getDimensionPixelSize(R.dimen.keyline_2x);
        fourDps = mContext.getResources().getDimensionPixelSize(R.dimen.keyline_4x);
        eightDps = mContext.getResources().getDimensionPixelSize(R.dimen.keyline_8x);
    }

    @Nullable
    protected abstract String getFullText(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract String getProfileName(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract String getImageLink(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract Date getCreationTime(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract String getTime(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract String getProfilePic(int position, int manipulatedPosition, T item);

    protected abstract boolean isAllowedToManipulatePost(int position, int manipulatedPosition, T item);

    @Nullable
    protected abstract FeedTokenGlideModel getTokenGlideModel(int position, int manipulatedPosition, T item);

    protected abstract void setTokenGlideModel(int position, int manipulatedPosition, T item, FeedTokenGlideModel feedTokenGlideModel);

    protected abstract T getItem(int position, int manipulatedPosition);

    protected abstract int getManipulatedPosition(int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the superclass call performs a full bind, which ends up in the
        // two-argument onBindViewHolder below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof BaseFeedViewHolder) {
                int manipulatedPosition = getManipulatedPosition(position);
                T item = getItem(position, manipulatedPosition);
                BaseFeedViewHolder viewHolder = (BaseFeedViewHolder) holder;
                String fullText = getFullText(position, manipulatedPosition, item);
                // Only the first payload is inspected, and a payload that is not a String leaves
                // the row untouched.
                if (payloads.get(0) instanceof String) {
                    // A SHRINK_TEXT payload redraws the text collapsed; an EXPAND_TEXT payload
                    // redraws it expanded.
                    if (payloads.get(0).equals(SHRINK_TEXT)) {
                        setLongText(viewHolder, fullText, false, position);
                    } else if (payloads.get(0).equals(EXPAND_TEXT)) {
                        setLongText(viewHolder, fullText, true, position);
                    } else {
                        // Any other string redraws the full text without the see-more link,
                        // whatever its length.
                        setTextWithLinks(viewHolder, position, fullText);
                    }
                }

            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int manipulatedPosition = getManipulatedPosition(position);
        T item = getItem(position, manipulatedPosition);
        // The item is fetched even for holders of other types, but only BaseFeedViewHolder rows
        // get bound here.
        if (holder instanceof BaseFeedViewHolder) {
            final BaseFeedViewHolder baseHolder = (BaseFeedViewHolder) holder;
            bindCommonViews(baseHolder, position, manipulatedPosition, item);
        }
    }

    /**
     * Every holder view except mFeedText and mFeedImage is null-checked, so subclass layouts may
     * leave those views out; the two text and image views must always exist.
     */
    private void bindCommonViews(final BaseFeedViewHolder holder, final int position, int manipulatedPosition, T item) {
        // Set full name.
        String profileName = getProfileName(position, manipulatedPosition, item);
        if (holder.mName != null) {
            if (profileName != null) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(profileName);
            } else {
                holder.mName.setVisibility(View.GONE);
            }
        }

        // Set creation time.
        if (holder.mDate != null) {
            String time = getTime(position, manipulatedPosition, item);
            Date creationTime = getCreationTime(position, manipulatedPosition, item);
            // A subclass-supplied time string takes priority over formatting the creation date.
            // INVISIBLE rather than GONE keeps the date's space in the layout.
            if (time != null) {
                holder.mDate.setText(time);
                holder.mDate.setVisibility(View.VISIBLE);
            } else if (creationTime != null) {
                String formattedDate = mSimpleDateFormat.format(creationTime);
                holder.mDate.setText(formattedDate);
                holder.mDate.setVisibility(View.VISIBLE);
            } else {
                holder.mDate.setVisibility(View.INVISIBLE);
            }
        }

        // Set profile pic.
        if (holder.mProfileImageView != null) {
            String profilePic = getProfilePic(position, manipulatedPosition, item);
            // The drawable built from the profile name is shown while Glide loads the picture and
            // stays if the load fails.
            if (profilePic != null) {
                ProfileNameDrawable drawable = new ProfileNameDrawable(mContext, profileName, false);
                GlideApp.with(mContext)
                        .load(profilePic).placeholder(drawable).circleCrop()
                        .thumbnail(0.5f).into(holder.mProfileImageView);
            } else if (profileName != null) {
                ProfileNameDrawable drawable = new ProfileNameDrawable(mContext, profileName, false);
                holder.mProfileImageView.setImageDrawable(drawable);
            } else {
                holder.mProfileImageView.setImageDrawable(avatarDrawable);
            }
        }

        // Set text as rich html.
        String fullText = getFullText(position, manipulatedPosition, item);
        if (fullText == null) {
            holder.mFeedText.setVisibility(View.GONE);
        } else {
            holder.mFeedText.setVisibility(View.VISIBLE);
            // For example, a 400-character post shows its first 340 characters plus " (see more)",
            // while a 349-character post is shown whole.
            if (fullText.length() >= MAX_LENGTH_OF_TEXT) {
                setLongText(holder, fullText, false, position);
            } else {
                setTextWithLinks(holder, position, fullText);
            }
        }

        // Set image.
        String imageLink = getImageLink(position, manipulatedPosition, item);
        if (imageLink != null) {
            holder.mFeedImage.setVisibility(View.VISIBLE);
            FeedTokenGlideModel tokenGlideModel = getTokenGlideModel(position, manipulatedPosition, item);
            // The token model is created only when the item has none and is stored back through
            // the subclass. The media token comes from a string resource and the access token from
            // TokenSecurityUtility.
            if (tokenGlideModel == null) {
                String mediaToken = mContext.getString(R.string.FEED_MEDIA_TOKEN);
                String accessToken = TokenSecurityUtility.getAccessToken(mContext.getApplicationContext());
                tokenGlideModel = new FeedTokenGlideModel(mediaToken, accessToken, profileId, groupId, imageLink);
                setTokenGlideModel(position, manipulatedPosition, item, tokenGlideModel);
            }
            // No disk cache is used for feed images, and they are drawn without crossfade or Glide
            // transformation apart from the center crop.
            GlideApp.with(mContext).load(tokenGlideModel)
                    .centerCrop().placeholder(R.drawable.bg_cream_round).dontAnimate()
                    .dontTransform().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.mFeedImage);
        } else {
            holder.mFeedImage.setVisibility(View.GONE);
        }

        // Set the visibility of the posts manipulation button.
        if (holder.mButtonOptions != null) {
            if (isAllowedToManipulatePost(position, manipulatedPosition, item)) {
                holder.mButtonOptions.setVisibility(View.VISIBLE);
            } else {
                holder.mButtonOptions.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The link's href and text are both the link label, e.g. ' (see more)'. When collapsed,
     * fullText must have at least 340 characters, or subSequence throws. Line breaks are turned
     * into <br /> only here, after formatting.
     */
    private void setLongText(BaseFeedViewHolder holder, String fullText, boolean expanded, int position) {
        String linkText = !expanded ? EXPAND_TEXT : SHRINK_TEXT;
        String text = String.format("%s <a href=\"%s\">%s</a>",
                (!expanded ? fullText.subSequence(0, MAX_LENGTH_OF_TEXT - 10) : fullText), linkText, linkText);
        text = text.replaceAll("(\r\n|\n)", "<br />");
        setTextWithLinks(holder, position, text);
    }

    private void setTextWithLinks(BaseFeedViewHolder holder, int position, String text) {
        // The holder's own HtmlSpanner turns the HTML into spans; SPANNABLE keeps the text
        // editable as spans for linkifying.
        holder.mFeedText.setText(holder.htmlSpanner.fromHtml(text),
                TextView.BufferType.SPANNABLE);
        // Bare web URLs are linkified only while the TextView reports its links as not clickable.
        if (!holder.mFeedText.getLinksClickable())
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, holder.mFeedText);
    }
}
