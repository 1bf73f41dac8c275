/*
 * Card with a title, an optional id line and a vertical list of StatsItemView rows. Each add
 * method builds a row through createStatItem and appends it to the content layout, so rows appear
 * in call order. The add methods differ only in whether the row is plain, opens a URL or runs a
 * listener.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;

public class StatsSectionView extends LinearLayout {

  private TextView title;
  private TextView secondary;
  private LinearLayout content;

  public StatsSectionView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.com_ixtefen_gamecenter_view_forum_profile_stats, this);
    title = (TextView) findViewById(R.id.tv_title);
    secondary = (TextView) findViewById(R.id.tv_secondary);
    content = (LinearLayout) findViewById(R.id.layout_content);
  }

  private StatsItemView createStatItem(int iconRes, int labelRes, String value) {
    StatsItemView itemView = new StatsItemView(getContext());
    itemView.setIcon(iconRes);
    itemView.setTitle(labelRes);
    itemView.setSecondary(value);
    return itemView;
  }

  public void addStat(int iconRes, int labelRes, String value) {
    StatsItemView itemView = createStatItem(iconRes, labelRes, value);
    content.addView(itemView);
  }

  public void addLinkStat(int iconRes, int labelRes, String value, String url) {
    StatsItemView itemView = createStatItem(iconRes, labelRes, value);
    itemView.setLink(url);
    content.addView(itemView);
  }

  public void addClickableStat(int iconRes, int labelRes, String value, OnClickListener listener) {
    StatsItemView itemView = createStatItem(iconRes, labelRes, value);
    itemView.setViewOnClickListener(listener);
    content.addView(itemView);
  }

  public void setTitleText(int titleRes) {
    title.setText(titleRes);
  }

  /**
   * Takes a String, so this overload leaves the view's numeric id unchanged. It fills the
   * secondary line with the id placed into a prefix string.
   */
  public void setId(String id) {
    secondary.setText(getResources().getString(R.string.com_ixtefen_gamecenter_forum_label_id_prefix, id));
  }
}
