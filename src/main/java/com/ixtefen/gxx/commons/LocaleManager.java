/*
 * Maps locales to small integer codes that are stored in SharedPreferences, and maps stored codes
 * back to locales. The app locale is cached in a static field. saveLocale writes a code and clears
 * the cache; getLocale rebuilds it from the saved code, and a saved value of -1 means the system
 * locale. The tag helpers and URL builders derive their strings from that locale. wrapContext and
 * applyAppLocale apply it to a context's configuration.
 */
package com.ixtefen.gxx.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.logging.core.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utils to manage locale
 *
 * Be sure not to
 * * change the language codes when adding new languages
 * * use same codes for different languages
 */
public class LocaleManager {

  /**
   * Opened lazily by initPrefs on first use and then reused for every later context.
   */
  private static SharedPreferences prefs;
  /**
   * The map's values must match the cases in localeFromCode. The numbers do not follow the
   * insertion order; for example, ms is 8 and ru is 6.
   */
  private static final Map<String, Integer> LANGUAGE_CODES = new HashMap<String, Integer>() {
    {
      put("en", 0); // English
      put("zh-hant", 1); // Traditional Chinese
      put("zh-hans", 2); // Simplified Chinese
      put("th", 3); // Thai
      put("vi", 4); // Vietnamese
      put("in", 5); // Indonesian
      put("ms", 8); // Malay
      put("ko", 7); // Korean
      put("ru", 6); // Russian
      put("uk", 10); // Ukrainian
      put("tl", 9); // Filipino
    }
  };
  /**
   * Holds the resolved locale across calls. saveLocale resets it to null so the next getLocale
   * reads the new code.
   */
  private static Locale appLocale;

  /**
   * @return the unique code corresponding with the given locale
   */
  private static int languageCodeOf(Locale locale) {
    if (locale == null) {
      return 0; // fallback to english
    }
    // Both the zh_TW constant and any tag with the Hant script map to 1. For example, zh-Hant-HK
    // lowercases to zh-hant-hk and matches. A bare zh without a script or country is not a key, so
    // it falls back to 0.
    if (locale.equals(Locale.TRADITIONAL_CHINESE)
        || locale.toLanguageTag().toLowerCase().startsWith("zh-hant")) {
      return 1;
    }
    if (locale.equals(Locale.SIMPLIFIED_CHINESE)
        || locale.toLanguageTag().toLowerCase().startsWith("zh-hans")) {
      return 2;
    }
    if (LANGUAGE_CODES.containsKey(locale.getLanguage())) {
      return LANGUAGE_CODES.get(locale.getLanguage());
    }
    return 0;
  }

  private static void initPrefs(Context context) {
    if (prefs == null) {
      prefs =
          context.getSharedPreferences("lang_name", Context.MODE_PRIVATE);
    }
  }

  public static int getSavedLanguageCode(Context context) {
    initPrefs(context);
    // Returns -1 when no language has been saved, and localeFromCode treats that as "follow the
    // system".
    return prefs.getInt("lang_code", -1);
  }

  /**
   * Save selected locale to preferences
   */
  public static void saveLocale(Context context, Locale locale) {
    initPrefs(context);

    final SharedPreferences.Editor editor = prefs.edit();
    // A null locale is saved as 0, English. This method can never store -1, so after any save the
    // app stops following the system locale.
    int languageCode = languageCodeOf(locale);
    editor.putInt("lang_code", languageCode);
    // commit writes synchronously, so the new code is stored before the cache is cleared.
    editor.commit();
    appLocale = null; // reset cached locale
  }

  /**
   * Map a saved language code to its locale
   */
  public static Locale localeFromCode(int langCode) {
    // This local variable shadows the static cache, so this method never updates the cache.
    Locale appLocale;
    switch (langCode) {
      case -1:
        appLocale = getSystemLocale();
        break;
      case 1:
        appLocale = Locale.TRADITIONAL_CHINESE;
        break;
      case 2:
        appLocale = Locale.SIMPLIFIED_CHINESE;
        break;
      case 3:
        appLocale = new Locale("th", "TH");
        break;
      case 4:
        appLocale = new Locale("vi", "VN");
        break;
      case 5:
        appLocale = new Locale("in", "ID");
        break;
      case 6:
        appLocale = new Locale("ru", "RU");
        break;
      case 7:
        appLocale = Locale.KOREA;
        break;
      case 8:
        appLocale = new Locale("ms", "MY");
        break;
      case 9:
        appLocale = new Locale("tl", "PH");
        break;
      case 10:
        appLocale = new Locale("uk", "UA");
        break;
      // Unknown codes, including any code added to LANGUAGE_CODES without a case here, resolve to
      // English.
      case 0:
      default:
        appLocale = Locale.ENGLISH;
        break;
    }
    return appLocale;
  }

