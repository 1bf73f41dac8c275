/*
 * Forum profile toolbar that supplies its own layout and gives a click hook for the title area. It
 * reports zero start and left content insets, so content begins at the toolbar's edge.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.GGToolbar;

public class ForumProfileToolbar extends GGToolbar {
  private LinearLayout titleLayout;

  public ForumProfileToolbar(Context context) {
    super(context);
  }

  public ForumProfileToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ForumProfileToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void initView(int defStyleAttr) {
    super.initView(defStyleAttr);
    // setTitleLayoutListener uses this reference, so it works only after initView has run and
    // found R.id.layout_title in the layout.
    titleLayout = (LinearLayout) findViewById(R.id.layout_title);

  }

  public void setTitleLayoutListener(OnClickListener listener) {
    titleLayout.setOnClickListener(listener);
  }

  @Override
  protected int getDefaultLayoutRes() {
    return R.layout.com_ixtefen_gamecenter_forum_profile_toolbar;
  }

  @Override
  public int getCurrentContentInsetStart() {
    return 0;
  }

  @Override
  public int getCurrentContentInsetLeft() {
    return 0;
  }

}
