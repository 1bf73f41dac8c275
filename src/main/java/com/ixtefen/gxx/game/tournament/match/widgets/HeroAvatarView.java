/*
 * Loads a hero's picture with Picasso and draws over it, in onDraw, a square frame coloured by the
 * display mode and the hero's level at the bottom right. Changing the mode or the level
 * invalidates the view, so the overlay is redrawn.
 */
package com.ixtefen.gxx.game.tournament.match.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtefen.gaslite.R;
import com.squareup.picasso.Picasso;

/**
 * A hero's avatar framed in its team's colour (mode 1 red, 2 blue, 3 banned grey, 0 none), with
 * its level in the corner.
 */
public class HeroAvatarView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int displayMode;
    private String level;

    public HeroAvatarView(Context context) {
        this(context, null);
    }

    public HeroAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp: at density 2 the frame is 6px wide and the level text is 20px.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        levelPaint.setColor(Color.WHITE);
        levelPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling first keeps an earlier load from landing after the placeholder is shown.
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(R.color.com_ixtefen_gamecenter_hero_placeholder);
        } else {
            Picasso.with(getContext()).load(url).placeholder(R.color.com_ixtefen_gamecenter_hero_placeholder).into(this);
        }
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        // Banned heroes (mode 3) are drawn at half opacity, frame included.
        setAlpha(mode == 3 ? 0.5f : 1f);
        invalidate();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setLevel(String level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayMode != 0) {
            // Any mode other than 1 or 2 gets the placeholder grey.
            int color = displayMode == 1 ? R.color.com_ixtefen_gamecenter_default_red
                    : displayMode == 2 ? R.color.com_ixtefen_gamecenter_default_blue : R.color.com_ixtefen_gamecenter_hero_placeholder;
            framePaint.setColor(getResources().getColor(color));
            // The stroke is centred on the rectangle, so insetting by half its width keeps it
            // inside the view: a 6px stroke on a 48px view gives a rect from 3 to 45.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
        if (!TextUtils.isEmpty(level)) {
            // The text ends 4px from the right edge, and its baseline sits 4px above the bottom.
            canvas.drawText(level, getWidth() - levelPaint.measureText(level) - 4, getHeight() - 4, levelPaint);
        }
    }
}
