/*
 * Lists country-code strings one per row and reports a tapped row's position and string to a
 * CountrySelectListener given at construction.
 */
package com.belravan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;

/** Rows of "Country (+code)" entries; a tap hands the entry to the listener. */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {

    /**
     * Receives the tapped row's position and its entry from the array.
     */
    public interface CountrySelectListener {
        void onCountrySelected(int position, String countryCode);
    }

    private final String[] countryCodes;
    private final CountrySelectListener listener;

    /**
     * The array is stored as given; its length is the row count.
     */
    public CountryCodeAdapter(String[] countryCodes, CountrySelectListener listener) {
        this.countryCodes = countryCodes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CountryViewHolder holder, int position) {
        holder.name.setText(countryCodes[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than capturing the bound one, so a moved
                // row still reports its current entry.
                int at = holder.getAdapterPosition();
                listener.onCountrySelected(at, countryCodes[at]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryCodes.length;
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CountryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.country_code_item_name);
        }
    }
}
