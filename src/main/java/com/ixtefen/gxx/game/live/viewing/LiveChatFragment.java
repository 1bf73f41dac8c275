/*
 * Runs the chat panel of a live channel view: it inflates a message list and input bar, opens a
 * WebSocket chat connection and turns server frames into rows of a LiveChatAdapter. connectChat
 * creates the socket, and the listener's onOpen sends a register request; replies then drive the
 * rest, with cmd 1024 triggering a room join, cmd 1026 a login or join, and cmd 1040 the join
 * notices. Every socket callback is re-posted to mainHandler before views or the adapter are
 * touched. Notifications are paced one per 500 ms through pendingNotifies, while this client's own
 * sends are shown at once and keyed in sentMessageKeys so their broadcast echo is dropped.
 */
package com.ixtefen.gxx.game.live.viewing;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseWebFragment;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.common.emoji.EmojiListener;
import com.ixtefen.gxx.common.emoji.model.Emoji;
import com.ixtefen.gxx.common.emoji.model.Sticker;
import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.server.KeyboardHeightStore;
import com.ixtefen.gxx.commons.util.AnimationHelper;
import com.ixtefen.gxx.commons.util.DeviceInfo;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.NameFormatter;
import com.ixtefen.gxx.commons.widget.GGKeyboardAwareLayout;
import com.ixtefen.gxx.commons.widget.recyclerlist.SpacingItemDecoration;
import com.ixtefen.gxx.game.live.LiveLinkBuilder;
import com.ixtefen.gxx.game.live.viewing.chat.LiveChatAdapter;
import com.ixtefen.gxx.game.live.viewing.chat.LiveChatEditText;
import com.ixtefen.gxx.game.live.viewing.chat.LiveChatListView;
import com.ixtefen.gxx.game.live.viewing.gifting.display.GiftNotice;
import com.ixtefen.gxx.game.live.viewing.message.SystemMessage;
import com.ixtefen.gxx.game.task.LoginTokenTask;
import com.ixtefen.gxx.network.websocket.ChatSocket;
import com.ixtefen.gxx.protocol.gson.glive.chat.LiveMessageNotify;
import com.ixtefen.gxx.protocol.gson.glive.chat.MessageData;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.ClientRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.LoginRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.MobileBackFromBackstageRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.MobileGoBackstageRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.RoomJoinRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.request.RoomMessageSendRequest;
import com.ixtefen.gxx.protocol.gson.glive.chat.response.BaseResponse;
import com.ixtefen.gxx.protocol.gson.glive.chat.response.JoinRoomResponse;
import com.ixtefen.gxx.protocol.gson.glive.chat.response.MessageNotifyResponse;
import com.ixtefen.gxx.protocol.gson.glive.chat.response.MessageSendResponse;
import com.ixtefen.gxx.protocol.gson.glive.view.ChannelDetailInfo;
import com.ixtefen.gxx.protocol.gson.glive.view.GiftInfo;
import com.ixtefen.gxx.protocol.gson.glive.view.SubscriptionInfo;
import com.ixtefen.gxx.protocol.gson.glive.view.response.SubscribeChannelInfoGetReply;
import com.google.gson.Gson;
import com.logging.core.Logger;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Clicks on all five controls go through onClick. bindChannel, updateSubscription,
 * setGiftVisibility and the other view setters use views or the adapter directly, so they must run
 * after onCreate has inflated them.
 */
public class LiveChatFragment extends BaseWebFragment implements View.OnClickListener {

    /**
     * One instance serializes every request, parses every response and builds the dedup keys in
     * serializeMessage, so equal values give equal key strings.
     */
    private Gson gson = new Gson();

    /**
     * Set through setChannelId before the view exists, or taken from bindChannel; inflateChatView
     * hands it to the emoji panel only when it is positive.
     */
    private long channelId;
    private ChannelDetailInfo channelInfo;
    /**
     * Mirrors whether the subscribe icon is VISIBLE; together with subscribed it picks the wording
     * of the quota-limit message for error code 9.
     */
    private boolean iconVisible;
    /**
     * Drives which subscribe icon image is drawn and the quota-limit wording.
     */
    private boolean subscribed = false;

