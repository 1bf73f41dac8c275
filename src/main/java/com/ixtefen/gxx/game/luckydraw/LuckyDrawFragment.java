/*
 * Runs a prize wheel for one chosen game at a time. refreshAllGifts loads the gifts for all games,
 * and updateWheel turns the selected game's prize categories into wheel slots and starts the
 * cooldown countdown. A tap on the wheel goes through WheelTouchListener, which checks the
 * network, the gifts, the selection and qualification before drawPrize spins the wheel and asks
 * the server for a prize. When the rotation ends, the wheel view posts to WheelHandler, which
 * shows the stored pendingPrize and restarts the countdown. currentGameId, currentGame,
 * gameGiftsInfo, pendingPrize and recentPlayed are shared by all these paths and are only touched
 * on the main thread.
 */
package com.ixtefen.gxx.game.luckydraw;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseFragment;
import com.ixtefen.gxx.base.event.EventBus;
import com.ixtefen.gxx.base.event.RefreshEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.NetworkManager;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;
import com.ixtefen.gxx.facebook.FacebookUtils;
import com.ixtefen.gxx.game.details.MagicSpinReceiver;
import com.ixtefen.gxx.game.info.GameContext;
import com.ixtefen.gxx.game.task.DrawPrizeTask;
import com.ixtefen.gxx.game.task.FacebookConnectTask;
import com.ixtefen.gxx.game.task.LoadAllGiftsTask;
import com.ixtefen.gxx.game.task.LoadGiftBoxTask;
import com.ixtefen.gxx.game.task.LoadLuckyDrawGiftsTask;
import com.ixtefen.gxx.game.widget.DropdownMenu;
import com.ixtefen.gxx.game.widget.GameItem;
import com.ixtefen.gxx.game.widget.ResultDialog;
import com.ixtefen.gxx.game.widget.luckydraw.BgSurfaceView;
import com.ixtefen.gxx.game.widget.luckydraw.PrizeHistoryView;
import com.ixtefen.gxx.game.widget.luckydraw.WheelSurfaceView;
import com.ixtefen.gxx.protocol.gson.game.AllGameLuckyGiftsInfo;
import com.ixtefen.gxx.protocol.gson.game.GameLuckyGiftsInfo;
import com.ixtefen.gxx.protocol.gson.game.LuckyDrawResultInfo;
import com.ixtefen.gxx.protocol.gson.game.PrizeCateInfo;
import com.ixtefen.gxx.protocol.gson.game.PrizeInfo;
import com.ixtefen.gxx.protocol.gson.game.PrizeResultInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.squareup.picasso.Picasso;

