/*
 * Shows the saved accounts as a dropdown list, built once from the list given to the constructor,
 * with one row per account in that order. Tapping a row's label reports the account to the
 * Listener and closes the popup. Tapping its remove icon deletes the account through
 * AccountManager, drops the row and reports it, and the popup closes once no rows are left. The
 * Listener is read at click time, so it may be set after the popup is shown.
 */
package com.ixtefen.gxx.login.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.account.AccountInfo;
import com.ixtefen.gxx.base.account.AccountManager;

import java.util.List;

/**
 * Dropdown of the saved accounts under the account field: a row selects its account, the row's
 * remove icon forgets it.
 */
public class AccountPopup extends PopupWindow {

    public interface Listener {
        void onSelect(AccountInfo account);

        void onRemove(AccountInfo account);
    }

    private final LinearLayout list;
    private Listener listener;

    /**
     * The dismiss listener is fixed here, while the selection listener comes later from
     * setListener. An empty accounts list gives a popup with no rows.
     */
    public AccountPopup(Context context, List<AccountInfo> accounts, int width, OnDismissListener dismissListener) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.com_ixtefen_gamecenter_popup_background);
        for (AccountInfo account : accounts) {
            list.addView(createRow(context, account));
        }
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
        setOnDismissListener(dismissListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    private View createRow(Context context, final AccountInfo account) {
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_item_horizontal_padding);
        row.setPadding(padding, padding, padding, padding);

        TextView name = new TextView(context);
        // An empty or null phone number falls back to the username. Otherwise countryCode 1 and
        // phoneNumber "5550100" show as "+1 5550100".
        name.setText(TextUtils.isEmpty(account.phoneNumber) ? account.username : "+" + account.countryCode + " " + account.phoneNumber);
        // Width 0 with weight 1 lets the label fill the row to the left of the remove icon.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(account);
                }
                dismiss();
            }
        });

        ImageView remove = new ImageView(context);
        remove.setImageResource(R.drawable.com_ixtefen_gamecenter_icon_remove_account);
        row.addView(remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.removeAccount(account);
                list.removeView(row);
                if (listener != null) {
                    listener.onRemove(account);
                }
                // The popup stays open while other rows remain and closes itself after the last
                // one is removed.
                if (list.getChildCount() == 0) {
                    dismiss();
                }
            }
        });
        return row;
    }
}
