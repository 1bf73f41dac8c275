/*
 * An image in the gallery, which getType reports as TYPE_IMAGE.
 */
package com.ixtefen.gxx.commons.function.gallery.data;

public class ImageItem extends GalleryItem {

    public ImageItem(String path) {
        super(path);
    }

    @Override
    public int getType() {
        return TYPE_IMAGE;
    }
}
