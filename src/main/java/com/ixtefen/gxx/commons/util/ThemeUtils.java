/*
 * Applies the light or dark app theme to an Activity and colours its status bar, navigation bar
 * and window background to match. The choice between them comes from ThemeSettings through
 * isDarkThemeEnabled. Each bar step checks the platform version before it calls window APIs that
 * need it. The status-bar step also tries a vendor window extension by reflection, caching the
 * method in statics and turning the extension off for the rest of the process after its first
 * failure. resolveAttrResId shares one static TypedValue between all callers.
 */
package com.ixtefen.gxx.commons.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.logging.core.Logger;
import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.server.ThemeSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeUtils {

    /**
     * Reads into the shared static TypedValue and returns only its resourceId, so the value never
     * outlives this call.
     */
    public static int resolveAttrResId(Context context, int attr) {
        context.getTheme().resolveAttribute(attr, sTypedValue, true);
        return sTypedValue.resourceId;
    }

    public static void applyThemeByMode(Activity activity, boolean isTranslucent) {
        // Calls the dark variant when ThemeSettings reports mode 1, and the light variant
        // otherwise.
        if (isDarkThemeEnabled()) {
            applyDarkTheme(activity, isTranslucent);
        } else {
            applyLightTheme(activity, isTranslucent);
        }
    }

    public static void applyDarkTheme(Activity activity, boolean isTranslucent) {
        applyThemeRes(activity,
                isTranslucent ? R.style.GMAppDarkTheme_Translucent : R.style.GMAppDarkTheme,
                isTranslucent);
    }

    public static void applyThemeRes(Activity activity, int themeRes, boolean isTranslucent) {
        Context context = activity;
        // The theme is set before the attribute is resolved below, so ggColorBgDefault resolves
        // against the new theme.
        activity.setTheme(themeRes);
        applyDarkSystemBars(activity);
        applyDarkNavigationBar(activity);

        // Translucent themes keep their window background, so what lies behind the window stays
        // visible.
        if (!isTranslucent) {
            activity.getWindow().setBackgroundDrawableResource(resolveAttrResId(context, R.attr.ggColorBgDefault));
        }
    }


    public static void applyLightTheme(Activity activity, boolean isTranslucent) {
        applyLightThemeRes(activity,
                isTranslucent ? R.style.GMAppTheme_Translucent : R.style.GMAppTheme,
                isTranslucent);
    }

    public static void applyLightThemeRes(Activity activity, int themeRes, boolean isTranslucent) {
        Context context = activity;
        activity.setTheme(themeRes);
        applyLightSystemBars(activity);
        applyLightNavigationBar(activity);

        // Translucent themes skip this step, the same as in applyThemeRes.
        if (!isTranslucent) {
            activity.getWindow()
                    .setBackgroundDrawableResource(resolveAttrResId(context, R.attr.ggColorBgDefault));
        }
    }













    public static void applyLightSystemBars(Activity activity) {
        // status bar is only supported on >= LOLLIPOP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorRes(activity, R.color.com_ixtefen_gamecenter_default_bg_status_bar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing false sets the light-status-bar flag, for dark icons on the light bar.
                setLightStatusBarFlag(activity, false);
            }
        }
    }

    public static void applyDarkSystemBars(Activity activity) {
        // status bar is only supported on >= LOLLIPOP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorRes(activity, R.color.com_ixtefen_gamecenter_dark_default_bg_status_bar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing true clears the light-status-bar flag, for light icons on the dark bar.
                setLightStatusBarFlag(activity, true);
            }
        }
    }

    public static void applyLightNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNavigationBarColorRes(activity,
                    R.color.com_ixtefen_gamecenter_default_bg_navigation_bar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // In setLightNavigationBarFlag, true sets the light flag, which is the opposite
                // meaning of isDark in setLightStatusBarFlag.
                setLightNavigationBarFlag(activity, true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setNavigationBarDividerColorRes(activity,
                            R.color.com_ixtefen_gamecenter_divider);
                }
            }
        }
    }

    public static void applyDarkNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNavigationBarColorRes(activity,
                    R.color.com_ixtefen_gamecenter_dark_default_bg_navigation_bar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setLightNavigationBarFlag(activity, false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setNavigationBarDividerColorRes(activity,
                            R.color.com_ixtefen_gamecenter_dark_divider);
                }
            }
        }
    }

    public static boolean isDarkThemeEnabled() {
       // Returns true only when ThemeSettings reports mode 1. Any other mode counts as light.
       return ThemeSettings.getThemeMode() == 1;
    }


    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setStatusBarColorRes(Activity activity, @ColorRes int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setLightStatusBarFlag(Activity activity, boolean isDark) {
        // Reads the current visibility flags and changes only the light-status-bar bit, so other
        // bits already set stay in place.
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(isDark
                        ? flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Also applies the same setting through the reflective extension. That call does nothing
        // once the extension has been marked unsupported.
        setMiuiDarkStatusBar(activity, isDark);
    }









    public static void setNavigationBarColorRes(Activity activity, @ColorRes int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setNavigationBarDividerColorRes(Activity activity, @ColorRes int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        activity.getWindow().setNavigationBarDividerColor(color);
    }

    public static void setLightNavigationBarFlag(Activity activity, boolean isDark) {
        // isDark=true sets the light-navigation-bar bit, and false clears it. All other visibility
        // bits are kept.
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(isDark
                        ? flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : flag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * Sets the status font color for MIUI
     *  - for the generic method, see  {@link #setLightStatusBarFlag(Activity, boolean)}
     */
    private static Method miuiSetExtraFlags;
    private static int miuiDarkFlag;
    /**
     * Starts true. The first failed lookup or call sets it to false for the rest of the process.
     */
    private static boolean miuiDarkSupported = true;
    public static void setMiuiDarkStatusBar(Activity activity, boolean isDark) {
        if (!miuiDarkSupported) {
            return;
        }

        // The reflective lookup runs only once. Later calls reuse the cached method and flag
        // value.
        if (miuiSetExtraFlags == null) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                miuiDarkFlag = field.getInt(layoutParams);
                miuiSetExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            } catch (Exception e) {
                Logger.error(e.getMessage());
                miuiDarkSupported = false;
                return;
            }
        }

        try {
            // setExtraFlags takes a value and a mask. Passing 0 clears the dark-mode bit when
            // isDark is true, and passing the flag sets it otherwise.
            miuiSetExtraFlags.invoke(activity.getWindow(), isDark ? 0 : miuiDarkFlag, miuiDarkFlag);
            Logger.debug("MIUI set status bar dark theme success: isDark=%s", isDark);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            miuiDarkSupported = false;
        }
    }

    public static void setLowProfileMode(Activity activity, boolean isEnabled) {
        // Toggles only the low-profile bit and leaves the other visibility flags as they were.
        View decor = activity.getWindow().getDecorView();
        int flag = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(isEnabled
                ? flag | View.SYSTEM_UI_FLAG_LOW_PROFILE
                : flag & ~View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }


    private static final TypedValue sTypedValue = new TypedValue();
}
