/*
 * An abstract, serializable view of a game whose fields are copied once from a GameEntity, with
 * fromProto picking the concrete subclass by the entity's kind. loadImage chooses the best
 * available image URL and loads it with Picasso into an ImageView, or shows a themed placeholder
 * when none is set. config is never filled from the entity and must be set separately through
 * setConfig. Serializing an instance also requires the category and config types to be
 * serializable.
 */
package com.ixtefen.gxx.game.info;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.database.model.GameEntity;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public abstract class GameInfo2 implements Serializable {
    /**
     * Target width of four image units plus one margin, used by loadImage for every image it
     * loads.
     */
    private static final int imageSize = Dimens.IMAGE_UNIT * 4 + Dimens.IMAGE_MARGIN;

    private long gameId;
    private String name;
    private String displayName;
    private String subtitle;
    private GameEntity.Category category;
    private String iconUrl;
    private String bannerUrl;
    private int kind;
    private String summary;
    private long updateTime;
    private int playerCount;
    private String infoJson;
    private List<String> tags;
    private String packageName;
    private String downloadUrl;
    private String checksum;
    private String shareUrl;
    private String webUrl;
    private String thumbnailUrl;
    private boolean featured;
    private boolean premium;
    private boolean hasVideo;
    private boolean available;

    private GameInfoConfig config;

    /**
     * Kind 3 gives a SpecialGameInfo and every other kind a RegularGameInfo. The entity must be
     * non-null, since getKind is called on it directly.
     */
    public static GameInfo2 fromProto(GameEntity entity) {
        if (entity.getKind() == 3) {
            return new SpecialGameInfo(entity);
        } else {
            return new RegularGameInfo(entity);
        }
    }

    public GameInfo2() {

    }

    /**
     * A null entity leaves every field at its default, so the getters return null, 0 or false.
     */
    public GameInfo2(GameEntity gameEntity) {
        if (gameEntity != null) {
            populate(gameEntity);
        }
    }

    /**
     * Protected so subclasses can extend the copy. tags becomes a fixed-size list from
     * Arrays.asList, so adding to it or removing from it throws.
     */
    protected void populate(GameEntity gameEntity) {
        gameId = gameEntity.getGameId();
        name = gameEntity.getName();
        displayName = gameEntity.getDisplayName();
        subtitle = gameEntity.getSubtitle();
        category = gameEntity.getCategory();
        iconUrl = gameEntity.getIconUrl();
        bannerUrl = gameEntity.getBannerUrl();
        kind = gameEntity.getKind();
        summary = gameEntity.getSummary();
        updateTime = gameEntity.getUpdateTime();
        playerCount = gameEntity.getPlayerCount();
        tags = Arrays.asList(gameEntity.getTags());
        packageName = gameEntity.getPackageName();
        downloadUrl = gameEntity.getDownloadUrl();
        checksum = gameEntity.getChecksum();
        shareUrl = gameEntity.getShareUrl();
        webUrl = gameEntity.getWebUrl();
        thumbnailUrl = gameEntity.getThumbnailUrl();
        infoJson = gameEntity.getInfoJson();
        featured = gameEntity.isFeatured();
        premium = gameEntity.isPremium();
        hasVideo = gameEntity.hasVideo();
        available = gameEntity.isAvailable();
    }

    public long getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getKind() {
        return kind;
    }

    public boolean isAvailable() {
        return available;
    }

    public GameInfoConfig getConfig() {
        return config;
    }

    public void setConfig(GameInfoConfig config) {
        this.config = config;
    }

    public void loadImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // The icon is preferred, then the thumbnail; TextUtils.isEmpty treats an empty string as
        // unset just like null.
        String url = iconUrl;
        if (TextUtils.isEmpty(url)) {
            url = thumbnailUrl;
        }
        // The banner is used only when no icon or thumbnail URL is set.
        if (TextUtils.isEmpty(url)) {
            // fall back to banner
            url = bannerUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            // Resizing to a width with height 0 keeps the source aspect ratio, and the placeholder
            // is resolved from a theme attribute so it follows the current theme.
            Picasso.with(imageView.getContext())
                    .load(url)
                    .resize(imageSize, 0)
                    .g()
                    .placeholder(ThemeUtils.resolveAttr(imageView.getContext(), R.attr.ggDrawableBgImagePlaceholderRound))
                    .into(imageView);
        } else {
            // Cancelling first stops an earlier pending load for this view, such as one for a
            // previous item, from later replacing the placeholder.
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(ThemeUtils.resolveAttr(imageView.getContext(), R.attr.ggDrawableBgImagePlaceholderRound));
        }
    }
}
