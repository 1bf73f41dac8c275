/*
 * Turns a mixed list of round, hero, team and live-round items into recycler rows: getViewType
 * maps each item class to a code from 1 to 4, and onCreateItemViewHolder builds the matching
 * holder for that code. Each holder's bind(Item) and update(Object) cast to its own item type and
 * rebind the whole row. Rows store their item, or a team id, as view tags so that click handlers
 * can read them back. Clicks on team names, the replay button, the live preview and team rows go
 * to the MatchActionListener set through setPresenter, and are dropped when none is set. The
 * round, team and live-round holders copy the listener when they are created, so setPresenter has
 * to run before those rows are built.
 */
package com.ixtefen.gxx.game.tournament.match;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.AnimationHelper;
import com.ixtefen.gxx.commons.util.DrawableUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter.Item;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter.SelectionManager;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter.ViewHolder;
import com.ixtefen.gxx.game.tournament.match.model.HeroItem;
import com.ixtefen.gxx.game.tournament.match.model.LiveRoundItem;
import com.ixtefen.gxx.game.tournament.match.model.RoundItem;
import com.ixtefen.gxx.game.tournament.match.model.TeamItem;
import com.ixtefen.gxx.game.tournament.match.widgets.HeroAvatarView;
import com.ixtefen.gxx.game.tournament.match.widgets.HeroesView;
import com.ixtefen.gxx.game.tournament.match.widgets.TeamNameView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchListAdapter extends RecyclerListAdapter<Item, ViewHolder<? extends Item>> {
    /**
     * Handed to holders only when they are created; holders made before setPresenter keep the
     * earlier value, which may be null.
     */
    private MatchActionListener presenter;

    public void setPresenter(MatchActionListener presenter) {
        this.presenter = presenter;
    }

    @Override
    protected ViewHolder<? extends Item> onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager recyclerListSelectionManager) {
        // These codes must match the ones returned by getViewType; a code without a case here
        // throws, for example a new item type added there but not here.
        switch (viewType) {
            case 1:
                return RoundViewHolder.create(parent, recyclerListSelectionManager, presenter);
            case 2:
                return HeroDetailsViewHolder.create(parent);
            case 3:
                return TeamNameViewHolder.create(parent, presenter);
            case 4:
                return LiveRoundViewHolder.create(parent, presenter);
            default:
                throw new UnsupportedOperationException("unsupported view type: " + viewType);
        }
    }

    @Override
    protected int getViewType(int position, Item item) {
        // The order of the instanceof checks decides the code; any other item class, or a null
        // item, reaches the final branch and throws instead of being drawn.
        if (item instanceof RoundItem) {
            return 1;
        } else if (item instanceof HeroItem) {
            return 2;
        } else if (item instanceof TeamItem) {
            return 3;
        } else if (item instanceof LiveRoundItem) {
            return 4;
        } else {
            throw new UnsupportedOperationException("item not supported: " + item);
        }
    }

    /**
     * Row for one round: team names with winner marks, picked and banned heroes, per-team kills,
     * assists and deaths when the round has stats, and a replay button.
     */
    private static class RoundViewHolder extends ViewHolder implements View.OnClickListener {
        private final TeamNameView teamAView;
        private final TeamNameView teamBView;
        private final TextView statusView;
        private final HeroesView heroesView;
        private final HeroesView bannedHeroesView;
        private final TextView killsAView;
        private final TextView killsBView;
        private final TextView assistsAView;
        private final TextView assistsBView;
        private final TextView deathsAView;
        private final TextView deathsBView;

        private final TextView replayButton;
        private final ImageView arrowView;
        private final View dividerView;
        private final View triangleView;
        private final View heroesContainer;

        private final MatchActionListener listener;

        static RoundViewHolder create(ViewGroup parent, SelectionManager recyclerListSelectionManager,
                                      MatchActionListener listener) {
            // Inflated without attaching to the parent, since the recycler attaches the row
            // itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_view_tournament_round, parent, false);
            return new RoundViewHolder(itemView, recyclerListSelectionManager, listener);
        }

        private RoundViewHolder(View itemView, SelectionManager recyclerListSelectionManager,
                                MatchActionListener listener) {
            super(itemView, recyclerListSelectionManager);

            // The row itself takes no clicks; only the two team names and the replay button are
            // wired to onClick.
            itemView.setClickable(false);

            teamAView = (TeamNameView) findView(R.id.tv_team_a);
            teamBView = (TeamNameView) findView(R.id.tv_team_b);
            statusView = (TextView) findView(R.id.tv_status);
            heroesView = (HeroesView) findView(R.id.heroes_view);
            bannedHeroesView = (HeroesView) findView(R.id.banned_heroes_view);
            killsAView = (TextView) findView(R.id.tv_kills_a);
            killsBView = (TextView) findView(R.id.tv_kills_b);
            assistsAView = (TextView) findView(R.id.tv_assists_a);
            assistsBView = (TextView) findView(R.id.tv_assists_b);
            deathsAView = (TextView) findView(R.id.tv_deaths_a);
            deathsBView = (TextView) findView(R.id.tv_deaths_b);
            replayButton = (TextView) findView(R.id.tv_btn_replay);
            arrowView = (ImageView) findView(R.id.iv_arrow);
            dividerView = findView(R.id.divider);
            triangleView = findView(R.id.triangle);
            heroesContainer = findView(R.id.container_heroes);

            this.listener = listener;

            teamAView.setOnClickListener(this);
            teamBView.setOnClickListener(this);
            replayButton.setOnClickListener(this);
        }

        /**
         * Casts to RoundItem, so handing this holder any other item type throws
         * ClassCastException.
         */
        @Override
        public void bind(final Item item) {
            bind((RoundItem) item);
        }

        @Override
        protected void bindExpansion(final Item item) {
            bindExpansion((RoundItem) item);
        }

        /**
         * Updates are not applied field by field; the whole round is rebound.
         */
        @Override
        public void update(final Object item) {
            bind((RoundItem) item);
        }

        public void bind(final RoundItem item) {
            super.bind(item);

            // onClick reads this tag back to find out which round the replay button belongs to.
            itemView.setTag(item);

            // A winner value of 1 marks team A and 2 marks team B; any other value leaves both
            // names unmarked.
            teamAView.setWinner(item.winner == 1);
            teamAView.setText(item.teamAName);
            // onClick forwards this tag only when it is a Long, so the id must be boxed as a Long
            // for team clicks to reach the listener.
            teamAView.setTag(item.teamAId);

            teamBView.setWinner(item.winner == 2);
            teamBView.setText(item.teamBName);
            teamBView.setTag(item.teamBId);

            statusView.setText(itemView.getResources().getString(R.string.com_ixtefen_gamecenter_tournament_round_title, item.roundIndex + 1));

            // Side codes 1 and 2 pass through as hero color codes, and any other side gives 0; for
            // example teamASide 2 and teamBSide 7 give colors 2 and 0.
            int teamColorA = 0;
            if (item.teamASide == 1) {
                teamColorA = 1;
            } else if (item.teamASide == 2) {
                teamColorA = 2;
            }
            int teamColorB = 0;
            if (item.teamBSide == 1) {
                teamColorB = 1;
            } else if (item.teamBSide == 2) {
                teamColorB = 2;
            }
            heroesView.setHeroes(item.teamAHeroes, teamColorA, item.teamBHeroes, teamColorB);
            // The banned row is hidden only when both lists are null or empty; if either side has
            // bans, both lists are passed, each with color code 3.
            if ((item.teamABannedHeroes == null || item.teamABannedHeroes.isEmpty())
                    && (item.teamBBannedHeroes == null || item.teamBBannedHeroes.isEmpty())) {
                bannedHeroesView.setVisibility(View.GONE);
            } else {
                bannedHeroesView.setVisibility(View.VISIBLE);
                bannedHeroesView.setHeroes(item.teamABannedHeroes, 3, item.teamBBannedHeroes, 3);
            }

            // Runs after the round title was written to statusView and replaces that text with the
            // status label, or with null for statuses other than 1 and 2.
            bindStatus(item);

            // With stats, the six counters are shown, colored by side and filled in, and the
            // divider and arrow follow the expanded state without animation.
            if (item.hasStats) {
                killsAView.setVisibility(View.VISIBLE);
                killsBView.setVisibility(View.VISIBLE);
                assistsAView.setVisibility(View.VISIBLE);
                assistsBView.setVisibility(View.VISIBLE);
                deathsAView.setVisibility(View.VISIBLE);
                deathsBView.setVisibility(View.VISIBLE);

                applyScoreColors(item);

                killsAView.setText(String.valueOf(item.teamAKills));
                killsBView.setText(String.valueOf(item.teamBKills));
                assistsAView.setText(String.valueOf(item.teamAAssists));
                assistsBView.setText(String.valueOf(item.teamBAssists));
                deathsAView.setText(String.valueOf(item.teamADeaths));
                deathsBView.setText(String.valueOf(item.teamBDeaths));
                // The divider and arrow are visible exactly when the item is currently expanded.
                setDetailsVisible(item.isExpanded(), false);
            } else {
                killsAView.setVisibility(View.GONE);
                killsBView.setVisibility(View.GONE);
                assistsAView.setVisibility(View.GONE);
                assistsBView.setVisibility(View.GONE);
                deathsAView.setVisibility(View.GONE);
                deathsBView.setVisibility(View.GONE);
                // Without stats, the divider stays visible, the arrow and triangle are removed,
                // and any animation still running on the triangle from an earlier bind of this
                // recycled holder is cancelled.
                dividerView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                triangleView.setVisibility(View.GONE);
                AnimationHelper.cancelAnimation(triangleView);
            }

            // Replays are offered only for rounds that are not in progress
            if (item.status == 2 || TextUtils.isEmpty(item.replayUrl)) {
                // A null or empty replayUrl also hides the button, so onReplayClick only receives
                // rounds that have a URL and a status other than 2.
                replayButton.setVisibility(View.GONE);
            } else {
                replayButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Colors the six counters and their icons by side: side 1 uses the red color resource,
         * side 2 the blue one, and any other side the theme's secondary text color; for example
         * teamASide 2 and teamBSide 0 give blue for team A and secondary text for team B.
         */
        private void applyScoreColors(RoundItem item) {
            int colorA, colorB;
            Drawable killsIconA, killsIconB;
            Drawable assistsIconA, assistsIconB;
            Drawable deathsIconA, deathsIconB;

            if (item.teamASide == 1) {
                colorA = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_red);
                killsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, R.color.com_ixtefen_gamecenter_default_red);
                assistsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, R.color.com_ixtefen_gamecenter_default_red);
                deathsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, R.color.com_ixtefen_gamecenter_default_red);
            } else if (item.teamASide == 2) {
                colorA = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_blue);
                killsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, R.color.com_ixtefen_gamecenter_default_blue);
                assistsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, R.color.com_ixtefen_gamecenter_default_blue);
                deathsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, R.color.com_ixtefen_gamecenter_default_blue);
            } else {
                // The attribute resolves to a color resource id, which serves both getColor and
                // the icon tint below.
                int textColorSecondaryRes = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorTextSecondary);
                colorA = itemView.getResources().getColor(textColorSecondaryRes);
                killsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, textColorSecondaryRes);
                assistsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, textColorSecondaryRes);
                deathsIconA = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, textColorSecondaryRes);
            }

            if (item.teamBSide == 1) {
                colorB = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_red);
                killsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, R.color.com_ixtefen_gamecenter_default_red);
                assistsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, R.color.com_ixtefen_gamecenter_default_red);
                deathsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, R.color.com_ixtefen_gamecenter_default_red);
            } else if (item.teamBSide == 2) {
                colorB = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_default_blue);
                killsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, R.color.com_ixtefen_gamecenter_default_blue);
                assistsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, R.color.com_ixtefen_gamecenter_default_blue);
                deathsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, R.color.com_ixtefen_gamecenter_default_blue);
            } else {
                int textColorSecondaryRes = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorTextSecondary);
                colorB = itemView.getResources().getColor(textColorSecondaryRes);
                killsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_kills, textColorSecondaryRes);
                assistsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_assists, textColorSecondaryRes);
                deathsIconB = DrawableUtils.getTintedDrawable(itemView.getContext(), R.drawable.com_ixtefen_gamecenter_icon_match_deaths, textColorSecondaryRes);
            }

            killsAView.setTextColor(colorA);
            assistsAView.setTextColor(colorA);
            deathsAView.setTextColor(colorA);

            killsBView.setTextColor(colorB);
            assistsBView.setTextColor(colorB);
            deathsBView.setTextColor(colorB);

            // Each icon goes in the left slot at its intrinsic size, replacing whatever drawable
            // the layout had there.
            killsAView.setCompoundDrawablesWithIntrinsicBounds(killsIconA, null, null, null);
            assistsAView.setCompoundDrawablesWithIntrinsicBounds(assistsIconA, null, null, null);
            deathsAView.setCompoundDrawablesWithIntrinsicBounds(deathsIconA, null, null, null);

            killsBView.setCompoundDrawablesWithIntrinsicBounds(killsIconB, null, null, null);
            assistsBView.setCompoundDrawablesWithIntrinsicBounds(assistsIconB, null, null, null);
            deathsBView.setCompoundDrawablesWithIntrinsicBounds(deathsIconB, null, null, null);
        }

        private void bindStatus(RoundItem item) {
            switch (item.status) {
                case 1:
                    statusView.setText(R.string.com_ixtefen_gamecenter_ended);
                    break;
                case 2:
                    statusView.setText(R.string.com_ixtefen_gamecenter_in_progress);
                    break;
                default:
                    // Clearing with null keeps a recycled row from showing the status of the round
                    // it showed before.
                    statusView.setText(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Without a listener, every click is ignored.
            if (listener == null) {
                return;
            }

            if (v == replayButton) {
                // Reads the round stored by bind; the instanceof check also skips clicks that come
                // before any bind.
                Object item = itemView.getTag();
                if (item instanceof RoundItem) {
                    listener.onReplayClick((RoundItem) item);
                }
            } else if (v == teamAView || v == teamBView) {
                Object tag = v.getTag();
                if (tag instanceof Long) {
                    listener.onTeamClick((Long) tag);
                }
            }
        }

        /**
         * Runs the base expansion handling first, then shows the details when item.isExpanded()
         * returns false at this point, with animate set to true.
         */
        protected void bindExpansion(final RoundItem item) {
            super.bindExpansion(item);
            setDetailsVisible(!item.isExpanded(), true);
        }

        /**
         * Hiding removes the divider but only makes the arrow INVISIBLE, so the arrow keeps its
         * space and the row's layout does not shift.
         */
        private void setDetailsVisible(boolean visible, boolean animate) {
            if (!visible) {
                dividerView.setVisibility(View.GONE);
                arrowView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row with one hero's stats: an avatar marked by side with its level, the name, counters,
     * optional creeps, an MVP banner, and six item slots and two spell slots loaded from URLs.
     */
    private static class HeroDetailsViewHolder extends ViewHolder {
        private final HeroAvatarView avatarView;
        private final TextView nameView;
        private final TextView killsView;
        private final TextView deathsView;
        private final TextView assistsView;
        private final TextView creepsView;
        private final TextView coinsView;
        private final ImageView[] itemViews;
        private final ImageView[] spellViews;
        private final ImageView mvpBannerView;

        static HeroDetailsViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_view_tournament_hero_details, parent, false);
            return new HeroDetailsViewHolder(itemView);
        }

        private HeroDetailsViewHolder(View itemView) {
            // No selection manager is passed, unlike the round rows.
            super(itemView, null);

            avatarView = (HeroAvatarView) findView(R.id.iv_icon);
            nameView = (TextView) findView(R.id.tv_name);

            killsView = (TextView) findView(R.id.tv_kills);
            // Icons are tinted once here, with the theme's secondary text color; bind never
            // changes them.
            tintIcon(killsView);
            deathsView = (TextView) findView(R.id.tv_deaths);
            tintIcon(deathsView);
            assistsView = (TextView) findView(R.id.tv_assists);
            tintIcon(assistsView);
            coinsView = (TextView) findView(R.id.tv_coins);
            tintIcon(coinsView);
            creepsView = (TextView) findView(R.id.tv_creeps);
            tintIcon(creepsView);

            mvpBannerView = (ImageView) findView(R.id.iv_banner_mvp);

            // Slot i shows entry i of the matching URL list; the layout ids fix six item slots and
            // two spell slots.
            itemViews = new ImageView[6];
            itemViews[0] = (ImageView) findView(R.id.iv_item_1);
            itemViews[1] = (ImageView) findView(R.id.iv_item_2);
            itemViews[2] = (ImageView) findView(R.id.iv_item_3);
            itemViews[3] = (ImageView) findView(R.id.iv_item_4);
            itemViews[4] = (ImageView) findView(R.id.iv_item_5);
            itemViews[5] = (ImageView) findView(R.id.iv_item_6);

            spellViews = new ImageView[2];
            spellViews[0] = (ImageView) findView(R.id.iv_spell_1);
            spellViews[1] = (ImageView) findView(R.id.iv_spell_2);
        }

        /**
         * Only the left compound drawable is tinted, and nothing happens when the layout gives the
         * view none; the tinted drawable is set back with setCompoundDrawables, which does not
         * recompute bounds.
         */
        private void tintIcon(TextView textView) {
            int drawableTintColor = textView.getResources()
                    .getColor(ThemeUtils.resolveAttrResId(textView.getContext(), R.attr.ggColorTextSecondary));
            Drawable drawable = textView.getCompoundDrawables()[0];
            if (drawable != null) {
                drawable = DrawableUtils.tint(drawable, drawableTintColor);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }

        @Override
        public void bind(Item item) {
            bind((HeroItem) item);
        }

        @Override
        public void update(Object item) {
            bind((HeroItem) item);
        }

        public void bind(final HeroItem item) {
            super.bind(item);

            avatarView.setAvatar(item.avatar);
            // teamSide 1 and 2 map to display modes 1 and 2; any other side uses mode 0.
            if (item.teamSide == 1) {
                avatarView.setDisplayMode(1);
            } else if (item.teamSide == 2) {
                avatarView.setDisplayMode(2);
            } else {
                avatarView.setDisplayMode(0);
            }
            avatarView.setLevel(String.valueOf(item.level));

            // alternateMvpBanner picks between two banner images, and non-MVP rows hide the banner
            // so a recycled row does not keep it.
            if(item.isMvp){
                mvpBannerView.setImageResource(item.alternateMvpBanner ? R.drawable.com_ixtefen_gamecenter_img_mvp_banner_alt : R.drawable.com_ixtefen_gamecenter_img_mvp_banner);
                mvpBannerView.setVisibility(View.VISIBLE);
            }else{
                mvpBannerView.setVisibility(View.GONE);
            }

            nameView.setText(item.name);
            killsView.setText(String.valueOf(item.kills));
            deathsView.setText(String.valueOf(item.deaths));
            assistsView.setText(String.valueOf(item.assists));
            coinsView.setText(String.valueOf(item.coins));
            // creeps is nullable; null hides the counter instead of showing a number.
            if (item.creeps != null) {
                creepsView.setVisibility(View.VISIBLE);
                creepsView.setText(String.valueOf(item.creeps));
            } else {
                creepsView.setVisibility(View.GONE);
            }

            loadImages(itemViews, item.itemIcons);
            // A null spellIcons hides both slots, while an empty list keeps them visible and
            // loadImages fills both with the placeholder.
            if (item.spellIcons == null) {
                for (ImageView spellView : spellViews) {
                    spellView.setVisibility(View.GONE);
                }
            } else {
                for (ImageView spellView : spellViews) {
                    spellView.setVisibility(View.VISIBLE);
                }
                loadImages(spellViews, item.spellIcons);
            }
        }

        /**
         * Fills the views by index from imageUrls; missing or empty URLs get the placeholder and
         * surplus URLs are ignored, so three URLs for six item slots load slots 0 to 2 and leave
         * slots 3 to 5 as placeholders.
         */
        private void loadImages(ImageView[] imageViews, List<String> imageUrls) {
            int placeholderRes = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggDrawableBgImagePlaceholderSecondary);
            if (imageUrls == null || imageUrls.isEmpty()) {
                for (ImageView imageView1 : imageViews) {
                    // Cancelling first stops a load still running for this recycled view from
                    // replacing the placeholder later.
                    Picasso.with(itemView.getContext()).cancelRequest(imageView1);
                    imageView1.setImageResource(placeholderRes);
                }
            } else {
                for (int i = 0, size = imageViews.length; i < size; ++i) {
                    String url = null;
                    if (imageUrls.size() > i) {
                        url = imageUrls.get(i);
                    }
                    if (TextUtils.isEmpty(url)) {
                        Picasso.with(itemView.getContext()).cancelRequest(imageViews[i]);
                        imageViews[i].setImageResource(placeholderRes);
                    } else {
                        // fit and centerCrop scale the image to the view's measured size; the
                        // placeholder shows until the image arrives.
                        Picasso.with(itemView.getContext()).load(url).fit()
                                .centerCrop().placeholder(placeholderRes).into(imageViews[i]);
                    }
                }
            }
        }


    }

    /**
     * Row for a single team name; the whole row is the click target and reports the team's id.
     */
    private static class TeamNameViewHolder extends ViewHolder implements View.OnClickListener {
        private final MatchActionListener listener;

        static TeamNameViewHolder create(ViewGroup parent, MatchActionListener listener) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_view_tournament_team_name, parent, false);
            return new TeamNameViewHolder(itemView, listener);
        }

        private TeamNameViewHolder(View itemView, MatchActionListener listener) {
            super(itemView, null);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Item item) {
            bind((TeamItem) item);
        }

        @Override
        public void update(Object item) {
            bind((TeamItem) item);
        }

        public void bind(final TeamItem item) {
            super.bind(item);

            itemView.setTag(item);
            itemView.setEnabled(true);

            // The cast assumes the root view of the inflated layout is itself a TeamNameView;
            // otherwise bind throws ClassCastException.
            TeamNameView teamNameView = (TeamNameView) itemView;
            teamNameView.setWinner(item.isWinner);
            teamNameView.setText(item.name);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // Reads the TeamItem stored by bind, so a click that comes before any bind does
            // nothing.
            Object item = itemView.getTag();
            if (item instanceof TeamItem) {
                TeamItem teamItem = (TeamItem) item;
                listener.onTeamClick(teamItem.teamId);
            }
        }
    }

    /**
     * Row for a round being streamed: a video preview image and, when the item carries a round,
     * its teams, heroes, bans and a live caption.
     */
    private static class LiveRoundViewHolder extends ViewHolder implements View.OnClickListener {
        private final View teamsContainer;
        private final TeamNameView teamAView;
        private final TeamNameView teamBView;
        private final View heroesContainer;
        private final HeroesView heroesView;
        private final HeroesView bannedHeroesView;
        private final ImageView videoPreview;
        private final TextView videoRemark;

        private final MatchActionListener listener;
        private final String liveLabelPrefix;

        static LiveRoundViewHolder create(ViewGroup parent, MatchActionListener listener) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_view_tournament_round_in_progress_live, parent, false);
            return new LiveRoundViewHolder(itemView, listener);
        }

        private LiveRoundViewHolder(View itemView, MatchActionListener listener) {
            super(itemView, null);

            teamsContainer = findView(R.id.container_teams);
            teamAView = (TeamNameView) findView(R.id.tv_team_a);
            teamBView = (TeamNameView) findView(R.id.tv_team_b);
            heroesContainer = findView(R.id.container_heroes);
            heroesView = (HeroesView) findView(R.id.heroes_view);
            bannedHeroesView = (HeroesView) findView(R.id.banned_heroes_view);
            videoPreview = (ImageView) findView(R.id.iv_video_preview);
            videoRemark = (TextView) findView(R.id.tv_video_remark);

            this.listener = listener;

            teamAView.setOnClickListener(this);
            teamBView.setOnClickListener(this);
            videoPreview.setOnClickListener(this);

            // Built once per holder from the live label and a hyphen separator, then reused as the
            // start of the caption on every bind.
            liveLabelPrefix = itemView.getResources()
                    .getString(R.string.com_ixtefen_gamecenter_label_tournament_live) + " - ";
        }

        @Override
        public void bind(Item item) {
            bind((LiveRoundItem) item);
        }

        @Override
        public void update(Object item) {
            bind((LiveRoundItem) item);
        }

        public void bind(final LiveRoundItem item) {
            super.bind(item);

            itemView.setTag(item);

            RoundItem round = item.round;
            // Without a round, the teams, heroes and caption are hidden, but the preview below is
            // still bound.
            if (round == null) {
                teamsContainer.setVisibility(View.GONE);
                heroesContainer.setVisibility(View.GONE);
                videoRemark.setVisibility(View.GONE);
            } else {
                teamsContainer.setVisibility(View.VISIBLE);
                heroesContainer.setVisibility(View.VISIBLE);
                videoRemark.setVisibility(View.VISIBLE);

                teamAView.setWinner(round.winner == 1);
                teamAView.setText(round.teamAName);
                teamAView.setTag(round.teamAId);

                teamBView.setWinner(round.winner == 2);
                teamBView.setText(round.teamBName);
                teamBView.setTag(round.teamBId);

                // Uses the same side-to-color mapping and ban rule as RoundViewHolder.bind.
                int teamColorA = 0;
                if (round.teamASide == 1) {
                    teamColorA = 1;
                } else if (round.teamASide == 2) {
                    teamColorA = 2;
                }
                int teamColorB = 0;
                if (round.teamBSide == 1) {
                    teamColorB = 1;
                } else if (round.teamBSide == 2) {
                    teamColorB = 2;
                }
                heroesView.setHeroes(round.teamAHeroes, teamColorA, round.teamBHeroes, teamColorB);
                if ((round.teamABannedHeroes == null || round.teamABannedHeroes.isEmpty())
                        && (round.teamBBannedHeroes == null || round.teamBBannedHeroes.isEmpty())) {
                    bannedHeroesView.setVisibility(View.GONE);
                } else {
                    bannedHeroesView.setVisibility(View.VISIBLE);
                    bannedHeroesView.setHeroes(round.teamABannedHeroes, 3, round.teamBBannedHeroes, 3);
                }

                // The caption is the live prefix followed by the round title, numbered from one:
                // roundIndex 0 gives round number 1.
                CharSequence title = itemView.getResources().getString(
                        R.string.com_ixtefen_gamecenter_tournament_round_title, round.roundIndex + 1);
                videoRemark.setText(liveLabelPrefix + title);
            }

            // Uses the primary placeholder attribute, not the secondary one used for hero icons.
            int placeholderRes = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggDrawableBgImagePlaceholder);
            if (TextUtils.isEmpty(item.previewImageUrl)) {
                // Cancelling keeps an earlier preview load for this recycled view from landing
                // over the placeholder.
                Picasso.with(videoPreview.getContext()).cancelRequest(videoPreview);
                videoPreview.setImageResource(placeholderRes);
            } else {
                Picasso.with(itemView.getContext()).load(item.previewImageUrl).fit()
                        .centerCrop().placeholder(placeholderRes).into(videoPreview);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // Preview clicks report the whole LiveRoundItem stored by bind, while team clicks
            // report the Long id tag, as in RoundViewHolder.
            if (v == videoPreview) {
                Object item = itemView.getTag();
                if (item instanceof LiveRoundItem) {
                    listener.onLiveVideoClick((LiveRoundItem) item);
                }
            } else if (v == teamAView || v == teamBView) {
                Object tag = v.getTag();
                if (tag instanceof Long) {
                    listener.onTeamClick((Long) tag);
                }
            }
        }
    }
}
