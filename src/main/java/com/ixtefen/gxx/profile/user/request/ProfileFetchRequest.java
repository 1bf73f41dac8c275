/*
 * Runs two TCP requests together, one for the full info of the single user and one for the buddy
 * list, and zips their responses into a known/unknown flag. When the user reply holds users, they
 * are written, and the buddy list is scanned for the user. saveRelation then upserts or deletes
 * the buddy record and sets or clears the blocked bit on the user's chat resolver. Only after
 * those synchronous writes does load read the user, buddy and chat records back and build the
 * profile. An empty user reply yields a single null instead.
 */
package com.ixtefen.gxx.profile.user.request;

import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.db.converter.BuddyInfoConverters;
import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.ChatIdResolver;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.profile.user.UserProfileInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetRequest;

import java.util.Collections;

import io.realm.Realm;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Fetches a user's info and the current user's relation to them over TCP, stores both (the user,
 * the buddy record and the chat's blocked flag) and returns the profile built from the stored
 * records; null when the server knows no such user.
 */
public class ProfileFetchRequest extends BaseTask<UserProfileInfo> {
    /**
     * The chat-flag bit that marks a one-to-one chat as blocked; saveRelation sets or clears only
     * this bit.
     */
    private static final int BLOCKED = Constant.MessageSessionFlag.MESSAGE_SESSION_FLAG_BLOCKED.getValue();

    private final long userId;

    public ProfileFetchRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public Observable<UserProfileInfo> execute(final AppComponent component) {
        Observable<TcpResponse> user = new TcpRequest(Constant.Command.CMD_USER_FULL_INFO_LIST_GET.getValue(),
                new UserInfoListGetRequest.Builder().uids(Collections.singletonList(userId)).build()).execute(component);
        // Sent with no body, so the whole buddy list comes back and is filtered for userId below.
        Observable<TcpResponse> buddies = new TcpRequest(Constant.Command.CMD_BUDDY_INFO_LIST_GET.getValue()).execute(component);
        // zip emits once both responses are in; an error from either request ends the whole task
        // with that error.
        return Observable.zip(user, buddies, new Func2<TcpResponse, TcpResponse, Boolean>() {
            @Override
            public Boolean call(TcpResponse userResponse, TcpResponse buddyResponse) {
                UserInfoListGetReply users = (UserInfoListGetReply) userResponse.payload;
                // An unknown user writes nothing, leaving any stored buddy record and chat flags
                // as they were.
                if (users == null || users.users.isEmpty()) {
                    return false;
                }
                new UserWriter(component.database).write(users.users);
                BuddyInfo found = null;
                // There is no break, so if the list held the uid twice, the last entry would win.
                for (BuddyInfo buddy : ((BuddyInfoListGetReply) buddyResponse.payload).buddies) {
                    // uid is a boxed value; the null check keeps the == comparison from unboxing
                    // null.
                    if (buddy.uid != null && buddy.uid == userId) {
                        found = buddy;
                    }
                }
                // found stays null when the user is not in the buddy list, and that makes
                // saveRelation delete any stored buddy record.
                saveRelation(component, found);
                return true;
            }
        }).flatMap(new Func1<Boolean, Observable<UserProfileInfo>>() {
            @Override
            public Observable<UserProfileInfo> call(Boolean known) {
                return known ? load(component) : Observable.<UserProfileInfo>just(null);
            }
        });
    }

    private void saveRelation(AppComponent component, final BuddyInfo buddy) {
        component.database.executeSync(1, new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                BuddyRecord record = realm.where(BuddyRecord.class).equalTo("uid", userId).findFirst();
                if (buddy == null) {
                    if (record != null) {
                        record.deleteFromRealm();
                    }
                } else {
                    // An existing managed record is copied out of Realm before the converter fills
                    // it, and the copy is then written back over the stored row. A new record
                    // starts from the uid alone.
                    record = record == null ? new BuddyRecord(userId) : realm.copyFromRealm(record);
                    BuddyInfoConverters.converter.convert(buddy, record);
                    realm.copyToRealmOrUpdate(record);
                }
                // Blocked only when a buddy entry exists and its relation bitmask has the blocked
                // bit; no entry means unblocked.
                boolean blocked = buddy != null && buddy.relation != null
                        && (buddy.relation & Constant.BuddyRelation.RELATION_BLOCKED.getValue()) != 0;
                int chatId = ChatIdResolver.getChatId(Constant.MessageSessionType.MESSAGE_SESSION_USER.getValue(), userId);
                ChatIdResolver chat = realm.where(ChatIdResolver.class).equalTo("chatId", chatId).findFirst();
                // A missing resolver row is created, so the block state is stored even before any
                // chat exists.
                chat = chat == null ? new ChatIdResolver(Constant.MessageSessionType.MESSAGE_SESSION_USER.getValue(), userId) : realm.copyFromRealm(chat);
                // Sets or clears only the blocked bit, so the chat's other flag bits are kept.
                chat.setFlags(blocked ? chat.getFlags() | BLOCKED : chat.getFlags() & ~BLOCKED);
                realm.copyToRealmOrUpdate(chat);
                return null;
            }
        });
    }

    private Observable<UserProfileInfo> load(final AppComponent component) {
        return component.database.query(1, new TypedQuery<UserProfileInfo>() {
            @Override
            public UserProfileInfo query(Realm realm) {
                // Uses the same chat id derivation as saveRelation, so this reads back the row
                // just written.
                int chatId = ChatIdResolver.getChatId(Constant.MessageSessionType.MESSAGE_SESSION_USER.getValue(), userId);
                return UserProfileInfo.create(component,
                        realm.where(UserRecord.class).equalTo("uid", userId).findFirst(),
                        realm.where(BuddyRecord.class).equalTo("uid", userId).findFirst(),
                        realm.where(ChatIdResolver.class).equalTo("chatId", chatId).findFirst(),
                        null);
            }
        });
    }
}
