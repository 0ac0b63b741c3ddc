/*
 * Lists passbook transactions in a RecyclerView and keeps a month tab outside the list in step
 * with scrolling. The constructor finds that tab in the hosting activity's window, so the adapter
 * needs an Activity context whose layout already contains it. Each row shows the amount, formatted
 * date, receiver and type of the transaction at its position. The scroll listener added on attach
 * reads the same list to label the tab with the month of the first visible row.
 */
package com.belravan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.model.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.ViewHolder> {
    ArrayList<Transaction> mTransactions;
    TextView mMonthTabTextView;
    Context mContext;
    public PassbookAdapter(Context context, ArrayList<Transaction> transactions) {
        mTransactions = transactions;
        mContext = context;
        // The cast throws ClassCastException if the context is not an Activity, and findViewById
        // returns null if month_tab is not in the current layout.
        Activity activity = (Activity) context;
        mMonthTabTextView = activity.getWindow().getDecorView().findViewById(R.id.month_tab);
    }

    @Override
    public PassbookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passbook_list_item, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mAmountTextView.setText(mTransactions.get(position).getAmount());
        // Dates use the default locale, for example "March 05 , 14:30"; a new formatter is built
        // on every bind.
        holder.mDateTextView.setText(new SimpleDateFormat("MMMM dd , HH:mm").format(mTransactions.get(position).getDate()).toString());
        holder.mReceiverTextView.setText(mTransactions.get(position).getReceiver());
        holder.mTypeTextView.setText(mTransactions.get(position).getType());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The tab shows the month of the first row on screen, so it follows scrolling in
        // either direction.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateMonthTab(rv);
            }
        });
    }

    private void updateMonthTab(RecyclerView rv) {
        // No children means there is nothing to label; NO_POSITION is returned for a child whose
        // adapter position is not known, such as one being removed.
        if (rv.getChildCount() == 0) return;
        int position = rv.getChildAdapterPosition(rv.getChildAt(0));
        if (position == RecyclerView.NO_POSITION) return;
        // Only the full month name is shown, for example "March", so rows from the same month of
        // different years give the same label.
        mMonthTabTextView.setText(new SimpleDateFormat("MMMM").format(mTransactions.get(position).getDate()).toString());
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    /**
     * Caches the four row TextViews so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTypeTextView;
        private TextView mDateTextView;
        private TextView mReceiverTextView;
        private TextView mAmountTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTypeTextView = (TextView) itemLayoutView.findViewById(R.id.transactionTypeTextView);
            mDateTextView = (TextView) itemLayoutView.findViewById(R.id.dateTextView);
            mReceiverTextView = (TextView) itemLayoutView.findViewById(R.id.receiverTextView);
            mAmountTextView = (TextView) itemLayoutView.findViewById(R.id.amountTextView);

        }
    }
}
