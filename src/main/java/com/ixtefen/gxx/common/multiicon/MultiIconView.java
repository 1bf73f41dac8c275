/*
 * Draws up to four avatar drawables in a 2x2 grid and fills each empty slot with a rounded
 * rectangle in the placeholder color. bindSession resolves a chat id and passes each AvatarInfo to
 * AvatarLoader with the Picasso Target for that slot. Each target's callbacks call setDrawable1 to
 * setDrawable4, and each setter stores the drawable, marks its slot dirty and invalidates the
 * view. onDraw first calls updateLayout, which computes the four slot bounds once per size and
 * gives new bounds only to dirty icons. onSizeChanged clears layoutReady and marks every slot
 * dirty, so the next draw recomputes everything.
 */
package com.ixtefen.gxx.common.multiicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.AvatarInfoBuffer;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.database.model.ChatIdResolver;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MultiIconView extends View {
  private static final int padding = Dimens.BASE_SPACING * 2;
  /**
   * Used for the placeholder rectangles. It equals the radius that toRoundedDrawable and
   * getPlaceholder give loaded and placeholder drawables, so filled and empty slots have the same
   * corner shape.
   */
  private static final int cornerRadius = Dimens.BASE_SPACING * 2;

  private Drawable topLeftIcon;
  private Drawable topRightIcon;
  private Drawable bottomLeftIcon;
  private Drawable bottomRightIcon;
  private Drawable[] defaultPlaceholders;
  private Paint placeholderPaint;
  private Rect topLeftBounds;
  private Rect topRightBounds;
  private Rect bottomLeftBounds;
  private Rect bottomRightBounds;
  private RectF topLeftRect;
  private RectF topRightRect;
  private RectF bottomLeftRect;
  private RectF bottomRightRect;
  // whether the layout has been computed for the latest size
  private boolean layoutReady;
  /**
   * Each flag is set when its slot's drawable is replaced or the view is resized. updateLayout
   * clears it only after it applies bounds to a non-null icon, so a flag stays set while its slot
   * is empty.
   */
  private boolean topLeftDirty;
  private boolean topRightDirty;
  private boolean bottomLeftDirty;
  private boolean bottomRightDirty;
  /**
   * Read from the layout attributes and used as both the requested width and height of each avatar
   * load. It stays 0 when the view is built without attributes.
   */
  private int avatarSize;
  /**
   * The id of the last bound chat. bindSession compares against it to decide whether the icons now
   * shown belong to another chat.
   */
  private int chatId;

  /**
   * The targets are held in final fields so they stay strongly referenced while the view lives,
   * because Picasso keeps only a weak reference to a Target. On failure or before a load, the
   * drawable Picasso passes may be null, and onDraw then shows the plain placeholder rectangle.
   */
  private final Target topLeftTarget = new Target() {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      setDrawable1(toRoundedDrawable(bitmap));
    }

    @Override public void onBitmapFailed(Drawable d) {
      setDrawable1(d);
    }

    @Override public void onPrepareLoad(Drawable d) {
      setDrawable1(d);
    }
  };
  private final Target topRightTarget = new Target() {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      setDrawable2(toRoundedDrawable(bitmap));
    }

    @Override public void onBitmapFailed(Drawable d) {
      setDrawable2(d);
    }

    @Override public void onPrepareLoad(Drawable d) {
      setDrawable2(d);
    }
  };
  private final Target bottomLeftTarget = new Target() {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      setDrawable3(toRoundedDrawable(bitmap));
    }

    @Override public void onBitmapFailed(Drawable d) {
      setDrawable3(d);
    }

    @Override public void onPrepareLoad(Drawable d) {
      setDrawable3(d);
    }
  };
  private final Target bottomRightTarget = new Target() {
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      setDrawable4(toRoundedDrawable(bitmap));
    }

    @Override public void onBitmapFailed(Drawable d) {
      setDrawable4(d);
    }

    @Override public void onPrepareLoad(Drawable d) {
      setDrawable4(d);
    }
  };
  /**
   * The array position is the slot: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
   * loadAvatars uses the avatar index as the position.
   */
  private final Target[] targets = new Target[] {
      topLeftTarget, topRightTarget, bottomLeftTarget, bottomRightTarget
  };

  public MultiIconView(Context context) {
    super(context);
    init(null, 0);
  }

  public MultiIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public MultiIconView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {
    if (attrs != null) {
      final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiIconView, defStyle, 0);
      try {
        // Index 0 is the first attribute of the MultiIconView styleable. The default of 0 applies
        // when the attribute is not set.
        avatarSize = typedArray.getDimensionPixelSize(0, 0);
      } finally {
        typedArray.recycle();
      }
    }
    // All four bounds start empty and are filled by updateLayout on the first draw.
    topLeftBounds = new Rect();
    topRightBounds = new Rect();
    bottomLeftBounds = new Rect();
    bottomRightBounds = new Rect();
    placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    placeholderPaint.setColor(getResources().getColor(R.color.com_ixtefen_gamecenter_group_avatar_placeholder));
  }

  public void bindSession(Constant.MessageSessionType sessionType, long sessionId, AvatarInfoBuffer avatars) {
    // The session type and id are folded into a single int. Only a change in that value, or an
    // empty or null buffer, clears the icons.
    int newId = ChatIdResolver.getChatId(sessionType.getValue(), sessionId);
    // When the same chat is bound again with avatars, the old icons stay visible until the new
    // loads replace them. An empty or null buffer clears every slot, and loadAvatars then loads
    // nothing.
    if (newId != chatId || avatars == null || avatars.size() == 0) {
      setIcons(null, null, null, null);
    }
    this.chatId = newId;
    loadAvatars(avatars);
  }

  private void loadAvatars(AvatarInfoBuffer avatars) {
    if (avatars != null && avatars.size() != 0) {
      for (int i = 0, size = avatars.size(); i < size; i++) {
        // The placeholder is fetched for every slot, including slots that will load, so Picasso
        // can show it in onPrepareLoad while the request runs.
        Drawable placeholder = getPlaceholder(i);
        AvatarInfo info = avatars.getInfo(i);
        if (info != null) {
          AvatarLoader.loadAvatarSized(targets[i], info, placeholder, avatarSize, avatarSize);
        } else {
          // A slot with no AvatarInfo gets the placeholder directly through the target, so it goes
          // through the same setter path without a load request.
          targets[i].onPrepareLoad(placeholder);
        }
      }
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The bounds and dirty icons must be updated before drawing. Otherwise a newly set drawable
    // would draw with stale or empty bounds.
    updateLayout();
    // a missing icon is drawn as a rounded placeholder rectangle
    if (topLeftIcon != null) {
      topLeftIcon.draw(canvas);
    } else {
      if (topLeftRect == null) {
        // The RectF is created lazily from bounds that updateLayout has already set. Later resizes
        // update it in place inside updateLayout.
        topLeftRect = new RectF(topLeftBounds);
      }
      canvas.drawRoundRect(topLeftRect, cornerRadius, cornerRadius, placeholderPaint);
    }
    if (topRightIcon != null) {
      topRightIcon.draw(canvas);
    } else {
      if (topRightRect == null) {
        topRightRect = new RectF(topRightBounds);
      }
      canvas.drawRoundRect(topRightRect, cornerRadius, cornerRadius, placeholderPaint);
    }
    if (bottomLeftIcon != null) {
      bottomLeftIcon.draw(canvas);
    } else {
      if (bottomLeftRect == null) {
        bottomLeftRect = new RectF(bottomLeftBounds);
      }
      canvas.drawRoundRect(bottomLeftRect, cornerRadius, cornerRadius, placeholderPaint);
    }
    if (bottomRightIcon != null) {
      bottomRightIcon.draw(canvas);
    } else {
      if (bottomRightRect == null) {
        bottomRightRect = new RectF(bottomRightBounds);
      }
      canvas.drawRoundRect(bottomRightRect, cornerRadius, cornerRadius, placeholderPaint);
    }
  }

  private void updateLayout() {
    if (!layoutReady) {
      // 2 icons per row and 3 paddings
      final int width = getWidth();
      // Two icons and three gaps fill the width. With a padding of 8 and a width of 201, iconSize
      // is (201 - 24) >> 1 = 88. The top-left slot spans 8 to 96. The top-right slot spans 104 to
      // 193, so the right column takes the pixel left over by the shift.
      final int iconSize = (width - padding * 3) >> 1;
      topLeftBounds.set(padding, padding, padding + iconSize, padding + iconSize);
      topRightBounds.set(padding * 2 + iconSize, padding, width - padding, padding + iconSize);
      // The rows reuse the width-derived iconSize and ignore getHeight. With a padding of 8 and an
      // iconSize of 88, the bottom row spans 104 to 192.
      bottomLeftBounds.set(padding, padding * 2 + iconSize, padding + iconSize, (padding + iconSize) * 2);
      bottomRightBounds.set(padding * 2 + iconSize, padding * 2 + iconSize, width - padding, (padding + iconSize) * 2);

      // Only RectFs that onDraw has already created need refreshing; the others are created later
      // from the fresh bounds.
      if (topLeftRect != null) {
        topLeftRect.set(topLeftBounds);
      }
      if (topRightRect != null) {
        topRightRect.set(topRightBounds);
      }
      if (bottomLeftRect != null) {
        bottomLeftRect.set(bottomLeftBounds);
      }
      if (bottomRightRect != null) {
        bottomRightRect.set(bottomRightBounds);
      }
      layoutReady = true;
    }
    // Skipping icons whose slot is not dirty avoids calling setBounds on every frame. A null icon
    // leaves its flag set, so an icon that arrives later still gets bounds.
    if (topLeftIcon != null && topLeftDirty) {
      topLeftDirty = false;
      topLeftIcon.setBounds(topLeftBounds);
    }
    if (topRightIcon != null && topRightDirty) {
      topRightDirty = false;
      topRightIcon.setBounds(topRightBounds);
    }
    if (bottomLeftIcon != null && bottomLeftDirty) {
      bottomLeftDirty = false;
      bottomLeftIcon.setBounds(bottomLeftBounds);
    }
    if (bottomRightIcon != null && bottomRightDirty) {
      bottomRightDirty = false;
      bottomRightIcon.setBounds(bottomRightBounds);
    }
  }

  /**
   * Passing null for a slot clears it, and onDraw then draws the placeholder rectangle there.
   */
  public void setIcons(Drawable topLeft, Drawable topRight, Drawable bottomLeft, Drawable bottomRight) {
    topLeftDirty = true;
    topRightDirty = true;
    bottomLeftDirty = true;
    bottomRightDirty = true;
    this.topLeftIcon = topLeft;
    this.topRightIcon = topRight;
    this.bottomLeftIcon = bottomLeft;
    this.bottomRightIcon = bottomRight;
    invalidate();
  }

  public void setDrawable1(Drawable topLeft) {
    topLeftDirty = true;
    this.topLeftIcon = topLeft;
    invalidate();
  }

  public void setDrawable2(Drawable topRight) {
    topRightDirty = true;
    this.topRightIcon = topRight;
    invalidate();
  }

  public void setDrawable3(Drawable bottomLeft) {
    bottomLeftDirty = true;
    this.bottomLeftIcon = bottomLeft;
    invalidate();
  }

  public void setDrawable4(Drawable bottomRight) {
    bottomRightDirty = true;
    this.bottomRightIcon = bottomRight;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // invalidate the layout and all the icons
    layoutReady = false;
    topLeftDirty = true;
    topRightDirty = true;
    bottomLeftDirty = true;
    bottomRightDirty = true;
  }

  private Drawable toRoundedDrawable(Bitmap bitmap) {
    // rounded drawable
    final RoundedDrawable d = RoundedDrawable.fromBitmap(bitmap);
    d.setCornerRadius(Dimens.BASE_SPACING * 2);
    return d;
  }

  private Drawable getPlaceholder(int position) {
    // Builds a placeholder the first time each position is asked for and caches it per position.
    // Each slot gets its own instance because a Drawable holds one set of bounds, and a shared
    // instance would have each slot's setBounds overwrite the others. The theme attribute must
    // resolve to a BitmapDrawable, or the cast fails.
    if(this.defaultPlaceholders == null
        || this.defaultPlaceholders[position] == null) {
      // load the bitmap and convert it into a round corner drawable
      Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), 
          ThemeUtils.resolveAttrResId(getContext(), R.attr.ggDrawablePlaceholderUser))).getBitmap();
      RoundedDrawable backgroundDrawable =
          RoundedDrawable.fromBitmap(placeholder);
      backgroundDrawable.setCornerRadius(Dimens.BASE_SPACING * 2);
      if (this.defaultPlaceholders == null) {
        // Four entries, one for each grid slot.
        this.defaultPlaceholders = new Drawable[4];
      }
      this.defaultPlaceholders[position] = backgroundDrawable;
    }
    return this.defaultPlaceholders[position];
  }
}
