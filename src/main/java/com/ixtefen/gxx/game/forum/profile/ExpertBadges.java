package com.ixtefen.gxx.game.forum.profile;

import com.ixtefen.gaslite.R;

/**
 * Maps a user type to badge resources. Types 1 to 4 each have their own icon and style. Any other
 * value gets no icon and the gray style.
 */
public class ExpertBadges {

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
   * Returns 0 for types outside 1 to 4, meaning there is no icon.
   */
  public static int badgeIconRes(int userType) {
    switch (userType) {
      case 1:
        return 2131231313;
      case 2:
        return 2131231311;
      case 3:
        return 2131231314;
      case 4:
        return 2131231312;
      default:
        return 0;
    }
  }

  /**
   * A new style object is built on every call, so a caller may change its copy without affecting
   * others.
   */
  public static BadgeStyle badgeStyle(int userType) {
    BadgeStyle style = new BadgeStyle();
    switch (userType) {
      case 1:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_purple;
        style.headerIconRes = 2131231653;
        style.gradeIconRes = 2131231641;
        style.ribbonRes = 2131231655;
        // Types 1 to 4 all share this shadow; only the default case uses a different one.
        style.shadowRes = 2131231633;
        style.badgeIconRes = 2131231629;
        style.avatarFrameRes = 2131231648;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_purple;
        style.decorIconRes = 2131231636;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_cosplay;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_cosplay;
        break;
      case 2:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_blue;
        style.headerIconRes = 2131231650;
        style.gradeIconRes = 2131231638;
        style.ribbonRes = 2131231625;
        style.shadowRes = 2131231633;
        style.badgeIconRes = 2131231627;
        style.avatarFrameRes = 2131231644;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_blue;
        style.decorIconRes = 2131231634;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_creator;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_creator;
        break;
      case 3:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_yellow;
        style.headerIconRes = 2131231654;
        style.gradeIconRes = 2131231642;
        style.ribbonRes = 2131231656;
        style.shadowRes = 2131231633;
        style.badgeIconRes = 2131231630;
        style.avatarFrameRes = 2131231649;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_yellow;
        style.decorIconRes = 2131231637;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_pro;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_pro;
        break;
      case 4:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_red;
        style.headerIconRes = 2131231651;
        style.gradeIconRes = 2131231639;
        style.ribbonRes = 2131231626;
        style.shadowRes = 2131231633;
        style.badgeIconRes = 2131231628;
        style.avatarFrameRes = 2131231646;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_red;
        style.decorIconRes = 2131231635;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_guardian;
        style.descRes = R.string.com_ixtefen_gamecenter_forum_badge_desc_guardian;
        break;
      // The default style leaves badgeIconRes, decorIconRes and descRes at 0, so anything reading
      // them must handle 0 for these users.
      default:
        style.backgroundRes = R.drawable.com_ixtefen_gamecenter_forum_expert_bg_gray;
        style.headerIconRes = 2131231652;
        style.gradeIconRes = 2131231640;
        style.ribbonRes = 2131231631;
        style.shadowRes = 2131231632;
        style.avatarFrameRes = 2131231645;
        style.secondaryColorRes = R.color.com_ixtefen_gamecenter_forum_expert_secondary_gray;
        style.titleRes = R.string.com_ixtefen_gamecenter_forum_badge_title_default;
        break;
    }

    return style;
  }
}