import com.logging.core.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class LuckyDrawFragment extends BaseFragment {
    View loadingView;

    View countdownView;

    /**
     * Inflated once, lazily, by ensureErrorView, so errorView stays null until the first network
     * error or empty-list screen.
     */
    ViewStub errorViewStub;
    private GGErrorActionView errorView = null;
    GGTextView gameNameText;

    /**
     * Below API 19 onCreateView removes this view from the layout and sets it to null, so it may
     * be null for the fragment's whole life.
     */
    BgSurfaceView bgSurfaceView;

    WheelSurfaceView wheelView;

    /**
     * Checked state comes only from the loaded result's autoDraw flag. The box is hidden while the
     * error view is shown and shown again by hideErrorView.
     */
    CheckBox autoSpinCheckBox;

    /**
     * Each dialog field is cleared by its own OK button and dismissed by resetState, so a field
     * that is non-null means that dialog may still be on screen.
     */
    private ResultDialog resultDialog;
    private ResultDialog giftBoxDialog;

    /**
     * Created in initViews on the main looper and given both to the wheel view and to every
     * GiftEntry, so redraw and rotation-end events arrive here. resetState drops any messages
     * still queued on it.
     */
    private Handler wheelHandler = null;

    /**
     * Handles wheel events on the main looper. It holds the fragment only weakly, so queued or
     * delayed messages never keep a destroyed fragment alive; a message arriving after collection,
     * after isDetached() reports true, or with no wheel view is dropped.
     */
    private static class WheelHandler extends Handler {
        /**
         * Holds the fragment weakly; the strong reference taken in handleMessage lasts only for
         * that one message.
         */
        private WeakReference<LuckyDrawFragment> activityRef = null;

        public WheelHandler(final Looper looper, final LuckyDrawFragment activity) {
            super(looper);
            activityRef = new WeakReference<LuckyDrawFragment>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            LuckyDrawFragment activity = null;
            // The assignment inside the condition takes a strong reference once, so the fragment
            // cannot be collected while this message is handled.
            if (activityRef != null && (activity = activityRef.get()) != null) {
                if (activity.isDetached() || activity.wheelView == null) {
                    return;
                }

                switch (msg.what) {
                    // Redraw request: if wakeRedraw reports false, the message is re-posted after
                    // 32 ms with arg1 counting attempts. A fresh message has arg1 0, so retryCnt
                    // becomes 1 (< 2) and one retry is sent; if that retry also fails, retryCnt
                    // becomes 2 and retrying stops.
                    case 255 : {
                        boolean res = activity.wheelView.wakeRedraw();

                        Logger.d("[surface view] HandleMessage WakeUP wakeUp and redraw! begin to redraw gifts.."
                                + "%s ", res ? "true" : "false");

                        if (!res) {
                            int retryCnt = msg.arg1;
                            // A negative arg1 is clamped to 0, so the one-retry limit holds
                            // whatever value the sender put there.
                            if (retryCnt < 0) retryCnt = 0;
                            ++retryCnt;
                            if (retryCnt < 2) {
                                Message tempMsg = this.obtainMessage(255);
                                tempMsg.arg1 = retryCnt;

                                this.sendMessageDelayed(tempMsg, 32);
                            }
                        }
                    }
                    break;
                    // Rotation end: arg1 is the slot index and arg2 the prize category id. Both
                    // are used only for logging; the prize shown is the pendingPrize that
                    // onPrizeDrawn stored.
                    case 1 : {

                        final int giftsIndex = msg.arg1;
                        final int prizeID = msg.arg2;

                        if (activity.pendingPrize == null || activity.currentGame == null ||
                                activity.currentGame.getPrizes() == null) {
                            activity.showErrorDialog(R.string.com_ixtefen_gamecenter_error_timeout);
                        } else {

                            Logger.d("[surface view] HandleMessage RotateEND "
                                            + "auto rotate done! begin to show lucky draw gifts "
                                            + "with index: %d prizeID: %d currentId: %d currentGame: %s "
                                            + "prize: %s",
                                    giftsIndex, prizeID,
                                    activity.currentGameId,
                                    activity.currentGame.getName() + "-" + activity.currentGame.getId()
                                    , "" + activity.pendingPrize);

                            if (activity.pendingPrize != null && activity.pendingPrize.getItem() != null) {
                                // The countdown uses the expiry and server times that onPrizeDrawn
                                // copied into gameGiftsInfo from the draw response, not the times
                                // from the last full load.
                                activity.startCountdown(activity.gameGiftsInfo.getExpiryTime(), activity.gameGiftsInfo.getServerTime());
                                activity.showPrizeResult(activity.pendingPrize);
                            } else {
                                activity.showErrorDialog(R.string.com_ixtefen_gamecenter_error_timeout);

                                Logger.d("[surface view] HandleMessage RotateEND failed.. game id not match!!  prize:%d current: %s ",
                                        prizeID,
                                        activity.currentGame
                                );
                            }
                            // Clearing the prize here is what lets drawPrize accept the next tap;
                            // it runs after both the result dialog and the timeout dialog.
                            activity.pendingPrize = null;
                        }
                    }
                    break;
                    // Countdown end: hiding countdownView also re-enables the game picker, because
                    // the name label's click handler returns early while the countdown is visible.
                    case 2 : {
                        Logger.d("[surface view] HandleMessage CountdownENDS "
                                + "countdown end! begin to show lucky draw ");
                        activity.countdownView.setVisibility(View.GONE);
                    }
                    break;
                    default : {

                    }
                }

                // Reached only while the fragment is still referenced and attached with a wheel
                // view; otherwise the message is consumed silently.
                super.handleMessage(msg);
            }
        }
    }

    private CallbackManager facebookCallbackManager;

    /**
     * Turns raw touches into taps. ACTION_DOWN records the start point and returns true so that
     * the rest of the gesture is delivered. ACTION_UP counts as a tap only if the pointer moved
     * less than 20 px on both axes; all other actions return false.
     */
    private class WheelTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (wheelView == null) {
                return false;
            }

            // While the wheel spins, every touch is refused, including the ACTION_DOWN of a new
            // gesture.
            if (wheelView.isRotating()) {
                //if rotating ... cancel further operation avoid user's mis operation
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP : {
                    float diffX = (event.getX() - downX);
                    float diffY = (event.getY() - downY);
                    if (diffX < 0) {
                        diffX *= -1;
                    }
                    if (diffY < 0) {
                        diffY *= -1;
                    }
                    // Example: down at (100,100), up at (115,92) gives diffs 15 and 8, which is a
                    // tap. Up at (130,100) gives diffX 30, so the gesture is ignored.
                    if (diffX < 20 && diffY < 20) {
                        //it's click not move
                    } else {
                        return false;
                    }

                    // The draw path runs only when wheelView.handleTouch accepts the tap position.
                    // The checks run in a fixed order, and an empty wheel starts a reload instead
                    // of a draw.
                    if (wheelView.handleTouch(event.getX(), event.getY())) {
                        if (NetworkManager.getInstance().isConnected() == false) {
                            showToast(R.string.gg_error_connection);
                            return true;
                        }

                        if (wheelView.hasGifts() == false) {
                            refreshAllGifts();
                            return true;
                        }

                        if (currentGame == null) {
                            gameNameText.setText(R.string.com_ixtefen_gamecenter_label_select_game);
                            showToast(R.string.com_ixtefen_gamecenter_label_select_game);
                            return true;
                        }

                        // checkQualification returns true to block the draw, and it may open its
                        // own dialog first.
                        if (checkQualification()) {
                            // not qualified to draw yet
                            return true;
                        }

                        // The code and version sent come from currentGame at tap time, not from
                        // any earlier selection.
                        drawPrize(currentGame.getGameCode(), currentGame.getVersion());
                    }
                }
                break;
                case MotionEvent.ACTION_DOWN : {
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
                default : {
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * -1 means no game is chosen yet. The first successful load then adopts the server's gameId.
     * resetState does not reset this field, so a chosen game survives reloads and view recreation.
     */
    private long currentGameId = -1;
    /**
     * Guards against overlapping loads. It is cleared on success, on error and in resetState;
     * otherwise a failed view teardown could block every later refresh.
     */
    private boolean loadingGifts = false;
    /**
     * Taken from the server on each load. When true, startCountdown schedules the wake-up alarm;
     * onDestroy cancels that alarm only when this is false.
     */
    private boolean autoDrawEnabled = true;
    /**
     * Non-null from a successful draw response until the rotation-end message shows it. While set,
     * drawPrize refuses to start another draw.
     */
    private PrizeResultInfo pendingPrize = null;
    private AllGameLuckyGiftsInfo.AllGameGifts gameGiftsInfo;
    private GameLuckyGiftsInfo currentGame;
    /**
     * Recently played games and the stored Facebook token from the last load. While this is null,
     * checkQualification blocks every draw without a dialog.
     */
    private GameContext recentPlayed;

    /**
     * Snapshot of the account taken in initViews; onHiddenChanged compares against it to detect an
     * account switch while the fragment was hidden.
     */
    private String lastAccountId;

    @Override
    public View onCreateView(LayoutInflater localLayoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Created before anything else, because both the login callback registered in
        // onViewCreated and onActivityResult forward through this same manager.
        facebookCallbackManager = CallbackManager.Factory.create();
        // Inflated without a parent, so the root gets no layout params from the container passed
        // in.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.com_ixtefen_gamecenter_fragment_luckydraw, null);

        if (Build.VERSION.SDK_INT < 19) {
            bgSurfaceView = (BgSurfaceView) root.findViewById(R.id.layout_bgview);

            ((ViewGroup) root).removeView(bgSurfaceView);
            bgSurfaceView = null;
            root.setBackgroundResource(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorBgSecondary));
        }

        return root;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A successful login with a token calls connectFacebook again. This time it finds a valid
        // token and goes on to the server check instead of restarting login.
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The connect step runs only when the login result carries a non-null getAccessToken().
                        if (loginResult.getAccessToken() != null) {
                            connectFacebook();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });

    }

    /**
     * Expects the view fields to be set. The handler must exist before refreshAllGifts runs,
     * because updateWheel attaches wheelHandler to every GiftEntry it builds.
     */
    void initViews() {
        loadingView.setVisibility(View.GONE);

        // Snapshot of the account, compared in onHiddenChanged to detect an account switch while the fragment
        // was hidden.
        lastAccountId = GuideFlags.getAccountId();

        gameNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens only when the wheel is idle, no countdown is showing and at
                // least one game is loaded; otherwise the tap does nothing.
                if (wheelView.isRotating()) { // still rotating
                    return;
                }

                if (countdownView.getVisibility() == View.VISIBLE) { // countdown showing
                    return;
                }

                if (gameGiftsInfo == null) {
                    return;
                }

                if (gameGiftsInfo.getGameGiftsList() == null || gameGiftsInfo.getGameGiftsList().size() <= 0) {
                    return;
                }
                showGamePicker();
            }
        });

        wheelHandler = new WheelHandler(Looper.getMainLooper(), this);
        wheelView.setCallBackHandler(wheelHandler);

        wheelView.setOnTouchListener(new LuckyDrawFragment.WheelTouchListener());

        // Without a connection no load is attempted; the network error view offers a retry button
        // that calls refreshAllGifts.
        if (NetworkManager.getInstance().isConnected()) {
            refreshAllGifts();
            AnalyticsReporter.reportEvent(getContext(), "games_luckydraw", "view");
        } else {
            showNetworkError();
        }
    }

    /**
     * Shows the list of prizes already won. Nothing happens while the wheel spins, so the dialog
     * cannot cover a draw in progress.
     */
    void loadGiftBox() {
        if (wheelView.isRotating()) {
            return;
        }

        showLoading(true);
        subscribe(new LoadGiftBoxTask(), new RequestSubscriber() {
            @Override
            public void onNext(Object result) {
                // The task result is cast unchecked to a prize list; an empty or null list gets
                // the empty gift box message in showGiftBox.
                onGiftsLoaded((ArrayList<PrizeResultInfo>) result);
            }

            public void onGiftsLoaded(ArrayList<PrizeResultInfo> prizeList) {
                hideLoading();
                showGiftBox(prizeList);
            }

            @Override
            public void onError(Throwable e) {
                // hideLoading must run on error too, or the loading state would stay on screen
                // after a failed request.
                hideLoading();
                super.onError(e);
            }
        });
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the account differs from the snapshot. The view analytics event is
        // sent on every reveal, whatever the account.
        if (!hidden) {
            String account = GuideFlags.getAccountId();
            if (account.equals(lastAccountId) == false) {
                lastAccountId = account;
                refreshAllGifts();
            }

            AnalyticsReporter.reportEvent(getContext(), "games_luckydraw", "view");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued wheel messages and dialogs with the view; onDestroy calls resetState again,
        // which is harmless because every step checks for null or only clears fields.
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With auto draw on, the alarm set by startCountdown stays scheduled after the fragment is
        // gone, so MagicSpinReceiver still fires when the countdown ends.
        if (!autoDrawEnabled) {
            cancelCountdownAlarm();
        }

        resetState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Forwards the result to the Facebook SDK so the login callback registered in
            // onViewCreated fires; any exception is logged, not rethrown.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.e(e);
        }

    }

    /**
     * Clears the loaded data, the load guard, pending handler messages and both dialogs. It leaves
     * currentGameId, pendingPrize and recentPlayed as they are.
     */
    private void resetState() {
        currentGame = null;
        gameGiftsInfo = null;
        loadingGifts = false;

        if (wheelHandler != null) {
            // A null token removes every callback and message, including redraw retries and a
            // pending rotation-end.
            wheelHandler.removeCallbacksAndMessages(null);
        }

        if (resultDialog != null) {
            resultDialog.dismiss();
        }

        if (giftBoxDialog != null) {
            giftBoxDialog.dismiss();
        }
    }

    /**
     * Clears currentGame and gameGiftsInfo before the request, so taps and the game picker see no
     * data until the new result arrives.
     */
    private void refreshAllGifts() {
        if (loadingGifts) {
            return;
        }

        loadingGifts = true;
        this.showLoading(false);
        currentGame = null;
        gameGiftsInfo = null;

        Logger.d("[GGLuckyDrawFragment] begin 2 refresh all lucky draw gifts task begins .....");
        // The current id goes with the request; -1 means none is chosen yet.
        subscribe(new LoadAllGiftsTask(currentGameId), new RequestSubscriber() {
            @Override
            public void onNext(Object result) {
                // The task result is cast unchecked to a pair of gift result and game context.
                this.onAllGiftsLoaded((Pair<LoadLuckyDrawGiftsTask.Result, GameContext>) result);
            }

            public void onAllGiftsLoaded(Pair<LoadLuckyDrawGiftsTask.Result, GameContext> pair) {
                hideLoading();

                LoadLuckyDrawGiftsTask.Result result = null;
                // A null pair leaves gameGiftsInfo null, so updateWheel shows the network error
                // view.
                if (pair != null) {
                    result = pair.first;
                    recentPlayed = pair.second;
                }

                if (result != null) {
                    // The server's suggested game is used only when nothing has been chosen; a
                    // user's selection is kept across reloads.
                    if (currentGameId < 0) {
                        currentGameId = result.gameId;
                    }

                    gameGiftsInfo = result.gifts;
                    autoDrawEnabled = result.autoDraw;

                    autoSpinCheckBox.setChecked(result.autoDraw);
                }
                Logger.d("[GGLuckyDrawFragment]  success retrieve "
                                + "all Related Match with lucky draw gifts result "
                                + "expTime: %d currentGameID: %d",
                        gameGiftsInfo == null ? -101 : gameGiftsInfo.getExpiryTime(),
                        currentGameId);

                // updateWheel runs before the guard is cleared, so a reload requested from inside
                // it would be ignored.
                updateWheel();
                loadingGifts = false;
            }

            @Override
            public void onError(Throwable e) {
                loadingGifts = false;
                hideLoading();
                super.onError(e);
            }
        });
    }

    /**
     * Rebuilds the wheel from the cached gameGiftsInfo and currentGameId, with four outcomes:
     * network error, coming soon, a filled wheel with a countdown, or an empty wheel asking the
     * user to select a game.
     */
    private void updateWheel() {
        // A negative server time is treated the same as a failed load.
        if (gameGiftsInfo == null || gameGiftsInfo.getServerTime() < 0) {
            Logger.d("GGLuckyDrawFragment  reset all game gifts == NULL ");
            showNetworkError();
            wheelView.resetGifts(
                    null,
                    0, 0);
            return;
        }

        if (gameGiftsInfo.getGameGiftsList() == null
                || gameGiftsInfo.getGameGiftsList().isEmpty()) {
            showComingSoon();

            currentGame = null;
            wheelView.resetGifts(
                    null,
                    0, 0);
            Logger.d("GGLuckyDrawFragment  reset all game gifts == NULL with expire: %s tt: %s ",
                    gameGiftsInfo.getExpiryTime(),
                    gameGiftsInfo.getServerTime());

            return;
        }

        hideErrorView();

        // The lookup is by id; an id that is not in the list gives null.
        currentGame = gameGiftsInfo.getGiftInfoByID(currentGameId); // find this gift info by new ID!

        // Falls back to the first game only when no id has been chosen. Example: currentGameId 7
        // with no game 7 in the list leaves currentGame null and shows the select-game label
        // below.
        if (currentGameId < 0 && currentGame == null) {
            currentGame = gameGiftsInfo.getGameGiftsList().get(0);
            currentGameId = currentGame.getId();
        }

        if (currentGame != null) {

            gameNameText.setText(currentGame.getName());

            ArrayList<WheelSurfaceView.GiftEntry> giftsList = new ArrayList<WheelSurfaceView.GiftEntry>();

            int cnt = 0;
            for (final PrizeCateInfo giftInfo : currentGame.getPrizes()) {

                // The default colour is taken by slot position, so the game's prize count must not
                // exceed WHEEL_COLORS.length.
                int color = WheelSurfaceView.WHEEL_COLORS[cnt];
                if (!TextUtils.isEmpty(giftInfo.getBgColor())) {
                    try {
                        // The server colour has no leading '#'. "FF8800" becomes "#FF8800"; a
                        // value parseColor rejects keeps the default.
                        color = Color.parseColor("#" + giftInfo.getBgColor());
                    } catch (Exception e) {
                        // keep the default color
                    }
                }
                ++cnt;

                final WheelSurfaceView.GiftEntry curEntry =
                        new WheelSurfaceView.GiftEntry(giftInfo.getId(), giftInfo.getName(), color, null);

                // Each entry reports back through the fragment's handler, so the entries must be
                // built after initViews has created it.
                curEntry.setHandler(wheelHandler);

                // The icon loads asynchronously into the entry itself.
                Picasso.with(getActivity()).load(giftInfo.getIconUrl()).into(curEntry);
                giftsList.add(curEntry);
            }

            // Slot order matches currentGame.getPrizes(), which is the order drawPrize later
            // searches to find the winning index.
            wheelView.resetGifts(
                    giftsList,
                    0,
                    0
            );

            // Starts a countdown only if the loaded times are still in the future; see
            // startCountdown.
            startCountdown(gameGiftsInfo.getExpiryTime(), gameGiftsInfo.getServerTime());

            Logger.d("GGLuckyDrawFragment  reset all game gifts size: %d currentGameID: %s with expire: %s tt: %s ",
                    giftsList.size(),
                    currentGame.getName() + "-" + currentGame.getId(),
                    gameGiftsInfo.getExpiryTime(),
                    gameGiftsInfo.getServerTime()
            );
        } else {
            Logger.d("GGLuckyDrawFragment  reset all game gifts ==NULL with ID INVALID: %d expire: %d tt: %d ",
                    currentGameId,
                    gameGiftsInfo.getExpiryTime(),
                    gameGiftsInfo.getServerTime());

            gameNameText.setText(R.string.com_ixtefen_gamecenter_label_select_game);
            // Clearing the wheel here makes the next tap start a reload through hasGifts() rather
            // than a draw.
            wheelView.resetGifts(
                    null,
                    0,
                    0
            );
        }
    }


    /**
     * The wheel starts spinning before the request and is stopped on every failure path. On
     * success it is steered to the drawn slot, and the rotation-end message then shows the prize.
     */
    private void drawPrize(final String gameCode, int version) {

        if (NetworkManager.getInstance().isConnected() == false) {
            showToast(R.string.gg_error_connection);
            return;
        }

        // A drawn prize waits in pendingPrize until the rotation end shows it, so a second tap
        // cannot overwrite it.
        if (pendingPrize != null) {
            // a previously drawn prize has not been shown yet
            Logger.d("surface fragment  Need to show Previous success draw gifts first... it's: %s", "" + pendingPrize);
            return;
        }

        // The wheel spins while the request runs; the result stops it at the drawn slot.
        wheelView.startAutoRotate();

        subscribe(new DrawPrizeTask(gameCode, version), new RequestSubscriber() {
            @Override
            public void onNext(Object bean) {
                this.onPrizeDrawn((LuckyDrawResultInfo.LuckyDrawResult) bean);
            }

            public void onPrizeDrawn(LuckyDrawResultInfo.LuckyDrawResult info) {
                // Cleared as soon as the response arrives, so a failure on any path below leaves
                // no stale prize behind.
                pendingPrize = null;
                Logger.d("surface fragment  success draw gifts with result: %s ", info);

                if (info == null || info.getPrize() == null) {
                    showErrorDialog(R.string.gg_error_server);
                    wheelView.stopRotate();
                    return;
                }

                if (info.getPrize().getItem() == null) {
                    showErrorDialog(R.string.gg_error_server);
                    wheelView.stopRotate();
                    return;
                }

                // currentGame can be null here if a reload or resetState ran while the request was
                // in flight.
                if (currentGame == null
                        || currentGame.getPrizes() == null) {
                    Logger.d("surface fragment  success draw gifts but can't find this gift in ALL Gifts With NULL ALLGifts ");
                    wheelView.stopRotate();
                    return;
                }

                EventBus.post(new RefreshEvent(5));

                // The new cooldown times are stored so the countdown started at the rotation end
                // reflects this draw.
                gameGiftsInfo.setExpiryTime(info.getExpiryTime());
                gameGiftsInfo.setServerTime(info.getServerTime());

                //locate the gift drawn
                pendingPrize = info.getPrize();
                int prizeID = info.getPrize().getPrizeCateId();

                // Linear search by category id in slot order. Example: prize categories with ids
                // [11, 12, 13] and prizeID 13 give index 2. An unknown id leaves -1, which is
                // still passed to the wheel.
                int giftsIndex = -1;
                ArrayList<PrizeCateInfo> gifts = currentGame.getPrizes();
                for (int i = 0; i < gifts.size(); ++i) {
                    PrizeCateInfo prize = gifts.get(i);

                    if (prize.getId() == prizeID) {
                        giftsIndex = i;
                        break;
                    }
                }

                if (giftsIndex < 0) {
                    Logger.d("surface fragment   success draw gifts"
                                    + " but can't find this gift in ALL Gifts"
                                    + " with this GameID: %d ",
                            prizeID
                    );
                }
                Logger.d("surface fragment   success draw gifts And find this gift in ALL Gifts"
                                + " with this index: %d id: %d AT currentGamecode: %s name: %s",
                        giftsIndex, prizeID,
                        gameCode + "-" + currentGame.getGameCode(),
                        currentGame.getName());

                wheelView.updateLuckyIndex(giftsIndex, prizeID);
            }

            @Override
            public void onError(Throwable e) {
                // The error dialog and stopRotate run before super.onError, so the wheel never
                // keeps spinning after a failed draw.
                pendingPrize = null;
                showErrorDialog(R.string.gg_error_server);
                wheelView.stopRotate();
                super.onError(e);
            }
        });
    }


    /**
     * Without a token, or when isExpired() is true for it, the Facebook login flow starts; its success
     * callback calls back into this method. With a token, the server checks the link and the
     * result code picks the message shown.
     */
    private void connectFacebook() {
        final AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
        if (fbAccessToken == null || fbAccessToken.isExpired()) {
            // Login asks for the public_profile and user_friends read permissions; the result
            // returns through onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "user_friends"}));

        } else {
            // try to check if it's really authed with facebook
            subscribe(new FacebookConnectTask(fbAccessToken, false),
                    new RequestSubscriber() {

                        @Override
                        public void onNext(Object result) {
                            handleResult((FacebookConnectTask.FacebookConnectResult) result);
                        }

                        public void handleResult(FacebookConnectTask.FacebookConnectResult result) {
                            log("facebook connect result: %d", result);

                            // Each server result code maps to one outcome: a success dialog, the
                            // conflict dialog with the grant info, a toast, or the failure dialog
                            // for any code not listed.
                            if (result.code == Constant.Result.SUCCESS.getValue()) {
                                showConnectSuccess();
                            } else if (result.code
                                    == Constant.Result.ERROR_GRANT_CONFLICT.getValue()) {
                                FacebookUtils.showConflictDialog(getContext(), result.grantInfo);
                            } else if (result.code
                                    == Constant.Result.ERROR_UNKNOWN.getValue()) {
                                showToast(R.string.gg_error_network);
                            } else if (result.code
                                    == Constant.Result.ERROR_FACEBOOK_TOKEN.getValue()) {
                                showToast(R.string.com_ixtefen_gamecenter_error_facebook_token);
                            } else if (result.code
                                    == Constant.Result.ERROR_FACEBOOK_GA_ACCOUNT_CONNECTED.getValue()
                                    || result.code
                                    == Constant.Result.ERROR_FACEBOOK_FB_ACCOUNT_CONNECTED.getValue()
                                    || result.code
                                    == Constant.Result.ERROR_FACEBOOK_NOT_CONNECTED.getValue()) {
                                showToast(R.string.com_ixtefen_gamecenter_label_facebook_already_connect);
                            } else {
                                showConnectFailed();
                            }
                        }

                        @Override
                        public void onError(final Throwable throwable) {
                            Logger.d(
                                    "[GGLuckyDrawFragment] failed! to "
                                            + " LoginFacebook first stage "
                                            + " with exception !",
                                    throwable);

                            // Calls super.onError before the failure dialog, so the base
                            // subscriber's own error handling still runs.
                            super.onError(throwable);
                            showConnectFailed();
                        }

                        // Defined inside the subscriber, so it can only be reached from this
                        // connect request.
                        private void showConnectFailed() {
                            new DialogFactory.AlertDialogBuilder(getContext())
                                    .setMessage(R.string.com_ixtefen_gamecenter_label_connect_facebook_failed)
                                    .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                                    .show();
                        }
                    });
        }
    }

    private void showConnectSuccess() {
        new DialogFactory.AlertDialogBuilder(getContext())
                .setMessage(R.string.com_ixtefen_gamecenter_luckydraw_game_connect_successfully)
                .setCompoundDrawables(0, R.drawable.ic_facebook, 0, 0)
                .setDrawablePadding(Dimens.padding)
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }

    /**
     * Replaces any earlier result dialog. The note and description are prefixed with "- " and
     * hidden when empty. The image loads only for a non-empty URL, and with a null item only the
     * title and note are filled.
     */
    private void showPrizeResult(PrizeResultInfo prizeInfo) {
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        View view = View.inflate(getActivity(), R.layout.com_ixtefen_gamecenter_lucky_draw_result, null);

        final GGTextView noteTextView = (GGTextView) view.findViewById(R.id.text_note);
        final GGTextView achieveTextView = (GGTextView) view.findViewById(R.id.text_achievement);
        final GGTextView nameTextView = (GGTextView) view.findViewById(R.id.text_name);
        final GGTextView infoTextView = (GGTextView) view.findViewById(R.id.text_info);

        if (TextUtils.isEmpty(prizeInfo.getDispNote())) {
            noteTextView.setVisibility(View.GONE);
        } else {
            noteTextView.setText("- " + prizeInfo.getDispNote());
        }
        achieveTextView.setText(prizeInfo.getDispTitle());

        PrizeInfo item = prizeInfo.getItem();
        if (item != null) {
            nameTextView.setText(item.getName());

            if (TextUtils.isEmpty(item.getDesc())) {
                infoTextView.setVisibility(View.GONE);
            } else {
                infoTextView.setText("- " + item.getDesc());
            }

            ImageView gameImage = (ImageView) view.findViewById(R.id.img_game);
            if (!TextUtils.isEmpty(item.getUrl())) {
                Picasso.with(getActivity()).load(item.getUrl()).into(gameImage);
            }
        }

        resultDialog = new ResultDialog(getActivity(), view, true);

        // The OK button dismisses the dialog and clears the field, so showPrizeResult and
        // resetState do not dismiss it a second time.
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultDialog != null) {
                    resultDialog.dismiss();
                    resultDialog = null;
                }
            }
        });

        resultDialog.show();
        AnalyticsReporter.reportEvent(getContext(), "games_lucky_draw_result", "view");
    }

    /**
     * Returns silently when the fragment has no context. show() is wrapped because the window may
     * already be gone; the failure is only logged.
     */
    private void showErrorDialog(int resId) {
        Context context = getContext();
        if (context == null) return;

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(resId)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .build();
        dialog.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_warning_lg, 0, 0);
        dialog.getContentView().setCompoundDrawablePadding(Dimens.padding);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Shows won prizes in a dismissable list dialog; a null or empty list shows a plain message
     * instead, and no dialog is built when the fragment has no activity.
     */
    private void showGiftBox(List<PrizeResultInfo> data) {
        if (giftBoxDialog != null) {
            giftBoxDialog.dismiss();
            giftBoxDialog = null;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            new MaterialDialog.Builder(activity)
                    .content(R.string.com_ixtefen_gamecenter_label_empty_gift_box)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                    .cancelable(true)
                    .show();
            return;
        }
        PrizeHistoryView view = new PrizeHistoryView(activity);
        view.setPrizeList(data);

        giftBoxDialog = new ResultDialog(activity, view, false);
        // Unlike the result dialog, this one also closes when the user touches outside it.
        giftBoxDialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.btn_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (giftBoxDialog != null) {
                            giftBoxDialog.dismiss();
                            giftBoxDialog = null;
                        }
                    }
                });

        giftBoxDialog.show();
    }

    /**
     * The countdown length is expiryTime - serverTime. For example expiry 1000 and server 940 give
     * 60, so the alarm is set 60 seconds after the device's current time. Nothing starts if either
     * time is non-positive, if the difference is not positive, or if the expiry is not later than
     * TimeUtil.now().
     */
    private void startCountdown(int expiryTime, int serverTime) {
        int countdown = expiryTime - serverTime;
        if (countdown <= 0 || expiryTime <= 0 || serverTime <= 0 || expiryTime <= TimeUtil.now()) {
            return;
        }
        boolean result = wheelView.startCountdown(expiryTime, serverTime);

        Logger.d("GGLuckyDrawFragment reset CountDown done with: %s ", result);

        // Showing countdownView blocks the game picker until the handler's countdown-end message
        // hides it again.
        countdownView.setVisibility(View.VISIBLE);

        if (autoDrawEnabled) {
            scheduleCountdownAlarm(countdown);
        }
    }

    /**
     * Same error view as for network errors but without the retry button, because reloading an
     * empty game list would not help.
     */
    private void showComingSoon() {
        ensureErrorView();
        errorView.setText(R.string.com_ixtefen_gamecenter_label_coming_soon);
        errorView.setButtonVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        autoSpinCheckBox.setVisibility(View.INVISIBLE);
    }

    private void showNetworkError() {
        ensureErrorView();
        errorView.setText(R.string.com_ixtefen_gamecenter_label_discover_network_error);
        errorView.setButtonVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);

        autoSpinCheckBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the same receiver intent and request code as cancelCountdownAlarm, so the two
     * PendingIntents match. AlarmManager.set replaces an earlier alarm with the same
     * PendingIntent, so at most one countdown alarm is pending.
     */
    private void scheduleCountdownAlarm(int seconds) {
        if (getContext() == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);

        Intent intent = new Intent(getActivity(), MagicSpinReceiver.class);

        // FLAG_IMMUTABLE is added above API 23; FLAG_UPDATE_CURRENT keeps one PendingIntent per
        // request code.
        int flag = Build.VERSION.SDK_INT > 23 ?
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getActivity(), 21047, intent,
                        flag);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Only cancels when the intent, request code and flags match the scheduling call exactly; any
     * change to one side must be made on both.
     */
    private void cancelCountdownAlarm() {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MagicSpinReceiver.class);

        int flag = Build.VERSION.SDK_INT > 23 ?
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getActivity(), 21047, intent,
                        flag);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Lists only games not marked by isFilter(); selectIndex is a position in that filtered list.
     * Example: [A filtered, B id 3, C id 5] with currentGameId 5 gives items [B, C] and
     * selectIndex 1. A filtered or missing current game gives -1.
     */
    private void showGamePicker() {
        final ArrayList<GameItem> gameList = new ArrayList<>();
        int selectIndex = -1;
        for (int i = 0; i < gameGiftsInfo.getGameGiftsList().size(); ++i) {
            GameLuckyGiftsInfo gift = gameGiftsInfo.getGameGiftsList().get(i);
            if (gift.isFilter()) continue;
            if (gift.getId() == currentGameId) {
                selectIndex = gameList.size();
            }
            GameItem item = new GameItem();
            item.id = gift.getId();
            item.name = gift.getName();
            gameList.add(item);
        }

        DropdownMenu menu = new DropdownMenu(getContext(), gameList, selectIndex);
        menu.setItemSelectListener(new DropdownMenu.ItemSelectListener() {
            @Override
            public void onItemSelected(final long id) {
                selectGame(id);
            }
        });

        menu.showBelow(gameNameText);
    }

    /**
     * Choosing the current game again does nothing. Otherwise the wheel is rebuilt from the cached
     * gifts without a network request, and the id is saved through SelectGameTask.
     */
    private void selectGame(final long id) {
        if (this.currentGameId == id) {
            return;
        }
        this.currentGameId = id;
        updateWheel();

        subscribe(new SelectGameTask(id), new RequestSubscriber<Void>());

        String label = "select_game_" + this.currentGameId;
        AnalyticsReporter.reportEvent(getContext(), label, "luckydraw");
    }

    /**
     * Returns true to block the draw. It returns false only when recentPlayed lists currentGameId
     * as recently played. With no token, or an expired one, it offers to connect Facebook; with a
     * valid token it only shows a notice.
     */
    private boolean checkQualification() {
        GameContext gameContext = recentPlayed;
        if (gameContext == null) {
            return true;
        }
        if (gameContext.findRecentPlayedGame(currentGameId) != null) {
            log("qualified for lucky draw: game %d recently played", currentGameId);
            return false;
        }
        log("not qualified for lucky draw: game %d not recently played", currentGameId);
        AccessToken accessToken = recentPlayed.getAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            log("prompt user to connect facebook");
            // getActivity() is used without a null check, so this path assumes the fragment is
            // attached, which holds for a touch on its own view.
            String[] items = new String[] {
                    getActivity().getString(R.string.com_ixtefen_gamecenter_label_played_with_fb),
                    getActivity().getString(R.string.com_ixtefen_gamecenter_label_never_played)
            };
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .content(R.string.gg_label_select_game_invalid)
                    .itemsColorRes(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorTextDefault))
                    .items(items)
                    .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog materialDialog, View v, int i, CharSequence charSequence) {
                            // Only the first choice (played with Facebook) starts connectFacebook;
                            // the second choice only closes the dialog.
                            if (i == 0) {
                                connectFacebook();
                            }
                            return true;
                        }
                    })
                    .build();
            dialog.getContentView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.layer_fb_game_icon, 0, 0, 0);
            dialog.getContentView().setCompoundDrawablePadding(Dimens.padding);
            dialog.show();
            return true;
        } else {// user already connect to facebook
            // With a token present, a notice is shown and the draw stays blocked.
            showLoginRequired();
            return true;
        }
    }

    private void showLoginRequired() {
        new DialogFactory.AlertDialogBuilder(getContext())
                .setMessage(R.string.gg_label_select_game_invalid)
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in errorView and
     * reused. The retry button reloads only when a connection is present.
     */
    private void ensureErrorView() {
        if (errorView != null) {
            return;
        }
        errorView = (GGErrorActionView) errorViewStub.inflate();
        errorView.setBackgroundResource(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorBgDefault));
        errorView.bringToFront();
        errorView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkManager.getInstance().isConnected() == false) {
                    return;
                }
                refreshAllGifts();
            }
        });
    }

    /**
     * The auto-spin box is shown again only if the error view was ever inflated; otherwise the box
     * is left as it is.
     */
    private void hideErrorView() {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(View.GONE);

        autoSpinCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the chosen game id in luckyDrawPrefs and emits a single null, so the subscriber gets
     * no result data.
     */
    private static class SelectGameTask extends BaseTask<Void> {

        private long gameId;

        public SelectGameTask(final long gameId) {
            this.gameId = gameId;
        }

        @Override
        public Observable<Void> execute(AppComponent component) {
            component.luckyDrawPrefs.setSelectedGameId(gameId);
            return Observable.just(null);
        }

    }
}
