package com.ixtefen.gxx.game.widget.luckydraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.game.widget.digitalclock.FlipDigitClock;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registers itself as its own SurfaceHolder callback in initView, so surface creation and
 * destruction start and stop the redraw thread.
 */
public class WheelSurfaceView extends SurfaceView implements SurfaceHolder.Callback2 {
    /**
     * Public palette of ARGB ints; drawFrame itself fills each sector with its entry's color
     * field, not from this array.
     */
    public static final int[] WHEEL_COLORS = {0xBF35AEE7, 0xBFF33E3E, 0xBFFFD236, 0xBFFD6236, 0xBF9FCE39, 0xBF5E2BE2};

    /**
     * Disc bounds: a wheelSize square inset by the left padding on both axes, rebuilt in
     * surfaceCreated and used for sector arcs and divider length.
     */
    private RectF wheelRect = new RectF();
    /**
     * Current wheel rotation about the centre, rebuilt each frame in drawFrame under drawLock;
     * handleTouch copies it and drawGiftLabel maps icon bounds through it to get screen positions.
     */
    private Matrix baseMatrix;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint;
    private Paint nameTextPaint;
    /**
     * Set in onMeasure: wheelSize is the disc diameter and center the midpoint of the square view,
     * which equals the disc centre when left and right padding match.
     */
    private int wheelSize;
    private int paddingStart;
    private int center;
    private int iconRadius;
    /**
     * Defaults only; surfaceCreated replaces both from the countdown paint's font metrics and
     * measured label width.
     */
    private float countdownTextHeight = 25.f;
    private float nextChanceWidth = 25.f;
    /**
     * Given in sp here; initView converts both text sizes to pixels.
     */
    private float nameTextSize = 15.f;
    private float countdownTextSize = 20.f;
    private RectF mappedRect = new RectF();
    private float nameTextHeight = 16.f;
    /**
     * Gift last tapped in handleTouch; its label bounces in while other running labels shrink
     * away. -1 after resetState.
     */
    private volatile int selectedIndex = -1;
    private Rect iconRect = new Rect();
    private int iconSize = 0;
    private float maxIconSize = 0.f;
    /**
     * Uptime in ms when the current spin began; 0 means idle, and a value 500 ms in the future
     * marks the opening scale-in set by the first resetGifts.
     */
    private long animateStart = 0;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix iconMatrix;
    private Paint countdownPaint;
    private RectF spinButtonRect = new RectF();
    private CountDownTimer countDownTimer = null;
    /**
     * False while a countdown runs; handleTouch reports a spin-button tap only when this is true.
     */
    private volatile boolean interactive = true;
    private int bgSecondaryColor;
    /**
     * null when no countdown; startCountdown sets it to the plain label and each tick to label
     * plus hh:mm:ss, and drawCountdown draws the clock only in the second form.
     */
    private volatile String countdownText = null;
    private String nextChanceText = "Next Chance";
    private Bitmap overlayBitmap = null;
    private Bitmap spinningBitmap;
    private Bitmap idleBitmap;
    private FlipDigitClock clockView = null;
    private boolean smallScreen = false;

    private AccelerateDecelerateInterpolator easeInOutInterpolator = new AccelerateDecelerateInterpolator();
    private BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(2.f);

    /**
     * Rotation model: the wheel is drawn at offsetAngle + startAngle. offsetAngle carries the pose
     * left by earlier spins, startAngle is the eased progress of the current spin (or the idle
     * pose from resetGifts), and gapAngle = totalDistance - offsetAngle so the spin ends at
     * totalDistance.
     */
    private volatile float totalDistance = 0.f;
    private volatile float gapAngle = 0.f;
    private volatile float offsetAngle = 0.f;
    private volatile float startAngle = 0.f;
    private volatile float previousStartAngle = 0.f;
    /**
     * True from startAutoRotate until updateLuckyIndex or stopRotate gives a target.
     */
    private volatile boolean autoRotating = false;
    /**
     * Target sector and round reported on finish; both -1 during an open spin, which drawFrame
     * takes as the signal to keep restarting the spin.
     */
    private volatile int luckyIndex = -1;
    private volatile int luckyRound = -1;
    /**
     * drawFrame blocks on this lock; public methods use tryLock with 72–250 ms waits and return
     * false when a frame holds it too long.
     */
    private Lock drawLock = new ReentrantLock();
    private WheelRedrawThread drawThread = null;
    /**
     * Receives the CALLBACK_WHAT_* messages.
     */
    private Handler callbackHandler = null;
    private PaintFlagsDrawFilter drawFilter;
    private int bgDefaultColor;
    private int strokeGrayColor;
    /**
     * Sectors are drawn only when this holds at least two entries.
     */
    private List<GiftEntry> gifts;
    private SurfaceHolder holder;

    public WheelSurfaceView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public WheelSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public WheelSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Reads styled attributes, chooses Z order and pixel format and converts text sizes; paints
     * and bitmaps are not created here but in surfaceCreated.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        holder = getHolder();
        holder.addCallback(this);

        TypedArray a = null;
        boolean onTop = true;
        try {
            // Styleable index 1 is read as the on-top flag and index 0 as the secondary background
            // colour, defaulting to the theme's ggColorBgSecondary.
            a = context.obtainStyledAttributes(attrs, R.styleable.WheelSurfaceView, defStyle, 0);
            onTop = a.getBoolean(1, true);
            bgSecondaryColor = a.getColor(0,
                    getResources().getColor(ThemeUtils.resolveAttrResId(getContext(),
                            com.ixtefen.gaslite.R.attr.ggColorBgSecondary)));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            if (a != null) {
                a.recycle();
            }
        }

        // On API 19 and later the surface sits either above the whole window or only above other
        // media surfaces, as the flag chooses; older versions keep the default order.
        if (Build.VERSION.SDK_INT >= 19) {
            if (onTop) {
                setZOrderOnTop(true);
            } else {
                setZOrderMediaOverlay(true);
            }
        }

        // Translucent format lets the transparent clear in drawFrame show the window behind the
        // wheel.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);

