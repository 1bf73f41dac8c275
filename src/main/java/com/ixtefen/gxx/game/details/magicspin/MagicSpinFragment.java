/*
 * Runs the lucky-draw wheel tab for one game. It loads the game's prize list and server clock,
 * paints the prizes onto the wheel, shows a countdown mask until the next draw, and can set a
 * wake-up alarm for it. A tap on the wheel passes network, data, qualification and role checks,
 * then asks the server for a prize while the wheel spins. The result is parked in pendingPrize
 * until the wheel's handler reports the rotation end, and only then is the prize dialog shown. The
 * wheel signals redraw, rotation end and countdown end through MagicSpinHandler on the main
 * looper.
 */
package com.ixtefen.gxx.game.details.magicspin;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.logging.core.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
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
import com.ixtefen.gxx.game.details.luckydraw.LoadGameGiftsTask;
import com.ixtefen.gxx.game.details.luckydraw.LoadNotifyEnabledTask;
import com.ixtefen.gxx.game.info.GameContext;
import com.ixtefen.gxx.game.task.DrawPrizeTask;
import com.ixtefen.gxx.game.task.FacebookConnectTask;
import com.ixtefen.gxx.game.task.LoadGiftBoxTask;
import com.ixtefen.gxx.game.task.LoadRoleConfigTask;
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
import com.ixtefen.gxx.protocol.gson.game.details.GameLuckyDrawConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameServerRoleConfig;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 大转盘入口
 */
public class MagicSpinFragment extends BaseGameDetailTab {
    /**
     * Inflated at most once, by showErrorView, into errorView3.
     */
    private ViewStub emptyStub;
    /**
     * Stays null until the first load error; after that the same inflated view is reused and only
     * hidden by hideErrorView.
     */
    private GGErrorActionView errorView3 = null;
    private WheelSurfaceView wheelView;
    private BgSurfaceView bgView;
    /**
     * Set from a successful draw response and read when the wheel reports the rotation end. While
     * it is non-null, drawPrize refuses to start another draw.
     */
    private PrizeResultInfo pendingPrize;
    private View countdownMask;
    private View magicSpinRoot;
    private CheckBox notifyCheckBox;
    private ImageView historyButton;
    /**
     * Seconds from the server's clock, taken from the gift load or the latest draw response; -1
     * means not yet known, and updateWheel will not build the wheel while it is negative.
     */
    private int serverTime = -1;
    /**
     * Moment the next draw opens, on the same clock as serverTime; -1 until loaded.
     */
    private int expiryTime = -1;
    /**
     * Guards refreshState so overlapping taps or retries start only one load; it is cleared on
     * both success and error.
     */
    private boolean refreshing = false;
    /**
     * Copied from playStatus.ready after a load. It decides whether scheduleCountdown sets an
     * alarm and whether onDestroy cancels it.
     */
    private boolean notifyEnabled = true;
    /**
     *  两个dialog 在onDestroy的时候要关闭
     */
    private ResultDialog resultDialog;
    private ResultDialog prizeListDialog;
    /**
     * Created in createContentView on the main looper and shared with the wheel and each gift
     * entry, so their callbacks reach MagicSpinHandler on the UI thread.
     */
    private Handler handler = null;
    private View notifyArea;
    private GameLuckyDrawConfig luckyDrawConfig;
    private GameContext playStatus;
    private GameLuckyGiftsInfo gameGiftsInfo;

    /**
     * Receives activity results forwarded from onActivityResult and passes them to the login
     * callback registered in loadData.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();


    public MagicSpinFragment(final BaseActivity context, final Bundle args) {
        super(context, args);

    }

    /**
     * The draw config is optional here; when it is absent, the gift load may supply one later from
     * the loaded GameContext.
     */
    @Override
    protected void readExtras(final Bundle args) {
        super.readExtras(args);
        if (args.containsKey("EXTRA_GAME_LUCKY_DRAW_CONFIG")) {
            luckyDrawConfig = (GameLuckyDrawConfig) args.getSerializable("EXTRA_GAME_LUCKY_DRAW_CONFIG");
        }
    }

