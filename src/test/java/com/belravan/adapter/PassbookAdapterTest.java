package com.belravan.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.Transaction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class PassbookAdapterTest extends AppTestBase {

    @Test
    public void p16_rowsShowTheTransactionAndTheTabItsMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView monthTab = new TextView(activity);
        monthTab.setId(R.id.month_tab);
        activity.setContentView(monthTab);
        PassbookAdapter adapter = new PassbookAdapter(activity, new ArrayList<>(Arrays.asList(
                new Transaction("Referral", new GregorianCalendar(2024, 2, 5, 9, 30).getTime(), "Wallet", "50"),
                new Transaction("Payout", new GregorianCalendar(2024, 3, 1, 18, 0).getTime(), "Bank", "120"))));

        PassbookAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Payout", ((TextView) row.itemView.findViewById(R.id.transactionTypeTextView)).getText().toString());
        assertEquals("April 01 , 18:00", ((TextView) row.itemView.findViewById(R.id.dateTextView)).getText().toString());
        assertEquals("Bank", ((TextView) row.itemView.findViewById(R.id.receiverTextView)).getText().toString());
        assertEquals("120", ((TextView) row.itemView.findViewById(R.id.amountTextView)).getText().toString());
        assertEquals("April", monthTab.getText().toString());
    }
}