        // sp to px: 15 sp at a scaled density of 3 becomes 45 px.
        nameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, nameTextSize, getResources().getDisplayMetrics());
        countdownTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, countdownTextSize, getResources().getDisplayMetrics());

        Logger.d(" [SurfaceView] we get screen size : %s", Dimens.screenWidth);
        // smallScreen is passed to FlipDigitClock in surfaceCreated.
        if (Dimens.screenWidth <= 480) {
            smallScreen = true;
        }
        bgDefaultColor = getResources().getColor(ThemeUtils.resolveAttrResId(getContext(), com.ixtefen.gaslite.R.attr.ggColorBgDefault));
        strokeGrayColor = getResources().getColor(ThemeUtils.resolveAttrResId(getContext(), com.ixtefen.gaslite.R.attr.ggColorStrokeGray));
    }

    /**
     * Forces a square no wider than 85% of the screen. With screenWidth 1080 and a 1000x1200
     * measure: side = min(1000, 1200, 918) = 918; with 30 px side padding wheelSize = 858, center
     * = 459, iconRadius = 190, iconSize = 171, maxIconSize = 213.75.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minMeasure = Math.min(getMeasuredWidth(), getMeasuredHeight());
        minMeasure = Math.min((int) (0.85 * Dimens.screenWidth), minMeasure);
        // A zero measured size falls back to 85% of the screen width.
        if (minMeasure <= 0) {
            minMeasure = (int) (0.85 * Dimens.screenWidth);
        }
        wheelSize = minMeasure - getPaddingLeft() - getPaddingRight();
        paddingStart = getPaddingLeft();
        center = minMeasure / 2;
        setMeasuredDimension(minMeasure, minMeasure);
        iconRadius = (int) (wheelSize / 4.5);
        // wheelSize / 5 is integer division, so 858 gives 171.
        iconSize = (int) (wheelSize / 5);
        maxIconSize = iconSize * 1.25f;
    }

    /**
     * Clears the countdown text, drops the timer reference and removes all pending handler
     * messages, but only when a timer is present; the timer itself is not cancelled here. Then
     * quits and interrupts the redraw thread.
     */
    public void stopAll() {
        // stop the count down clock
        if (countDownTimer != null) {
            countdownText = null;
            countDownTimer = null;

            if (callbackHandler != null) {
                callbackHandler.removeCallbacksAndMessages(null);
            }
        }

        if (drawThread != null && !drawThread.isStopped()) {
            drawThread.quit();
            drawThread.interrupt();
            drawThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.d("surface view  =========surface onAttachedToWindow=======");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("surface view  =========surface onDetachedFromWindow=======");

        // Cancelling here stops further onTick and onFinish calls; since the field is then null,
        // stopAll only stops the redraw thread.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        stopAll();
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder sfHolder) {
        Logger.d("surface view ===========SURFACE Redraw Needed=====");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        long start = SystemClock.uptimeMillis();
        backgroundPaint.setAntiAlias(true);
        // SRC copies the paint colour over every pixel, so drawPaint clears the last frame to
        // transparent on KitKat and later and to the solid secondary colour on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            backgroundPaint.setColor(Color.TRANSPARENT);
        } else {
            backgroundPaint.setColor(bgSecondaryColor);
        }
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        //wheel draw arc section
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(4);
        arcPaint.setAlpha(178);

        //wheel draw name text
        nameTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setAntiAlias(true);
        nameTextPaint.setDither(true);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(nameTextSize);

        Paint.FontMetrics metrics = nameTextPaint.getFontMetrics();
        // Full line height of the name font, used to place labels above icons.
        nameTextHeight = metrics.bottom - metrics.top;

        countdownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countdownPaint.setAntiAlias(true);
        countdownPaint.setDither(true);
        countdownPaint.setColor(Color.WHITE);
        countdownPaint.setTextSize(countdownTextSize);
        metrics = countdownPaint.getFontMetrics();
        countdownTextHeight = metrics.bottom - metrics.top;

        //wheel center ring
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Placeholder width; drawRing and drawCenterImages set their own stroke widths and colours
        // before each circle.
        ringPaint.setStrokeWidth(paddingStart / 2);
        ringPaint.setColor(0xffffffff);
        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        //wheel center bitmap
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.WHITE);

        //clock view
        clockView = new FlipDigitClock(smallScreen);
        clockView.setTextAnimated("00:00:00", false);
        int[] size = clockView.measureSize(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //clock view start point will be at center of wheel.
        float clockOffsetX = center - (size[0] / 2.0f);
        float clockOffsetY = (center) - (size[1] / 2.0f);
        clockView.offsetX = clockOffsetX;
        clockView.offsetY = clockOffsetY;
        // Same string resource that startCountdown stores in countdownText, letting drawCountdown
        // tell the untimed label from a ticking one.
        nextChanceText = getResources().getString(com.ixtefen.gaslite.R.string.com_ixtefen_gamecenter_label_next_chance);
        nextChanceWidth = countdownPaint.measureText(nextChanceText);
        Logger.d("surface view  =========== clock surface view standard width & height=====> %s <---->  %s", clockOffsetX,
                clockOffsetY);

        //spin bitmap
        idleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.com_ixtefen_gamecenter_img_wheel_idle);
        spinningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.com_ixtefen_gamecenter_img_wheel_spinning);
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.com_ixtefen_gamecenter_img_wheel_overlay);

        // The spin button keeps the idle bitmap's aspect ratio: 2*iconRadius wide,
        // 2*iconRadius*scale tall, bottom 10 px below center + iconRadius. With center 459,
        // iconRadius 190 and scale 1.2 the rect is (269, 203, 649, 659).
        float scale = (idleBitmap.getHeight() / (float) idleBitmap.getWidth());
        float spinHeightOffset = iconRadius * scale;

        float mapStartY = center + iconRadius;
        spinButtonRect.set(center - iconRadius, mapStartY - spinHeightOffset - spinHeightOffset + 10,
                mapStartY, mapStartY + 10);


        wheelRect = new RectF(getPaddingLeft(), getPaddingLeft(),
                wheelSize + getPaddingLeft(), wheelSize + getPaddingLeft());

        baseMatrix = new Matrix();
        iconMatrix = new Matrix();
        // Turns on anti-aliasing and bitmap filtering for every draw on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Quits any earlier thread first so this view keeps a single redraw thread drawing to the
        // holder.
        if (this.drawThread != null) {
            drawThread.quit();
            drawThread.interrupt();
            drawThread = null;
        }
        drawThread = new WheelRedrawThread("redraw");
        drawThread.setView(this);
        drawThread.start();

        Logger.d("surface view  ===========time cost on create instance=====>" + (SystemClock.uptimeMillis() - start));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d("surface view  ===========SURFACE Changed=====width: %s height: %s", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d("surface view  =========surface destroyed=======");
        if (drawThread != null) {
            drawThread.quit();
            drawThread.interrupt();
            drawThread = null;
        }
        stopAll();
    }

    public void setCallBackHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    /**
     * True during a spin and also during the opening scale-in, since both set animateStart;
     * touches and wakeRedraw are refused then.
     */
    public boolean isRotating() {
        return totalDistance != 0.0f || animateStart != 0;
    }

    public boolean hasGifts() {
        return gifts != null && gifts.size() >= 2;
    }

    /**
     * Returns true only when idle and a redraw thread exists; during a spin or scale-in it does
     * nothing and returns false.
     */
    public boolean wakeRedraw() {
        if (isRotating()) {
            return false;
        }

        WheelRedrawThread thread = drawThread;
        if (thread != null) {
            thread.wake();
            return true;
        }
        return false;
    }

    /**
     * Returns true only for a tap on the spin button while interactive with no countdown; a tap on
     * a gift icon starts that gift's name label and returns false, as do all other cases.
     */
    public boolean handleTouch(float x, float y) {
        if (isRotating()) {
            return false;
        }

        if (gifts == null || interactive == false) {
            return false;
        }

        // Local copy so a concurrent resetGifts cannot swap the list during the loop.
        List<GiftEntry> safelyGifts = gifts;
        int num = safelyGifts.size();
        if (num < 2) {
            return false;
        }
        if (spinButtonRect.contains(x, y)) {
            //only spin if interactive mark true and countdown text is empty
            return interactive && countdownText == null;
        }

        // baseMatrix is reset and rebuilt by every frame, so it is copied under drawLock, waiting
        // at most 72 ms.
        Matrix touchMatrix = new Matrix();
        try {
            if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                return false;
            }
        } catch (InterruptedException e) {
            Logger.e(e);
            return false;
        }
        try {
            touchMatrix.set(baseMatrix);
        } finally {
            drawLock.unlock();
        }

        RectF oldRect = new RectF();
        for (int j = 0; j < num; j++) {
            GiftEntry entry = safelyGifts.get(j);
            // Entries with a running label (end time above 0) are skipped, so a tap cannot restart
            // one.
            if (entry.getEndTime() > 0) {
                continue;
            }
            oldRect.setEmpty();
            // Bounds are in the unrotated wheel frame, shifted 15 px on both axes and then mapped
            // through the current rotation into screen coordinates.
            oldRect.set(entry.bounds);
            oldRect.offset(15.f, 15.f);
            touchMatrix.mapRect(oldRect);
            if (oldRect.contains(x, y)) {
                entry.startAnimation();
                selectedIndex = j;
                if (drawThread != null) {
                    drawThread.wake();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Starts an open spin with no known result. The idle check runs once without the lock and
     * again under it, since state can change while waiting. Setting luckyIndex and luckyRound to
     * -1 makes drawFrame keep restarting the spin until a target arrives.
     */
    public void startAutoRotate() {

        if (drawThread == null) {
            return;
        }
        if (totalDistance != 0.f || animateStart != 0) {
            //Wheel IS ALREADY ROTATING!!
            return;
        }

        try {
            if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                Logger.d("surface view  ===========ERROR!!!! HOLD LOCK FAILED AUTO JUST AUTO ROTATE  start with total: " + totalDistance + "  gap: " + gapAngle
                        + "  startangle: "
                        + startAngle + " offset: " + offsetAngle);
                return;
            }

        } catch (InterruptedException e) {
            Logger.e(e);
            return;
        }

        try {
            if (drawThread == null) {
                return;
            }
            if (totalDistance != 0.f || animateStart != 0) {
                //Wheel IS ALREADY ROTATING!!
                return;
            }

            beginAutoRotate();
            autoRotating = true;
            luckyIndex = -1;
            luckyRound = -1;
            drawThread.wake();
        } catch (Exception e) {
            Logger.e(e);
            return;
        } finally {
            drawLock.unlock();
        }
    }

    /**
     * Ends the spin on sector 0 with round 0 after a 250 ms lock wait; it does not check that a
     * spin is running, and returns true whenever the lock was taken, even if the body threw.
     */
    public boolean stopRotate() {
        try {
            if (!drawLock.tryLock(250, TimeUnit.MILLISECONDS)) {
                Logger.d("surface view  ===========ERROR!!!! HOLD LOCK FAILED Cant Stop Rotate while Auto Rotate start with total: " + totalDistance + "  gap: "
                        + gapAngle + "  startangle: "
                        + startAngle + " offset: " + offsetAngle);
                return false;
            }

        } catch (InterruptedException e) {
            Logger.e(e);
            return false;
        }

        try {
            luckyIndex = 0;
            luckyRound = 0;
            float chunk = 360.f / gifts.size();
            // Same landing formula as updateLuckyIndex, here for sector 0: with 6 gifts 270 - 60 +
            // 2160 = 2370.
            float endDegree = 270 - chunk * (luckyIndex + 1) + 360.f * 6;

            // Random point inside the sector: values up to 0.15 gain 0.2 and values of 0.85 or
            // more become 0.755, so the ratio stays strictly between 0.15 and 0.85, away from the
            // sector edges.
            float offsetRatio = (float) Math.random();
            if (offsetRatio <= 0.15f) {
                offsetRatio += 0.2f;
            }

            if (offsetRatio >= 0.85f) {
                offsetRatio = 0.755f;
            }

            totalDistance = endDegree + chunk * offsetRatio;
            // animateStart is unchanged, so the eased curve continues from the elapsed time toward
            // the new gap.
            gapAngle = totalDistance - offsetAngle;
            autoRotating = false;

            Logger.d("surface view  ==========Stop AutoRotate AFTER lucky [" + luckyIndex + "]  start with total: " + totalDistance + "  gap: " + gapAngle
                    + "  start: "
                    + startAngle + " offset: " + offsetAngle + "  time: " + animateStart);
            drawThread.wake();
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            drawLock.unlock();
        }
        return true;
    }

    /**
     * Sets the sector and round to land on while an open spin runs. Returns false if no spin is
     * running, a target was already set, the lock is busy or index is out of range; if the spin is
     * too far along it finishes at once, reporting the previous luckyIndex, and returns false.
     */
    public boolean updateLuckyIndex(int index, int round) {
        // Cheap pre-check without the lock; repeated under it below.
        if (drawThread == null || totalDistance == 0.f || animateStart == 0) {
            //Wheel not started yet who need result??
            Logger.d("surface view  =========UpdateFailed!!! Just AutoRotate is TimeOut!! cant reset LuckyIndex======index: " + index + " autoRotate: "
                    + autoRotating);
            return false;

        }

        try {
            if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                Logger.d("surface view  ===========ERROR!!!! HOLD LOCK FAILED Cant Update Target while Auto Rotate start with total: " + totalDistance + "  gap: "
                        + gapAngle + "  startangle: "
                        + startAngle + " offset: " + offsetAngle);
                return false;
            }

        } catch (InterruptedException e) {
            Logger.e(e);
            return false;
        }

        try {
            if (drawThread == null || totalDistance == 0.f || animateStart == 0) {
                //Wheel not started yet who need result??
                return false;
            }
            if (!autoRotating) {
                Logger.d("surface view  =========UpdateFailed!!! Just AutoRotate not STarted!! cant reset LuckyIndex======index: " + index + " autoRotate: "
                        + autoRotating);
                return false;
            }

            if (index < 0 || index >= gifts.size()) {
                Logger.d("surface view  =========UpdateFailed!!! Index Out of range cant reset LuckyIndex======index: " + index + " total gifts size: "
                        + gifts.size());
                return false;
            }

            long now = SystemClock.uptimeMillis();
            long t = now - animateStart;
            // Late results are refused: at 5000 ms elapsed or once offsetAngle + startAngle
            // reaches 1800 degrees (five turns), finishRotate ends the spin immediately.
            if (t >= 5000 || offsetAngle + startAngle >= 360 * 5) {
                //Wheel will finish soon!!
                Logger.d("surface view  =========UpdateFailed!!! Just AutoRotate is DONE!! cant reset LuckyIndex======index: " + index + " autoRotate: "
                        + autoRotating + " elapse time: "
                        + t);
                finishRotate(gifts.size());
                return false;
            }

            Logger.d("surface view  ==========UPDATE BEFORE =lucky [" + luckyIndex + "]  start with total: " + totalDistance + "  gap: " + gapAngle
                    + "  start: "
                    + startAngle + " offset: " + offsetAngle + " auto flag: " + autoRotating);

            luckyIndex = index;
            luckyRound = round;
            float chunk = 360.f / gifts.size();
            // Sector i spans chunk*i to chunk*(i+1) before rotation; a final rotation of 270 -
            // chunk*(i+1) + chunk*ratio plus six turns puts 270 degrees, the top, inside it. With
            // 6 gifts and index 2: chunk 60, endDegree 2250, ratio 0.5 gives 2280, which is 120
            // mod 360, so the sector covers 240..300.
            float endDegree = 270 - chunk * (luckyIndex + 1) + 360.f * 6;

            float offsetRatio = (float) Math.random();
            if (offsetRatio <= 0.15f) {
                offsetRatio += 0.2f;
            }
            if (offsetRatio >= 0.85f) {
                offsetRatio = 0.755f;
            }
            totalDistance = endDegree + chunk * offsetRatio;
            gapAngle = totalDistance - offsetAngle;
            autoRotating = false;

            Logger.d("surface view  ==========UPDATE AFTER lucky [" + luckyIndex + "]  start with total: " + totalDistance + "  gap: " + gapAngle
                    + "  start: "
                    + startAngle + " offset: " + offsetAngle + "  radio: " + (t / 5000.f) + "  time: " + animateStart);
            drawThread.wake();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            // An exception after the checks still returns true.
            return true;
        } finally {
            drawLock.unlock();
        }
    }

    /**
     * Replaces the gift list and resets the wheel with sector 0 centred at the top. Refused while
     * spinning if a list already exists; if the lock is busy the list is still stored and the
     * thread woken, but state is not reset and false is returned.
     */
    public boolean resetGifts(List<GiftEntry> gifts, int lastIndex, int next) {
        if (totalDistance != 0.f || animateStart != 0 || autoRotating) {
            Logger.d("surface view  =========UpdateFailed!!! Just AutoRotate is Doing!! cant reset Gifts======totalDistance: " + totalDistance +
                    " autoRotate: " + autoRotating + " animateStart: " + animateStart);
            //status is not available for updated!!
            if (this.gifts != null) {
                return false;
            }
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        try {
            if (!drawLock.tryLock(200, TimeUnit.MILLISECONDS)) {
                Logger.d("surface view  =========UpdateFailed!!! Just cant get Lock!! cant reset Gifts====== force update it for next frame..");
                this.gifts = gifts;
                if (drawThread != null) {
                    drawThread.wake();
                }
                return false;
            }

        } catch (InterruptedException e) {
            Logger.e(e);
            this.gifts = gifts;
            if (drawThread != null) {
                drawThread.wake();
            }
            return false;
        }

        try {
            boolean firstInit = this.gifts == null;
            this.gifts = gifts;
            resetState(false);
            if (gifts != null && gifts.size() > 1) {
                // Integer 360 / (2n) is half a sector: with 6 gifts 270 - 30 = 240, so sector 0
                // (0..60) covers 240..300. With 7 gifts the division gives 25 rather than about
                // 25.7.
                startAngle = 270 - (360 / (gifts.size() * 2));
            }

            if (drawThread != null && firstInit) {
                //an extra scale-in animation at the beginning
                animateStart = SystemClock.uptimeMillis() + 500;
            }

            interactive = true;
            countdownText = null;
            Logger.d("surface view  =========RESET!!! Just RESET ends With size " + (gifts == null ? 0 : gifts.size()) + "!!! ===thread: " + drawThread
                    + " totalDistance: " + totalDistance + " autoRotate: " + autoRotating + " animateStart: " + animateStart + " offset: " + offsetAngle);

            if (drawThread != null) {
                drawThread.wake();
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            drawLock.unlock();
        }
        return true;
    }

    /**
     * Interval = nextTime - systemTime. Zero or less clears any countdown and re-enables touches,
     * returning false only if the lock is busy; a positive interval disables touches and starts a
     * one-second CountDownTimer. Refused while a spin runs.
     */
    public boolean startCountdown(int nextTime, int systemTime) {

        // An active spin with a distance, or an open spin, blocks this; the opening scale-in (gap
        // 0) does not.
        if ((animateStart > 0 && gapAngle > 0.f) || autoRotating) {
            Logger.d("surface view  ======= cant start countdown cause it's rotating...======thread: %s", drawThread);
            return false;
        }

        int intervalSeconds = nextTime - systemTime;
        Logger.d("surface view  ======= start countdown at interval: %d  next : %d server: %d system: %d", intervalSeconds, nextTime, systemTime, TimeUtil.now());

        if (intervalSeconds <= 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (clockView != null) {
                clockView.clearAnimation();
            }

            try {
                if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                    return false;
                }

            } catch (InterruptedException e) {
                Logger.e(e);
                countdownText = null;
                interactive = true;
                return false;
            }

            try {
                interactive = true;
                countdownText = null;
                if (drawThread != null) {
                    drawThread.wake();
                }
            } finally {
                drawLock.unlock();
            }
            return true;
        }

        interactive = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (clockView != null) {
            clockView.clearAnimation();
        }
        countDownTimer = createCountDownTimer(intervalSeconds);
        countDownTimer.start();
        // The plain label makes drawCenterImages show the mask at once, while drawCountdown waits
        // for the first tick's timed text.
        countdownText = getResources().getString(com.ixtefen.gaslite.R.string.com_ixtefen_gamecenter_label_next_chance);

        WheelRedrawThread thread = drawThread;
        if (thread != null) {
            thread.wake();
        }

        return true;
    }

    /**
     * Ticks once per second for intervalSeconds; each tick writes hh:mm:ss into countdownText and
     * the clock, and onFinish clears them, restores touches and posts
     * CALLBACK_WHAT_INTERVAL_COUNTDOWN_FINISHED.
     */
    private CountDownTimer createCountDownTimer(final int intervalSeconds) {
        return new CountDownTimer(intervalSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (drawThread == null) {
                    return;
                }

                // 3,725,000 ms left gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so
                // "01:02:05".
                String num = String.format(Locale.ENGLISH, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS
                                .toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // Set before the lock attempt so touches stay disabled even when a tick is
                // skipped.
                interactive = false;

                try {
                    if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                        return;
                    }
                } catch (InterruptedException e) {
                    Logger.e(e);
                    return;
                }

                try {
                    // Appending the time makes the text differ from nextChanceText, which is what
                    // drawCountdown checks.
                    countdownText = nextChanceText + num;
                    clockView.setText(num);

                    interactive = false;
                    if (drawThread != null) {
                        drawThread.wake();
                    }
                } finally {
                    drawLock.unlock();
                }
            }

            @Override
            public void onFinish() {
                // With no redraw thread the finish returns without clearing state or posting the
                // message.
                if (drawThread == null) {
                    return;
                }
                clockView.clearAnimation();

                try {
                    if (!drawLock.tryLock(72, TimeUnit.MILLISECONDS)) {
                        return;
                    }

                } catch (InterruptedException e) {
                    Logger.e(e);
                    countdownText = null;
                    interactive = true;
                    return;
                }

                try {
                    countdownText = null;
                    interactive = true;
                    clockView.clearAnimation();
                    drawThread.wake();
                } finally {
                    drawLock.unlock();
                }

                // Posted after the lock is released.
                if (callbackHandler != null) {
                    Message msg = callbackHandler.obtainMessage(CALLBACK_WHAT_INTERVAL_COUNTDOWN_FINISHED);
                    callbackHandler.sendMessage(msg);
                }

            }
        };
    }

    /* package */ static final int CALLBACK_WHAT_FINISH = 1;
    /* package */ static final int CALLBACK_WHAT_INTERVAL_COUNTDOWN_FINISHED = 2;
    /* package */ static final int CALLBACK_WHAT_REDRAW_FRAME = 255;

    /**
     * Draws one frame and advances the spin. Returns true when there is no holder, when the
     * scale-in or a spin has just ended, or after an idle frame with no label or clock animation;
     * returns false while anything still moves, with fewer than two gifts, without a canvas, or on
     * an exception.
     */
    protected boolean drawFrame() {
        Canvas canvas = null;
        if (holder == null) {
            return true;
        }

        drawLock.lock();

        try {
            canvas = holder.lockCanvas();
            // lockCanvas yields null when the surface is not ready.
            if (canvas == null) {
                return false;
            }
            canvas.setDrawFilter(drawFilter);
            canvas.drawPaint(backgroundPaint);
            List<GiftEntry> saveGifts = gifts;
            // With fewer than two gifts the wheel state is reset and any countdown cancelled,
            // leaving only the cleared background.
            if (saveGifts == null || saveGifts.size() < 2) {
                //just draw start static!!
                resetState(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                countdownPaint.setColor(Color.TRANSPARENT);
                canvas.drawPaint(countdownPaint);
                return false;
            }

            // The ring is drawn before the rotation so it stays still.
            drawRing(canvas);
            int num = saveGifts.size();
            float chunk = 360.f / num;
            long now = SystemClock.uptimeMillis();
            long t = now - animateStart;
            canvas.save();
            baseMatrix.reset();
            baseMatrix.postRotate(startAngle + offsetAngle, center, center);
            canvas.concat(baseMatrix);
            // Scale-in: t = -500 gives ratio 0 and scale 0.35, t = 0 gives ratio 1 and scale 1,
            // with a bounce in between.
            if (t < 0) {
                float ratio = (500 + t) / 500.f;
                float scale = bounceInterpolator.getInterpolation(ratio) * 0.65f + 0.35f;
                canvas.scale(scale, scale, center, center);
            }

            //draw full circle and Gift Entry right now.
            float sweepAngle = 0.f;

            Logger.v("surface view  ===========   ROTATE degree: =======previous: " + previousStartAngle + " start: " + startAngle + " offset: " + offsetAngle
                    + " flag:" + autoRotating + " anim: " + t);

            // Sectors run clockwise from angle 0, chunk degrees each, in list order.
            for (int i = 0; i < num; i++) {
                GiftEntry entry = saveGifts.get(i);
                arcPaint.setColor(entry.color);
                canvas.drawArc(wheelRect, sweepAngle, chunk, true, arcPaint);

                //draw line  between gift section
                drawDividers(canvas, sweepAngle, chunk, entry);
                drawGiftIcon(canvas, sweepAngle, entry, i, num);
                sweepAngle += chunk;
            }

            canvas.restore();
            // Drawn after restore so the button and mask stay upright.
            drawCenterImages(canvas);

            //still in the opening scale animation
            if (t < 0) {
                return false;
            }

            // Only the scale-in reaches here with animateStart set and zero distance, since
            // beginAutoRotate always sets a positive totalDistance; state is cleared but
            // startAngle kept so sector 0 stays at the top.
            if (t >= 0 && animateStart != 0 && (gapAngle == 0 && totalDistance == gapAngle)) {
                float saveStart = startAngle;
                resetState(false);
                if (saveStart != 0) {
                    startAngle = saveStart;
                }
                return true;
            }

            // A running clock flip keeps frames coming.
            if (drawCountdown(canvas)) {
                return false;
            }

            boolean needDrawTxt = false;
            // Labels are shown only while no spin distance is set.
            if (totalDistance == 0) {
                for (int i = 0; i < num; i++) {
                    GiftEntry gift = saveGifts.get(i);
                    if (drawGiftLabel(canvas, gift, i)) {
                        needDrawTxt = true;
                    }
                }

                if (needDrawTxt) {
                    //keep redrawing while a gift name is animating
                    return false;
                }
            }

            // In an open spin the spin is restarted 4 s in, before the 5 s end, so it never stops
            // without a target. The new start is put 250 ms in the past so the eased curve resumes
            // already moving.
            if(luckyIndex < 0 && luckyRound < 0
                    && t >= 4000) {
                beginAutoRotate();
                animateStart = animateStart - 250;
                return false;
            }

            // Whether or not a target was set, the spin ends 5 s after animateStart; on idle
            // frames animateStart is 0, so this branch runs at once and finishRotate posts
            // nothing.
            if (!autoRotating && t >= 5000) {
                finishRotate(num);
                return true;
            }

            if (autoRotating && t >= 5000) {
                finishRotate(num);
                return true;
            }

            // At t = 2500 the interpolation is 0.5, so startAngle is half of gapAngle.
            float radio = t / 5000.f;
            float interpolation = easeInOutInterpolator.getInterpolation(radio);
            previousStartAngle = startAngle;
            startAngle = interpolation * gapAngle;

        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // Released before posting so other callers are not held up by the post.
            drawLock.unlock();
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }

        return false;
    }

    /**
     * Starts a new 5 s spin from the current pose: folds startAngle into offsetAngle, targets five
     * turns past the idle angle, and sets gapAngle so offset + gap = totalDistance. From idle with
     * 6 gifts (start 240, offset 0): total 2040, offset 240, gap 1800, so the wheel ends where it
     * began. gifts must be non-empty.
     */
    private void beginAutoRotate() {
        totalDistance = 270 - (360 / (gifts.size() * 2)) + 360 * 5;//Move on far forward
        offsetAngle += startAngle;
        startAngle = 0.f;
        previousStartAngle = 0.f;

        // Reduces large offsets: 1868 becomes 68, and anything within a degree of 0 or 360 snaps
        // to 0.
        if (offsetAngle >= 360) {
            //try to reduce the value if it is vary large!!
            offsetAngle = offsetAngle % 360;
            if (offsetAngle < 1 || offsetAngle > 359) {
                offsetAngle = 0.f;
            }
        }

        gapAngle = totalDistance - offsetAngle;
        animateStart = SystemClock.uptimeMillis();
        Logger.d("surface view  =========== AUTO JUST AUTO ROTATE  start with total: " + totalDistance + "  gap: " + gapAngle + "  startangle: " + startAngle
                + " offset: " + offsetAngle + "  time: " + animateStart);

        //START!!!
        startAngle = 0.f;
        previousStartAngle = 0.f;
    }

    /**
     * Draws two fixed rings just outside the disc: a bgDefaultColor band 2/5 of the left padding
     * wide and a thin strokeGrayColor edge 1/10 of it. With padding 30 and wheelSize 858 the band
     * has radius 441.5 and stroke 12, the edge radius 448.5 and stroke 3.
     */
    private void drawRing(Canvas canvas) {
        float stroke = paddingStart / 4.f;
        // wheelSize / 2 is integer division before the float conversion.
        float radio = wheelSize / 2;
        float offset = stroke / 2.f;

        ringPaint.setColor(bgDefaultColor);
        stroke = paddingStart * 2.f / 5.f;
        float halfStroke = stroke / 2.f;
        radio = radio + offset - 0.5f + offset + halfStroke - 0.5f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(center, center, radio, ringPaint);

        //stroke color
        ringPaint.setColor(strokeGrayColor);
        stroke = paddingStart / 10.f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(center, center, radio + halfStroke + stroke / 2.f - 0.5f, ringPaint);
    }

    /**
     * Draws radial lines at the sector's start and end angles by rotating the canvas around the
     * centre, so each boundary is drawn once by each neighbouring sector.
     */
    private void drawDividers(Canvas canvas, float sweepAngle, float chunk, GiftEntry entry) {
        canvas.save();

        arcPaint.setColor(bgDefaultColor);
        canvas.rotate(sweepAngle, center, center);
        canvas.drawLine(center, center, center + (wheelRect.width() / 2), center, arcPaint);
        canvas.restore();
        canvas.save();

        arcPaint.setColor(bgDefaultColor);
        canvas.rotate(sweepAngle + chunk, center, center);
        canvas.drawLine(center, center, center + (wheelRect.width() / 2), center, arcPaint);
        canvas.restore();
    }

    /**
     * Draws a tapped gift's name as a white box with grey text above its icon, scaled over 700 ms:
     * the selected gift bounces in, others shrink with an accelerating curve. Returns true while
     * it runs; at the end it clears the end time, shows the selected label at full size and others
     * at zero, and posts CALLBACK_WHAT_REDRAW_FRAME a second later.
     */
    private boolean drawGiftLabel(Canvas canvas, GiftEntry gift, int i) {

        if ((gift.getEndTime()) <= 0) {
            return false;
        }

        boolean finished = false;
        // Matches the 700 ms that startAnimation adds to the end time.
        final float span = 700;

        boolean gone = false;
        if (i != selectedIndex) {
            gone = true;
        }

        // Measured once and cached on the entry.
        float nameWidth = gift.nameWidth;
        if (nameWidth <= 0) {
            nameWidth = nameTextPaint.measureText(gift.name);
            gift.nameWidth = nameWidth;
        }

        float t = gift.getEndTime() - SystemClock.uptimeMillis();
        float scale = 1.f;
        if (t <= 0) {
            finished = true;
            gift.endAnimation();
            if (gone) {
                scale = 0.f;
            }

            if (callbackHandler != null) {
                Message msg = callbackHandler.obtainMessage(CALLBACK_WHAT_REDRAW_FRAME);
                callbackHandler.sendMessageDelayed(msg, 1000);
            }

        } else {
            // Ratio runs from 0 at the tap to 1 at the end: 350 ms left gives 0.5.
            float ratio = (span - t) / span;
            if (gone) {
                scale = 1.f - accelerateInterpolator.getInterpolation(ratio);
            } else {
                scale = bounceInterpolator.getInterpolation(ratio);
            }

        }

        mappedRect.setEmpty();
        mappedRect.set(gift.bounds);
        // baseMatrix still holds this frame's rotation, so the label follows the rotated icon
        // while the text itself stays upright.
        baseMatrix.mapRect(mappedRect);
        float start = nameWidth / 2.f;

        canvas.save();
        float padding = Dimens.padding;
        // Keeps the box inside the right edge: centerX 850, name width 120, padding 10 and width
        // 918 give offsetX 2, moving the box to start at 778 and end at 918.
        float offsetX = mappedRect.centerX() + start + padding - canvas.getWidth();
        if (offsetX > 0) {
            start = start + offsetX;
        }
        float clipStartX = mappedRect.centerX() - start - padding;
        // The left edge is clamped to 0.
        if (clipStartX < 0) {
            clipStartX = 0.f;
        }

        float clipStartY = mappedRect.centerY() - nameTextHeight - (padding / 2.f);

        canvas.translate(clipStartX, clipStartY);
        nameTextPaint.setColor(Color.WHITE);
        float clipEndX = nameWidth + padding * 2.f;
        float clipEndY = nameTextHeight + padding;
        // Clipped to the box, then scaled around the box centre by the animation factor.
        canvas.clipRect(0, 0, clipEndX, clipEndY);
        canvas.scale(scale, scale, clipEndX / 2, clipEndY / 2);
        canvas.drawRect(0, 0, clipEndX, clipEndY, nameTextPaint);

        nameTextPaint.setColor(Color.GRAY);
        canvas.drawText(gift.name, padding, nameTextHeight + (padding / 2.f) - nameTextPaint.getFontMetrics().descent, nameTextPaint);
        canvas.restore();
        return !finished;
    }

    /**
     * While a spin runs (animateStart set and non-zero gap) draws a translucent white ring on the
     * disc edge and the spinning button image; otherwise the idle image. The overlay image is
     * always drawn, and a half-black mask covers the wheel whenever countdownText is set.
     */
    private void drawCenterImages(Canvas canvas) {
        if (animateStart != 0 && gapAngle != 0.f) {
            ringPaint.setColor(0x7CFFFFFF);
            ringPaint.setStrokeWidth(paddingStart / 6.f);
            canvas.drawCircle(center, center, wheelSize / 2 - paddingStart / 12.f, ringPaint);
        }
        bitmapPaint.setAntiAlias(true);
        if (animateStart != 0 && gapAngle != 0.f) {
            canvas.drawBitmap(spinningBitmap, null, spinButtonRect, bitmapPaint);
        } else {
            canvas.drawBitmap(idleBitmap, null, spinButtonRect, bitmapPaint);
        }

        canvas.drawBitmap(overlayBitmap, null, spinButtonRect, bitmapPaint);
        if (countdownText != null) {
            countdownPaint.setColor(0x7F000000);
            canvas.drawCircle(center, center, wheelSize / 2, countdownPaint);
            Logger.d("surface view  =====CountDown Txt is Not Empty=== NEED to draw Mask====Txt: %s", countdownText);
        }
    }

    /**
     * Draws the label and flip clock only for a timed countdown text, and returns true while the
     * clock is animating so drawFrame keeps redrawing.
     */
    private boolean drawCountdown(Canvas canvas) {
        if (countdownText != null && !countdownText.equals(nextChanceText)) {
            Logger.d("surface view  =====draw CountDown with Txt: %s clockView: %s", countdownText, clockView);
        } else {
            Logger.d("surface view  =====No Need TO continue draw CountDown with Txt: %s clockView: %s", countdownText, clockView);
            return false;
        }

        long timeMills = SystemClock.uptimeMillis();
        FlipDigitClock clock = clockView;
        float height = countdownTextHeight;

        countdownPaint.setColor(Color.WHITE);
        String text = nextChanceText;
        // Label baseline sits 1.5 line heights above the centre, centred by its measured width.
        float startY = (center - (height * 1.5f));
        canvas.drawText(text, center - (nextChanceWidth / 2f), startY, countdownPaint); //"Next Chance"

        canvas.save();
        canvas.translate(clock.offsetX, clock.offsetY);
        clockView.draw(canvas, timeMills);
        canvas.restore();
        return clockView.isAnimatingAt(timeMills);
    }

    /**
     * Draws the icon on the middle of sector i and records its tap bounds. The canvas is rotated
     * by chunk*(i+0.5) - 270, carrying the top (270 degrees) to the sector's mid-line, so the icon
     * is laid out as if at the top: with 6 gifts sector 2 gets -120, placing it at 150 degrees.
     */
    private void drawGiftIcon(Canvas canvas, float start, GiftEntry entry, int i, int num) {
        // Without an icon the entry's bounds keep their previous value.
        if (entry.icon == null) {
            iconRect.setEmpty();
            return;
        }
        canvas.save();
        int iconSize = this.iconSize;
        iconMatrix.reset();
        float chunk = 360.f / num;
        float offset = -(270 - chunk * (i + 1) + chunk / 2);
        iconMatrix.postRotate(offset, center, center);
        canvas.concat(iconMatrix);

        int width = entry.icon.getWidth();
        int height = entry.icon.getHeight();

        int hWidth = iconSize / 2;
        // Within 20 px counts as round: an iconSize square inset hWidth*(√2-1) below the rim,
        // about 35 px when iconSize is 171.
        if(Math.abs(width - height) <= 20) {
            //round icon!!
            int startY = (int) (center - wheelSize / 2 + hWidth * (Math.sqrt(2) - 1.f));
            iconRect.set(center - hWidth, startY, center + hWidth, startY + iconSize);
        } else if (width > height) {
            //horizontal
            float sizeWidth = maxIconSize;
            float predictedHeight = maxIconSize * (height / (float) width);

            int top = (int) (center - wheelSize / 2 + predictedHeight / 2 * (Math.sqrt(2) - 1));
            iconRect.set((int) (center - sizeWidth / 2), top, (int) (center + sizeWidth / 2), (int) (top + predictedHeight));
        } else if (width < height) {
            //vertical
            float predictedWidth = maxIconSize / (height / (float) width);
            int startY = (int) (center - wheelSize / 2 + maxIconSize / 2 * (Math.sqrt(2) - 1f));
            iconRect.set((int) (center - predictedWidth / 2), startY, (int) (center + predictedWidth / 2), (int) (startY + maxIconSize));
        } else {
            //square
            int startY = (int) (center - wheelSize / 2 + hWidth * (Math.sqrt(2) - 1.f));
            iconRect.set(center - hWidth, startY, center + hWidth, startY + iconSize);
        }

        canvas.drawBitmap(entry.icon, null, iconRect, null);
        canvas.restore();

        // touch bounds of the icon, placed on the middle line of its section
        double seta = (chunk / 2 + start);
        float radians = (float) (seta * (Math.PI / 180));
        int x = (int) (center + wheelSize / 2.8 * Math.cos(radians));
        int y = (int) (center + wheelSize / 2.8 * Math.sin(radians));
        iconRect.set(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2);
        entry.setBounds(iconRect);
    }

    /**
     * Clears spin state; offsetAngle survives only with keepOffset, as finishRotate uses so the
     * wheel rests where it stopped. luckyRound becomes 0 while luckyIndex becomes -1, so
     * drawFrame's open-spin restart does not fire on idle frames.
     */
    private void resetState(boolean keepOffset) {
        startAngle = 0.f;
        previousStartAngle = 0.f;

        if (!keepOffset) {
            offsetAngle = 0.f;
        }
        animateStart = 0;
        totalDistance = 0.f;
        gapAngle = 0.f;

        autoRotating = false;
        luckyIndex = -1;
        luckyRound = 0;
        selectedIndex = -1;
    }

    /**
     * Folds the last frame's startAngle into offsetAngle so the wheel rests where it was drawn (a
     * 2280-degree spin from offset 0 leaves 120), resets the rest, and posts CALLBACK_WHAT_FINISH
     * with luckyIndex in arg1 and luckyRound in arg2 only if a spin or scale-in had begun.
     */
    private void finishRotate(int num) {

        offsetAngle += startAngle;
        if (offsetAngle > 360) {
            //try to reduce the value if it is vary large!!
            offsetAngle = offsetAngle % 360;
            if (offsetAngle < 1 || offsetAngle > 359) {
                offsetAngle = 0.f;
            }
        }

        // Captured first because resetState clears them.
        long tmp = animateStart;
        int index = luckyIndex;
        int round = luckyRound;
        resetState(true);
        if (callbackHandler != null && tmp != 0) {
            Message msg = callbackHandler.obtainMessage(CALLBACK_WHAT_FINISH);
            msg.arg1 = index;
            msg.arg2 = round;
            callbackHandler.sendMessage(msg);
        }
        Logger.d("surface view  ===========thread draw over need Wait=====>start: " + startAngle + " ===offset:" + offsetAngle);
    }

    /**
     * One wheel sector: id, name, fill colour and icon, plus its tap bounds in the unrotated wheel
     * frame and the end time of its name-label animation. As a Picasso Target it takes a loaded
     * bitmap as its icon and asks the handler from setHandler for a redraw.
     */
    public static class GiftEntry implements Target {
        protected long giftId;
        protected int color;
        protected String name;
        protected Bitmap icon;
        private final RectF bounds = new RectF();
        /**
         * -1 until drawGiftLabel measures the name.
         */
        private float nameWidth = -1;
        /**
         * -1 when no label animation runs, otherwise the uptime at which it ends.
         */
        private AtomicLong animEnd = new AtomicLong(-1);
        /**
         * Held weakly; once the handler is collected, loaded bitmaps are stored without a redraw
         * message.
         */
        private WeakReference<Handler> handlerRef;

        public GiftEntry(long id, String name, int color, Bitmap drawable) {
            this.giftId = id;
            this.name = name;
            this.color = color;
            this.icon = drawable;
        }

        public void setHandler(Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
        }

        protected void setBounds(Rect rect) {
            bounds.set(rect);
        }

        protected long getEndTime() {
            return animEnd.get();
        }

        /**
         * compareAndSet from -1 means only an idle entry starts; returns false while one is
         * already running.
         */
        protected boolean startAnimation() {
            Logger.d("surface view  =========gift: " + this.name + " start animtion=====");
            return animEnd.compareAndSet(-1, SystemClock.uptimeMillis() + 700);
        }

        protected void endAnimation() {
            Logger.d("surface view  =========gift: " + this.name + " END animtion=====");
            animEnd.set(-1);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The icon is replaced without drawLock; the next frame draws it.
            this.icon = bitmap;
            WeakReference<Handler> ref = handlerRef;
            if (ref == null) {
                return;
            }

            Handler handler = ref.get();
            if (handler == null) {
                return;
            }

            Message msg = handler.obtainMessage(CALLBACK_WHAT_REDRAW_FRAME);
            handler.sendMessage(msg);

        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }
}
