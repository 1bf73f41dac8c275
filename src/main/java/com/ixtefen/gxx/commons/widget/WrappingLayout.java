/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the right padding edge, with horizontal and vertical gaps read from attributes.
 * onMeasure measures each child against the content width, counts row breaks and stores the
 * tallest child height in a field. onLayout repeats the same wrapping walk and uses that field as
 * the step between rows, so it depends on a preceding measure pass. The measured width always
 * equals the given spec size, and the height follows the row count unless the spec caps or fixes
 * it.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gxx.commons.R;

public class WrappingLayout extends ViewGroup {
    /**
     * Both gaps are pixel sizes from the styled attributes, defaulting to 0.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Tallest visible child from the last onMeasure; onLayout uses it as a uniform row pitch.
     */
    private int rowHeight;

    public WrappingLayout(Context context) {
        this(context, null);
    }

    public WrappingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrappingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.WrappingLinearLayout, 0, 0);

        horizontalSpacing = attributes.getDimensionPixelSize(R.styleable.WrappingLinearLayout_padding_internal_horizontal, 0);
        verticalSpacing = attributes.getDimensionPixelSize(R.styleable.WrappingLinearLayout_padding_internal_vertical, 0);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Content width inside the horizontal padding, which children are measured against.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - (getPaddingTop() + getPaddingBottom());

        // Assume layout width *cannot* be unbounded.
        assert (widthMode != MeasureSpec.UNSPECIFIED);

        // Sizes of content.
        int desiredHeight = heightSize;

        // desiredHeight stays at the spec size only for an EXACTLY height spec.
        int childCount = getChildCount();

        // Measure
        {
            int heightMeasureSpecForChild;
            // An AT_MOST height passes the bound to children; any other mode lets them pick their
            // own height.
            switch (MeasureSpec.getMode(heightMeasureSpec))
            {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpecForChild = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
                    break;
                default:
                    heightMeasureSpecForChild = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            int x = getPaddingLeft();
            int y = getPaddingTop();
            int rowHeight = 0;
            int rows = 0;
            for (int i = 0; i < childCount; i++)
            {
                View child = getChildAt(i);

                if (child.getVisibility() == View.GONE)
                {
                    continue;
                }

                // Measure child to wrap content.
                int widthMeasureSpecForChild = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);

                child.measure(widthMeasureSpecForChild, heightMeasureSpecForChild);

                int childMeasuredWidth = child.getMeasuredWidth();

                // The maximum is taken over all visible children and is not reset per row,
                // so every row advances by the tallest child overall, as in onLayout.
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

                // Example with no padding, width 300, spacing 10 and 100-pixel children: x goes 0,
                // 110, 220, and the third child wraps because 220 + 100 > 300.
                if (x + childMeasuredWidth > widthSize + getPaddingLeft())
                {
                    x = getPaddingLeft();
                    rows++;
                }

                x += childMeasuredWidth + horizontalSpacing;
            }

            // Example: three rows (two breaks), row height 40 and spacing 8 give 2 × 48 + 40 = 136
            // pixels of content.
            y += rows * (rowHeight + verticalSpacing);

            this.rowHeight = rowHeight;

            if (heightMode == MeasureSpec.UNSPECIFIED)
            {
                desiredHeight = y + rowHeight - getPaddingTop();
            }
            else if (heightMode == MeasureSpec.AT_MOST)
            {
                int mDesiredHeight = y + rowHeight - getPaddingTop();

                // An AT_MOST spec caps the content height at the available size.
                if (mDesiredHeight < heightSize)
                {
                    desiredHeight = mDesiredHeight;
                }
                else
                {
                    desiredHeight = heightSize;
                }
            }
        }

        // Set report size according to MeasureSpec supplied.
        int measuredWidth = widthSize + getPaddingLeft() + getPaddingRight();
        // Padding is added back so the reported size includes it.
        int measuredHeight = desiredHeight + getPaddingTop() + getPaddingBottom();

        // The reported width is always the spec size, whatever the
        // content.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // Width available to us to position children.
        int width = r - l - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE)
            {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (x + childWidth > width)
            {
                x = getPaddingLeft();
                // Every row advances by the same height, so shorter children sit top-aligned
                // within a row.
                y += rowHeight + verticalSpacing;
            }

            child.layout(x, y, x + childWidth, y + childHeight);

            x += childWidth + horizontalSpacing;
        }
    }

    /**
     * Starts with a zero width and height and stores two fixed span values.
     */
    public static class WrapParams extends LayoutParams {

        public final int spanWidth;
        public final int spanHeight;

        public WrapParams(int spanWidth, int spanHeight) {
            super(0, 0);
            this.spanWidth = spanWidth;
            this.spanHeight = spanHeight;
        }
    }

}
