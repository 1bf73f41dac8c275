/*
 * Groups shared constants: retention periods, two four-entry int tables, the list of feature tab
 * names, and maps from region codes to string resource ids and to language codes. Interface fields
 * are implicitly public static final, but only the references are final. The lists and maps
 * themselves stay mutable.
 */
package com.ixtefen.gxx.commons;

import com.ixtefen.gaslite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface AppConstants {
  /** Durations in seconds: 3, 7, 14 and 30 days */
  int[] RETENTION_SECONDS = new int[] {
      3 * 24 * 60 * 60,
      7 * 24 * 60 * 60,
      14 * 24 * 60 * 60,
      30 * 24 * 60 * 60
  };
  int[] RANK_WEIGHTS = new int[] { 100, 50, 10, 1 };
  int[] POINT_LIMITS = new int[] { 1000, 500, 100, 50 };

  /**
   * Built by double-brace initialization, an anonymous ArrayList subclass. A call to add or remove
   * anywhere changes the list for every user.
   */
  interface FeatureTabs {
    List<String> FEATURE_TAB_NAMES = new ArrayList<String>() {
      {
        this.add("Web");
        this.add("NativeGallery");
        this.add("LuckyDraw");
        this.add("Assist");
        this.add("Deeplink");
        this.add("MShop");
        this.add("Tabs");
        this.add("Homepage");
        this.add("GLive");
        this.add("GLiveByGame");
        this.add("GLiveGames");
        this.add("Forum");
        this.add("ForumV2");
        this.add("Tournament");
      }
    };
  }

  /**
   * Both maps use the same seven uppercase region keys. Looking up any other key returns null,
   * which throws if unboxed into an int.
   */
  interface RegionMaps {
    HashMap<String, Integer> REGION_TEXT_IDS = new HashMap<String, Integer>() {
      {
        put("SG", R.string.gg_text_region_sg);
        put("MY", R.string.gg_text_region_ma);
        put("TW", R.string.gg_text_region_taiwan_hongkong_macau);
        put("TH", R.string.gg_text_region_th);
        put("VN", R.string.gg_text_region_vn);
        put("ID", R.string.gg_text_region_id);
        put("PH", R.string.gg_text_region_ph);
      }
    };

    /**
     * The values are not all two letters; "TH" and "ID" map to dotted strings.
     */
    HashMap<String, String> REGION_LANGUAGE_CODES = new HashMap<String, String>() {
      {
        put("SG", "sg");
        put("MY", "my");
        put("TW", "tw");
        put("TH", "in.th");
        put("VN", "vn");
        put("ID", "co.id");
        put("PH", "ph");
      }
    };
  }
}