    /**
     * Generated once in setupInput and attached as MessageData.color to every outgoing text and
     * sticker message.
     */
    private String userColor;

    /**
     * Null until connectChat and again after onConnectionChanged(false); every send path checks it
     * before use.
     */
    private ChatSocket chatSocket;
    /**
     * Created once and reused across reconnects; its callbacks read the fragment's current
     * chatSocket field rather than their webSocket argument.
     */
    private ChatSocketListener socketListener;
    /**
     * Passed to extractMessage on each send; replaced by a positive limit from a join-room reply
     * (cmd 1040) or from a send-failure error (code 8).
     */
    private int sizeLimit = 100;  //set default limit as 100
    /**
     * Starts true, so the first onResume sends nothing; flipped by onEnterForeground and
     * onEnterBackstage and checked again when a join reply arrives.
     */
    private boolean foreground = true;

    private View toEndButton;

    private GGKeyboardAwareLayout keyboardLayout;
    private LiveViewPresenter.LiveViewCallbacks callbacks = null;
    private LiveChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private LiveChatListView chatList;

    private View sendLayout;
    private LiveChatEditText messageInput;
    private View giftIcon;
    private ImageView subscribeIcon;
    private View sendButton;
    private ImageView stickerIcon;

    private EmojiPanelPresenter emojiPanel;

    private Handler mainHandler;
    /**
     * Keys of messages this client sent, recorded from cmd 1042 replies; a cmd 2048 notification
     * with a matching key consumes it and is not shown. Recreated empty on every connectChat.
     */
    private HashSet<String> sentMessageKeys;
    /**
     * Delayed notifications waiting for drainNotifiesTask, in arrival order; enqueueMessage never
     * lets it grow past 100.
     */
    private LinkedList<LiveMessageNotify> pendingNotifies;

    /**
     * Only stores the host's keyboard layout and callbacks; callbacks may be null and every use
     * checks for that. Views and the adapter do not exist until onCreate.
     */
    public LiveChatFragment(WebViewHost host, GGKeyboardAwareLayout keyboardLayout, LiveViewPresenter.LiveViewCallbacks callbacks) {
        super(host);
        this.keyboardLayout = keyboardLayout;
        this.callbacks = callbacks;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    /**
     * Needs chatAdapter and emojiPanel, so it must run after onCreate. The emoji panel gets the
     * channel id only when it differs from the current one, and the alias only when it is
     * non-empty.
     */
    public void bindChannel(ChannelDetailInfo channelInfo) {
        this.channelInfo = channelInfo;
        chatAdapter.setOwnerUid(this.channelInfo.ownerUid);

        if (channelId != channelInfo.channelId) {
            this.channelId = channelInfo.channelId;
            emojiPanel.setChannelId(channelId);
        }
        if (!TextUtils.isEmpty(this.channelInfo.alias)) {
            emojiPanel.setChannelAlias(this.channelInfo.alias);
        }
    }

    public void updateGifts(SparseArray<GiftInfo> gifts) {
        if (chatAdapter != null) {
            chatAdapter.setGifts(gifts);
        }
    }

    /**
     * A subscription is active when expiryTime, in epoch seconds, is at or after the current whole
     * second; at 1000.4 s, expiryTime 1000 still counts. An icon that is not fully opaque is set
     * directly and faded in; a fully shown icon is redrawn only when the state flips, after a 200
     * ms fade-out. An unchanged state on a shown icon does nothing.
     */
    public void updateSubscription(final SubscribeChannelInfoGetReply reply) {
        updateSubscriptions(buildSubscriptionMap(reply));

        boolean subscribed = (reply.expiryTime >= System.currentTimeMillis() / 1000);
        if (subscribeIcon.getAlpha() != 1) {
            this.subscribed = subscribed;
            updateSubscribeIcon();
        } else if (this.subscribed != subscribed) {
            // Subscribed state changed. Update icon.
            this.subscribed = subscribed;
            AnimationHelper.fadeOut(subscribeIcon, 200, 0, new Runnable() {
                @Override
                public void run() {
                    updateSubscribeIcon();
                }
            });
        }
    }

    // Display subscribe icon

    private void updateSubscribeIcon() {
        // Picks the image from subscribed, then fades the icon in over 200 ms; called directly and
        // also as the fade-out completion in updateSubscription.
        if (subscribed) {
            subscribeIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_glive_icon_subscribed);
        } else {
            subscribeIcon.setImageResource(R.drawable.com_ixtefen_gamecenter_glive_icon_subscribe);
        }
        AnimationHelper.fadeIn(subscribeIcon, 200, 0);
    }

