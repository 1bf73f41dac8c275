package com.ixtefen.gxx.game.forum.profile;

import com.ixtefen.gxx.base.BaseActivity;

/**
 * A user's forum profile for a game (userId and gameId come from GGForumProfileActivity_'s extras).
 * Smallest form until the forum profile screen fills it.
 */
public class GGForumProfileActivity extends BaseActivity {
    long userId;
    long gameId;
}
