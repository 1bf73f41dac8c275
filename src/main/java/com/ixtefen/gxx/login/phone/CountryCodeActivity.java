/*
 * Shows a searchable list of countries and hands the tapped one back to the activity that started
 * this one. loadCountries sets up the RecyclerView and a CountryAdapter, then loads CountryItem
 * objects for the current locale into countries. filterCountries turns that list into one flat
 * list that mixes section-title strings with matching countries, and the adapter draws the two
 * kinds with different view holders. Expanding the search menu item feeds each query change into
 * filterCountries. Collapsing it, which onStop also does, stops those updates and resets the
 * scroll position and keyboard. Tapping a country sets RESULT_OK with the country's name and code
 * and finishes.
 */
package com.ixtefen.gxx.login.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.commons.widget.recyclerlist.BaseItemClickListener;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.commons.widget.recyclerlist.SpacingItemDecoration;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.rx.SearchViewObservables;
import com.ixtefen.gxx.login.BaseLoginActivity;
import com.ixtefen.gxx.login.phone.signup.CountryListLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CountryCodeActivity extends BaseLoginActivity {

    /**
     * Full, unfiltered list from the loader; it is null until loading succeeds, and
     * filterCountries reads it for every query.
     */
    private List<CountryItem> countries;
    /**
     * Created in loadCountries; the search listener and clearSearch call it without a null check,
     * so loadCountries must run before the search item is expanded.
     */
    private CountryAdapter adapter;

    RecyclerView recyclerView;

    GGTextView emptyText;

    /**
     * setupSearch does nothing while this is null, and onStop collapses it only when it is set.
     */
    MenuItem searchMenuItem;

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new CountryPageFactory(this);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_label_select_country);
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    /**
     * Wires the adapter, layout manager and item spacing before starting the load, so the list can
     * show results as soon as they arrive; emptyText, with its "no result" label, is shown
     * whenever the adapter has no data.
     */
    void loadCountries() {
        emptyText.setText(R.string.com_ixtefen_gamecenter_label_no_result);
        adapter = new CountryAdapter(new BaseItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // Section rows hold plain strings, so only CountryItem rows produce a result; the
                // extras carry country.name and country.code, while the row itself displays label.
                if (item instanceof CountryItem) {
                    Intent data = new Intent();
                    CountryItem country = ((CountryItem) item);
                    data.putExtra("EXTRA_COUNTRY_NAME", country.name);
                    data.putExtra("EXTRA_COUNTRY_CODE", country.code);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        this.adapter.setEmptyView(this.emptyText);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_item_horizontal_padding);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing, 0, itemSpacing, 0));
        this.recyclerView.setAdapter(this.adapter);

        showLoading(true);
        // The loader is built with the locale from LocaleManager, and onNext receives the whole
        // list as one object, which is cast to List<CountryItem>.
        subscribe(new CountryListLoader(LocaleManager.getLocale(this)), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                onCountriesLoaded((List<CountryItem>) o);
            }

            public void onCountriesLoaded(List<CountryItem> items) {
                hideLoading();
                countries = items;
                // An empty query passes every entry, so the first display is the full list with
                // all its section titles.
                adapter.setItems(filterCountries(""));
                adapter.refresh();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading indicator is removed; countries stays null, and the
                // list stays empty, showing emptyText.
                super.onError(e);
                hideLoading();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupSearch();
        return super.onCreateOptionsMenu(menu);
    }

    private void setupSearch() {
        // With no search item there is nothing to attach a listener to, so search stays
        // unavailable.
        if (this.searchMenuItem == null) return;

        final SearchView searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchMenuItem);
        androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new androidx.core.view.MenuItemCompat.OnActionExpandListener() {

            // Kept per listener so that a collapse can stop the query updates started by the
            // matching expand.
            Subscription subscription;

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                adapter.setSearchMode(true);
                // Each query change rebuilds the filtered list and passes it to updateItems; the
                // initial load uses setItems and refresh instead.
                subscription = SearchViewObservables.queryChanges(searchView).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onQueryChanged((CharSequence) o);
                    }

                    public void onQueryChanged(CharSequence query) {
                        adapter.updateItems(filterCountries(query.toString()));
                    }
                });
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Unsubscribing first stops any later query event from refiltering the list after
                // search mode has been switched off.
                if (subscription != null) subscription.unsubscribe();
                clearSearch();
                return true;
            }
        });
    }

    private void clearSearch() {
        this.adapter.setSearchMode(false);
        // Scrolling back to the top is skipped when the adapter has no data, so an empty list is
        // never asked for position 0.
        if (this.adapter.getDataCount() > 0) {
            this.recyclerView.scrollToPosition(0);
        }
        KeyboardUtils.hideKeyboard(this);
    }

    // Builds the list shown by the adapter: a section title followed by its matching countries.
    private List<Object> filterCountries(String query) {
        // Lower-casing the query here and comparing it with the lower-cased label makes the match
        // case-insensitive, and trimming drops surrounding spaces; an empty query is left as is
        // and matches every label.
        if (!TextUtils.isEmpty(query))
            query = query.toLowerCase().trim();

        // Returns null, not an empty list, when countries has not loaded or is empty.
        if (countries == null || countries.size() <= 0) return null;

        List<Object> items = new ArrayList<>();
        String lastSection = "";
        for (CountryItem entry : countries) {
            // A section title is added only when a matching entry reaches it, so sections with no
            // match disappear. For entries a1 and a2 in section A and b1 in section B that all
            // match, the result is ["A", a1, a2, "B", b1]. A section that comes back after another
            // section gets its title again, so the layout relies on countries being grouped by
            // section.
            if (entry.label.toLowerCase().contains(query)) {
                if (TextUtils.isEmpty(lastSection)) {
                    items.add(entry.section);
                    lastSection = entry.section;
                }
                if (entry.section.equals(lastSection)) {
                    items.add(entry);
                } else {
                    items.add(entry.section);
                    items.add(entry);
                }
                lastSection = entry.section;
            }
        }
        return items;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapsing here runs onMenuItemActionCollapse, which ends the query subscription and
        // hides the keyboard when the activity stops.
        if (searchMenuItem != null) {
            searchMenuItem.collapseActionView();
        }
    }

    private static class CountryPageFactory extends ContentViewFactory {
        public CountryPageFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_common_recyclerview, null);
        }
    }

    /**
     * Holds a mixed list of String section titles and CountryItem rows and picks a view type from
     * each item's runtime class.
     */
    private static class CountryAdapter extends RecyclerListAdapter<Object, RecyclerListAdapter.BaseViewHolder> {
        private BaseItemClickListener itemClickListener;
        private final int TYPE_SECTION = 1;
        private final int TYPE_COUNTRY = 2;

        public CountryAdapter(BaseItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        protected int getViewType(int position, Object item) {
            if (item instanceof CountryItem) {
                return TYPE_COUNTRY;
            } else if (item instanceof String) {
                return TYPE_SECTION;
            }
            // Any other item type gets 0, for which onCreateItemViewHolder has no case and returns
            // null.
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, RecyclerListAdapter.SelectionManager selectionManager) {
            switch (viewType) {
                case TYPE_COUNTRY:
                    return CountryViewHolder.create(parent.getContext(), itemClickListener);
                case TYPE_SECTION:
                    return SectionViewHolder.create(parent.getContext());
            }
            return null;
        }

        private static class CountryViewHolder extends RecyclerListAdapter.BaseViewHolder {
            private GGTextView nameText;
            private GGTextView codeText;

            @Override
            public void bind(Object item) {
                bindCountry((CountryItem) item);
            }

            static CountryViewHolder create(Context context, final BaseItemClickListener listener) {
                View view = LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_item_phonecode, null);
                return new CountryViewHolder(view, listener);
            }

            private CountryViewHolder(View view, final BaseItemClickListener listener) {
                super(view);
                this.nameText = (GGTextView) view.findViewById(R.id.com_ixtefen_gamecenter_tv_phone_country);
                this.codeText = (GGTextView) view.findViewById(R.id.com_ixtefen_gamecenter_tv_phone_code);
                if (listener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is set in bindCountry, so a click reports whichever country
                            // the recycled view currently shows.
                            Object item = v.getTag();
                            if (item instanceof CountryItem) {
                                listener.onItemClick(v, item);
                            }
                        }
                    });
                }
            }

            public void bindCountry(CountryItem item) {
                itemView.setTag(item);
                this.codeText.setText(item.code);
                this.nameText.setText(item.label);
            }
        }

        private static class SectionViewHolder extends RecyclerListAdapter.BaseViewHolder {
            GGTextView sectionText;

            @Override
            public void bind(Object item) {
                setSectionName((String) item);
            }

            static SectionViewHolder create(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.com_ixtefen_gamecenter_item_phonecode_section, null);
                return new SectionViewHolder(view);
            }

            private SectionViewHolder(View view) {
                super(view);
                this.sectionText = (GGTextView) view.findViewById(R.id.com_ixtefen_gamecenter_tv_phone_section);
            }

            public void setSectionName(String name) {
                this.sectionText.setText(name);
            }
        }
    }
}
