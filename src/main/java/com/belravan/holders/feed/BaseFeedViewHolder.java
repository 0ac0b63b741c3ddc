package com.belravan.holders.feed;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;

/**
 * The views of a post that FeedBaseAdapter binds (ids feed_name, feed_date, feed_text,
 * feed_profile_image, feed_image); a row without an options button leaves mButtonOptions null.
 */
public class BaseFeedViewHolder extends RecyclerView.ViewHolder {
    public final TextView mName;
    public final TextView mDate;
    public final TextView mFeedText;
    public final ImageView mProfileImageView;
    public final ImageView mFeedImage;
    public View mButtonOptions;
    public final HtmlSpanner htmlSpanner = new HtmlSpanner();

    public BaseFeedViewHolder(View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.feed_name);
        mDate = itemView.findViewById(R.id.feed_date);
        mFeedText = itemView.findViewById(R.id.feed_text);
        mProfileImageView = itemView.findViewById(R.id.feed_profile_image);
        mFeedImage = itemView.findViewById(R.id.feed_image);
    }

    /** Turns a post's HTML into styled text. */
    public static class HtmlSpanner {
        public Spanned fromHtml(String html) {
            return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
    }
}
