/*
 * Base for forum tasks that must upload local images before submitting content. execute gets a
 * token, then uploadAttachments walks the shared editData attachments and turns each image, and
 * each vote-option image, into an Observable of UploadResult. Remote URLs pass through as they
 * are, and local paths are uploaded. All results are zipped into one list and handed, with the
 * token, to the subclass's submit. UploadResult keeps the attachment index and vote option index
 * so submit can put each URL back in place.
 */
package com.ixtefen.gxx.game.forum.task;

import android.text.TextUtils;

import com.ixtefen.gxx.base.network.imgfilesvr.ImageFileService;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageUploadConfig;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.ImageUtils;
import com.ixtefen.gxx.game.forum.edit.AttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.BaseEditUIData;
import com.ixtefen.gxx.game.forum.edit.ImageAttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.VoteAttachmentUIData;
import com.ixtefen.gxx.protocol.gson.forum.VoteOption;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public abstract class AttachmentUploadTask<T> extends BaseTask<T> {

    /**
     * Edit state that uploadAttachments reads and that subclasses read again in submit.
     */
    protected final BaseEditUIData editData;

    public AttachmentUploadTask(BaseEditUIData editData) {
        this.editData = editData;
    }

    @Override
    public Observable<T> execute(final AppComponent component) {

        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String token) {
                        return uploadAttachments(component, token);
                    }
                });
    }

    private Observable<T> uploadAttachments(final AppComponent component, final String token) {

        List<Observable<UploadResult>> uploadTasks = new ArrayList<>();

        if (editData.attachments != null) {
            // attIndex is the position in editData.attachments and is carried into each
            // UploadResult, so skipped entries leave gaps and do not shift later indices. For
            // example, an empty image at 0 and a local image at 1 give one result with index 1.
            for (int attIndex = 0, attSize = editData.attachments.size(); attIndex < attSize; ++attIndex) {

                AttachmentUIData attachment = editData.attachments.get(attIndex);
                if (attachment instanceof ImageAttachmentUIData) {
                    ImageAttachmentUIData imageAttachment = (ImageAttachmentUIData) attachment;
                    if (TextUtils.isEmpty(imageAttachment.imagePath)) { // skip images not yet selected
                        continue;
                    }
                    // Any path starting with "http" also covers "https", and such a path is
                    // wrapped in Observable.just with subIndex 0.
                    if (imageAttachment.imagePath.startsWith("http")) { // remote image, no upload needed
                        uploadTasks.add(Observable.just(new UploadResult(attIndex, imageAttachment.imagePath)));
                    } else {
                        uploadTasks.add(uploadImage(component, attIndex, imageAttachment.imagePath));
                    }
                } else if (attachment instanceof VoteAttachmentUIData) {
                    VoteAttachmentUIData votes = (VoteAttachmentUIData) attachment;
                    if (votes.options == null) { // not yet set
                        continue;
                    }
                    // Each vote option is checked on its own, and its result records both the
                    // attachment index and the option position voteIndex.
                    for (int voteIndex = 0; voteIndex < votes.options.size(); ++voteIndex) {

                        VoteOption voteOption = votes.options.get(voteIndex);
                        if (TextUtils.isEmpty(voteOption.imageUrl)) { // skip images not yet selected
                            continue;
                        }
                        if (voteOption.imageUrl.startsWith("http")) { // remote image, no upload needed
                            uploadTasks.add(Observable.just(new UploadResult(attIndex, voteIndex, voteOption.imageUrl)));
                        } else {
                            uploadTasks.add(uploadVoteImage(component, attIndex, voteIndex, voteOption.imageUrl));
                        }
                    }
                }
            }
        }

        // When nothing needs handling, submit receives null instead of an empty list, so
        // implementations must handle a null list.
        if (uploadTasks.isEmpty()) {
            return submit(component, token, null);
        } else {
            // zip waits for every upload and combines the first item from each into one list, in
            // the order the tasks were added. If any upload fails, the error is passed on and
            // submit is not called.
            return Observable.zip(uploadTasks, new FuncN<List<UploadResult>>() {
                @Override
                public List<UploadResult> call(Object... uploadResults) {
                    List<UploadResult> filtered = new ArrayList<>();
                    for (Object r : uploadResults) {
                        // FuncN delivers its arguments as Object, so each one is checked and cast
                        // back to UploadResult.
                        if (r instanceof UploadResult) {
                            filtered.add((UploadResult) r);
                        }
                    }
                    return filtered;
                }
            }).flatMap(new Func1<List<UploadResult>, Observable<T>>() {
                @Override
                public Observable<T> call(List<UploadResult> uploadResults) {
                    return submit(component, token, uploadResults);
                }
            });
        }
    }

    protected abstract Observable<T> submit(AppComponent component, String token, List<UploadResult> uploadResults);

    private Observable<UploadResult> uploadImage(AppComponent component, final int attachmentIndex, final String path) {
        // A plain image upload reuses the vote path with option index 0, which matches the
        // subIndex set by the two-argument UploadResult constructor.
        return uploadVoteImage(component, attachmentIndex, 0, path);
    }

    private Observable<UploadResult> uploadVoteImage(AppComponent component, final int attachmentIndex, final int voteOptionIndex, final String path) {
        // The local path is first prepared by ImageUtils using the app cache directory, and the
        // prepared path in the returned info is the one that gets uploaded.
        ImageUtils.ImageInfo2 info = ImageUtils.preparePathForUpload(path, component.context.getCacheDir(), false);
        ImageUploadConfig.Builder builder = new ImageUploadConfig.Builder();
        builder.setFilePath(info.path);
        builder.setType(6);
        builder.setServerName(GuideFlags.getServerName());
        builder.setServerId(GuideFlags.getServerId());
        final ImageUploadConfig imageUploadConfig = builder.build();
        // The uploader emits a string, which is turned into a full image URL through the image
        // file service endpoint before it is stored with its indices.
        return component.imageUploader.upload(component, imageUploadConfig)
                .map(new Func1<String, UploadResult>() {
                    @Override
                    public UploadResult call(String url) {
                        url = ImageFileService.ENDPOINT.toImageUrl(url);
                        return new UploadResult(attachmentIndex, voteOptionIndex, url);
                    }
                });
    }

    /**
     * Links one image URL to its place: index is the position in editData.attachments, and
     * subIndex is the vote option position, or 0 for a plain image.
     */
    static class UploadResult {

        final int index;
        final int subIndex;
        final String url;

        UploadResult(int attachmentIndex, String url) {
            this.index = attachmentIndex;
            this.subIndex = 0;
            this.url = url;
        }

        UploadResult(int attachmentIndex, int voteOptionIndex, String url) {
            this.index = attachmentIndex;
            this.subIndex = voteOptionIndex;
            this.url = url;
        }
    }
}
