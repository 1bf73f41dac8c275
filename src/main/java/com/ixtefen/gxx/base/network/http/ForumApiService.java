/*
 * Declares the forum's Retrofit endpoints, which ApiFactory builds from ENDPOINT. Public reads
 * take only path and query ids, while calls made for the user also pass the session token as the
 * token header, and writes send JSON bodies. Calls answered in a Response wrapper let the caller
 * read the HTTP status along with the body. The nested classes are the Gson shapes of the pages,
 * ids and followees answered.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;
import com.ixtefen.gxx.protocol.gson.forum.BasicContent;
import com.ixtefen.gxx.protocol.gson.forum.Category;
import com.ixtefen.gxx.protocol.gson.forum.CreatePostResponse;
import com.ixtefen.gxx.protocol.gson.forum.CreateReplyResponse;
import com.ixtefen.gxx.protocol.gson.forum.DeleteOptions;
import com.ixtefen.gxx.protocol.gson.forum.PostContent;
import com.ixtefen.gxx.protocol.gson.forum.SpecialUsersResponse;
import com.ixtefen.gxx.protocol.gson.forum.StickyResponse;
import com.ixtefen.gxx.protocol.gson.forum.Thread;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;
import com.ixtefen.gxx.protocol.gson.forum.UserForumStatus;
import com.ixtefen.gxx.protocol.gson.forum.TopicResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The forum API (HTTP, JSON): thread lists, threads, posts, replies, actions, drafts and
 * followees. Calls that act for the user carry the forum session token.
 */
public interface ForumApiService {

    /**
     * Its key is the default base URL, which ApiFactory's api_hosts setting can point elsewhere;
     * the type tells Retrofit which interface to build.
     */
    KeyTypeHolder<ForumApiService> ENDPOINT = new KeyTypeHolder<ForumApiService>() {
        @Override
        public String getKey() {
            return "https://forum.gaslite.app/";
        }

        @Override
        public Class<ForumApiService> getType() {
            return ForumApiService.class;
        }
    };

    /**
     * Threads of a forum (0: of all forums), of one author (uid 0: any), of one category (0: any),
     * by list type (1 latest, 2 recommended, 4 hot).
     */
    @GET("api/threads")
    Observable<ThreadsResponse> getThreads(@Query("forumId") long forumId, @Query("uid") long uid,
                                           @Query("type") int type, @Query("categoryId") long categoryId,
                                           @Query("offset") int offset, @Query("limit") int limit);

    @GET("api/forums/{forumId}/categories")
    Observable<List<Category>> getCategories(@Path("forumId") long forumId);

    /**
     * The answer comes inside a Response, so the caller sees the HTTP status together with the new
     * thread's id, and ThreadContent goes as the JSON body.
     */
    @POST("api/forums/{forumId}/threads")
    Observable<Response<CreateThreadResponse>> createForumThread(@Header("token") String token, @Path("forumId") long forumId,
                                                                 @Body ThreadContent content);

    /**
     * The answer is kept as a raw ResponseBody inside a Response, so nothing is parsed from it and
     * only the status is read.
     */
    @PUT("api/forums/{forumId}/threads/{threadId}")
    Observable<Response<ResponseBody>> updateForumThread(@Header("token") String token, @Path("forumId") long forumId,
                                                         @Path("threadId") long threadId, @Body ThreadContent content);

    @HTTP(method = "DELETE", path = "api/forums/{forumId}/threads/{threadId}", hasBody = true)
    Observable<Response<ResponseBody>> deleteForumThread(@Header("token") String token, @Path("forumId") long forumId,
                                                         @Path("threadId") long threadId, @Body DeleteOptions options);

    /**
     * The post is added to the thread named by both path ids, and CreatePostResponse is parsed
     * inside a Response that also keeps the status.
     */
    @POST("api/forums/{forumId}/threads/{threadId}/posts")
    Observable<Response<CreatePostResponse>> createForumPost(@Header("token") String token, @Path("forumId") long forumId,
                                                             @Path("threadId") long threadId, @Body PostContent content);