    /**
     * A null map, which buildSubscriptionMap returns for a null reply or list, is passed to the
     * adapter as it is; nothing happens before onCreate creates the adapter.
     */
    public void updateSubscriptions(SparseArray<SubscriptionInfo> subscriptions) {
        if (chatAdapter != null) {
            chatAdapter.setSubscriptions(subscriptions);
        }
    }

    public void setGiftVisibility(int visibility) {
        giftIcon.setVisibility(visibility);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both clear iconVisible.
     */
    public void setSubscribeVisibility(int visibility) {
        iconVisible = (visibility == View.VISIBLE);
        subscribeIcon.setVisibility(visibility);
    }

    public void hideKeyboard() {
        keyboardLayout.hideInput(messageInput);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with no looper argument, so it uses the looper of the thread onCreate runs on;
        // all socket callbacks hop onto it before touching views.
        mainHandler = new Handler();
        pendingNotifies = new LinkedList<>();

        // Inflation must come before setupChatList and setupInput, which use the views and
        // emojiPanel created there.
        setContentView(inflateChatView(savedInstanceState));

        // Setup chat list.
        setupChatList();
        setupInput();
    }

    /**
     * Inflates with a null parent, looks up every control and routes each one to onClick. The
     * emoji panel is built here so it exists before setupInput; a channel id set earlier is passed
     * on only when positive, and saved panel state is restored from the bundle.
     */
    private View inflateChatView(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.com_ixtefen_gamecenter_view_live_chat, null);

        chatList = (LiveChatListView) contentView.findViewById(R.id.chat_recyclerview);
        sendLayout = contentView.findViewById(R.id.layout_send);
        messageInput = (LiveChatEditText) contentView.findViewById(R.id.edit_message);
        giftIcon = contentView.findViewById(R.id.icon_gift);
        subscribeIcon = (ImageView) contentView.findViewById(R.id.icon_subscribe);
        sendButton = contentView.findViewById(R.id.icon_send);
        stickerIcon = (ImageView) contentView.findViewById(R.id.icon_sticker);
        toEndButton = contentView.findViewById(R.id.layout_glive_to_end_button);

        giftIcon.setOnClickListener(this);
        subscribeIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        stickerIcon.setOnClickListener(this);
        toEndButton.setOnClickListener(this);

        emojiPanel = new EmojiPanelPresenter(this);
        if (channelId > 0) {
            emojiPanel.setChannelId(channelId);
        }
        emojiPanel.restoreState(savedInstanceState);

        return contentView;
    }

