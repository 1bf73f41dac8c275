package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.forum.legacy.DeleteThreadsRequest;
import com.ixtefen.gxx.protocol.gson.forum.legacy.SpecialUsers;
import com.ixtefen.gxx.protocol.gson.forum.legacy.StickyThreads;
import com.ixtefen.gxx.protocol.gson.forum.legacy.ThreadInfoLite;
import com.ixtefen.gxx.protocol.gson.forum.legacy.TopicInfo;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The older forum API (HTTP, JSON), kept for forums of the older version: a game's thread lists,
 * deleting several threads at once and the followees by game.
 */
public interface LegacyForumApiService {

    KeyTypeHolder<LegacyForumApiService> ENDPOINT = new KeyTypeHolder<LegacyForumApiService>() {
        @Override
        public String getKey() {
            return "https://forum.gaslite.app/legacy/";
        }

        @Override
        public Class<LegacyForumApiService> getType() {
            return LegacyForumApiService.class;
        }
    };

    /** Threads of a game's forum, of one author (uid 0: any), by list type (1 latest, 2 recommended, 4 hot). */
    @GET("threads")
    Observable<ThreadsResponse> getThreads(@Query("gameId") long gameId, @Query("uid") long uid, @Query("type") int type,
                                           @Query("offset") int offset, @Query("limit") int limit);

    @POST("users/{userId}/threads/delete")
    Observable<ResponseBody> deleteThreads(@Header("token") String token, @Path("userId") long userId,
                                           @Body DeleteThreadsRequest request);

    @GET("games/{gameId}/followees")
    Observable<List<ForumApiService.Followee>> getFollowees(@Header("token") String token, @Path("gameId") long gameId);

    class ThreadsResponse {
        public List<ThreadInfoLite> threads;
        /** The offset of the next page; 0 at the end of the list. */
        public int nextOffset;
        public StickyThreads stickies;
        public TopicInfo topic;
        public SpecialUsers specialUsers;
    }
}
