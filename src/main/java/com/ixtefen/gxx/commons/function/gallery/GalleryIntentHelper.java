/*
 * Lets a screen hand picking off to other installed apps. At construction it queries the
 * activities that can answer an openable GET_CONTENT request for the mode's MIME type and keys
 * them by their visible label. populateMenu adds one overflow item per label, onResolverSelected
 * maps a tapped item back to its app by title and starts it for result with request code 37400,
 * and handleResult turns the returned Uri into an ImageItem or VideoItem, or shows an
 * unsupported-type toast and returns null.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.logging.core.Logger;
import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;
import com.ixtefen.gxx.commons.util.UriUtils;

import java.io.File;
import java.util.LinkedHashMap;

public class GalleryIntentHelper {

    private final Activity activity;
    private final int mode;
    /**
     * Label to resolver, in query order; two apps with the same label share one entry, the later
     * replacing the earlier while keeping the first position.
     */
    private final LinkedHashMap<String, ResolveInfo> resolvers;

    public GalleryIntentHelper(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.resolvers = new LinkedHashMap<>();
        loadResolvers();
    }

    private void loadResolvers() {
        Intent browse = new Intent(Intent.ACTION_GET_CONTENT);
        browse.addCategory(Intent.CATEGORY_OPENABLE);
        setIntentType(browse);

        PackageManager pm = activity.getPackageManager();
        for (ResolveInfo resolver : pm.queryIntentActivities(browse, PackageManager.MATCH_DEFAULT_ONLY)) {
            resolvers.put(resolver.loadLabel(pm).toString(), resolver);
        }
    }

    private void setIntentType(Intent intent) {
        // mode 1 picks images, mode 2 picks videos
        switch (mode) {
            // Any mode other than 1 or 2 sets no type, so neither the query nor the launched
            // intent carries a MIME filter.
            case 1:
                intent.setType("image/jpeg");
                break;
            case 2:
                intent.setType("video/mp4");
                break;
        }
    }

    public boolean populateMenu(Menu menu) {
        // Returns false and adds nothing when no app can handle the request.
        if (resolvers.isEmpty()) {
            return false;
        }

        for (String label : resolvers.keySet()) {
            menu.add(label).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    public boolean onResolverSelected(MenuItem item) {
        // Items are matched by title, which works because populateMenu used the map keys as
        // titles.
        String select = item.getTitle().toString();
        ResolveInfo match = resolvers.get(select);
        if (match != null) {
            ComponentName component = new ComponentName(match.activityInfo.packageName, match.activityInfo.name);
            // A fresh intent with the same action, category and type as the query, pinned to the
            // chosen component so that app opens directly.
            Intent browse = new Intent(Intent.ACTION_GET_CONTENT);
            browse.addCategory(Intent.CATEGORY_OPENABLE);
            browse.setComponent(component);
            setIntentType(browse);
            // 37400 is also the only request code handleResult accepts.
            activity.startActivityForResult(browse, 37400);
            return true;
        }
        return false;
    }

    public GalleryItem handleResult(int requestCode, int resultCode, Intent data) {
        // Returns null for cancelled results, other request codes and missing data, so it can be
        // called from every onActivityResult.
        if (resultCode != Activity.RESULT_OK || requestCode != 37400 || data == null) {
            return null;
        }

        Uri result = data.getData();
        // Uris that cannot be mapped to a file path are rejected as unsupported.
        String resultPath = UriUtils.getPath(activity, result);
        if (TextUtils.isEmpty(resultPath)) {
            Toast.makeText(activity, R.string.com_ixtefen_gamecenter_label_type_unsupported, Toast.LENGTH_LONG).show();
            return null;
        }

        GalleryItem item;
        // Image suffixes are tested before video ones; the path is lowercased first, so both
        // checks compare against lowercase text.
        if (isImagePath(resultPath)) {
            item = new ImageItem(resultPath);
        } else if (isVideoPath(resultPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String widthStr = null, heightStr = null, durationStr = null;
            // A failure opening the file is logged and leaves all three strings null.
            try {
                retriever.setDataSource(activity, Uri.fromFile(new File(resultPath)));
                widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException e) {
                Logger.error(e);
            } finally {
                try { retriever.release(); } catch (java.io.IOException e) { Logger.error(e); }
            }

            int width = 0, height = 0;
            long duration = 0;
            // Empty or missing values stay 0; a malformed one throws and skips the remaining
            // parses, leaving those at 0 too.
            try {
                if (!TextUtils.isEmpty(widthStr)) {
                    width = Integer.parseInt(widthStr);
                }
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.parseInt(heightStr);
                }
                if (!TextUtils.isEmpty(durationStr)) {
                    duration = Long.parseLong(durationStr);
                }
            } catch (NumberFormatException e) {
                Logger.error(e);
            }
            item = new VideoItem(resultPath, width, height, duration);
        } else {
            Toast.makeText(activity, R.string.com_ixtefen_gamecenter_label_type_unsupported, Toast.LENGTH_LONG).show();
            return null;
        }

        return item;
    }

    private boolean isImagePath(String path) {
        String lowercase = path.toLowerCase();
        for (String suffix : AlbumLoader.IMAGE_SUFFIXES) {
            if (lowercase.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoPath(String path) {
        String lowercase = path.toLowerCase();
        for (String suffix : AlbumLoader.VIDEO_SUFFIXES) {
            if (lowercase.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
