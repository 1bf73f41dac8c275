/*
 * Shows a two-column grid of media albums, loaded off the main thread and optionally headed by a
 * camera tile, as the first step of a picker that returns chosen items to its caller. Tapping an
 * album opens GGGalleryActivity for that album with the same picking options under request code
 * 273. onActivityResult then either hands the chosen items straight back or first sends a single
 * item through the crop (274) or trim (275) screen when those options are on. Menu entries from
 * GalleryIntentHelper supply items from other sources, which take the same crop, trim or finish
 * path. Callers launch the screen through AlbumPickerBuilder, whose show_camera extra onCreate
 * reads.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.logging.core.Logger;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.AlbumItem;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;
import com.ixtefen.gxx.commons.function.gallery.helper.ImageUriHelper;
import com.ixtefen.gxx.commons.util.StringUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.commons.widget.GGToolbar;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GGAlbumActivity extends BaseMediaActivity {

    /**
     * Shared marker instance for the camera tile. The adapter tests it by reference, so a loaded
     * album that also has id 0 is still drawn as a normal album.
     */
    private static final AlbumItem CAMERA_ITEM = new AlbumItem(0L);

    private AlbumAdapter albumAdapter;
    private GalleryIntentHelper optionsHelper;

    /**
     * Copied from the show_camera extra in onCreate and read by the load task when it decides
     * whether to add the camera tile.
     */
    private boolean showCamera;

    /**
     * Builds the launch intent for this screen. It adds only the show_camera option on top of the
     * options MediaPickerBuilder already carries.
     */
    public static final class AlbumPickerBuilder extends MediaPickerBuilder {

        public AlbumPickerBuilder(Activity from) {
            super(from);
        }

        public AlbumPickerBuilder(Fragment from) {
            super(from);
        }

        @Override
        protected AlbumPickerBuilder self() {
            return this;
        }

        /**
         * These overrides return the base MediaPickerBuilder type, so setShowCamera has to come
         * before them in a call chain, or the chain must be cast back.
         */
        @Override
        public MediaPickerBuilder setMediaType(int type) {
            return super.setMediaType(type);
        }

        public AlbumPickerBuilder setShowCamera(boolean showCamera) {
            this.showCameraFlag = showCamera;
            return this;
        }

        @Override
        public MediaPickerBuilder setMaxSelect(int maxSelect) {
            return super.setMaxSelect(maxSelect);
        }

        @Override
        public MediaPickerBuilder setMinVideoDuration(long minDuration) {
            return super.setMinVideoDuration(minDuration);
        }

        @Override
        public MediaPickerBuilder setSelectMode(int mode) {
            return super.setSelectMode(mode);
        }

        @Override
        public MediaPickerBuilder setCropping(boolean cropping) {
            return super.setCropping(cropping);
        }

        @Override
        public MediaPickerBuilder setTrimming(boolean trimming) {
            return super.setTrimming(trimming);
        }

        @Override
        public void startForResult(int requestCode) {
            super.startForResult(requestCode);
        }

        /**
         * Defaults to false, which keeps the camera tile hidden unless setShowCamera(true) is
         * called.
         */
        private boolean showCameraFlag;

        @Override
        protected Intent buildIntent() {
            // The key "show_camera" must match the key onCreate reads, or the flag is silently
            // lost and falls back to false.
            Intent i = super.buildIntent();
            i.putExtra("show_camera", showCameraFlag);
            return i;
        }

        @Override
        protected Class<? extends Activity> getActivityClass() {
            return GGAlbumActivity.class;
        }
    }

    /* =================================================================================================================================
     * lifecycle
     * ================================================================================================================================= */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            // A missing extra gives false, so the camera tile only appears when the builder asked
            // for it.
            showCamera = i.getBooleanExtra("show_camera", false);
        }

        setTitle(R.string.com_ixtefen_gamecenter_label_album);

        // setupViews attaches the adapter before it starts the load task, so the task's result
        // always has an adapter to fill.
        setupViews();
        // onCreateOptionsMenu, onOptionsItemSelected and onActivityResult all use optionsHelper
        // with no null check, so it has to be created here in onCreate.
        optionsHelper = new GalleryIntentHelper(this, mediaType);
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsReporter.reportEvent(this, "image_picker", "view");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the loader singleton's state when the screen is destroyed, so the next picker
        // session loads its albums fresh.
        AlbumLoader.getInstance().clear();
    }

    private void setupViews() {
        albumAdapter = new AlbumAdapter();
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.com_ixtefen_gamecenter_label_no_albums);
        // The adapter shows this "no albums" text when it has no items, for example when loading
        // finds nothing and the camera tile is off.
        albumAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(albumAdapter);
        new AlbumLoadTask().execute();
    }

    /* =================================================================================================================================
     * OPTION MENU
     * ================================================================================================================================= */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The helper decides whether there are menu entries. Only when it adds some are the
        // toolbar icons tinted and true returned, so the menu is shown.
        boolean ok = optionsHelper.populateMenu(menu);
        if (ok) {
            if (toolbar instanceof GGToolbar) {
                int tint = getResources().getColor(ThemeUtils.resolveAttrResId(this, R.attr.ggColorImageTintToolBarIcon));
                ((GGToolbar) toolbar).setIconTint(tint);
            }
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets the first chance to handle the tapped item. Items it does not handle go
        // to the default handling.
        return optionsHelper.onResolverSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored, and
        // this screen stays open.
        if (resultCode == RESULT_OK && data != null) {
            // 273 is the result of the GGGalleryActivity launch made in AlbumViewHolder.onClick.
            if (requestCode == 273) {
                // A missing select_mode counts as 1, the single-item mode.
                int resultSelectMode = data.getIntExtra("select_mode", 1);
                long albumId = data.getLongExtra("album_id", 0L);
                if (resultSelectMode == 1) {
                    GalleryItem item = data.getParcelableExtra("item");
                    Logger.debug("[GGAlbumActivity] onActivityResult select single item: %s  from %s", item, albumId);
                    // Only a type 1 item is cropped, and only a type 2 item is trimmed.
                    // startCropActivity returns without doing anything for an empty path or a .gif
                    // path, so in that case no result is set and this screen stays open.
                    if (cropping && item.getType() == 1) {
                        startCropActivity(this, item.getPath(), 274);
                    } else if (trimming && item.getType() == 2) {
                        startTrimVideo(this, item.getPath(), 275);
                    } else {
                        Intent result = new Intent();
                        result.putExtra("item", item);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                } else {
                    // In multi-select mode the list is passed back unchanged, with no crop or trim
                    // step.
                    ArrayList<GalleryItem> items = data.getParcelableArrayListExtra("image_list");
                    Logger.debug("[GGAlbumActivity] onActivityResult get multi items: %s  from %s",
                            StringUtils.formatCollection(items), albumId);
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("image_list", items);
                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (requestCode == 274) {
                GalleryItem item = data.getParcelableExtra("item");
                Logger.debug("[GGAlbumActivity] onActivityResult get CROP output: %s ", item);
                Intent result = new Intent();
                result.putExtra("item", item);
                setResult(RESULT_OK, result);
                finish();
            } else if (requestCode == 275) {
                // Read as a VideoItem, so the trim screen must return one under "item".
                VideoItem item = data.getParcelableExtra("item");
                Logger.debug("[GGAlbumActivity] onActivityResult get TRIM output: %s ", item);
                Intent result = new Intent();
                result.putExtra("item", item);
                setResult(RESULT_OK, result);
                finish();
            } else {
                // Any other request code belongs to the helper's own launches. A null return means
                // there is nothing to deliver, and the screen stays open.
                GalleryItem item = optionsHelper.handleResult(requestCode, resultCode, data);
                if (item != null) {
                    if (cropping && item.getType() == 1) {
                        startCropActivity(this, item.getPath(), 274);
                    } else if (trimming && item.getType() == 2) {
                        startTrimVideo(this, item.getPath(), 275);
                    } else {
                        Intent result = new Intent();
                        if (selectMode == 1) {
                            result.putExtra("item", item);
                        } else {
                            // For a selectMode other than 1 or 2, no result is set and the screen
                            // does not finish.
                            if (selectMode != 2) {
                                return;
                            }
                            // In multi-select mode, a single item from the helper is still
                            // returned as a list of one, under the same key the gallery result
                            // uses.
                            ArrayList<GalleryItem> list = new ArrayList<>();
                            list.add(item);
                            result.putParcelableArrayListExtra("image_list", list);
                        }
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }
            }
        }
    }



    /* =================================================================================================================================
     * loader
     * ================================================================================================================================= */

    private class AlbumLoadTask extends AsyncTask<Void, Void, List<AlbumItem>> {
        /**
         * Runs on the main thread before doInBackground, so the loading indicator shows at once.
         */
        protected void onPreExecute() {
            showLoading(true);
        }

        /**
         * Called from doInBackground, so this runs off the main thread.
         */
        protected List<AlbumItem> loadAlbums(Void... params) {
            List<AlbumItem> images = AlbumLoader.getInstance().loadAlbums(getApplication(), mediaType);

            if (showCamera) {
                // Inserting at index 0 makes the camera tile the first cell of the grid.
                images.add(0, CAMERA_ITEM);
            }

            return images;
        }

        protected void showAlbums(List<AlbumItem> albums) {
            hideLoading();
            // Runs on the main thread through onPostExecute. It replaces the adapter's items with
            // the loaded list.
            albumAdapter.setItems(albums);
        }

        protected void onPostExecute(List<AlbumItem> result) {
            showAlbums(result);
        }

        @Override
        protected List<AlbumItem> doInBackground(Void... params) {
            return loadAlbums(params);
        }

    }

    /* =================================================================================================================================
     * albums layout
     * ================================================================================================================================= */

    private class AlbumAdapter extends RecyclerListAdapter<AlbumItem, RecyclerListAdapter.BaseViewHolder<AlbumItem>> {

        @Override
        protected int getViewType(int position, AlbumItem item) {
            // A reference check against CAMERA_ITEM picks view type 2. Every other item uses type
            // 1.
            return item == CAMERA_ITEM ? 2 : 1;
        }

        @Override
        protected BaseViewHolder<AlbumItem> onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager) {
            // Type 1 inflates the album cell. Any other type falls through to the camera layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.com_ixtefen_gamecenter_list_item_gallery_album,
                        parent,
                        false);

                return new AlbumViewHolder(view);
            }

            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.com_ixtefen_gamecenter_list_item_gallery_album_camera,
                            parent,
                            false);

            return new CameraViewHolder(view);
        }
    }

    private class CameraViewHolder extends RecyclerListAdapter.BaseViewHolder<AlbumItem> implements View.OnClickListener {

        CameraViewHolder(View itemView) {
            super(itemView);
            // This cast requires the root of the camera layout to be an ImageView.
            if (ThemeUtils.isDarkThemeEnabled()) {
                ((ImageView)itemView).setColorFilter(
                        getResources().getColor(R.color.com_ixtefen_gamecenter_dark_image_tint_gallery_album_camera));
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(AlbumItem item) {
            bindCamera(item);
        }

        public void bindCamera(AlbumItem item) {
            // no op.
        }

        @Override
        public void onClick(View v) {
            // Finishes with result code 928 and no data. What that code means is left to the
            // caller that started this screen.
            setResult(928);
            finish();
        }
    }

    private class AlbumViewHolder extends RecyclerListAdapter.BaseViewHolder<AlbumItem> implements View.OnClickListener {

        private final ImageView thumbnailView;
        private final TextView nameView;
        private final TextView countView;

        @Override
        public void bind(AlbumItem item) {
            bindAlbum(item);
        }

        AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);

            itemView.setOnClickListener(this);
        }

        public void bindAlbum(AlbumItem item) {
            // The tag carries the bound item to onClick, which reads it back from the clicked
            // view.
            itemView.setTag(item);

            nameView.setText(item.getName());

            // Builds the count text. For example, an album with 12 items shows " (12)", and a null
            // item list shows " (0)".
            String suffix = " (" + ((item.getItems() == null) ? 0 : item.getItems().size()) + ")";

            countView.setText(suffix);

            int placeholderId = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorBgImagePlaceholder);

            GalleryItem cover = item.getCover();

            if (cover != null) {
                Uri imageUri = null;
                // A type 1 cover loads from a file Uri, and a type 2 cover gets its Uri from
                // ImageUriHelper. Any other type gives no Uri and falls back to the placeholder
                // below.
                if (cover.getType() == 1) {
                    imageUri = Uri.fromFile(new File(cover.getPath()));
                } else if (cover.getType() == 2) {
                    imageUri = ImageUriHelper.toUri(cover.getPath());
                }

                if (imageUri != null) {
                    Picasso.with(itemView.getContext())
                            .load(imageUri)
                            .fit()
                            .centerCrop()
                            .placeholder(placeholderId)
                            .error(R.drawable.com_ixtefen_gamecenter_image_error)
                            .into(thumbnailView);
                    return;
                }
            }

            // Cancels any earlier load into this recycled view, so the previous album's thumbnail
            // cannot arrive after the placeholder is set.
            Picasso.with(itemView.getContext())
                    .cancelRequest(thumbnailView);

            // placeholderId is the resource id resolved from the theme attribute, and it is used
            // here as a drawable resource.
            thumbnailView.setImageResource(placeholderId);

        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof AlbumItem) {
                AlbumItem item = (AlbumItem) tag;

                // Passes every picking option on to the gallery screen. Its result comes back
                // through the 273 branch of onActivityResult.
                new GGGalleryActivity.GalleryPickerBuilder(GGAlbumActivity.this)
                        .setAlbum(item.getId(), item.getName())
                        .setSelectMode(selectMode)
                        .setMaxSelect(maxSelect)
                        .setCropping(cropping)
                        .setTrimming(trimming)
                        .setMinVideoDuration(GGAlbumActivity.this.minVideoDuration)
                        .startForResult(273);
            }
        }
    }

    @Override
    protected int getSpanCount() {
        // Sets the grid to two columns.
        return 2;
    }


    public static void startCropActivity(Activity from, String path, int requestCode) {
        // The .gif check ignores case, so "a/B.GIF" is skipped. When it is skipped, nothing is
        // started and the caller gets no callback.
        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
            return;
        }

        Context context = from;
        File out = createCropTempFile(context, "IMG_CROP", "jpg");
        GGCropImageActivity.start(from, requestCode, path, out.getAbsolutePath(), 960, 960, 1, 1);
    }

    /**
     * Does the same as startCropActivity, but the result is delivered to the given Fragment.
     */
    public static void startCropFragment(Fragment from, String path, int requestCode) {
        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
            return;
        }

        File out = createCropTempFile(from.getContext(), "IMG_CROP", "jpg");
        GGCropImageActivity.start(from, requestCode, path, out.getAbsolutePath(), 960, 960, 1, 1);
    }

    /**
     * Only an empty path is rejected here. There is no file-type check as there is for cropping.
     */
    public static void startTrimVideo(Activity from, String path, int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File out = createCropTempFile(from, "VID_TRIM", "mp4");
        GGTrimVideoActivity.start(from, requestCode, path, out.getAbsolutePath());
    }

    private static File createCropTempFile(Context context, String prefix, String suffix) {
        // Uses external cache storage when it is available, and the internal cache directory when
        // getExternalCacheDir returns null.
        File tempDir = context.getExternalCacheDir();
        if (tempDir == null) {
            tempDir = context.getCacheDir();
        }

        int appNameId = R.string.com_ixtefen_gamecenter_garena;
        String appName = context.getString(appNameId).toUpperCase();
        // The name is the upper-cased app name, the prefix and a timestamp, for example
        // "<APPNAME>_IMG_CROP_<timestamp>.jpg". Two calls with the same timestamp get the same
        // file.
        String fileName = appName + "_" + prefix + "_" + TimeUtil.getTimestamp() + "." + suffix;
        File out = new File(tempDir, fileName);
        // An existing file is reused as it is. If createNewFile fails, the error is only logged
        // and the File is still returned.
        if (!out.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                out.createNewFile();
            } catch (IOException e) {
                Logger.exception(e);
            }
        }
        return out;
    }
}
