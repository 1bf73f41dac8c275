package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;

/**
 * A rounded bubble with a small triangle on its top edge that points at the anchor: at the left
 * (0), the right (1) or the centre (2), triMargin from that edge. Its children sit below the
 * triangle.
 */
public class BubbleLayout extends FrameLayout {
    public static final int ANCHOR_LEFT = 0;
    public static final int ANCHOR_RIGHT = 1;
    public static final int ANCHOR_CENTER = 2;

    private static final int TRIANGLE_SIZE = Dimens.dpToPx(8);
    private static final int RADIUS = Dimens.dpToPx(4);
    private static final long ANIMATION_MILLIS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int anchorPost = ANCHOR_CENTER;
    private int triMargin = Dimens.dpToPx(16);

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setPadding(0, TRIANGLE_SIZE, 0, 0);
        paint.setColor(getResources().getColor(ThemeUtils.resolveAttrResId(context, com.ixtefen.gxx.commons.R.attr.ggColorBgDefault)));
    }

    public void setAnchorPost(int anchorPost) {
        this.anchorPost = anchorPost;
        invalidate();
    }

    /** Distance from the anchored edge to the triangle's near side. */
    public void setTriMargin(int triMargin) {
        this.triMargin = triMargin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float tipX;
        if (anchorPost == ANCHOR_LEFT) {
            tipX = triMargin + TRIANGLE_SIZE;
        } else if (anchorPost == ANCHOR_RIGHT) {
            tipX = w - triMargin - TRIANGLE_SIZE;
        } else {
            tipX = w / 2f;
        }
        canvas.drawRoundRect(new RectF(0, TRIANGLE_SIZE, w, getHeight()), RADIUS, RADIUS, paint);
        path.reset();
        path.moveTo(tipX - TRIANGLE_SIZE, TRIANGLE_SIZE);
        path.lineTo(tipX, 0);
        path.lineTo(tipX + TRIANGLE_SIZE, TRIANGLE_SIZE);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    /** Fades and drops the bubble in; then runs the action. */
    public void animateIn(Runnable endAction) {
        setAlpha(0f);
        setTranslationY(-TRIANGLE_SIZE);
        animate().alpha(1f).translationY(0).setDuration(ANIMATION_MILLIS).withEndAction(endAction).start();
    }

    /** Fades the bubble out; then runs the action. */
    public void animateOut(Runnable endAction) {
        animate().alpha(0f).translationY(-TRIANGLE_SIZE).setDuration(ANIMATION_MILLIS).withEndAction(endAction).start();
    }
}
