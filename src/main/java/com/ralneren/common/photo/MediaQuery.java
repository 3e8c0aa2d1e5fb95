/*
 * Projections, a selection and sort orders for MediaStore image queries, shared within the
 * package.
 */
package com.ralneren.common.photo;

import android.net.Uri;
import android.provider.MediaStore;

class MediaQuery {

    static final Uri GALLERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    static final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.Media.DISPLAY_NAME
            , MediaStore.Images.ImageColumns.DATA };

    /**
     * Reports bucket id 0 for every row instead of the real one.
     */
    static final String[] ALL_IMAGE_PROJECTION = { MediaStore.Images.Media._ID,
            "0 AS " + MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA };

    static final String MEDIA_SORT_ORDER = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    /**
     * Wrapped in parentheses as a selection, it reads (1) GROUP BY (1), giving one row per value
     * of the first projected column, the bucket id.
     */
    static final String BUCKET_SELECTION = "1) GROUP BY (1";
    static final String[] BUCKET_PROJECTION = { MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA };
    /**
     * Orders the groups so the bucket with the newest photo comes first.
     */
    static final String BUCKET_SORT_ORDER = "MAX(" + MediaStore.Images.Media.DATE_TAKEN + ") DESC";

    private MediaQuery() {}
}
