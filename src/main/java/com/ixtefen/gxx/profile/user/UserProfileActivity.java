/*
 * Shows one user's profile screen. onCreate fetches the profile for userId, and when it arrives
 * bindProfile fills the header, the rows and the action button, then rebuilds the options menu.
 * The loaded profile is shared state: the more menu, chat, rename, block, blacklist and delete
 * actions all read it and do nothing while it is null. Friend status decides which rows show, what
 * the action button does and which more-menu entries appear. Each network action shows a loading
 * indicator, hides it on success or error, and shows an error message on failure.
 */
package com.ixtefen.gxx.profile.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.contact.AddToBlacklistRequest;
import com.ixtefen.gxx.base.util.AvatarLoader;
import com.ixtefen.gxx.chat.GGChatActivity_;
import com.ixtefen.gxx.chatoption.widgets.UserIconView;
import com.ixtefen.gxx.common.menu.BubbleMenu;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.DrawableUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.forum.profile.GGForumProfileActivity_;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.profile.ProfileItemView;
import com.ixtefen.gxx.profile.user.request.AddBuddyRequest;
import com.ixtefen.gxx.profile.user.request.BlockUserRequest;
import com.ixtefen.gxx.profile.user.request.DeleteFriendRequest;
import com.ixtefen.gxx.profile.user.request.ProfileFetchRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.tag.settag.GGSetTagsActivity_;

public class UserProfileActivity extends BaseToolbarActivity {

    UserIconView headerView;
    ProfileItemView nicknameItem;
    ProfileItemView accountItem;
    ProfileItemView remarkItem;
    ProfileItemView groupItem;
    ProfileItemView signatureItem;
    FrameLayout toolbarContainer;
    TextView actionButton;

    /**
     * Key of the profiled user; passed to the fetch, block, blacklist, delete and add-buddy
     * requests and to the chat, forum, rename and tag screens.
     */
    long userId;

