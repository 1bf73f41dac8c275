/*
 * Sends one image as a multipart POST and answers the file id from the server's reply. Nothing is
 * uploaded until the returned Observable is subscribed.
 */
package com.ixtefen.gxx.base.network.imgfilesvr;

import com.ixtefen.gxx.base.task.AppComponent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads image files to the image file server and answers their file ids.
 */
public class ImageUploader {

    public Observable<String> upload(AppComponent component, ImageUploadConfig config) {
        File file = new File(config.filePath);
        MediaType text = MediaType.parse("text/plain");
        // The part is always labelled image/jpeg whatever the file holds, and its file name is the
        // last path segment of filePath.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        // The numeric fields are sent as their decimal text, for example a serverId of 12 becomes
        // the plain-text part "12".
        return component.apiFactory.create(ImageFileService.ENDPOINT)
                .upload(RequestBody.create(text, String.valueOf(config.type)),
                        RequestBody.create(text, config.serverName == null ? "" : config.serverName),
                        RequestBody.create(text, String.valueOf(config.serverId)), part)
                .map(new Func1<ImageFileService.UploadResponse, String>() {
                    @Override
                    public String call(ImageFileService.UploadResponse response) {
                        // Only the file id reaches the subscriber;
                        // ImageFileService.ENDPOINT.toImageUrl turns it into the image's URL.
                        return response.fileId;
                    }
                });
    }
}
