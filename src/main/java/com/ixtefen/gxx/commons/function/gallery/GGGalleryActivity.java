/*
 * Grid picker for one album. GalleryPickerBuilder adds the album's id and name to the base picker
 * intent, and onCreate looks that album up in AlbumLoader's last load. Each cell tap goes through
 * onItemClick. The selected list is shared between the taps, which change it, and bind, which
 * redraws each cell's selected look from it. Every result leaves through finishWith.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.AlbumItem;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;
import com.ixtefen.gxx.commons.function.gallery.helper.ImageUriHelper;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The items of one album, from AlbumLoader's last load. Select mode 1 returns the tapped item as
 * "item"; mode 2 toggles up to max_select items and Done returns them as "image_list". Videos
 * shorter than the minimum duration can't be picked. The result also carries "select_mode" and
 * "album_id".
 */
public class GGGalleryActivity extends BaseMediaActivity {

    private long albumId;
    private final ArrayList<GalleryItem> selected = new ArrayList<>();

    public static final class GalleryPickerBuilder extends MediaPickerBuilder<GalleryPickerBuilder> {
        private long albumId;
        private String albumName;

        public GalleryPickerBuilder(Activity from) {
            super(from);
        }

        /**
         * Both values go into the intent, and the name becomes the screen title.
         */
        public GalleryPickerBuilder setAlbum(long albumId, String albumName) {
            this.albumId = albumId;
            this.albumName = albumName;
            return this;
        }

        @Override
        protected Intent buildIntent() {
            // This extends the base intent rather than replacing it, so whatever the base builder
            // put in stays.
            return super.buildIntent().putExtra("album_id", albumId).putExtra("album_name", albumName);
        }

        @Override
        protected Class<? extends Activity> getActivityClass() {
            return GGGalleryActivity.class;
        }

        @Override
        protected GalleryPickerBuilder self() {
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getIntent().getLongExtra("album_id", 0L);
        setTitle(getIntent().getStringExtra("album_name"));
        // The album is null when AlbumLoader was cleared or reloaded without this bucket; the grid
        // is then empty.
        AlbumItem album = AlbumLoader.getInstance().getAlbum(albumId);
        ItemAdapter adapter = new ItemAdapter();
        if (album != null) {
            adapter.setItems(album.getItems());
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done appears only in mode 2; mode 1 finishes on the tap itself.
        if (selectMode == 2) {
            menu.add(0, R.id.action_done, 0, R.string.gallery_label_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done with nothing selected falls through to the default handling, and the screen stays
        // open.
        if (item.getItemId() == R.id.action_done && !selected.isEmpty()) {
            finishWith(new Intent().putParcelableArrayListExtra("image_list", selected));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onItemClick(View view, GalleryItem item) {
        // This check comes first, so in mode 1 a short video does not finish the screen, and in
        // mode 2 it never enters the list.
        if (item instanceof VideoItem && ((VideoItem) item).getDuration() < minVideoDuration) {
            return;
        }
        if (selectMode == 1) {
            finishWith(new Intent().putExtra("item", item));
        } else if (selected.remove(item)) {
            view.setAlpha(1f);
        } else if (selected.size() < maxSelect) {
            selected.add(item);
            view.setAlpha(0.5f);
        }
    }

    private void finishWith(Intent result) {
        // setResult comes before finish, so the result is delivered when the screen closes.
        result.putExtra("select_mode", selectMode).putExtra("album_id", albumId);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    private class ItemAdapter extends RecyclerListAdapter<GalleryItem, ItemViewHolder> {
        @Override
        protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager) {
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDisplayMetrics().widthPixels / getSpanCount()));
            return new ItemViewHolder(view);
        }
    }

    private class ItemViewHolder extends RecyclerListAdapter.BaseViewHolder<GalleryItem> implements View.OnClickListener {

        ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(GalleryItem item) {
            // The tag carries the bound item to onClick.
            itemView.setTag(item);
            // Alpha is set on every bind because a recycled view keeps the previous item's alpha.
            itemView.setAlpha(selected.contains(item) ? 0.5f : 1f);
            // Video paths go through ImageUriHelper; all other paths load as file URIs.
            Uri uri = item.getType() == GalleryItem.TYPE_VIDEO ? ImageUriHelper.toUri(item.getPath()) : Uri.fromFile(new File(item.getPath()));
            Picasso.with(itemView.getContext()).load(uri).fit().centerCrop()
                    .error(R.drawable.com_ixtefen_gamecenter_image_error).into((ImageView) itemView);
        }

        @Override
        public void onClick(View v) {
            onItemClick(v, (GalleryItem) v.getTag());
        }
    }
}
