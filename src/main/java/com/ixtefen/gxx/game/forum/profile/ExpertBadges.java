/*
 * Maps a numeric user type to the drawables, colours and strings used to draw an expert badge.
 * badgeIconRes gives only a small badge icon, while badgeStyle fills a whole BadgeStyle. Both
 * recognise types 1 to 4 and fall back for any other value: badgeIconRes to 0 and badgeStyle to a
 * gray style. badgeStyle builds a new BadgeStyle on each call, so a caller can change the one it
 * gets without affecting others.
 */
package com.ixtefen.gxx.game.forum.profile;

import com.ixtefen.gaslite.R;

public class ExpertBadges {

  /**
   * Plain holder of resource ids. secondaryColorRes is a colour, titleRes and descRes are strings,
   * and the rest are drawables. The fields are package-private, so only code in this package reads
   * them, and any field the chosen case does not set stays 0.
   */
  public static class BadgeStyle {
    int backgroundRes;
    int headerIconRes;
    int gradeIconRes;
    int ribbonRes;
    int shadowRes;
    int badgeIconRes;
    int avatarFrameRes;
    int secondaryColorRes;
    int decorIconRes;
    int titleRes;
    int descRes;
  }

  /**
   * Type 1 gives the cosplay icon, 2 creator, 3 pro and 4 guardian. These are different drawables
   * from BadgeStyle.badgeIconRes, which badgeStyle picks from the colour-named badge set.
   */
  public static int badgeIconRes(int userType) {
    switch (userType) {
      case 1:
        return R.drawable.com_ixtefen_gamecenter_forum_badge_cosplay;
      case 2:
        return R.drawable.com_ixtefen_gamecenter_forum_badge_creator;
      case 3:
        return R.drawable.com_ixtefen_gamecenter_forum_badge_pro;
      case 4:
        return R.drawable.com_ixtefen_gamecenter_forum_badge_guardian;
      // Returns 0 instead of a resource, which callers must treat as meaning no icon.
      default:
        return 0;
    }
  }

  /**
   * Each known type uses one colour family for every drawable and colour: 1 purple, 2 blue, 3
   * yellow and 4 red, with the matching cosplay, creator, pro or guardian title and description.
   * For example, badgeStyle(3) returns the yellow background, header, grade, ribbon, badge, frame,
   * decor and secondary colour, plus the pro strings.
   */
  public static BadgeStyle badgeStyle(int userType) {
    BadgeStyle style = new BadgeStyle();
    switch (userType) {
      case 1:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_purple;
        style.headerIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_header_purple;
        style.gradeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_grade_purple;
        style.ribbonRes = R.drawable.com_ixtefen_gamecenter_forum_expert_ribbon_purple;
        // Types 1 to 4 all use one shared shadow drawable; only the fallback uses a gray shadow.
        style.shadowRes = R.drawable.com_ixtefen_gamecenter_forum_expert_shadow;
        style.badgeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_badge_purple;
        style.avatarFrameRes = R.drawable.com_ixtefen_gamecenter_forum_expert_frame_purple;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_purple;
        style.decorIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_decor_purple;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_cosplay;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_cosplay;
        break;
      case 2:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_blue;
        style.headerIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_header_blue;
        style.gradeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_grade_blue;
        style.ribbonRes = R.drawable.com_ixtefen_gamecenter_forum_expert_ribbon_blue;
        style.shadowRes = R.drawable.com_ixtefen_gamecenter_forum_expert_shadow;
        style.badgeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_badge_blue;
        style.avatarFrameRes = R.drawable.com_ixtefen_gamecenter_forum_expert_frame_blue;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_blue;
        style.decorIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_decor_blue;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_creator;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_creator;
        break;
      case 3:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_yellow;
        style.headerIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_header_yellow;
        style.gradeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_grade_yellow;
        style.ribbonRes = R.drawable.com_ixtefen_gamecenter_forum_expert_ribbon_yellow;
        style.shadowRes = R.drawable.com_ixtefen_gamecenter_forum_expert_shadow;
        style.badgeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_badge_yellow;
        style.avatarFrameRes = R.drawable.com_ixtefen_gamecenter_forum_expert_frame_yellow;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_yellow;
        style.decorIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_decor_yellow;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_pro;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_pro;
        break;
      case 4:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_red;
        style.headerIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_header_red;
        style.gradeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_grade_red;
        style.ribbonRes = R.drawable.com_ixtefen_gamecenter_forum_expert_ribbon_red;
        style.shadowRes = R.drawable.com_ixtefen_gamecenter_forum_expert_shadow;
        style.badgeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_badge_red;
        style.avatarFrameRes = R.drawable.com_ixtefen_gamecenter_forum_expert_frame_red;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_red;
        style.decorIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_decor_red;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_guardian;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_guardian;
        break;
      // The fallback leaves badgeIconRes, decorIconRes and descRes unset, so they read 0. Code
      // that renders a BadgeStyle must handle those zero ids for every unrecognised type,
      // including 0 and negative values.
      default:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_gray;
        style.headerIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_header_gray;
        style.gradeIconRes = R.drawable.com_ixtefen_gamecenter_forum_expert_grade_gray;
        style.ribbonRes = R.drawable.com_ixtefen_gamecenter_forum_expert_ribbon_gray;
        style.shadowRes = R.drawable.com_ixtefen_gamecenter_forum_expert_shadow_gray;
        style.avatarFrameRes = R.drawable.com_ixtefen_gamecenter_forum_expert_frame_gray;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_gray;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_default;
        break;
    }

    return style;
  }
}