    @Override
    protected View createContentView(final Bundle savedInstanceState) {
        final View mView = LayoutInflater.from(getContext()).inflate(R.layout.com_ixtefen_gamecenter_fragment_magicspin, null);
        magicSpinRoot = mView.findViewById(R.id.magicspin_root);
        notifyCheckBox = (CheckBox) mView.findViewById(R.id.check_nofity);
        historyButton = (ImageView) mView.findViewById(R.id.btn_history);
        wheelView = (WheelSurfaceView) mView.findViewById(R.id.layout_wheelview);
        countdownMask = mView.findViewById(R.id.countdown_mask);
        notifyArea = mView.findViewById(R.id.luckydraw_notify_area);
        emptyStub = (ViewStub) mView.findViewById(R.id.layout_empty);
        bgView = (BgSurfaceView) mView.findViewById(R.id.layout_bgview);
        // Below API 19 the animated surface is taken out of the layout and a static image is shown
        // in its place; bgView stays null on those devices.
        if (Build.VERSION.SDK_INT < 19) {
            //小于KITKAT 移除动态背景, 改用静态背景
            ((ViewGroup) mView).removeView(bgView);
            bgView = null;
            View bgImage = mView.findViewById(R.id.bgview_outdated_devices);
            if (bgImage != null) {
                bgImage.setVisibility(View.VISIBLE);
            }
        } else {
            bgView.updateBackground(getContext().getResources().getDrawable(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorBgDefault)));
        }
        // The handler keeps only a weak reference to this fragment, so messages still queued after
        // destroy do not keep it in memory.
        handler = new MagicSpinHandler(Looper.getMainLooper(), this);
        wheelView.setCallBackHandler(handler);
        wheelView.setOnTouchListener(new WheelTouchListener());

