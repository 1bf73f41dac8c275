/*
 * Opens the country picker on its own and reads rows of its RecyclerView. It then filters the list
 * through the search view and clicks a country to check the result the picker returns. Section
 * headers are rows too, so position 0 is a letter and the countries follow it.
 */
package com.ixtefen.gxx.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country picker lists countries in A-Z sections, searches, and returns name and code. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    /**
     * Robolectric does not lay the list out by itself, so it is measured and laid out in a tall
     * frame first; otherwise findViewHolderForAdapterPosition would find no holder for the row.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSearchesAndReturnsTheChosenCountry() {
        GGMobilePhoneCodeActivity_ activity = Robolectric.buildActivity(GGMobilePhoneCodeActivity_.class).setup().get();
        // Runs the pending main-looper tasks so the adapter has its rows before any are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        assertEquals("A", rowText(list, 0, R.id.com_ixtefen_gamecenter_tv_phone_section));
        assertEquals("Australia", rowText(list, 1, R.id.com_ixtefen_gamecenter_tv_phone_country));
        assertEquals("+61", rowText(list, 1, R.id.com_ixtefen_gamecenter_tv_phone_code));

        MenuItem search = activity.searchMenuItem;
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("singa", false);
        shadowOf(Looper.getMainLooper()).idle();
        // After the query two rows remain: the S header and the one matching country.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("S", rowText(list, 0, R.id.com_ixtefen_gamecenter_tv_phone_section));

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Clicking a country finishes the picker with RESULT_OK and returns the name and code as
        // extras.
        row.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Singapore", result.getStringExtra("EXTRA_COUNTRY_NAME"));
        assertEquals("+65", result.getStringExtra("EXTRA_COUNTRY_CODE"));
    }
}
