/*
 * Fills grid cells from ParcelableHelper items, reusing recycled cells. Each cell gets the group
 * name, a member-count string and a picture loaded from the item's image URL with Picasso, or a
 * fixed drawable when there is no URL.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravan.R;
import com.belravan.helper.ParcelableHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The grid cells of MoreResultsSearchActivity: a group's picture, name and member count. */
public class CustomGridViewAdapter extends ArrayAdapter<ParcelableHelper> {

    private final int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<ParcelableHelper> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given, so every field below must be set each time.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ParcelableHelper item = getItem(position);
        ((TextView) cell.findViewById(R.id.group_title)).setText(item.getGroupName());
        ((TextView) cell.findViewById(R.id.group_member_count))
                .setText(getContext().getString(R.string.explore_group_members, item.getGroupSize()));
        String imageUrl = item.getImageURl();
        ImageView image = cell.findViewById(R.id.group_img);
        // A null or empty URL skips loading. Cancelling any earlier request keeps a recycled
        // cell's old load from replacing the default picture.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.cc).into(image);
        } else {
            Picasso.get().cancelRequest(image);
            image.setImageResource(R.drawable.cc);
        }
        return cell;
    }
}
