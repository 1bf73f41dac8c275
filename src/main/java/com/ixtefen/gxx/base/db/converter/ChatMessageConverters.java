package com.ixtefen.gxx.base.db.converter;

import android.text.TextUtils;

import com.ixtefen.gxx.base.util.message.MessageFormatter;
import com.ixtefen.gxx.database.model.MessageModel;
import com.ixtefen.gxx.protocol.gson.clan.ClanChatHistoryMsgItem;
import com.ixtefen.gxx.protocol.protobuf.GxxClientData.Constant.ImageType;
import com.ixtefen.gxx.protocol.protobuf.GxxClientData.ImageInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxClientData.RichTextInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppMessage;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.AppMessageDisplayType;
import com.ixtefen.gxx.protocol.protobuf.GxxData.IMMessageInfo;
import com.logging.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageConverters {

    public static final IMMessageConverter imMessageConverter = new IMMessageConverter();
    public static final ClanChatConverter clanChatConverter = new ClanChatConverter();

    static class EmojiAttachment {
        final String md5;
        final String path;

        EmojiAttachment(String md5, String path) {
            this.md5 = md5;
            this.path = path;
        }
    }

    private static final Pattern imagePattern = Pattern.compile("(\\S+ \\S+ )?(\\d+)-([a-z0-9]{32})-(\\d+)-(\\d+)-(\\d+)");
    private static final Pattern urlImagePattern = Pattern.compile("(\\S+) ([a-f0-9]{32})");
    private static final Pattern emojiPattern = Pattern.compile("([a-f0-9]{32}) (.*?\\.(png|jpg|gif))");
    private static final Pattern appRequestPattern = Pattern.compile("(.*?) app_request");

    static void convertMessage(ByteString rawMessage, ByteString attachmentBytes, MessageModel to) {
        if (rawMessage == null || attachmentBytes == null) {             /* only message */
            if (rawMessage != null) {
                to.setContent(rawMessage.size() >= 76 ? rawMessage.substring(76).toByteArray() : rawMessage.toByteArray());
            }
            return;
        }

        String message = rawMessage.size() >= 76 ? rawMessage.substring(76).utf8() : rawMessage.utf8();
        String attachment = attachmentBytes.utf8();

        int offset = 0;
        int searchOffset = 0;
        int newOffset;

        List<String> attachmentInfos = new ArrayList<>();
        do { //split line separated attachments, escaped newlines do not split
            newOffset = attachment.indexOf("\n", searchOffset);
            if (newOffset != -1) {
                searchOffset = newOffset + 1;
                if (newOffset <= 0 || attachment.charAt(newOffset - 1) != '\\') {
                    attachmentInfos.add(attachment.substring(offset, newOffset));
                    offset = newOffset + 1;
                }
            }
        } while (newOffset != -1 && searchOffset < attachment.length());

        if (offset < attachment.length()) {
            attachmentInfos.add(attachment.substring(offset));
        }

        List<EmojiAttachment> emojiAttachments = new ArrayList<>();
        List<ImageInfo> imageInfos = new ArrayList<>();
        AppMessage appMessage = null;
        for (String info : attachmentInfos) { //for each line, parse attachment content (emoji, image, app_request)
            Logger.d("attachment info: %s", info);

            if (emojiPattern.matcher(info).matches()) {
                String[] emojiInfo = info.split(" ");
                if (emojiInfo.length != 2) {
                    Logger.e("invalid sticker/emoji attachment: " + info);
                } else {
                    String emojiMd5 = emojiInfo[0];
                    String emojiPath = emojiInfo[1];
                    Logger.d("found emoji: md5=%s, path=%s", emojiMd5, emojiPath);
                    emojiAttachments.add(new EmojiAttachment(emojiMd5, emojiPath));
                }
            } else if (imagePattern.matcher(info).matches()) {
                String[] imageInfo = info.trim().split(" ");
                if (imageInfo.length != 3) {
                    Logger.e("invalid image attachment: " + info);
                } else {
                    String imgHost = imageInfo[0];
                    if (TextUtils.isEmpty(imgHost)) {
                        imgHost = imageInfo[1];
                    }
                    String imgUrl = String.format("http://%s.00000", imgHost);
                    String[] imageData = imageInfo[2].split("-");
                    if (imageData.length != 5) {
                        Logger.e("invalid image attachment: " + info);
                    } else {
                        String imgMd5 = imageData[1];
                        ImageInfo img = new ImageInfo.Builder()
                                .image_type(ImageType.REMOTE.getValue())
                                .md5(ByteString.encodeUtf8(imgMd5))
                                .url(imgUrl)
                                .build();
                        Logger.d("found image: md5=%s, url=%s", imgMd5, imgUrl);
                        imageInfos.add(img);
                    }
                }
            } else if (urlImagePattern.matcher(info).matches()) {
                String[] imageInfo = info.split(" ");
                if (imageInfo.length != 2) {
                    Logger.e("invalid image attachment: " + info);
                } else {
                    String imgUrl = String.format("http://%s", imageInfo[0]);
                    String imgMd5 = imageInfo[1];
                    ImageInfo img = new ImageInfo.Builder()
                            .image_type(ImageType.REMOTE.getValue())
                            .md5(ByteString.encodeUtf8(imgMd5))
                            .url(imgUrl)
                            .build();
                    Logger.d("found image: md5=%s, url=%s", imgMd5, imgUrl);
                    imageInfos.add(img);
                }
            } else {
                Matcher matcher = appRequestPattern.matcher(info);
                if (matcher.matches()) {
                    String json = matcher.group(1);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int displayType;
                        String type = jsonObject.optString("type");
                        switch (type) {
                            case "request":
                                displayType = AppMessageDisplayType.APP_MESSAGE_DISPLAY_TEXT.getValue();
                                break;
                            case "link":
                                displayType = AppMessageDisplayType.APP_MESSAGE_DISPLAY_LINK.getValue();
                                break;
                            case "image":
                                displayType = AppMessageDisplayType.APP_MESSAGE_DISPLAY_IMAGE.getValue();
                                break;
                            default:
                                continue;
                        }
                        String url = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            url = "http://" + url;
                        }
                        appMessage = new AppMessage.Builder()
                                .display_type(displayType)
                                .app_id(jsonObject.optInt("app_id"))
                                .open_id(jsonObject.optString("from_open_id"))
                                .title(jsonObject.optString("title"))
                                .message(jsonObject.optString("message"))
                                .media_tag(jsonObject.optString("media_tag"))
                                .data(jsonObject.optString("data"))
                                .image(jsonObject.optString("image"))
                                .uris(Collections.singletonList(url))
                                .build();
                        break;
                    } catch (JSONException e) {
                        Logger.e(e);
                        // a malformed app request stops attachment parsing
                        break;
                    }
                }
            }
        }

        // process images
        if (imageInfos.size() > 0) {
            RichTextInfo richTextInfo = new RichTextInfo.Builder().images(imageInfos).build();
            to.setRichTextInfo(richTextInfo.encode());
        }

        String msgType = "unknown";
        String richMessage;
        if (appMessage == null) { //normal message
            StringBuilder messageBuilder = new StringBuilder();
            offset = 0;
            do {
                newOffset = message.indexOf("\u0000", offset);
                if (newOffset != -1) {
                    if (offset != newOffset) {
                        messageBuilder.append(message.substring(offset, newOffset));
                        if ("unknown".equals(msgType)) {
                            msgType = "text";
                        } else if (!"text".equals(msgType)) {
                            msgType = "rich";
                        }
                    }
                    String attachmentName;

                    //lookup emoji
                    if (newOffset + 32 >= message.length()) {
                        messageBuilder.append(message.substring(newOffset));
                        if ("unknown".equals(msgType)) {
                            msgType = "text";
                        } else if (!"text".equals(msgType)) {
                            msgType = "rich";
                        }
                        offset = newOffset + 32;
                    } else {
                        String name = message.substring(newOffset + 1, newOffset + 32 + 1);

                        EmojiAttachment emoji = null;
                        for (EmojiAttachment candidate : emojiAttachments) {
                            if (!TextUtils.isEmpty(candidate.md5) && candidate.md5.equals(name)) {
                                emoji = candidate;
                                break;
                            }
                        }
                        if (emoji != null && name.equals(emoji.md5)) {
                            attachmentName = String.format("<img type=\"0\" md5=\"%s\" path=\"%s\" />", emoji.md5, emoji.path);
                            messageBuilder.append(attachmentName);
                            if ("unknown".equals(msgType)) {
                                msgType = "text";
                            } else if (!"text".equals(msgType)) {
                                msgType = "rich";
                            }
                            offset = newOffset + 32 + 1;
                        } else { //lookup image
                            ImageInfo image = null;
                            for (ImageInfo imageInfo : imageInfos) {
                                String testName = imageInfo.md5.utf8();
                                if (!TextUtils.isEmpty(testName) && testName.equals(name)) {
                                    image = imageInfo;
                                    break;
                                }
                            }
                            if (image != null && name.equals(image.md5.utf8())) {
                                attachmentName = String.format("<img type=\"%d\" md5=\"%s\" />", ImageType.REMOTE.getValue(), name);
                                messageBuilder.append(attachmentName);
                                if ("unknown".equals(msgType)) {
                                    msgType = "img";
                                } else {
                                    msgType = "rich";
                                }
                                offset = newOffset + 32 + 1;
                            } else { // not found, which means it is a random text containing "\u0000"
                                messageBuilder.append(message.substring(newOffset, newOffset + 32 + 1));
                                if ("unknown".equals(msgType)) {
                                    msgType = "text";
                                } else if (!"text".equals(msgType)) {
                                    msgType = "rich";
                                }
                                offset = newOffset + 32 + 1;
                            }
                        }
                    }
                }
            } while (newOffset != -1 && offset < message.length());
            if (offset < message.length()) {
                messageBuilder.append(message.substring(offset));
                if ("unknown".equals(msgType)) {
                    msgType = "text";
                } else if (!"text".equals(msgType)) {
                    msgType = "rich";
                }
            }
            Logger.v("from 1.0 message: %s", message);
            richMessage = messageBuilder.toString();
            Logger.v("to 2.0 message: %s", richMessage);
            to.setContent(MessageFormatter.normalizeNewlines(richMessage.getBytes()));
        } else { //app message
            to.setContent(appMessage.encode());
            if (appMessage.display_type != null) {
                if (appMessage.display_type == AppMessageDisplayType.APP_MESSAGE_DISPLAY_TEXT.getValue()) {
                    msgType = "game_text";
                } else if (appMessage.display_type == AppMessageDisplayType.APP_MESSAGE_DISPLAY_IMAGE.getValue()) {
                    msgType = "game_image";
                } else if (appMessage.display_type == AppMessageDisplayType.APP_MESSAGE_DISPLAY_LINK.getValue()) {
                    msgType = "game_url";
                }
            }
        }

        to.setMessageType(msgType);
    }

    public static class IMMessageConverter extends Converter<IMMessageInfo, MessageModel> {
        @Override
        protected void convertValue(IMMessageInfo from, MessageModel to) {
            fillIMMessage(from, to);
        }

        protected void fillIMMessage(IMMessageInfo from, MessageModel to) {
            convertMessage(from.text, from.attachment, to);
            if (from.from_uid != null) {
                to.setFromUid(from.from_uid.longValue());
            }
            if (from.create_time != null) {
                to.setCreateTime(from.create_time.intValue());
            }
        }
    }

    public static class ClanChatConverter extends Converter<ClanChatHistoryMsgItem, MessageModel> {
        @Override
        protected void convertValue(ClanChatHistoryMsgItem from, MessageModel to) {
            fillClanChat(from, to);
        }

        protected void fillClanChat(ClanChatHistoryMsgItem from, MessageModel to) {
            convertMessage(from.content, from.attachment, to);
            to.setFromUid((long) from.fromId);
            to.setCreateTime(from.timeStamp);
        }
    }
}
