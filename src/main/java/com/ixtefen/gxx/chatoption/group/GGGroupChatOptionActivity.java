package com.ixtefen.gxx.chatoption.group;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;

/**
 * A group chat's page, as a group QR code opens it: names the group.
 */
public class GGGroupChatOptionActivity extends BaseActivity {
    int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getString(R.string.com_ixtefen_gamecenter_label_group, groupId));
        setContentView(title);
    }
}
