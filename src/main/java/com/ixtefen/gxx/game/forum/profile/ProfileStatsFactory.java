/*
 * Builds profile stat cards as StatsSectionView instances: one for forum activity and one for
 * per-game stats read from a JSON object. The game card walks the fixed gameStatFields list, so
 * rows appear in that list's order and only for keys present in the JSON. Values are formatted per
 * key, and every row becomes a link when the JSON carries a redirect URL.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.protocol.gson.forum.UserGamesProfile;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class ProfileStatsFactory {

  public interface StatsClickListener {
    void onForumStatsClicked();
  }

  private static class GameStatField {
    String key;
    int iconRes;
    int labelRes;

    GameStatField(String key, int iconRes, int labelRes) {
      this.key = key;
      this.iconRes = iconRes;
      this.labelRes = labelRes;
    }
  }

  /**
   * The order of this list sets the display order; a JSON key that is not listed here is never
   * shown.
   */
  private static final List<GameStatField> gameStatFields = Arrays.asList(
      new GameStatField("level", R.drawable.com_ixtefen_gamecenter_icon_stat_level,
          R.string.com_ixtefen_gamecenter_forum_label_game_level),
      new GameStatField("rank", R.drawable.com_ixtefen_gamecenter_icon_stat_rank,
          R.string.com_ixtefen_gamecenter_forum_label_rank),
      new GameStatField("num_match", R.drawable.com_ixtefen_gamecenter_icon_stat_num_match,
          R.string.com_ixtefen_gamecenter_forum_label_total_games),
      new GameStatField("skill_level", R.drawable.com_ixtefen_gamecenter_icon_stat_skill_level,
          R.string.com_ixtefen_gamecenter_forum_label_skill_level),
      new GameStatField("win_rate", R.drawable.com_ixtefen_gamecenter_icon_stat_win_rate,
          R.string.com_ixtefen_gamecenter_forum_label_win_rate),
      new GameStatField("mvp_cnt", R.drawable.com_ixtefen_gamecenter_icon_stat_mvp_cnt,
          R.string.com_ixtefen_gamecenter_forum_label_mvp_count),
      new GameStatField("kill_cnt", R.drawable.com_ixtefen_gamecenter_icon_stat_kill_cnt,
          R.string.com_ixtefen_gamecenter_forum_label_kill_count),
      new GameStatField("assist_cnt", R.drawable.com_ixtefen_gamecenter_icon_stat_assist_cnt,
          R.string.com_ixtefen_gamecenter_forum_label_assist_count)
  );

  /**
   * Expects profile.forumStats to be non-null. The threads row is clickable only when a listener
   * is given; the posts and likes rows are always plain.
   */
  public static StatsSectionView createForumStatsCard(Context context, UserGamesProfile.GameProfile profile,
      final StatsClickListener listener) {
    StatsSectionView sectionView = new StatsSectionView(context);
    sectionView.setTitleText(R.string.com_ixtefen_gamecenter_forum_label_forum_stats);
    if (listener != null) {
      sectionView
          .addClickableStat(R.drawable.com_ixtefen_gamecenter_icon_stat_threads, R.string.com_ixtefen_gamecenter_forum_label_threads,
              String.valueOf(profile.forumStats.threads), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  listener.onForumStatsClicked();
                }
              });
    } else {
      sectionView.addStat(R.drawable.com_ixtefen_gamecenter_icon_stat_threads, R.string.com_ixtefen_gamecenter_forum_label_threads,
          String.valueOf(profile.forumStats.threads));
    }
    sectionView.addStat(R.drawable.com_ixtefen_gamecenter_icon_stat_posts, R.string.com_ixtefen_gamecenter_forum_label_posts,
        String.valueOf(profile.forumStats.posts));
    sectionView.addStat(R.drawable.com_ixtefen_gamecenter_icon_stat_likes, R.string.com_ixtefen_gamecenter_forum_label_likes,
        String.valueOf(profile.forumStats.likedCount));
    return sectionView;
  }

  public static StatsSectionView createGameStatsCard(Context context, UserGamesProfile.GameProfile profile) {
    // Returns null when there are no game stats, so callers must check the result before adding
    // the card.
    if (profile.gameStats == null) {
      return null;
    }
    StatsSectionView sectionView = new StatsSectionView(context);
    JsonObject stats = profile.gameStats;
    sectionView.setTitleText(getProfileTitleRes(profile.gameId));
    // The "name" value is shown as the card's id line through StatsSectionView.setId; without it,
    // that line is left untouched.
    if (stats.has("name")) {
      sectionView.setId(stats.get("name").getAsString());
    }
    String redirectUrl = null;
    // A non-empty redirect_url applies to every row, and each row becomes a link to that same URL.
    if (stats.has("redirect_url")) {
      redirectUrl = stats.get("redirect_url").getAsString();
    }
    for (GameStatField field : gameStatFields) {
      if (stats.has(field.key)) {
        String value;
        switch (field.key) {
          // An empty rank string shows the localised "none" label instead of a blank.
          case "rank":
            value = stats.get(field.key).getAsString();
            if (TextUtils.isEmpty(value)) {
              value = context.getString(R.string.com_ixtefen_gamecenter_forum_label_rank_none);
            }
            break;
          case "win_rate":
            // Shown with one decimal and a percent sign, so 53.27 becomes "53.3%". The raw value
            // is treated as already being a percentage: 0.53 would show as "0.5%".
            value = String.format("%.1f%%", stats.get(field.key).getAsDouble());
            break;
          default:
            value = stats.get(field.key).getAsString();
            break;
        }
        if (TextUtils.isEmpty(redirectUrl)) {
          sectionView.addStat(field.iconRes, field.labelRes, value);
        } else {
          sectionView.addLinkStat(field.iconRes, field.labelRes, value, redirectUrl);
        }
      }
    }
    return sectionView;
  }

  /**
   * Two specific game ids have their own profile title strings; every other id gets the generic
   * profile title.
   */
  private static int getProfileTitleRes(int gameId) {
    switch (gameId) {
      case 32775:
        return R.string.com_ixtefen_gamecenter_forum_label_lol_profile;
      case 100050:
        return R.string.com_ixtefen_gamecenter_forum_label_aov_profile;
      default:
        return R.string.com_ixtefen_gamecenter_label_profile;
    }
  }
}
