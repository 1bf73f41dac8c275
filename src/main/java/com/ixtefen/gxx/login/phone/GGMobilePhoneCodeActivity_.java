/*
 * Binds CountryCodeActivity's list and empty-state text when a view-based layout is set, and loads
 * the countries right after. It also adds the search item to the options menu. The class is left
 * open, and its builder takes the target class, so GGMobilePhoneCodeSelectionActivity_ reuses
 * both.
 */
package com.ixtefen.gxx.login.phone;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The country picker (CountryCodeActivity) as it is started: binds the list and its empty text,
 * adds the search menu item and loads the countries.
 */
public class GGMobilePhoneCodeActivity_ extends CountryCodeActivity {

    /**
     * Only the two View overloads bind; a layout set by resource id goes through the unchanged
     * inherited method and leaves the fields unbound.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        emptyText = (GGTextView) findViewById(R.id.empty_view);
        // Runs after both fields are assigned, so the loaded list has its views to fill.
        loadCountries();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated and searchMenuItem is set before CountryCodeActivity's own
        // onCreateOptionsMenu runs.
        getMenuInflater().inflate(R.menu.com_ixtefen_gamecenter_menu_search, menu);
        searchMenuItem = menu.findItem(R.id.com_ixtefen_gamecenter_menu_search);
        return super.onCreateOptionsMenu(menu);
    }

    public static IntentBuilder_ intent(Context context) {
        // The target class is passed in so the subclass can start itself through the same builder.
        return new IntentBuilder_(context, GGMobilePhoneCodeActivity_.class);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context, Class<?> screen) {
            super(context, screen);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity caller gets the chosen country back; any other Context just starts
            // the picker.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
