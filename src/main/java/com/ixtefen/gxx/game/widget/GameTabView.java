/*
 * A vertical bottom-tab item with an icon, a title and a red dot. bindConfig or bindMeConfig sets
 * the title and builds color state lists so the title color and icon tint follow the selected,
 * activated and checked states. loadIcons then fetches up to two icon urls with Picasso. Each
 * finished load stores its drawable, and applyIcons rebuilds a StateListDrawable from both, so the
 * icons may arrive in either order.
 */
package com.ixtefen.gxx.game.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.GGImageView;
import com.ixtefen.gxx.protocol.gson.game.details.GameMeTabConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameTabConfig;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class GameTabView extends LinearLayout {

    private TextView titleView;
    private View redDot;
    private GGImageView iconView;

    /**
     * Set by the Picasso targets. Either one may still be null when applyIcons runs.
     */
    private Drawable normalIcon;
    private Drawable selectedIcon;

    /**
     * Only bindConfig stores this; bindMeConfig leaves it unchanged.
     */
    private GameTabConfig config;

    public GameTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GameTabView(Context context) {
        // Every constructor ends in the three-argument one, so initView runs exactly once per
        // instance.
        this(context, null);
    }

    public GameTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {

        // Inflated into this view. The layout must contain tab_title, tab_icon and
        // tab_item_red_dot, because they are used without null checks.
        LayoutInflater.from(context).inflate(com.ixtefen.gaslite.R.layout.com_ixtefen_gamecenter_game_detail_tabitem, this);
        final Resources resources = getResources();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int minHeight = resources.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_home_bottom_tab_height);
        setMinimumHeight(minHeight);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = (TextView) findViewById(com.ixtefen.gaslite.R.id.tab_title);
        iconView = (GGImageView) findViewById(com.ixtefen.gaslite.R.id.tab_icon);
        redDot = findViewById(R.id.tab_item_red_dot);
    }

    private static ColorStateList createTextColorList(int normal, int selected) {
        // The first matching state wins. The selected specs must come first, because the empty set
        // matches any state.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET,
                new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_checked},
                EMPTY_STATE_SET}, new int[]{selected, selected, selected, normal});
    }

    /**
     * The tint is applied even when config is null. In that case the title and icons keep their
     * earlier values, while getConfig returns null.
     */
    public void bindConfig(GameTabConfig config, int normalColor, int selectedColor) {
        this.config = config;
        applyIconTint(normalColor, selectedColor);
        if (this.config != null) {
            titleView.setTextColor(createTextColorList(normalColor, selectedColor));
            titleView.setText(this.config.name);
            loadIcons(this.config.icon, this.config.iconSelected);
        }
    }

    /**
     * Unlike bindConfig, this sets the text colors in both branches, and a null config falls back
     * to the default me label.
     */
    public void bindMeConfig(GameMeTabConfig config, int normalColor, int selectedColor) {
        applyIconTint(normalColor, selectedColor);
        if (config != null) {
            titleView.setText(config.name);
            loadIcons(config.iconUrl, config.iconPressedUrl);
        } else {
            titleView.setText(R.string.com_ixtefen_gamecenter_label_me);
        }
        titleView.setTextColor(createTextColorList(normalColor, selectedColor));
    }

    private void applyIconTint(int normalColor, int selectedColor) {
        // Same order as the text colors. WILD_CARD matches any state, so it must stay last or the
        // selected color would never be used.
        int[][] states = new int[][]{{android.R.attr.state_selected},
                {android.R.attr.state_activated},
                {android.R.attr.state_checked},
                StateSet.WILD_CARD};

        int[] colors = new int[]{selectedColor, selectedColor, selectedColor, normalColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        iconView.setTintColorList(colorStateList);
    }

    private void loadIcons(String icon1, String icon2) {
        // When both urls are empty nothing loads, and any earlier icons stay.
        if (TextUtils.isEmpty(icon1) && TextUtils.isEmpty(icon2)) {
            return;
        }

        // onlyScaleDown resizes only images larger than the iconSize square; smaller images keep
        // their own size.
        final int iconSize = Dimens.ICON_SIZE * 3;
        Picasso picasso = Picasso.with(getContext());
        if (!TextUtils.isEmpty(icon1)) {
            picasso.load(icon1)
                    .resize(iconSize, iconSize)
                    .onlyScaleDown()
                    .into(normalIconCallback);
        }

        if (!TextUtils.isEmpty(icon2)) {
            picasso.load(icon2)
                    .resize(iconSize, iconSize)
                    .onlyScaleDown()
                    .into(selectedIconCallback);
        }
    }

    private void applyIcons() {
        if (normalIcon == null && selectedIcon == null) {
            iconView.setImageDrawable(null);
            return;
        }

        // Rebuilt on every loaded bitmap so the second icon to arrive joins the first. States are
        // tried in the order added, so the wildcard normal icon goes last.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        drawable.addState(new int[]{android.R.attr.state_activated}, selectedIcon);
        drawable.addState(new int[]{android.R.attr.state_checked}, selectedIcon);
        drawable.addState(StateSet.WILD_CARD, normalIcon);
        iconView.setImageDrawable(drawable);
    }

    /**
     * Kept in fields because Picasso holds only weak references to Target objects, and an
     * unreferenced target could be collected before its load finishes.
     */
    private final Target normalIconCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            normalIcon = new BitmapDrawable(bitmap);
            applyIcons();
        }

        // A failed load changes nothing, so the previous normal icon stays.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private final Target selectedIconCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            selectedIcon = new BitmapDrawable(bitmap);
            applyIcons();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    public GameTabConfig getConfig() {
        return config;
    }

    public void setRedDotVisibility(boolean visible) {
        // GONE rather than INVISIBLE frees the dot's space when it is hidden.
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
