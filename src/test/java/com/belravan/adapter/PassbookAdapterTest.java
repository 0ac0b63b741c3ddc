/*
 * Tests PassbookAdapter on a hand-built screen: a LinearLayout holding a TextView with the id
 * month_tab above a RecyclerView. The adapter takes the activity, and the tab it updates lives in
 * that activity's layout. Binding row 1 directly checks the row's fields, then attaching the
 * adapter and laying out the list checks the month the tab shows.
 */
package com.belravan.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
        LinearLayout screen = new LinearLayout(activity);
        TextView monthTab = new TextView(activity);
        monthTab.setId(R.id.month_tab);
        screen.addView(monthTab);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        screen.addView(list);
        activity.setContentView(screen);
        // GregorianCalendar months start at 0, so 2 is March and 3 is April. The rows therefore
        // fall on 5 March 09:30 and 1 April 18:00.
        PassbookAdapter adapter = new PassbookAdapter(activity, new ArrayList<>(Arrays.asList(
                new Transaction("Referral", new GregorianCalendar(2024, 2, 5, 9, 30).getTime(), "Wallet", "50"),
                new Transaction("Payout", new GregorianCalendar(2024, 3, 1, 18, 0).getTime(), "Bank", "120"))));

        // A FrameLayout parent is enough to inflate a row, and view type 0 is passed.
        PassbookAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Payout", ((TextView) row.itemView.findViewById(R.id.transactionTypeTextView)).getText().toString());
        // The date reads as the full month name, a two-digit day, " , ", then 24-hour time; 1
        // April 18:00 gives "April 01 , 18:00".
        assertEquals("April 01 , 18:00", ((TextView) row.itemView.findViewById(R.id.dateTextView)).getText().toString());
        assertEquals("Bank", ((TextView) row.itemView.findViewById(R.id.receiverTextView)).getText().toString());
        assertEquals("120", ((TextView) row.itemView.findViewById(R.id.amountTextView)).getText().toString());
        // The tab shows the month of the first row on screen, not of the row bound last.
        list.setAdapter(adapter);
        // Laying out binds the visible rows, and row 0 (the March row) is first on screen. So the
        // tab reads March, although the manual bind above was for April.
        layOut(list);
        assertEquals("March", monthTab.getText().toString());
    }
}
