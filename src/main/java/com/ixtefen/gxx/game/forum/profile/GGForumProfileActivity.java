/*
 * Loads one user's games profile once through UserGamesProfileTask and then renders it. The header
 * shows the name, the avatar and the badge style for the user's type, and the cards show the stats
 * of one game. The toolbar title area opens a game picker, and picking a game rebuilds only the
 * cards and the title. gameId holds the game to show first and afterwards the one on screen.
 * profile stays null until the load succeeds, which keeps the picker closed.
 */
package com.ixtefen.gxx.game.forum.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.game.forum.profile.games.UserGamesProfileTask;
import com.ixtefen.gxx.protocol.gson.forum.UserGamesProfile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's forum profile: name, avatar and expert badge, and for one of the user's games (picked
 * from the toolbar's title) the forum stats and the game's stats. The threads stat opens the
 * user's threads in that game's forum.
 */
public class GGForumProfileActivity extends BaseActivity {
    /**
     * Nothing here assigns userId or the starting gameId, so both must be set before onCreate,
     * which starts the load with userId.
     */
    long userId;
    long gameId;

    private UserGamesProfile profile;
    private TextView titleText;
    private LinearLayout cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_forum_profile);
        ForumProfileToolbar toolbar = findViewById(R.id.toolbar_forum_profile);
        setSupportActionBar(toolbar);
        // The action bar title is cleared; the game name is shown in titleText instead.
        setTitle(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameSelect();
            }
        });
        titleText = findViewById(R.id.tv_toolbar_title);
        cards = findViewById(R.id.layout_profile_cards);
        subscribe(new UserGamesProfileTask(userId), new RequestSubscriber<UserGamesProfile>() {
            @Override
            public void onNext(UserGamesProfile loaded) {
                profile = loaded;
                showProfile();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure profile stays null, so taps on the title do nothing.
                showError(R.string.com_ixtefen_gamecenter_network_error);
            }
        });
    }

    private void showProfile() {
        ((TextView) findViewById(R.id.tv_profile_name)).setText(profile.name);
        ImageView avatar = findViewById(R.id.iv_profile_avatar);
        // An empty or null avatar leaves the layout's image as it is.
        if (!TextUtils.isEmpty(profile.avatar)) {
            Picasso.with(this).load(profile.avatar).fit().centerCrop().into(avatar);
        }
        ExpertBadges.BadgeStyle style = ExpertBadges.badgeStyle(profile.userType);
        findViewById(R.id.layout_profile_header).setBackgroundResource(style.backgroundRes);
        ImageView badge = findViewById(R.id.iv_profile_badge);
        // A style with icon resource 0 hides the badge icon; the badge title text is set in both
        // cases.
        badge.setVisibility(style.badgeIconRes == 0 ? View.GONE : View.VISIBLE);
        if (style.badgeIconRes != 0) {
            badge.setImageResource(style.badgeIconRes);
        }
        ((TextView) findViewById(R.id.tv_profile_badge)).setText(style.titleRes);
        UserGamesProfile.GameProfile shown = null;
        for (UserGamesProfile.GameProfile game : profile.games) {
            // Picks the game matching gameId, else the first. Trace with games of ids 5, 7 and 9
            // and gameId 7: 5 is taken as the first, 7 replaces it, and 9 is skipped. With gameId
            // 4, game 5 stays, and with no games nothing is shown.
            if (shown == null || game.gameId == gameId) {
                shown = game;
            }
        }
        if (shown != null) {
            showGame(shown);
        }
    }

    private void showGame(final UserGamesProfile.GameProfile game) {
        // Updating gameId lets the picker mark the game that is now shown.
        gameId = game.gameId;
        titleText.setText(game.gameName);
        // Clears the previous game's cards so that switching games replaces them rather than
        // stacking them.
        cards.removeAllViews();
        cards.addView(ProfileStatsFactory.createForumStatsCard(this, game, new ProfileStatsFactory.StatsClickListener() {
            @Override
            public void onForumStatsClicked() {
                FolloweeUIData user = new FolloweeUIData();
                user.id = userId;
                user.name = profile.name;
                // The game id is passed as the forum id too, and no forum version is put, so that
                // screen reads its default of 0.
                GGFolloweeThreadActivity_.createIntentBuilder(GGForumProfileActivity.this)
                        .withGameId(game.gameId)
                        .withForumId(game.gameId)
                        .withFollowee(user)
                        .start();
            }
        }));
        StatsSectionView gameCard = ProfileStatsFactory.createGameStatsCard(this, game);
        // Some games yield no game stats card, only the forum card.
        if (gameCard != null) {
            cards.addView(gameCard);
        }
    }

    private void showGameSelect() {
        // Needs the loaded profile and at least two games; with one game there is nothing to
        // switch to.
        if (profile == null || profile.games.size() < 2) {
            return;
        }
        List<GameSelectDialog.GameOption> options = new ArrayList<>();
        for (UserGamesProfile.GameProfile game : profile.games) {
            options.add(new GameSelectDialog.GameOption(game.gameId, game.gameName));
        }
        new GameSelectDialog(this, options, gameId, new GameSelectDialog.GameSelectListener() {
            @Override
            public void onGameSelected(long selected) {
                for (UserGamesProfile.GameProfile game : profile.games) {
                    if (game.gameId == selected) {
                        showGame(game);
                    }
                }
            }
        }).show();
    }
}