    /**
     * The post is picked out by its forum, thread and post ids together, and its content is
     * replaced by the body.
     */
    @PUT("api/forums/{forumId}/threads/{threadId}/posts/{postId}")
    Observable<Response<ResponseBody>> updateForumPost(@Header("token") String token, @Path("forumId") long forumId,
                                                       @Path("threadId") long threadId, @Path("postId") long postId,
                                                       @Body PostContent content);

    /**
     * toUid names the user being answered and goes as a query parameter beside the reply body.
     */
    @POST("api/forums/{forumId}/posts/{postId}/replies")
    Observable<Response<CreateReplyResponse>> createForumReply(@Header("token") String token, @Path("forumId") long forumId,
                                                               @Path("postId") long postId, @Query("toUid") long toUserId,
                                                               @Body BasicContent content);

    /**
     * There is no Response wrapper here, so a non-2xx status reaches the subscriber as an error of
     * the Observable instead of as a value.
     */
    @POST("api/forums/{forumId}/threads/{threadId}/posts/{postId}/actions")
    Observable<ResponseBody> commitForumAction(@Header("token") String token, @Path("forumId") long forumId,
                                               @Path("threadId") long threadId, @Path("postId") long postId,
                                               @Body ActionPayload payload);

    /**
     * This takes the same ids and payload type as commitForumAction, at the path ending in revert.
     */
    @POST("api/forums/{forumId}/threads/{threadId}/posts/{postId}/actions/revert")
    Observable<ResponseBody> revertForumAction(@Header("token") String token, @Path("forumId") long forumId,
                                               @Path("threadId") long threadId, @Path("postId") long postId,
                                               @Body ActionPayload payload);

    /** Saves a draft on the server (draftId 0: a new one) and answers its id. */
    @POST("api/forums/{forumId}/drafts")
    Observable<SaveDraftResponse> saveForumDraft(@Header("token") String token, @Path("forumId") long forumId,
                                                 @Query("draftId") long draftId, @Body ThreadContent content);

    @HTTP(method = "DELETE", path = "api/forums/{forumId}/drafts/{draftId}", hasBody = true)
    Observable<ResponseBody> deleteForumDraft(@Header("token") String token, @Path("forumId") long forumId,
                                              @Path("draftId") long draftId, @Body DeleteOptions options);

    /** The users the token's user follows in a forum. */
    /** The user's standing in the forum (may start votes). */
    @GET("api/forums/{forumId}/status")
    Observable<UserForumStatus> getUserForumStatus(@Header("token") String token, @Path("forumId") long forumId);

    /**
     * The answer is a JSON array, decoded into a list of Followee.
     */
    @GET("api/forums/{forumId}/followees")
    Observable<List<Followee>> getFollowees(@Header("token") String token, @Path("forumId") long forumId);

    /**
     * Gson target of getThreads: one page of threads, together with the stickies, topic and
     * special users answered with it.
     */
    class ThreadsResponse {
        public List<Thread> threads;
        /** The offset of the next page; 0 at the end of the list. */
        public int nextOffset;
        public StickyResponse stickies;
        public TopicResponse topic;
        public SpecialUsersResponse specialUsers;
    }

    /**
     * Body of createForumThread's answer: the id the server gave the new thread.
     */
    class CreateThreadResponse {
        public long threadId;
    }

    /**
     * saveForumDraft's answer: the draft's id, which is the id that deleteForumDraft takes in its
     * path.
     */
    class SaveDraftResponse {
        public long draftId;
    }

    /**
     * One entry of getFollowees' list, filled by Gson from JSON fields of the same names.
     */
    class Followee {
        public long uid;
        public String name;
        public String avatar;
        public String signature;
        /** When the user was followed, in seconds. */
        public int followTime;
    }
}