  private static Locale getSystemLocale() {
    Locale locale = Locale.getDefault();
    // Only the exact zh_CN and zh_TW locales are kept as they are. Any other Chinese locale has
    // language zh, which is not a key, so it becomes English.
    if (locale.equals(Locale.SIMPLIFIED_CHINESE)
        || locale.equals(Locale.TRADITIONAL_CHINESE)) {
      return locale;
    }
    if (LANGUAGE_CODES.containsKey(locale.getLanguage())) {
      // Rebuilds a canonical locale with a fixed country; for example, a default of th with any
      // country becomes th_TH. The code passed here is never -1, so the recursion through
      // localeFromCode ends after one step.
      return localeFromCode(LANGUAGE_CODES.get(locale.getLanguage()));
    }
    return Locale.ENGLISH;
  }

  /**
   * Get the locale of the application from preferences
   */
  public static Locale getLocale(Context context) {
    if (appLocale == null) {
      appLocale = localeFromCode(getSavedLanguageCode(context));
    }
    return appLocale;
  }

  public static String getLanguageTag(Context context) {
    return toLanguageTag(getLocale(context));
  }

  private static String toLanguageTag(Locale locale) {
    // Only the two Chinese locales carry a script. Every other locale reduces to its language
    // alone; for example, in_ID gives "in".
    if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
      return "zh-Hans";
    }
    if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
      return "zh-Hant";
    }
    return locale.getLanguage();
  }

  /**
   * Get base language without script (root language from language string)
   * zh-Hant and zh-Hans should return zh
   */
  public static String getBaseLanguage(Context context) {
    String fullCode = getLanguageTag(context);
    // exception for simplified and traditional codes
    if (fullCode.equals("zh-Hans") || fullCode.equals("zh-Hant")) {
      return "zh";
    }
    return fullCode;
  }

  public static String getLegacyLanguageCode(Context context) {
    String code = getLanguageTag(context);
    // Converts the stored "in" code to "id".
    if (code.equals("in")) {
      return "id"; // indonesian code
    }
    return code;
  }

  /**
   * Get the url for the terms and condition for the current locale
   */
  public static String getTermsUrl(Context context) {
    String termsUrl;
    String languageTag = getLanguageTag(context);
    if (TextUtils.isEmpty(languageTag)) {
      languageTag = "en";
    }
    switch (languageTag) {
      // There is no break here on purpose. zh-Hant is rewritten to zh-TW and falls into the vi and
      // th case, giving tos_zh-TW. zh-Hans and every other language get the English page.
      case "zh-Hant":
        languageTag = "zh-TW";
      case "vi":
      case "th":
        termsUrl = "http://sso.portal.example/html/tos_" + languageTag + ".html";
        break;
      default:
        termsUrl = "http://sso.portal.example/html/tos_" + "en" + ".html";
        break;
    }
    return termsUrl;
  }

  public static String getBrTermsUrl(Context context) {
    String termsUrl = "";
    String languageTag = getLanguageTag(context);
    if (TextUtils.isEmpty(languageTag)) {
      languageTag = "en";
    }
    // Only zh-Hant produces a URL. Every other language returns the initial empty string.
    switch (languageTag) {
      case "zh-Hant":
        languageTag = "zh-TW";
        termsUrl = "http://sso.portal.example/html/br_" + languageTag + ".html";
        break;
    }
    return termsUrl;
  }

  /**
   * Get the url for the privacy policy for the current locale
   */
  public static String getPrivacyUrl(Context context) {
    String url;
    String languageTag = getLanguageTag(context);
    if (TextUtils.isEmpty(languageTag)) {
      languageTag = "en";
    }
    switch (languageTag) {
      // Same fall-through as in getTermsUrl: zh-Hant becomes zh-TW and shares the vi and th
      // branch.
      case "zh-Hant":
        languageTag = "zh-TW";
      case "vi":
      case "th":
        url = "http://sso.portal.example/html/pp_" + languageTag + ".html";
        break;
      default:
        url = "http://sso.portal.example/html/pp_" + "en" + ".html";
        break;
    }
    return url;
  }

  /**
   * Update the application resource configuration to match app locale
   */
  @Deprecated
  public static void applyAppLocale(Context context) {
    Locale locale = getLocale(context);
    // Changes the application-wide Resources in place, so every component that uses them sees the
    // new locale.
    Resources resources = context.getApplicationContext().getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    Configuration configuration = resources.getConfiguration();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
    }
    resources.updateConfiguration(configuration, displayMetrics);
    Logger.d("BBLocaleManager set app locale: %s", locale);
  }

  public static Context wrapContext(Context context) {
    Resources resources = context.getResources();
    Locale locale = getLocale(context);
    Configuration conf = resources.getConfiguration();
    // setLocales with a one-element list makes this locale the only entry, not just the first one.
    // The returned context carries the configuration; the caller must use it, for example as a
    // base context.
    conf.setLocale(locale);
    conf.setLocales(new LocaleList(locale));
    Logger.d("BBLocaleManager wrap app locale in base context: %s", locale);
    return context.createConfigurationContext(conf);
  }
}
