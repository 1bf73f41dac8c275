package com.ixtefen.gxx.game.details.forum;

import java.io.Serializable;

/**
 * A followed user as the following list shows it (time: when followed, as text).
 */
public class FolloweeUIData implements Serializable {
    public long id;
    public String name;
    public String avatarUrl;
    public String time;
    public String signature;
}
