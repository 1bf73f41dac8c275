package com.ixtefen.gxx.base.network.imgfilesvr;

import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The image file server (HTTP): uploads an image file and answers its file id; the image is then
 * served at toImageUrl(file id).
 */
public interface ImageFileService {

    Endpoint ENDPOINT = new Endpoint();

    @Multipart
    @POST("upload")
    Observable<UploadResponse> upload(@Part("type") RequestBody type, @Part("server_name") RequestBody serverName,
                                      @Part("server_id") RequestBody serverId, @Part MultipartBody.Part file);

    class UploadResponse {
        public String fileId;
    }

    class Endpoint extends KeyTypeHolder<ImageFileService> {
        @Override
        public String getKey() {
            return "https://imgfile.gaslite.app/";
        }

        @Override
        public Class<ImageFileService> getType() {
            return ImageFileService.class;
        }

        /** The URL of an uploaded image by its file id. */
        public String toImageUrl(String fileId) {
            return ApiFactory.baseUrl(ApiFactory.appContext(), getKey()) + "images/" + fileId;
        }
    }
}