        // The notify area is always hidden here, although the checkbox inside it is still updated
        // by both loads.
        notifyArea.setVisibility(View.GONE);

        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Opening the history mid-spin is ignored so the result dialog shown at rotation
                // end is not covered.
                if (wheelView.isRotating())
                    return;
                showLoading(true);
                // Loads the prizes already won and shows them in showPrizeList; on failure the
                // loading state is cleared before the network error toast.
                runTask(new LoadGiftBoxTask(), new RequestSubscriber<ArrayList<PrizeResultInfo>>() {

                    @Override
                    public void onNext(final ArrayList<PrizeResultInfo> prizeResults) {
                        showPrizeHistory
                                (prizeResults);
                    }

                    void showPrizeHistory(final ArrayList<PrizeResultInfo> prizeResults) {
                        hideLoading();
                        showPrizeList(prizeResults);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideLoading();
                        super.onError(e);
                        showToast(R.string.gg_error_network);
                    }
                }, true);

            }
        });

        return mView;
    }

    private void openAppStore() {
        if (luckyDrawConfig == null) {
            return;
        }
    }

    @Override
    protected void loadData() {
        //add callback for facebook sdk
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                if (loginResult.getAccessToken() != null) {
                    loginFacebook(gameId);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(final FacebookException e) {
                Logger.logError(e);
            }
        });
        // getRequireLogin always returns true, so the outcome depends only on
        // GuideFlags.isLoggedIn.
        if (getRequireLogin() && !GuideFlags.isLoggedIn()) {
            showLoginRequired();
        } else {
            // Gift and notify-state loads are started together. Both set the checkbox, so
            // whichever answers last decides its state.
            refreshState();
            refreshNotifyState();

            openAppStore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.reportEvent(getContext(), "games_luckydraw_"+gameId, "view");
    }

    private void refreshState() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The pending load is tracked by refreshing, so a second call returns at the guard above
        // until this one ends.
        showLoading(false);
        log("begin 2 refresh this game- %d lucky draw gifts task begins .....", gameId);
        //first get ALL game gifts
        runTask(new LoadGameGiftsTask(gameId, luckyDrawConfig), new RequestSubscriber<Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext>>() {
            @Override
            public void onNext(final Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext> result) {
                onLoaded(result);
            }

            void onLoaded(final Pair<AllGameLuckyGiftsInfo.AllGameGifts, GameContext> data) {
                hideLoading();
                refreshing = false;
                // playStatus is kept for checkQualification. Its ready flag feeds both
                // notifyEnabled and the checkbox.
                playStatus = data.second;
                if (playStatus != null) {
                    notifyEnabled = playStatus.ready;
                    notifyCheckBox.setChecked(playStatus.ready);
                    if (luckyDrawConfig == null) {
                        if (playStatus.getLuckyDrawConfig() != null) {
                            luckyDrawConfig = playStatus.getLuckyDrawConfig();
                            openAppStore();
                        }
                    }
                }
                log(" success receive refresh all lucky draw gifts result expTime: %d",
                        data.first == null ? -101 : data.first.getExpiryTime());
                // A missing or empty gift list shows the retry error view and leaves the wheel,
                // gift info and times untouched.
                if (data.first == null || data.first.getGameGiftsList() == null || data.first.getGameGiftsList().size() <= 0) {
                    //显示“error” 和 “Retry"
                    showErrorView();

                } else {
                    serverTime = data.first.getServerTime();
                    expiryTime = data.first.getExpiryTime();
                    // Only the first game entry of the list drives the wheel and later draws.
                    gameGiftsInfo = data.first.getGameGiftsList().get(0);
                    updateWheel();
                }

            }

            @Override
            public void onError(final Throwable e) {
                refreshing = false;
                hideLoading();
                showErrorView();
                super.onError(e);
            }
        }, true);
    }


    /**
     * The result only sets the checkbox and leaves notifyEnabled unchanged; no error handling is
     * added beyond the subscriber's default.
     */
    private void refreshNotifyState() {
        runTask(new LoadNotifyEnabledTask(), new RequestSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                setNotifyChecked(aBoolean);
            }

            void setNotifyChecked(Boolean aBoolean) {
                notifyCheckBox.setChecked(aBoolean);
            }
        }, true);
    }

    /**
     * Builds the wheel only when there is at least one prize and a known server time; otherwise it
     * passes null to clear the wheel.
     */
    private void updateWheel() {
        if (gameGiftsInfo != null && gameGiftsInfo.getPrizes() != null && !gameGiftsInfo.getPrizes().isEmpty() && serverTime >= 0) {
            Logger.logDebug("MagicSpinFragment  reset  game gifts with server: %s expire: %s ",
                    serverTime, expiryTime);
            //隐藏错误显示
            hideErrorView();
            final List<WheelSurfaceView.GiftEntry> gifts = new ArrayList<>();
            // index follows each prize's slot on the wheel, so the local fallback colour is picked
            // by position.
            int index = 0;
            for (PrizeCateInfo p : gameGiftsInfo.getPrizes()) {
                int prizeColor;
                if (!TextUtils.isEmpty(p.getBgColor())) {
                    try {
                        // The server sends the colour without the leading '#'; for example
                        // "FF8800" becomes "#FF8800". An empty or unparsable value falls back to
                        // the local colour for that slot.
                        prizeColor = Color.parseColor("#" + p.getBgColor());
                    } catch (Exception e) {
                        //default mode 使用本地的颜色
                        prizeColor = WheelSurfaceView.WHEEL_COLORS[index];
                    }
                } else {
                    prizeColor = WheelSurfaceView.WHEEL_COLORS[index];
                }
                index++;
                WheelSurfaceView.GiftEntry gift = new
                        WheelSurfaceView.GiftEntry(p.getId(), p.getName(), prizeColor, null);
                gift.setHandler(handler);
                // Picasso loads each icon straight into its gift entry, so icons can appear after
                // the wheel has already been reset.
                Picasso.with(getActivity())
                        .load(p.getIconUrl()).into(gift);
                gifts.add(gift);

            }
            wheelView.resetGifts(gifts, 0, 0);
            // The countdown is set from the same times that allowed the wheel to be built.
            scheduleCountdown(expiryTime, serverTime);
            Logger.logDebug("MagicSpinFragment  reset all game gifts size: %d currentGameID: %s with expire: %s servertime: %s ",
                    gifts.size(), gameGiftsInfo.getName() + "-" + gameGiftsInfo.getId(), expiryTime, serverTime);

        } else {
            Logger.logDebug("MagicSpinFragment  reset all game gifts == NULL with serverTime: %d  expireTime: %d", serverTime, expiryTime);
            wheelView.resetGifts(null, 0, 0);
        }
    }

    /**
     * Shows the countdown only when the draw opens in the future. Example: expTime 1000 and
     * nowTime 940 give secs 60, so the mask is shown and, with notify on, an alarm fires 60
     * seconds from now.
     */
    private void scheduleCountdown(int expTime, int nowTime) {
        int secs = expTime - nowTime;
        // Zero or negative gaps and unset times skip the countdown and leave the mask as it is.
        if (secs <= 0 || expTime <= 0 || nowTime <= 0) {
            //不需要再刷新即可
        } else if (expTime > TimeUtil.now()) {

            wheelView.startCountdown(expTime, nowTime);
            countdownMask.setVisibility(View.VISIBLE);

            if (notifyEnabled) {
                scheduleAlarm(secs);
            }
        }
    }

    /**
     * The alarm time is counted from the device's current wall clock plus the server-derived gap,
     * and RTC_WAKEUP wakes the device when it fires.
     */
    private void scheduleAlarm(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);
        Intent intent = new Intent(getActivity(), MagicSpinReceiver.class);
        int flag;
        // Above API 23 the PendingIntent is also marked immutable; older versions only update the
        // current one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The request code, intent and flags match cancelAlarm, so a new schedule replaces the
        // earlier alarm and cancel finds the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 21047, intent, flag);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    private void cancelAlarm() {
        Intent intent = new Intent(getActivity(), MagicSpinReceiver.class);
        int flag;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 21047, intent, flag);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns false when the draw may go ahead and true when it is held back. A null playStatus
     * holds it back; a recently played game lets it through.
     */
    private boolean checkQualification() {
        // check whether user has recently played the game which is to be lucky drawn
        if (playStatus == null)
            return true;

        if (playStatus.findRecentPlayedGame(gameId) != null) {
            log("qualified for lucky draw: game %d recently played", gameId);
            return false;
        }
        log("not qualified for lucky draw: game %d not recently played", gameId);
        AccessToken token = playStatus.getAccessToken();
        // The invalid-connection dialog is shown, and this branch returns true, so the draw
        // stays blocked.
        if ((token != null) && (!token.isExpired())) {
            showConnectInvalid();
            return true;
        }
        // With no valid token, a two-choice dialog is shown. Picking the first option starts the
        // Facebook connect flow; either choice leaves this tap without a draw.
        log("prompt user to connect facebook");
        String[] options = new String[]{
                getActivity().getString(R.string.com_ixtefen_gamecenter_label_played_with_fb),
                getActivity().getString(R.string.com_ixtefen_gamecenter_label_never_played)
        };
        final MaterialDialog mAboutDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.gg_label_select_game_invalid)
                .itemsColorRes(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorTextDefault))
                .items(options)
                .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok).itemsCallbackSingleChoice(0,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == 0) {
                                    loginFacebook(gameId);
                                }
                                return true;
                            }
                        })
                .build();
        // The caution icon is placed left of the content text once the dialog is built.
        mAboutDialog.getContentView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.gg_ic_caution, 0, 0, 0);
        mAboutDialog.getContentView().setCompoundDrawablePadding(Dimens.padding);
        mAboutDialog.show();
        return true;
    }


    /**
     * Draws without a role when the game does not use roles; otherwise loads the player's servers
     * and roles to choose which one receives the prize.
     */
    private void startRoleSelection() {
        if (!gameGiftsInfo.allowRole) {
            spinGift(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion());
            return;
        }
        showLoading(false);
        runTask(new LoadRoleConfigTask(gameId), new RequestSubscriber<GameServerRoleConfig>() {
            @Override
            public void onNext(GameServerRoleConfig aBoolean) {
                onRoleConfigLoaded(aBoolean);
            }

            void onRoleConfigLoaded(GameServerRoleConfig serverRoleConfig) {
                hideLoading();
                // A null config is a server error. An empty list, or a single null entry, draws
                // without a role. One real role draws straight for it, and more than one opens the
                // picker.
                if (serverRoleConfig == null) {
                    showErrorDialog(R.string.gg_error_server);
                } else if (serverRoleConfig.list == null || serverRoleConfig.list.size() < 1) {
                    spinGift(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion());
                } else if (serverRoleConfig.list.size() == 1) {
                    GameServerRoleConfig.GameServerRoleInfo role = serverRoleConfig.list.get(0);
                    if (role == null) {
                        spinGift(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion());
                    } else {
                        drawPrize(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion(), role.serverId, role.roleId);
                    }
                } else { //serverRoleConfig.list.size() > 1
                    showRoleDialog(serverRoleConfig.list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                showToast(R.string.gg_error_server);
            }

        }, true);
    }

    /**
     * Option labels follow the list order, so the chosen index maps back to the same role. A null
     * role gets an empty label and draws without a role.
     */
    private void showRoleDialog(final List<GameServerRoleConfig.GameServerRoleInfo> list) {
        List<String> options = new ArrayList<String>(list.size());
        for (GameServerRoleConfig.GameServerRoleInfo role : list) {
            options.add(role == null ? "" : role.serverName + " - " + role.roleName);
        }
        new MaterialDialog.Builder(getContext())
                .items(options)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(
                            final MaterialDialog dialog,
                            final View view,
                            final int which,
                            final CharSequence text) {

                        GameServerRoleConfig.GameServerRoleInfo info = list.get(which);
                        if (info == null) {
                            spinGift(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion());
                        } else {
                            drawPrize(gameGiftsInfo.getGameCode(), gameGiftsInfo.getVersion(), info.serverId, info.roleId);
                        }
                        return true;
                    }
                })
                .positiveText(R.string.com_ixtefen_gamecenter_label_play)
                .negativeText(R.string.button_cancel)
                .title(R.string.com_ixtefen_gamecenter_label_play_server_option)
                .show();
    }

    /**
     * Without a usable token the SDK login is started and this call ends; the registered callback
     * calls back in after login.
     */
    private void loginFacebook(final long gameId) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends"));
            return;
        }
        // Sends the token to the server to link the accounts; each result code maps to its own
        // dialog or toast.
        runTask(new FacebookConnectTask(token, false), new RequestSubscriber<FacebookConnectTask.FacebookConnectResult>() {
            @Override
            public void onNext(FacebookConnectTask.FacebookConnectResult result) {
                onConnectResult(result);
            }

            @Override
            public void onError(Throwable e) {
                log("failed! to  LoginFacebook first stage with exception !", e);
                super.onError(e);
                showConnectFailed();
            }

            void onConnectResult(final FacebookConnectTask.FacebookConnectResult result) {
                log("facebook connect result: %d", result.code);

                if (result.code == Constant.Result.SUCCESS.getValue()) {
                    showConnectSuccess();
                } else if (result.code == Constant.Result.ERROR_FACEBOOK_TOKEN.getValue()) {
                    log("loginFacebook and ConnectGAS failed with invalid token..");
                    showToast(R.string.com_ixtefen_gamecenter_error_facebook_token);
                } else if (result.code == Constant.Result.ERROR_GRANT_CONFLICT.getValue()) {
                    // A grant conflict shows the shared conflict dialog using the grant info from
                    // the result.
                    FacebookUtils.showConflictDialog(getContext(), result.grantInfo);
                } else if (result.code == Constant.Result.ERROR_UNKNOWN.getValue()) {
                    log("loginFacebook and ConnectGAS failed with unknown exception.. mostly is network error...");
                    showToast(R.string.gg_error_network);
                }
                else if (result.code == Constant.Result.ERROR_FACEBOOK_GA_ACCOUNT_CONNECTED.getValue()
                        || result.code == Constant.Result.ERROR_FACEBOOK_FB_ACCOUNT_CONNECTED.getValue()
                        || result.code == Constant.Result.ERROR_FACEBOOK_NOT_CONNECTED.getValue()) {
                    showToast(R.string.com_ixtefen_gamecenter_label_facebook_already_connect);
                } else {
                    showConnectFailed();
                }
            }

            private void showConnectFailed() {
                new DialogFactory.AlertDialogBuilder(getContext())
                        .setMessage(R.string.com_ixtefen_gamecenter_label_connect_facebook_failed)
                        .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                        .show();
            }

        }, true);
    }

    private void showConnectSuccess() {
        new DialogFactory.AlertDialogBuilder(getContext())
                .setMessage(R.string.com_ixtefen_gamecenter_luckydraw_game_connect_successfully)
                .setCompoundDrawables(0, R.drawable.gg_ic_caution_success, 0, 0)
                .setDrawablePadding(Dimens.padding)
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }


    private void showConnectInvalid() {
        new DialogFactory.AlertDialogBuilder(getContext())
                .setMessage(R.string.gg_label_select_game_invalid)
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }

    /**
     * Drops every queued handler message, including redraw retries and a pending rotation end, and
     * closes both dialogs. Clearing gameGiftsInfo makes late callbacks take their null-gift paths.
     */
    protected void clearState() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        if (prizeListDialog != null) {
            prizeListDialog.dismiss();
        }

        gameGiftsInfo = null;
        refreshing = false;
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the SDK callback manager so the Facebook login started from this
            // tab reaches the callback in loadData. Any exception is logged and the result is
            // reported as not handled.
            return callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With notifications on, an alarm already set is left in place so it can still fire after
        // this tab is gone.
        if (!notifyEnabled) {
            cancelAlarm();
        }

        clearState();
    }


    /**
     * -1 for both server and role marks a draw without a role and selects the shorter
     * DrawPrizeTask constructor.
     */
    private void spinGift(final String gameCode, final int gameVersion) {
        drawPrize(gameCode, gameVersion, -1, -1);
    }

    private void drawPrize(final String gameCode, final int gameVersion, final int serverId, final int roleId) {

        // Offline taps only toast and never start the spin.
        if (!NetworkManager.getInstance().isConnected()) {
            showToast(R.string.gg_error_connection);
            return;
        }
        // A result that has not yet been shown blocks a new draw until the rotation-end message
        // clears it.
        if (pendingPrize != null) {
            Logger.logDebug("surface fragment  Need to show Previous success draw gifts first... it's: %s", pendingPrize.toString());
            return;
        }

        // The wheel starts spinning before the request, so it turns while waiting; every failure
        // path below stops it again.
        wheelView.startAutoRotate();
        // The role form of the task is used only when both server and role ids are set.
        runTask((serverId != -1 && roleId != -1) ? new DrawPrizeTask(gameCode, gameVersion, serverId, roleId)
                : new DrawPrizeTask(gameCode, gameVersion), new RequestSubscriber<LuckyDrawResultInfo.LuckyDrawResult>() {
            @Override
            public void onNext(LuckyDrawResultInfo.LuckyDrawResult result) {
                onPrizeDrawn(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves no pending prize, so the next tap can draw again.
                pendingPrize = null; // null pending prize
                showErrorDialog(R.string.gg_error_server);

                wheelView.stopRotate();

                super.onError(e);
            }

            void onPrizeDrawn(final LuckyDrawResultInfo.LuckyDrawResult result) {
                // Cleared first, so that every early return below leaves no stale prize blocking
                // later draws.
                pendingPrize = null;
                Logger.logDebug("surface fragment  success draw gifts with result: %s ", result);
                if (result == null || result.getPrize() == null) {
                    showErrorDialog(R.string.gg_error_server);
                    wheelView.stopRotate();
                    return;
                } else if (result.getPrize().getItem() == null) {
                    showErrorDialog(R.string.gg_error_server);
                    wheelView.stopRotate();
                    return;

                } else if (gameGiftsInfo == null || gameGiftsInfo.getPrizes() == null) {
                    Logger.logDebug("surface fragment  success draw gifts but can't find this gift in ALL Gifts With NULL ALLGifts ");
                    wheelView.stopRotate();
                    return;
                } else {
                    //刷新全局数据
                    expiryTime = result.getExpiryTime();
                    serverTime = result.getServerTime();
                    pendingPrize = result.getPrize();
                    //转动到最终的动画  重新find
                    int expectGid = result.getPrize().getPrizeCateId();

                    int index = -1;
                    ArrayList<PrizeCateInfo> mGifts = gameGiftsInfo.getPrizes();
                    for (int i = 0; i < mGifts.size(); i++) {
                        if (mGifts.get(i).getId() == expectGid) {
                            index = i;
                            break;
                        }
                    }
                    // An unmatched id keeps index -1, which is still passed to the wheel below.
                    if (index < 0) {
                        Logger.logDebug("surface fragment   success draw gifts but can't find this gift in ALL Gifts with this GameID: %d ", expectGid);
                    }
                    Logger.logDebug("surface fragment   success draw gifts And find this gift in ALL Gifts with this index: %d id: %d AT currentGamecode: %s name: %s",
                            index, expectGid, (gameGiftsInfo == null ? "NULL" : gameCode + "-" + gameGiftsInfo.getGameCode()),
                            gameGiftsInfo == null ? "NULL" : gameGiftsInfo.getName());
                    // The wheel finishes its spin at this slot and then sends the rotation-end
                    // message that shows pendingPrize.
                    wheelView.updateLuckyIndex(index, expectGid);

                }
            }
        }, true);

    }

    private void showErrorDialog(int stringRes) {

        Context context = getContext();
        // Without a context, for example after the fragment is detached, no dialog is built.
        if (context == null)
            return;

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(stringRes)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .build();
        // The error icon is placed above the message text.
        dialog.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gg_ic_errmsg, 0, 0);
        dialog.getContentView().setCompoundDrawablePadding(Dimens.padding);
        // A failure while showing the dialog is logged instead of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void showPrizeResult(PrizeResultInfo result) {
        // Only one result dialog is kept; a previous one is closed before the new one is built.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        View mResultLayout = View.inflate(getActivity(), R.layout.com_ixtefen_gamecenter_lucky_draw_result, null);
        GGTextView noteText = (GGTextView) mResultLayout.findViewById(R.id.text_note);
        GGTextView achievementText = (GGTextView) mResultLayout.findViewById(R.id.text_achievement);
        GGTextView nameText = (GGTextView) mResultLayout.findViewById(R.id.text_name);
        GGTextView infoText = (GGTextView) mResultLayout.findViewById(R.id.text_info);

        // Note and description get a "- " prefix and are hidden when empty; the prize image loads
        // only when a URL is given.
        if (TextUtils.isEmpty(result.getDispNote())) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setText("- " + result.getDispNote());
        }

        achievementText.setText(result.getDispTitle());
        final PrizeInfo item = result.getItem();
        if (item != null) {
            nameText.setText(item.getName());
            if (TextUtils.isEmpty(item.getDesc())) {
                infoText.setVisibility(View.GONE);
            } else {
                infoText.setText("- " + item.getDesc());
            }
            final ImageView gameImage = (ImageView) mResultLayout.findViewById(R.id.img_game);
            if (!TextUtils.isEmpty(item.getUrl())) {
                Picasso.with(getActivity())
                        .load(item.getUrl())
                        .into(gameImage);
            }
        }

        resultDialog = new ResultDialog(getActivity(), mResultLayout, true);
        mResultLayout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set to null after dismiss so clearState does not dismiss the same
                // dialog twice.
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
     * Only hides the view; the inflated view stays in errorView3.
     */
    protected void hideErrorView() {
        if (errorView3 == null)
            return;
        errorView3.setVisibility(View.GONE);
    }

    /**
     * 显示加载错误
     */
    private void showErrorView() {
        // A ViewStub can be inflated only once, so later calls return early while a view exists.
        if (errorView3 != null)
            return;
        errorView3 = (GGErrorActionView) emptyStub.inflate();
        errorView3.setBackgroundResource(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorBgDefault));
        errorView3.bringToFront();
        errorView3.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Retry does nothing offline; online it reloads through refreshState and its
                // guard.
                if (!NetworkManager.getInstance().isConnected()) {
                    return;
                }
                refreshState();
            }
        });
    }


    /**
     * A non-empty list opens the history view in a result dialog that also closes on an outside
     * touch. A null or empty list gets a short empty-box message instead.
     */
    private void showPrizeList(List<PrizeResultInfo> prizeResults) {
        if (prizeListDialog != null) {
            prizeListDialog.dismiss();
            prizeListDialog = null;
        }

        BaseActivity mc = getActivity();
        if (prizeResults != null && !prizeResults.isEmpty()) {
            final PrizeHistoryView prizeHistoryView = new PrizeHistoryView(mc);
            prizeHistoryView.setPrizeList(prizeResults);
            prizeListDialog = new ResultDialog(mc, prizeHistoryView, false);
            prizeListDialog.setCanceledOnTouchOutside(true);
            prizeHistoryView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prizeListDialog != null) {
                        prizeListDialog.dismiss();
                        prizeListDialog = null;
                    }
                }
            });
            prizeListDialog.show();
        } else {
            new MaterialDialog.Builder(mc)
                    .content(R.string.com_ixtefen_gamecenter_label_empty_gift_box)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                    .cancelable(true)
                    .show();
        }
    }

    @Override
    public boolean getRequireLogin() {
        return true;
    }

    /**
     * Turns a short press on the wheel into a draw request and ignores all touches while the wheel
     * is spinning.
     */
    private class WheelTouchListener implements View.OnTouchListener {
        private float downX, downY;

        public WheelTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (wheelView == null) {
                return false;
            }
            if (wheelView.isRotating()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // DOWN is consumed so the matching UP reaches this listener; the start point
                    // is kept for the tap test.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    //downX and upX  两个的差值小于 20像素 视为点击。
                    float dX = event.getX() - downX;
                    float dY = event.getY() - downY;
                    if (dX < 0) dX *= -1f;
                    if (dY < 0) dY *= -1f;
                    // A tap must move less than 20 px on each axis. Example: down at (100,100) and
                    // up at (112,95) gives dX 12 and dY 5, which is a tap; a move of 25 px on
                    // either axis is not.
                    if (dX < 20 && dY < 20) {
                        // Only taps the wheel accepts go on. The checks then run in order:
                        // network, wheel contents (an empty wheel reloads), loaded gift info,
                        // qualification, and finally role selection.
                        if (wheelView.handleTouch(event.getX(), event.getY())) {
                            if (!NetworkManager.getInstance().isConnected()) {
                                showToast(R.string.gg_error_connection);
                            } else if (!wheelView.hasGifts()) {
                                refreshState();
                            } else if (gameGiftsInfo == null) {
                                showToast(R.string.com_ixtefen_gamecenter_label_select_game);
                            } else if (!checkQualification()) {
                                startRoleSelection();
                            }
                        }
                        return true;
                    }
                    return false;
                }
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Carries wheel callbacks back to the fragment on the main looper. Each message is dropped
     * once the fragment is collected or finished, or when its wheel is null.
     */
    private static class MagicSpinHandler extends Handler {

        private WeakReference<MagicSpinFragment> fragmentRef = null;

        public MagicSpinHandler(Looper looper, MagicSpinFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<MagicSpinFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            MagicSpinFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFinished() || fragment.wheelView == null) {
                return;
            }
            switch (msg.what) {
                // 唤醒重绘
                case 255: {
                    boolean wakeUp = fragment.wheelView.wakeRedraw();

                    Logger.logDebug("[surface view] HandleMessage WakeUP wakeUp and redraw! begin to redraw gifts..%s ", wakeUp ? "true" : "false");
                    if (!wakeUp) {
                        // arg1 counts the retries so far, with negative values treated as 0. From
                        // 0 a single retry is sent after 32 ms; when that one also fails, 1 + 1 <
                        // 2 is false and no more are sent.
                        int count = msg.arg1;
                        //设置Max 尝试上限
                        count = count < 0 ? 0 : count;
                        if (count + 1 < 2) { //2次，总共只允许至多推出32ms后发送第二次激活
                            Message newMsg = obtainMessage(255);
                            newMsg.arg1 = count + 1;
                            sendMessageDelayed(newMsg, 32L);
                        }
                    }
                    break;
                }

                // 转动结束
                case 1: {

                    // arg1 and arg2 are only used for logging here.
                    int dur = msg.arg1;
                    int gameid = msg.arg2;
                    // The result is shown only when a draw response is pending and the gift list
                    // is still loaded; otherwise the timeout dialog appears.
                    if (fragment.pendingPrize != null && fragment.gameGiftsInfo != null && fragment.gameGiftsInfo.getPrizes() != null) {
                        Logger.logDebug("[surface view] HandleMessage RotateEND auto rotate done! begin to show lucky draw gifts with index: %d prizeID: %d currentId: %d currentGame: %s",
                                dur, gameid, fragment.gameId,
                                fragment.gameGiftsInfo == null ? "NULL" : fragment.gameGiftsInfo.getName() + "-" + fragment.gameGiftsInfo.getId() + " prize: " + fragment.pendingPrize);
                        if (fragment.pendingPrize == null || fragment.pendingPrize.getItem() == null) {
                            fragment.showErrorDialog(R.string.com_ixtefen_gamecenter_error_timeout);
                            Logger.logDebug("[surface view] HandleMessage RotateEND failed.. game id not match!!  prize:%d current: %s ",
                                    gameid, fragment.gameGiftsInfo);
                        } else {
                            // The countdown restarts from the times stored by the draw response
                            // before the prize dialog opens.
                            fragment.scheduleCountdown(fragment.expiryTime, fragment.serverTime);
                            fragment.showPrizeResult(fragment.pendingPrize);
                        }
                        // Clearing the pending prize here is what lets drawPrize accept the next
                        // draw.
                        fragment.pendingPrize = null;

                    } else {
                        fragment.showErrorDialog(R.string.com_ixtefen_gamecenter_error_timeout);
                    }
                    break;
                }


                // 倒计时结束
                case 2: {
                    //countdown end 的messgae 回来之后可以取消遮罩，开始转动盘
                    Logger.logDebug("[surface view] HandleMessage CountdownENDS countdown end! begin to show lucky draw ");
                    // Hiding the mask lets the wheel be tapped for the next draw.
                    fragment.countdownMask.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
            // Handler's base handleMessage does nothing, so this call has no effect on the cases
            // above.
            super.handleMessage(msg);
        }
    }
}
