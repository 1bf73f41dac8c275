package com.ixtefen.gxx.base.util;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.commons.ToastUtils;
import com.ixtefen.gxx.game.forum.edit.AttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.ImageAttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.PostEditUIData;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.edit.VoteAttachmentUIData;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.forum.PostContent;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The forum API's errors and the conversions of edit data into what the API takes.
 */
public class ErrorUtils {

    /** The body of a successful response; any other response is thrown as an HttpException. */
    public static <T> T checkResponse(Response<T> response) {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response.body();
    }

    /** Tells the user of a forum error that has its own message; false for any other error. */
    public static boolean handle(Context context, Throwable t) {
        if (t instanceof HttpException) {
            switch (((HttpException) t).code()) {
                case 401:
                    ToastUtils.show(R.string.com_ixtefen_gamecenter_forum_error_session);
                    return true;
                case 403:
                    ToastUtils.show(R.string.com_ixtefen_gamecenter_forum_error_forbidden);
                    return true;
            }
        }
        return false;
    }

    /** The attachments as the API takes them, one for each, in the same order. */
    public static List<Attachment> toAttachments(List<AttachmentUIData> attachments) {
        if (attachments == null) {
            return null;
        }
        List<Attachment> list = new ArrayList<>(attachments.size());
        for (AttachmentUIData data : attachments) {
            Attachment attachment = new Attachment();
            if (data instanceof ImageAttachmentUIData) {
                attachment.type = "image";
                attachment.imageUrl = ((ImageAttachmentUIData) data).imagePath;
            } else if (data instanceof VoteAttachmentUIData) {
                VoteAttachmentUIData vote = (VoteAttachmentUIData) data;
                attachment.type = "vote";
                attachment.validPeriod = vote.duration;
                attachment.multiChoice = vote.multiChoice;
                attachment.options = vote.options;
            }
            list.add(attachment);
        }
        return list;
    }

    /** The API's attachments as the editors take them: images and votes, in the same order. */
    public static List<AttachmentUIData> toAttachmentUIData(List<Attachment> attachments) {
        List<AttachmentUIData> list = new ArrayList<>();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                if ("image".equals(attachment.type)) {
                    list.add(new ImageAttachmentUIData(attachment.imageUrl));
                } else if ("vote".equals(attachment.type)) {
                    list.add(new VoteAttachmentUIData(attachment.multiChoice, attachment.validPeriod, attachment.options));
                }
            }
        }
        return list;
    }

    /** A post's content; a thread's carries its title and category too. */
    public static PostContent toPostContent(PostEditUIData data) {
        PostContent content;
        if (data instanceof ThreadEditUIData) {
            ThreadContent threadContent = new ThreadContent();
            threadContent.title = ((ThreadEditUIData) data).title;
            threadContent.categoryId = ((ThreadEditUIData) data).categoryId;
            content = threadContent;
        } else {
            content = new PostContent();
        }
        content.content = data.content;
        content.attachments = toAttachments(data.attachments);
        return content;
    }

    /** The web page of a thread. */
    public static String buildThreadUrl(long forumId, long threadId) {
        return ApiFactory.baseUrl(ApiFactory.appContext(), ForumApiService.ENDPOINT.getKey())
                + "forums/" + forumId + "/threads/" + threadId;
    }
}
