/*
 * Shows a list of Tag items as rows in a RecyclerView, each with a label and a remove button. A
 * flag set at construction chooses whether that button is visible and which background each row
 * gets. addTag and removeTag change the list in place and report the exact inserted or removed
 * position; setTags swaps the whole list and redraws. Each holder reads the adapter's current list
 * through a thin wrapper. Clicks are turned into positions and forwarded to a TagsClickListener. A
 * null list is treated as empty throughout.
 */
package com.belravan.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.model.feed.Tag;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsViewHolder> {
    /**
     * Stored as given, not copied, so addTag and removeTag change the caller's list too. May be
     * null; getItemCount then returns 0, so onBindViewHolder never reads it.
     */
    private List<Tag> tags;
    private TagsClickListener listener;
    /**
     * Fixed for the adapter's lifetime and applied to every row on each bind.
     */
    private boolean showRemove;

    public TagsAdapter(List<Tag> tags, TagsClickListener listener, boolean showRemove) {
        this.tags = tags;
        this.listener = listener;
        this.showRemove = showRemove;
    }

    @NonNull
    @Override
    public TagsAdapter.TagsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        // The holder receives a view of the adapter's current list and reads positions from it
        // in its click handlers.
        return new TagsViewHolder(view, new AbstractList<Tag>() {
            @Override
            public Tag get(int index) {
                // Reads the field each time it is called, so after setTags a holder created
                // earlier resolves click positions against the new list.
                return tags.get(index);
            }

            @Override
            public int size() {
                return tags == null ? 0 : tags.size();
            }
        }, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull TagsAdapter.TagsViewHolder holder, int position) {
        holder.text.setText(tags.get(position).getTag());
        if (showRemove) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.bg_blue_round);
        } else {
            holder.removeButton.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_blue_round_translucent);
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public List<Tag> getTags() {
        // Returns the adapter's own list, so changes made through it are not reported to the
        // RecyclerView. When the field is null, the new empty list returned is not stored.
        return tags == null ? new ArrayList<>() : tags;
    }

    public List<String> getTagStrings() {
        List<String> list = new ArrayList<>();
        if (tags == null)
            return list;
        for (Tag tag : tags) {
            list.add(tag.getTag());
        }
        return list;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Returns the new row's index, or -1 when the list already contains an equal Tag, with
     * equality as Tag.equals defines it. For example, with two tags present a new text is
     * appended, index 2 is returned, and insertion at 2 is reported. A null list is first replaced
     * by an empty one.
     */
    public int addTag(String tag) {
        if (tags == null)
            tags = new ArrayList<>();
        Tag newTag = new Tag();
        newTag.setTag(tag);
        if (tags.contains(newTag))
            return -1;
        int index = tags.size();
        tags.add(newTag);
        notifyItemInserted(index);
        return index;
    }

    /**
     * Builds a probe Tag with the same text and relies on Tag.equals to find it. Only the first
     * match is removed, and an absent text changes nothing.
     */
    public void removeTag(String tag) {
        if (tags == null)
            return;
        Tag removeTag = new Tag();
        removeTag.setTag(tag);
        int index = tags.indexOf(removeTag);
        if (index == -1)
            return;
        removeTag(index);
    }

    /**
     * The index is not checked here; outside 0..size-1, List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeTag(int index) {
        if (tags == null)
            return;
        tags.remove(index);
        notifyItemRemoved(index);
    }


    /**
     * Views are bound by ButterKnife before the click handlers that use them are attached.
     */
    static class TagsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tags_remove_button)
        ImageView removeButton;

        @BindView(R.id.tags_text_view)
        TextView text;

        TagsViewHolder(View view, List<Tag> tags, TagsClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the row is pending removal or not
                    // yet laid out. The size check drops a position from a list that has since
                    // been replaced by a shorter one.
                    if (position == RecyclerView.NO_POSITION || position >= tags.size())
                        return;
                    if (listener == null)
                        return;
                    // The remove callback receives only the tag text, while the row click further
                    // down passes the whole Tag.
                    listener.onTagRemoveClick(position, tags.get(position).getTag());
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= tags.size())
                        return;
                    if (listener == null)
                        return;
                    listener.onTagClick(position, tags.get(position));
                }
            });
        }
    }


    public interface TagsClickListener {
        void onTagRemoveClick(int position, String tag);
        void onTagClick(int position, Tag tag);
    }
}