    @Override
    public void onClick(View view) {
        // Gift and subscribe taps go to the callbacks when present; the other controls are handled
        // locally.
        switch (view.getId()) {
            case R.id.icon_gift:
                if (callbacks != null) {
                    callbacks.onGiftClicked();
                }
                break;

            case R.id.icon_subscribe:
                if (callbacks != null) {
                    callbacks.onSubscribeClicked();
                }
                break;

            case R.id.icon_send:
                sendChatMessage();
                break;

            case R.id.icon_sticker:
                toggleSticker();
                break;

            case R.id.layout_glive_to_end_button:
                scrollToLatest();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause to report foreground and background to the chat server; the
        // foreground flag turns repeated calls into no-ops.
        onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onEnterBackstage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending handler task, including drainNotifiesTask and posted responses, so
        // none runs after destruction; the socket is closed but the field keeps its reference.
        mainHandler.removeCallbacksAndMessages(null);
        if (chatSocket != null) {
            chatSocket.close();
        }
    }

    /**
     * On reconnect only the emoji and sticker data reload; the chat socket is not reopened here.
     * On disconnect the socket is closed and cleared, so text sends return silently and sticker
     * sends show a network toast until connectChat runs again.
     */
    public void onConnectionChanged(boolean connected) {
        if (connected) {
            logDebug("load emoji and sticker");
            if (emojiPanel != null) {
                emojiPanel.reloadEmojis();
            }
        } else {
            logDebug("disconnect and prompt error");
            if (chatSocket != null) {
                chatSocket.close();
                chatSocket = null;
            }
            showToast(R.string.com_ixtefen_gamecenter_network_error);
        }
    }

    // Chat list interaction.

    private void setupChatList() {
        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest rows at the bottom even when there are too few to
        // fill the list.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.addItemDecoration(new SpacingItemDecoration(Dimens.chatSpacing));
        chatAdapter = new LiveChatAdapter();
        chatList.setAdapter(chatAdapter);

        // Hide inputs on touch list.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardLayout.isPanelShowing() || keyboardLayout.isKeyboardShowing()) {
                    keyboardLayout.hideInput(messageInput);
                    if (callbacks != null) {
                        callbacks.dismissOverlay();
                    }
                }
                return false;
            }
        });

        // Handle scroll events.
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateToEndButton();
            }
        });
    }

    /**
     * Hides the button once the last completely visible row is within one of the end; with 10
     * rows, position 8 or 9 hides it. It never shows the button. With an empty adapter the
     * threshold is -2, so even -1 for no visible row hides it.
     */
    private void updateToEndButton() {
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPosition >= chatAdapter.getItemCount() - 1 - 1) {
            toEndButton.setVisibility(View.GONE);
        }
    }

    private void scrollToLatest() {
        int position = chatAdapter.getItemCount() - 1;
        chatList.scrollToPosition(position);
    }

    // Handle input and hide /show keyboard  and sticker panel.
    private void setupInput() {
        // One color per setupInput call, shared by all messages this fragment sends.
        userColor = ChatUserColors.generate();

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send or done actions, or an Enter key event, all send; event is null for
                // plain IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    sendChatMessage();
                    return true;
                }
                return false;
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the send button enabled only while there is text; sendChatMessage also
                // disables it after clearing the field.
                sendButton.setEnabled(!TextUtils.isEmpty(messageInput.getText()));
            }
        });

        // Consumes every touch, so the field gets no focus or keyboard from taps, unless callbacks
        // report the overlay showing; with no callbacks the field never receives touches.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (callbacks != null && callbacks.isOverlayShowing()) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Starts disabled because the field is empty and the watcher has not fired yet.
        sendButton.setEnabled(false);

        View emojiView = emojiPanel.getView();
        emojiPanel.setListener(new EmojiListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                messageInput.insertText(emoji.text);
            }

            // Stickers skip the text input and size limit: the sticker id is sent as the message
            // body with type 11. Without a bound channel it returns silently; without a socket it
            // shows a network toast.
            @Override
            public void onStickerSelected(Sticker sticker) {
                if (channelInfo == null) {
                    return;
                }
                if (chatSocket == null) {
                    showToast(R.string.gg_error_network);
                    return;
                }
                MessageData messageData = new MessageData();
                messageData.color = userColor;
                chatSocket.send(gson.toJson(new RoomMessageSendRequest(channelInfo.chatRoomId, String.valueOf(sticker.id), 11, messageData)));
            }
        });
        keyboardLayout.setEnableLog(false);
        // The panel opens at the last saved keyboard height so its size matches the soft keyboard.
        keyboardLayout.attachPanel(emojiView, KeyboardHeightStore.getSavedHeight());
        // Keyboard and panel heights are both saved for the next attachPanel; showing or hiding
        // the keyboard also dismisses the overlay.
        keyboardLayout.setKeyboardEventListener(new GGKeyboardAwareLayout.KeyboardEventListener() {
            @Override
            public void onKeyboardShown(int height) {
                KeyboardHeightStore.saveHeight(height);
                if (callbacks != null) {
                    callbacks.dismissOverlay();
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (callbacks != null) {
                    callbacks.dismissOverlay();
                }
            }

            @Override
            public void onPanelShown(int height) {
                KeyboardHeightStore.saveHeight(height);
            }
        });
    }

    // Messaging

    public void connectChat() {
        // Any previous socket is closed first so only one connection is held, and dedup keys start
        // empty for each connection.
        if (chatSocket != null) {
            chatSocket.close();
            chatSocket = null;
        }
        sentMessageKeys = new HashSet<>();
        chatSocket = new ChatSocket(Environment.isTestServer() ? "wss://chat-test.example:19600" : "wss://chat.example:19600");
        if (socketListener == null) {
            socketListener = new ChatSocketListener();
        }
        // The listener's onOpen then sends the register request that starts the reply chain
        // handled in handleResponse.
        chatSocket.connect(socketListener);
    }

    /**
     * Tells the server the room is watched again; without a bound channel or a socket only the
     * flag flips and nothing is sent.
     */
    private void onEnterForeground() {
        if (foreground) return; //prevent re-entry
        foreground = true;
        if (channelInfo != null && chatSocket != null) {
            String backFromBackstageRequest = gson.toJson(new MobileBackFromBackstageRequest(channelInfo.chatRoomId));
            chatSocket.send(backFromBackstageRequest);
        }
    }

    /**
     * If this runs before the socket or channel exists, only the flag changes; the cmd 1040
     * handler later sends the backstage request from it.
     */
    private void onEnterBackstage() {
        if (!foreground) return; //prevent re-entry
        foreground = false;
        if (channelInfo != null && chatSocket != null) {
            String goBackstageRequest = gson.toJson(new MobileGoBackstageRequest(channelInfo.chatRoomId));
            chatSocket.send(goBackstageRequest);
        }
    }

    /**
     * extractMessage gets the current size limit and returns the text as first and its emote list
     * as second; null or empty text sends nothing. Text goes out as type 1 and the field is
     * cleared at once, while the message itself appears only when the cmd 1042 reply arrives.
     */
    private void sendChatMessage() {
        if (channelInfo == null || chatSocket == null) {
            return;
        }

        Pair pair = messageInput.extractMessage(sizeLimit);
        if (pair == null || TextUtils.isEmpty((CharSequence) pair.first)) {
            return;
        }

        MessageData messageData = new MessageData();
        messageData.color = userColor;
        messageData.emotes = (List) pair.second;

        chatSocket.send(gson.toJson(new RoomMessageSendRequest(channelInfo.chatRoomId, (String) pair.first, 1, messageData)));
        messageInput.setText("");
        sendButton.setEnabled(false);
    }

    // Emoji / sticker related.

    private void toggleSticker() {
        // Acts only while callbacks report the overlay showing. Visibility is read before
        // toggling: if the keyboard or panel was already up the icon is refreshed, otherwise the
        // overlay is dismissed and the icon left as it is.
        if (callbacks != null && callbacks.isOverlayShowing()) {
            boolean keyboardOrPanelVisible = keyboardLayout.isPanelShowing() || keyboardLayout.isKeyboardShowing();
            keyboardLayout.toggleEmojiPanel(messageInput);
            if (keyboardOrPanelVisible) {
                updateStickerIcon();
            } else {
                callbacks.dismissOverlay();
            }
        }
    }

    public void updateStickerIcon() {
        // Shows the keyboard image while the emoji panel is up and the sticker image otherwise.
        boolean panelShowing = keyboardLayout.isPanelShowing();
        stickerIcon.setImageResource(panelShowing ? R.drawable.com_ixtefen_gamecenter_glive_icon_keyboard : R.drawable.com_ixtefen_gamecenter_glive_icon_sticker);
    }

    public void reloadEmojis() {
        emojiPanel.reloadEmojis();
    }

    public void setChatListMode(boolean value) {
        chatList.setOverlayMode(value);
    }

    // Message processing.

    private class ChatSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // Returns when the fragment's socket field was cleared; otherwise the register request
            // carries the device id.
            if (chatSocket == null) {
                return;
            }
            chatSocket.send(gson.toJson(new ClientRegisterRequest(DeviceInfo.getDeviceId())));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // WebSocketListener callbacks run on OkHttp's own thread, so only parsing happens here
            // and all handling is posted to mainHandler. Empty frames are ignored; a frame whose
            // result is not success goes to the error handler along with its raw text, which code
            // 8 parses again.
            super.onMessage(webSocket, text);
            if (TextUtils.isEmpty(text)) {
                return;
            }

            Logger.d("[WebSocket] Receive msg %s", text);

            BaseResponse baseResponse = gson.fromJson(text, BaseResponse.class);
            if (baseResponse != null) {
                if (baseResponse.isSuccess()) {
                    dispatchResponse(baseResponse, text);
                } else {
                    dispatchErrorCode(baseResponse.result, text);
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Logger.d("[WebSocket] closed %d, %s", code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Only a reconnecting notice is posted; the string is read on the socket thread and
            // the row is added through the handler.
            super.onFailure(webSocket, t, response);
            Logger.d("[WebSocket] failed");
            Logger.e(t);

            postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_reconnecting));
        }
    }

    /**
     * The raw text is kept alongside the base response because handleResponse re-parses it into
     * the cmd-specific type.
     */
    private void dispatchResponse(final BaseResponse baseResponse, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(baseResponse, text);
            }
        });
    }

    private void handleResponse(final BaseResponse baseResponse, final String text) {
        // Each cmd either drives the next handshake step or delivers messages; cmds not listed are
        // ignored.
        switch (baseResponse.cmd) {
            // Answers with a room join request for the bound channel.
            case 1024:
                if (channelInfo != null && chatSocket != null) {
                    chatSocket.send(gson.toJson(new RoomJoinRequest(channelInfo.chatRoomId)));
                }
                break;

            case 1025:
                break;

            case 2048:
                MessageNotifyResponse notifyResponse = gson.fromJson(text, MessageNotifyResponse.class);
                if (notifyResponse.messages == null || notifyResponse.messages.isEmpty()) {
                    break;
                }

                // Each notification in the batch is handled by its type; types not listed are
                // dropped.
                for (LiveMessageNotify notify : notifyResponse.messages) {
                    switch (notify.type) {
                        case 1:
                        case 3:
                        case 11:
                            // Type 3 text is replaced by the link-removed label before the key is
                            // built, the same replacement the cmd 1042 handler makes.
                            if (notify.type == 3) {
                                notify.message = getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_link_removed);
                            }
                            // Dedup message.
                            normalizeMessage(notify);
                            // Key is the JSON of createTime, uid, normalized text and data. remove
                            // returns true only if a send reply stored the same key; that echo is
                            // then skipped and the key consumed, so a second identical
                            // notification would show.
                            String key = serializeMessage(notify.createTime, notify.uid, notify.message, notify.data);
                            if (!sentMessageKeys.remove(key)) {
                                enqueueMessage(notify, 500);
                            }
                            break;

                        case 4:
                        case 5:
                            // A gift notice is shown only for gifts the adapter knows with flag 0;
                            // the row is queued either way, even without data.
                            if (notify.data != null) {
                                GiftInfo giftInfo = chatAdapter.getGiftInfo(notify.data.itemId);
                                if (giftInfo != null && giftInfo.flag == 0) {
                                    String username = NameFormatter.format(notify.username);
                                    int count = notify.data.amount;
                                    if (callbacks != null) {
                                        callbacks.showGiftNotice(
                                                new GiftNotice(
                                                        username,
                                                        giftInfo.name,
                                                        giftInfo.icon,
                                                        count));
                                    }
                                }
                            }
                            enqueueMessage(notify, 500);
                            break;

                        // These types are queued with no extra handling.
                        case 7:
                        case 8:
                        case 10:
                            enqueueMessage(notify, 500);
                            break;
                    }
                }
                break;

            // Reply to this client's own send: types 1 and 11 and the rewritten type 3 appear at
            // once, bypassing the queue, and a key is stored for every type so the later cmd 2048
            // echo is skipped. enqueueMessage runs before the key is built, so for those types the
            // stored text is already normalized.
            case 1042:
                MessageSendResponse sendResponse = gson.fromJson(text, MessageSendResponse.class);
                if (sendResponse.message != null) {
                    switch (sendResponse.message.type) {
                        case 1:
                        case 11:
                            enqueueMessage(sendResponse.message, 0);
                            break;

                        case 3:
                            sendResponse.message.message = getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_link_removed);
                            enqueueMessage(sendResponse.message, 0);
                            break;
                    }

                    sentMessageKeys.add(serializeMessage(
                            sendResponse.time,
                            sendResponse.message.uid,
                            sendResponse.message.message,
                            sendResponse.message.data));
                }
                break;

            // Join reply: adopts a positive size limit, posts the join notice and, when a link can
            // be built, a second notice with the URL colored.
            case 1040:
                JoinRoomResponse joinRoomResponse = gson.fromJson(text, JoinRoomResponse.class);
                if (joinRoomResponse != null && joinRoomResponse.limit != null && joinRoomResponse.limit.sizeLimit > 0) {
                    sizeLimit = joinRoomResponse.limit.sizeLimit;
                }

                postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_room_join));

                String url = LiveLinkBuilder.build(channelInfo);
                if (!TextUtils.isEmpty(url)) {
                    String prefix = getResources().getString(R.string.com_ixtefen_gamecenter_glive_watch_on_pc);
                    final SpannableString link = new SpannableString(prefix + " " + url);
                    final int color = getContext().getResources().getColor(R.color.com_ixtefen_gamecenter_default_red);
                    // The color span skips the prefix and its separating space; with a 5-character
                    // prefix it covers index 6 to the end.
                    link.setSpan(new ForegroundColorSpan(color), prefix.length() + 1, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    postSystemMessage(link);
                }
                // Without a bound channel this still builds the request from channelInfo, so the
                // join path assumes bindChannel ran first.
                if (!foreground && chatSocket != null) {
                    //if activity is paused but we just received a join room msg
                    //which come latter than back ground
                    String goBackstageRequest = gson.toJson(new MobileGoBackstageRequest(channelInfo.chatRoomId));
                    chatSocket.send(goBackstageRequest);
                }
                break;

            // Users not logged in rejoin the room directly; logged-in users first fetch a token
            // with LoginTokenTask and send it in a LoginRequest, with the same 10042 value passed
            // to both.
            case 1026:
                if (this.channelInfo == null || this.chatSocket == null) {
                    return;
                }
                if (!GuideFlags.isLoggedIn()) {
                    chatSocket.send(gson.toJson(new RoomJoinRequest(channelInfo.chatRoomId)));
                    break;
                }
                execute(new LoginTokenTask(10042), new RequestSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        onTokenReceived(s);
                    }

                    // Runs after the token fetch completes, so channel and socket are checked
                    // again; an empty token sends nothing.
                    public void onTokenReceived(String token) {
                        if (channelInfo == null || chatSocket == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(token)) {
                            chatSocket.send(gson.toJson(new LoginRequest(10042, token)));
                        }
                    }

                    // Failure only shows a network toast; no join or login request is sent.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(R.string.com_ixtefen_gamecenter_network_error);
                    }
                }, true);
                break;
        }
    }

    private void dispatchErrorCode(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleErrorCode(code, msg);
            }
        });
    }

    /**
     * Error codes map to a system message, a toast, or hiding the send layout; 6, 7 and unlisted
     * codes do nothing. Nothing in this class shows sendLayout again once it is hidden.
     */
    private void handleErrorCode(int code, String msg) {
        switch (code) {
            case 1:
            case 2:
            case 5:
                postSystemMessage(getResources().getString(R.string.gg_error_server));
                break;

            case 3:
            case 104:
            case 105:
                showToast(R.string.com_ixtefen_gamecenter_label_live_error_login);
                sendLayout.setVisibility(View.GONE);
                break;

            case 4:
                postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_forbidden));
                sendLayout.setVisibility(View.GONE);
                break;

            case 6:
            case 7:
                break;

            // The failed-send frame may carry a positive msgSizeLimit, which replaces sizeLimit
            // for later sends; parse errors are logged and the failure notice still posts.
            case 8:
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        MessageSendResponse response = gson.fromJson(msg, MessageSendResponse.class);
                        if (response != null && response.message != null && response.message.msgSizeLimit > 0) {
                            sizeLimit = response.message.msgSizeLimit;
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
                postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_failed_send_msg));
                break;

            // The non-subscriber wording is used only while the subscribe icon is visible and the
            // user is not subscribed.
            case 9:
                if (iconVisible && !subscribed) {
                    postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_quota_limit_non_subscriber));
                } else {
                    postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_quota_limit));
                }
                break;

            case 109:
                postSystemMessage(getResources().getString(R.string.com_ixtefen_gamecenter_label_live_chat_not_verified));
                break;
        }
    }

    /**
     * Posting moves the adapter change onto the handler's thread, so socket-thread callers such as
     * onFailure can use it.
     */
    private void postSystemMessage(final CharSequence message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                addSystemMessage(message);
            }
        });
    }

    /**
     * System messages skip the 500 ms queue and appear at once, possibly ahead of notifications
     * still queued.
     */
    private void addSystemMessage(CharSequence message) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.text = message;
        enqueueMessage(systemMessage, 0);
    }

    /**
     * Zero delay adds the row and scrolls to the end at once. Otherwise the message joins
     * pendingNotifies, and only the first one into an empty queue schedules drainNotifiesTask,
     * since the task reschedules itself. At 100 pending, the drain is cancelled and the whole
     * backlog plus the new message is added in one go, so the queue never holds more than 100.
     */
    private void enqueueMessage(LiveMessageNotify message, long delayInMillis) {
        if (message == null) {
            return;
        }

        normalizeMessage(message);

        if (delayInMillis == 0) {
            chatAdapter.addMessage(message);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else {
            if (pendingNotifies.size() >= 100) {
                // Too many messages. Immediately add all.
                mainHandler.removeCallbacks(drainNotifiesTask);
                LiveMessageNotify pendingMessage;
                while ((pendingMessage = pendingNotifies.poll()) != null) {
                    chatAdapter.addMessage(pendingMessage);
                }
                chatAdapter.addMessage(message);
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                pendingNotifies.add(message);
                if (pendingNotifies.size() == 1) {
                    mainHandler.removeCallbacks(drainNotifiesTask);
                    mainHandler.postDelayed(drainNotifiesTask, delayInMillis);
                }
            }
        }
    }

    /**
     * Trims the text and turns each run of newlines into two spaces; for example " hi\n\nyo "
     * becomes "hi  yo". Runs before keys are built, so both sides of the dedup compare the same
     * text.
     */
    private void normalizeMessage(LiveMessageNotify message) {
        if (message.message == null) {
            return;
        }
        message.message = message.message.trim().replaceAll("\n+", "  ");
    }

    /**
     * Adds one queued message per run and re-posts itself every 500 ms while more remain, so three
     * messages queued together appear about 500, 1000 and 1500 ms later. The list follows a new
     * row only if the user was at the bottom: with 10 rows before the insert, last visible
     * position 9 is greater than 8; otherwise the to-end button appears.
     */
    private final Runnable drainNotifiesTask = new Runnable() {
        @Override
        public void run() {
            LiveMessageNotify pendingMessage = pendingNotifies.poll();
            if (pendingMessage != null) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                boolean atBottom = lastVisibleItemPosition > chatAdapter.getItemCount() - 2;
                chatAdapter.addMessage(pendingMessage);
                if (atBottom) {
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    toEndButton.setVisibility(View.VISIBLE);
                }
                if (!pendingNotifies.isEmpty()) {
                    mainHandler.removeCallbacks(this);
                    mainHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * Indexes subscriptions by userRole for the adapter; a later entry with the same role replaces
     * an earlier one, and a null reply or list yields null.
     */
    private SparseArray<SubscriptionInfo> buildSubscriptionMap(SubscribeChannelInfoGetReply reply) {
        if (reply == null || reply.subscriptions == null) {
            return null;
        }
        SparseArray<SubscriptionInfo> map = new SparseArray<>(reply.subscriptions.size());
        for (SubscriptionInfo subscription : reply.subscriptions) {
            map.put(subscription.userRole, subscription);
        }
        return map;
    }

    /**
     * Dedup key as JSON of the four fields; two messages match only if all four serialize
     * identically, data included.
     */
    private String serializeMessage(int time, long uid, String message, MessageData data) {
        return gson.toJson(new PendingChatMessage(time, uid, message, data));
    }

    /**
     * Serves only as the value object Gson turns into a dedup key; instances are never stored.
     */
    private class PendingChatMessage {
        private int time;
        private long uid;
        private String message;
        private MessageData data;

        public PendingChatMessage(int time, long uid, String message, MessageData data) {
            this.time = time;
            this.uid = uid;
            this.message = message;
            this.data = data;
        }
    }
}