    private String displayName;
    /**
     * Stays null until bindProfile receives a non-null result, so the menu is not inflated and the
     * guarded actions return early before then.
     */
    private UserProfileInfo profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ThemeUtils.setLightStatusBarFlag(this, true);
        }
        // The result arrives through the subscriber, so the views keep their layout state until
        // onNext runs.
        subscribe(new ProfileFetchRequest(userId), new RequestSubscriber() {
            @Override
            public void onNext(Object result) {
                bindProfile((UserProfileInfo) result);
            }

            public void bindProfile(UserProfileInfo loaded) {
                profile = loaded;
                // A null result leaves profile null and returns before any view is touched, so the
                // menu stays uninflated and the action button keeps its layout visibility.
                if (profile == null) return;

                headerView.setTitle(profile.displayName);
                // The subtitle is the prefix string followed by the numeric uid text, e.g. the
                // prefix then "12345".
                headerView.setSubTitle(getString(R.string.com_ixtefen_gamecenter_label_me_uid_prefix) + profile.uid);
                AvatarLoader.loadAvatarView(context, headerView, profile.avatarInfo);

                nicknameItem.setValue(loaded.nickname);
                remarkItem.setValue(loaded.remark);
                accountItem.setValue(loaded.status);
                actionButton.setVisibility(View.VISIBLE);
                // Friends see the remark and group rows and a chat button; for others those rows
                // are hidden and the button offers to add them as a buddy, which is the split
                // openChat follows.
                if (loaded.isFriend) {
                    remarkItem.setVisibility(View.VISIBLE);
                    groupItem.setVisibility(View.VISIBLE);
                    groupItem.setValue(loaded.groupTag);
                    actionButton.setText(R.string.com_ixtefen_gamecenter_label_chat);
                } else {
                    remarkItem.setVisibility(View.GONE);
                    groupItem.setVisibility(View.GONE);
                    actionButton.setText(R.string.com_ixtefen_gamecenter_label_add_as_buddy);
                }
                // name used in the confirmation prompts, falling back to the uid
                displayName = TextUtils.isEmpty(profile.nickname) ? profile.uid : profile.nickname;
                // Makes onCreateOptionsMenu run again now that profile is set, so the more item
                // appears.
                supportInvalidateOptionsMenu();
            }
        });
    }

    void hideActions() {
        remarkItem.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the profile menu only once a profile has loaded; before that the superclass
        // decides.
        if (profile != null) {
            getMenuInflater().inflate(R.menu.option_user_profile, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu icon and the navigation icon are retinted here, and only when the superclass
        // allows the menu to show.
        boolean result = super.onPrepareOptionsMenu(menu);
        if (result && menu != null) {
            MenuItem item = menu.findItem(R.id.action_more);
            if (item != null) {
                item.setIcon(R.drawable.com_ixtefen_gamecenter_icon_menu_more);
            }
            Drawable navIcon = getToolbar().getNavigationIcon();
            if (navIcon != null) {
                // Tinted white, presumably so it stands out over the header under the transparent
                // toolbar.
                getToolbar().setNavigationIcon(DrawableUtils.tint(
                        this, navIcon, R.color.com_ixtefen_gamecenter_common_white));
            }
        }
        return result;
    }

    void showMoreMenu() {
        // A local copy keeps the click handler tied to the profile the menu was built from.
        final UserProfileInfo info = this.profile;
        if (info == null) return;
        BubbleMenu menu = new BubbleMenu(this);
        // Friends get three entries in this order: blacklist, delete, then block or unblock;
        // others get only the block or unblock entry.
        if (info.isFriend) {
            menu.addItemLabelRes(null, R.string.com_ixtefen_gamecenter_label_add_to_blacklist);
            menu.addItemLabelRes(null, R.string.com_ixtefen_gamecenter_label_delete);
        }
        // The label follows isBlocked, which setBlocked updates after a successful request, so
        // reopening the menu shows the current state.
        menu.addItemLabelRes(null, info.isBlocked ?
                R.string.com_ixtefen_gamecenter_label_unblock :
                R.string.com_ixtefen_gamecenter_label_block);
        menu.setListener(new BubbleMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BubbleMenu.Item item) {
                // Positions map to the entry order above, e.g. for a blocked friend position 2 is
                // "unblock" and goes to confirmBlock, which then unblocks without a dialog. For a
                // non-friend the single entry is always position 0 and goes straight to
                // confirmBlock.
                if (info.isFriend) {
                    switch (position) {
                        case 0:
                            confirmUnblock();
                            break;
                        case 1:
                            confirmDeleteFriend();
                            break;
                        case 2:
                            confirmBlock();
                    }
                } else {
                    confirmBlock();
                }
            }
        });
        menu.show();
    }

    private void confirmUnblock() {
        UserProfileInfo info = this.profile;
        if (info == null) {
            return;
        }
        // Only friends get the prompt; the prompt text takes displayName twice.
        if (info.isFriend) {
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.com_ixtefen_gamecenter_set_blacklist_prompt, displayName, displayName))
                    .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            showLoading(true);
                            // Sends AddToBlacklistRequest for userId; success only hides loading
                            // and leaves profile unchanged.
                            subscribe(
                                    new AddToBlacklistRequest(userId),
                                    new RequestSubscriber<Object>() {
                                        @Override
                                        public void onNext(Object o) {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            hideLoading();
                                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                                        }
                                    }
                            );
                        }
                    })
                    .show();
        }
    }

    private void confirmDeleteFriend() {
        UserProfileInfo info = this.profile;
        if (info == null) {
            return;
        }
        if (info.isFriend) {
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.com_ixtefen_gamecenter_prompt_delete_contact_confirm, displayName))
                    .negativeText(R.string.com_ixtefen_gamecenter_label_no)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_delete)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            showLoading(true);
                            subscribe(new DeleteFriendRequest(userId),
                                    new RequestSubscriber<Object>() {
                                        @Override
                                        public void onNext(Object o) {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            hideLoading();
                                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                                        }
                                    });
                        }
                    })
                    .show();
            // Reported when the dialog is shown, before the user chooses, so it counts prompts
            // rather than confirmed deletions.
            AnalyticsReporter.reportEvent(this, "delete_friend_menu_item", "tap");
        }
    }

    private void confirmBlock() {
        UserProfileInfo info = this.profile;
        if (info == null) {
            return;
        }
        // Unblocking is immediate; only blocking asks for confirmation first.
        if (info.isBlocked) {
            setBlocked(false);
        } else {
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.com_ixtefen_gamecenter_set_block_prompt, displayName, displayName))
                    .negativeText(R.string.com_ixtefen_gamecenter_label_no)
                    .positiveText(R.string.com_ixtefen_gamecenter_label_yes)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            setBlocked(true);
                        }
                    })
                    .show();
        }
    }

    /**
     * The caller must have checked that profile is non-null, since onNext writes to it.
     */
    private void setBlocked(boolean block) {
        showLoading(true);
        subscribe(new BlockUserRequest(userId, block),
                new RequestSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        hideLoading();
                        // Set only after the server accepts, so a failed request leaves the flag
                        // and the menu label unchanged.
                        profile.isBlocked = block;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        showMessage(R.string.com_ixtefen_gamecenter_network_error);
                    }
                });
    }

    void openChat() {
        UserProfileInfo info = this.profile;
        if (info == null) {
            return;
        }
        if (info.isFriend) {
            // CLEAR_TOP reuses an existing chat activity in the task rather than stacking a second
            // one.
            GGChatActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .sessionId(userId)
                    .sessionType(Constant.MessageSessionType.MESSAGE_SESSION_USER)
                    .title(profile.displayName)
                    .start();
        } else {
            // Non-friends get the add-buddy dialog instead, matching the button label set in
            // bindProfile.
            showAddBuddyDialog();

        }
    }

    void openForumProfile() {
        GGForumProfileActivity_.intentBuilder(this).userId(userId).start();
    }

    private void showAddBuddyDialog() {
        // The input accepts 0 to 160 characters and may be empty, so a request can go out with no
        // personal message.
        MaterialDialog md = new MaterialDialog.Builder(this)
                .title(R.string.com_ixtefen_gamecenter_label_add_as_buddy)
                .widgetColorRes(R.color.com_ixtefen_gamecenter_default_red)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(0, 160)
                .input(R.string.com_ixtefen_gamecenter_label_add_a_personal_message_here, 0, true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        showLoading(true);
                        // Trimmed, so a message of only spaces is sent as an empty string.
                        String message = input.toString().trim();
                        subscribe(new AddBuddyRequest(userId, message),
                                new RequestSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onResponse((TcpResponse) o);
                                    }

                                    public void onResponse(TcpResponse response) {
                                        hideLoading();
                                        showMessage(R.string.com_ixtefen_gamecenter_prompt_send_buddy_add_request);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                        // A stranger-blocked server error gets its own message
                                        // naming the user; any other error, including non-server
                                        // ones, shows the generic network error.
                                        if (e instanceof ServerException &&
                                                ((ServerException) e).errorCode == Constant.Result.ERROR_REQUEST_STRANGER_BLOCKED.getValue()) {
                                            showMessage(getString(R.string.com_ixtefen_gamecenter_prompt_stranger_request_blocked, profile.displayName));
                                        } else {
                                            showMessage(R.string.com_ixtefen_gamecenter_network_error);
                                        }
                                    }
                                }
                        );
                    }
                })
                .negativeText(R.string.com_ixtefen_gamecenter_label_cancel)
                .positiveText(R.string.com_ixtefen_gamecenter_label_ok)
                .build();
        // The input field is built only by build(), so its background can only be changed after
        // build() and before show().
        md.getInputEditText().setBackgroundResource(R.drawable.com_ixtefen_gamecenter_bg_dialog_button);
        md.show();
    }

    void openRename() {
        UserProfileInfo info = this.profile;
        if (info == null) {
            return;
        }
        // Only a friend's remark can be renamed; the rename screen starts from the current remark,
        // allows clearing it, and caps it at 31 characters with a counter.
        if (info.isFriend) {
            String title = getResources().getString(R.string.com_ixtefen_gamecenter_label_rename);
            GGRenameActivity_.intent(this).targetId(userId).isBuddy(true)
                    .currentName(this.profile.remark)
                    .allowEmpty(true)
                    .maxLength(31)
                    .showCounter(true)
                    .title(title)
                    .start();
        }
    }

    void openSetTags() {
        GGSetTagsActivity_.intent(this).userId(userId).start();
    }

    @Override
    protected boolean isEdgeToEdge() {
        return true;
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        return new UserProfileView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsReporter.reportEvent(this, "user_profile", "view");
        // profile is set only once the fetch returns, so on a start before that the second event
        // is not reported.
        if (profile != null && !profile.isFriend) {
            AnalyticsReporter.reportEvent(this, "search_buddies", "view");
        }
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        // The title is cleared and the background made transparent so the toolbar floats over the
        // edge-to-edge header.
        setTitle("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // A view may have only one parent, so the toolbar is detached from its current parent
        // before it moves into toolbarContainer; addView would fail otherwise.
        ViewParent parent = toolbar.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(toolbar);
        }
        toolbarContainer.addView(toolbar);
    }

    /**
     * Supplies the profile layout as content and asks for a floating action bar, which
     * onToolbarReady then places into toolbarContainer.
     */
    private static class UserProfileView extends ContentViewFactory {
        public UserProfileView(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            return inflate(context, R.layout.com_ixtefen_gamecenter_activity_user_profile, null);

        }

        @Override
        protected ContentViewFactory.ActionBarMode getActionBarMode() {
            return ContentViewFactory.ActionBarMode.Floating;
        }
    }
}
