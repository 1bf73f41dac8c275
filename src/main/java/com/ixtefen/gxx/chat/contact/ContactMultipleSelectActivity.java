/*
 * Lists the user's buddies as checkboxes, caps how many can be checked and hands the checked ones
 * back to the caller. onCreate works out the remaining quota, then runs a database query whose
 * rows, each an id and display-name pair, become checkboxes in onNext. Those checkboxes go into
 * the list layout built by createToolbarView, which must exist before onNext runs. Each box's
 * listener enforces the quota, and done() reads the checked boxes back into parallel result
 * arrays.
 */
package com.ixtefen.gxx.chat.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.UserNameUtils;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.UserRecord;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Picks friends to tag (the "contact_multiple_select" screen): the user's buddies less those
 * already tagged (EXTRA_PRESELECTED_IDS), at most EXTRA_MAX_COUNT tags in all. Done returns
 * RESULT_OK with the picked ids and names (EXTRA_USER_ID_ARRAY, EXTRA_NICKNAME_ARRAY).
 */
public class ContactMultipleSelectActivity extends BaseToolbarActivity {
    private LinearLayout list;
    private final List<CheckBox> checks = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long[] preselected = getIntent().getLongArrayExtra("EXTRA_PRESELECTED_IDS");
        // The quota left after existing tags. For example, a max of 9 with 3 preselected leaves 6,
        // and with no max extra it is Integer.MAX_VALUE minus that count. If more are preselected
        // than allowed, the quota goes negative and every check is undone.
        maxCount = getIntent().getIntExtra("EXTRA_MAX_COUNT", Integer.MAX_VALUE) - (preselected == null ? 0 : preselected.length);
        subscribe(getAppComponent().database.query(1, new TypedQuery<List<Object[]>>() {
            @Override
            public List<Object[]> query(Realm realm) {
                List<Object[]> buddies = new ArrayList<>();
                // The label lets the inner loop skip the whole buddy when its id is already
                // tagged.
                outer:
                for (BuddyRecord buddy : realm.where(BuddyRecord.class).findAll()) {
                    if (buddy.isDeleted()) {
                        continue;
                    }
                    // A null preselected array makes this loop run zero times.
                    for (int i = 0; preselected != null && i < preselected.length; i++) {
                        if (preselected[i] == buddy.getUserId()) {
                            continue outer;
                        }
                    }
                    // The user record can be absent, in which case null is passed on for the name
                    // lookup.
                    UserRecord user = realm.where(UserRecord.class).equalTo("uid", buddy.getUserId()).findFirst();
                    // Each row holds the boxed Long id at index 0 and the display name at index 1,
                    // which onNext and done() read back by position.
                    buddies.add(new Object[]{buddy.getUserId(), UserNameUtils.getDisplayNameFor(getAppComponent(), buddy.getUserId(), buddy, user)});
                }
                return buddies;
            }
        }), new RequestSubscriber<List<Object[]>>() {
            @Override
            public void onNext(List<Object[]> buddies) {
                for (Object[] buddy : buddies) {
                    CheckBox check = new CheckBox(ContactMultipleSelectActivity.this);
                    check.setTag(buddy[0]);
                    check.setText((String) buddy[1]);
                    check.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // By the time this runs the box already counts as checked. For
                            // example, with a quota of 2 and two boxes ticked, a third makes the
                            // size 3, which is more than 2, so that box is unticked. The
                            // re-entrant call that follows has isChecked false and does nothing.
                            if (isChecked && picked().size() > maxCount) {
                                button.setChecked(false);
                            }
                        }
                    });
                    checks.add(check);
                    list.addView(check);
                }
            }
        });
    }

    /**
     * Keeps the query's buddy order, so the result arrays follow the on-screen order.
     */
    private List<CheckBox> picked() {
        List<CheckBox> picked = new ArrayList<>();
        for (CheckBox check : checks) {
            if (check.isChecked()) {
                picked.add(check);
            }
        }
        return picked;
    }

    /**
     * Index i of ids and names refers to the same buddy. With nothing checked, both arrays are
     * empty but still returned with RESULT_OK.
     */
    private void done() {
        List<CheckBox> picked = picked();
        long[] ids = new long[picked.size()];
        String[] names = new String[picked.size()];
        for (int i = 0; i < ids.length; i++) {
            // The tag was set from the row's boxed Long, so this cast matches.
            ids[i] = (Long) picked.get(i).getTag();
            names[i] = picked.get(i).getText().toString();
        }
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_USER_ID_ARRAY", ids).putExtra("EXTRA_NICKNAME_ARRAY", names));
        finish();
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new ContentViewFactory(this) {
            @Override
            protected View createView(Context context) {
                LinearLayout root = new LinearLayout(context);
                root.setOrientation(LinearLayout.VERTICAL);
                ScrollView scroll = new ScrollView(context);
                list = new LinearLayout(context);
                list.setOrientation(LinearLayout.VERTICAL);
                scroll.addView(list);
                // Zero height with weight 1 makes the scroll area take the leftover space, which
                // keeps the Done button pinned at the bottom.
                root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                Button done = new Button(context);
                done.setId(R.id.btn_contact_done);
                done.setText(R.string.com_ixtefen_gamecenter_label_done);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        done();
                    }
                });
                root.addView(done);
                return root;
            }
        };
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        // The title comes from the EXTRA_TITLE extra and is null when the caller leaves it out.
        setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
    }
}
