package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;

/**
 * A game's lucky draw page, present when the game offers one.
 */
public class GameLuckyDrawConfig implements Serializable {
}
