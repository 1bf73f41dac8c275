/*
 * One stat row: an icon, a label and value text, plus an arrow that appears only once the row is
 * made tappable. A row becomes tappable either as a link that opens a web view or through a
 * caller's click listener.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.commons.util.Dimens;

public class StatsItemView extends LinearLayout {

  private TextView title;
  private TextView secondary;
  private ImageView icon;
  private View arrow;

  public StatsItemView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    // Inflates the row layout into this view; the child lookups below depend on that layout
    // holding all four ids.
    inflate(getContext(), R.layout.com_ixtefen_gamecenter_view_forum_profile_stats_item, this);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setPadding(0, Dimens.BASE_SPACING, 0, Dimens.BASE_SPACING);
    setMinimumHeight(54 * Dimens.SPACING_UNIT);

    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(HORIZONTAL);
    icon = (ImageView) findViewById(R.id.iv_icon);
    title = (TextView) findViewById(R.id.tv_title);
    secondary = (TextView) findViewById(R.id.tv_secondary);
    arrow = findViewById(R.id.iv_arrow);
    // INVISIBLE rather than GONE keeps the arrow's space, so values line up whether or not a row
    // is tappable.
    arrow.setVisibility(INVISIBLE);
  }

  public void setIcon(int resId) {
    icon.setImageResource(resId);
  }

  public void setTitle(int resId) {
    title.setText(resId);
  }

  public void setSecondary(String text) {
    secondary.setText(text);
  }

  public void setLink(final String url) {
    arrow.setVisibility(View.VISIBLE);
    // Replaces any earlier click listener, including one set by setViewOnClickListener. The URL is
    // captured at the time this is called.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        BasicWebViewActivity_.intent(getContext())
            .url(url)
            .start();
      }
    });
  }

  public void setViewOnClickListener(OnClickListener listener) {
    arrow.setVisibility(View.VISIBLE);
    setOnClickListener(listener);
  }
}
