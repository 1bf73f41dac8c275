/*
 * Declares the comment server's endpoints as a Retrofit interface that returns RxJava Observables,
 * together with the Gson shapes of its answers. SPEC pairs the base address with the interface
 * type so an api factory can build and key the service. The reads (comments, replies) send only
 * the user id header. The writes are form posts that also send the token, and create also sends
 * the user name. Every endpoint returns the same Reply type, which has fields both for a page of
 * comments with a total and for a single comment.
 */
package com.ixtefen.gxx.base.comment.request;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The comment server's HTTP API. Every call names the user (X-User-Id, X-User-Name, X-Token);
 * every answer carries error (0: none) and message.
 */
public interface CommentService {
    String BASE_URL = "https://comment.gamecompany.example/api/";

    /**
     * The key is the base address and the type is this interface; CommentRequest.service hands
     * SPEC to the api factory.
     */
    KeyTypeHolder<CommentService> SPEC = new KeyTypeHolder<CommentService>() {
        @Override
        public String getKey() {
            return BASE_URL;
        }

        @Override
        public Class<CommentService> getType() {
            return CommentService.class;
        }
    };

    /** Top-level comments, newest first, each with its first replies. */
    @GET("comments")
    Observable<Reply> comments(@Header("X-User-Id") long userId, @Header("Cache-Control") String cacheControl,
                               @Query("object_id") String objectId, @Query("offset") int offset,
                               @Query("limit") int limit, @Query("sort") int sort);

    /** The replies of a comment, oldest first. */
    @GET("replies")
    Observable<Reply> replies(@Header("X-User-Id") long userId, @Query("object_id") String objectId,
                              @Query("parent_id") long parentId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * parent_id and reply_to_uid are sent with every create, so a top-level comment still sends a
     * value for both; Retrofit sends the images List as one repeated images field per entry.
     */
    @FormUrlEncoded
    @POST("comment/create")
    Observable<Reply> create(@Header("X-User-Id") long userId, @Header("X-User-Name") String userName,
                             @Header("X-Token") String token, @Field("object_id") String objectId,
                             @Field("parent_id") long parentId, @Field("reply_to_uid") long replyToUserId,
                             @Field("content") String content, @Field("images") List<String> images);

    /**
     * Replaces a comment's content and images by comment_id; unlike create, it sends no user name
     * header.
     */
    @FormUrlEncoded
    @POST("comment/edit")
    Observable<Reply> edit(@Header("X-User-Id") long userId, @Header("X-Token") String token,
                           @Field("object_id") String objectId, @Field("comment_id") long commentId,
                           @Field("content") String content, @Field("images") List<String> images);

    /** action 1 likes, 2 takes the like back. */
    @FormUrlEncoded
    @POST("comment/like")
    Observable<Reply> like(@Header("X-User-Id") long userId, @Header("X-Token") String token,
                           @Field("object_id") String objectId, @Field("comment_id") long commentId,
                           @Field("action") int action);

    /**
     * user_id carries the comment's author, separate from the caller's own id in X-User-Id.
     */
    @FormUrlEncoded
    @POST("comment/delete")
    Observable<Reply> delete(@Header("X-User-Id") long userId, @Header("X-Token") String token,
                             @Field("object_id") String objectId, @Field("comment_id") long commentId,
                             @Field("user_id") long authorId);

    /**
     * A report names the reported user and a report_type, with no comment id.
     */
    @FormUrlEncoded
    @POST("comment/report")
    Observable<Reply> report(@Header("X-User-Id") long userId, @Header("X-Token") String token,
                             @Field("object_id") String objectId, @Field("user_id") long reportedUserId,
                             @Field("report_type") int reportType);

    /**
     * Gson fills these by their SerializedName keys, and fields missing from the answer keep Java
     * defaults, so a missing error reads as 0 and passes checked.
     */
    class Reply {
        @SerializedName("error")
        public int error;
        @SerializedName("message")
        public String message;
        /**
         * total is the server's count for the whole list; the load requests compare it with offset
         * plus the items received to decide whether to add a more row.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("comments")
        public List<Comment> comments;
        @SerializedName("comment")
        public Comment comment;
    }

    /**
     * replies holds the first replies embedded in a top-level comment, while reply_count is the
     * full number on the server.
     */
    class Comment {
        @SerializedName("comment_id")
        public long commentId;
        /**
         * 0 for a top-level comment; toUIData chooses the reply row type for any other value.
         */
        @SerializedName("parent_id")
        public long parentId;
        @SerializedName("user_id")
        public long userId;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("content")
        public String content;
        @SerializedName("images")
        public List<String> images;
        @SerializedName("create_time")
        public long createTime;
        @SerializedName("like_count")
        public int likeCount;
        @SerializedName("liked")
        public boolean liked;
        @SerializedName("edited")
        public boolean edited;
        @SerializedName("reply_to_uid")
        public long replyToUserId;
        @SerializedName("reply_to_name")
        public String replyToUserName;
        @SerializedName("reply_count")
        public int replyCount;
        @SerializedName("replies")
        public List<Comment> replies;
    }
}
