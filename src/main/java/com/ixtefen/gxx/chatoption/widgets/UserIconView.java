/*
 * An avatar image that also draws two centred text lines in its bottom padding, the title above
 * the sub title. Setting either text stores it, rebuilds the content description and asks for a
 * redraw. onDraw then places both lines from the current padding and font metrics.
 */
package com.ixtefen.gxx.chatoption.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtefen.gxx.commons.util.Dimens;

/**
 * A user's avatar with the name (title) and a second line (sub title) written under it, in the
 * view's bottom padding; both are also its content description.
 */
public class UserIconView extends AppCompatImageView {
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint subTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence title = "";
    private CharSequence subTitle = "";

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes use scaledDensity, so they follow the user's font scale; at scale 2 the title
        // is 36 px and the sub title 26 px.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        titlePaint.setTextSize(18 * scaled);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(13 * scaled);
        subTitlePaint.setColor(Color.DKGRAY);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(CharSequence title) {
        // A null value becomes empty, so drawText and TextUtils.concat never receive null.
        this.title = title == null ? "" : title;
        update();
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
        update();
    }

    private void update() {
        setContentDescription(TextUtils.concat(title, "\n", subTitle));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        // ascent() is negative, so subtracting it lowers the baseline by the text's height above
        // it; the top of the title then sits Dimens.padding below the bottom of the padded
        // content.
        float y = getHeight() - getPaddingBottom() + Dimens.padding - titlePaint.ascent();
        canvas.drawText(title, 0, title.length(), x, y, titlePaint);
        // The second baseline is lower by the title's descent plus the sub title's ascent, so the
        // two lines stack with no gap.
        canvas.drawText(subTitle, 0, subTitle.length(), x, y + titlePaint.descent() - subTitlePaint.ascent(), subTitlePaint);
    }
}
