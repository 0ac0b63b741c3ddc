/*
 * Supplies rows for a list of keyword strings, inflating a search row for each position and
 * showing the keyword in its text view.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belravan.R;

import java.util.ArrayList;

public class SearchViewAdapter extends ArrayAdapter<String> {
    private Context mContext;

    public SearchViewAdapter(Context context, ArrayList<String> keywords) {
        super(context, 0, keywords);

        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row; the Holder only reaches the
        // text view and is never attached to the row.
        View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.search_list_item, parent, false);

        final Holder holder = new Holder();

        holder.tv = (TextView) listItemView.findViewById(R.id.autoCompleteSearchTextView);

        holder.tv.setText(getItem(position));

        // Setting a listener makes the text view clickable, so clickability is reset below to let
        // taps on the text reach the list.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.tv.setClickable(false);


        return listItemView;
    }


    public class Holder {
        TextView tv;
    }
}
