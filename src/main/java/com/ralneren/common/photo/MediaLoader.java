/*
 * Queries the device image store on the calling thread and hands each result cursor to Callbacks.
 * loadBuckets puts one synthetic row with id 0 ahead of the bucket query; loadByBucket treats id 0
 * as every image and any other id as a filter on one bucket, so picking that first row lists all
 * pictures.
 */
package com.ralneren.common.photo;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

/**
 * 读取相册：图片目录(bucket)和目录下的图片。第一个目录是"全部图片"，id 为 0
 */
public class MediaLoader {

    public interface Callbacks {
        void onBucketLoadFinished(Cursor data);

        void onMediaLoadFinished(Cursor data);
    }

    private final Activity act;
    private final Callbacks callbacks;

    public MediaLoader(Activity act, Callbacks callbacks) {
        this.act = act;
        this.callbacks = callbacks;
    }

    public void loadBuckets() {
        MatrixCursor all = new MatrixCursor(MediaQuery.BUCKET_PROJECTION);
        // Values follow the column order of BUCKET_PROJECTION; the third column is left null for
        // this row.
        all.addRow(new Object[] { 0L, "全部图片", null });
        Cursor buckets = act.getContentResolver().query(MediaQuery.GALLERY_URI, MediaQuery.BUCKET_PROJECTION,
                MediaQuery.BUCKET_SELECTION, null, MediaQuery.BUCKET_SORT_ORDER);
        // The merged cursor yields the synthetic row first, then the queried buckets.
        callbacks.onBucketLoadFinished(new MergeCursor(new Cursor[] { all, buckets }));
    }

    public void loadByBucket(long bucketId) {
        // Id 0 runs ALL_IMAGE_PROJECTION with no selection; any other id is bound as a string
        // parameter against BUCKET_ID.
        Cursor data = bucketId == 0
                ? act.getContentResolver().query(MediaQuery.GALLERY_URI, MediaQuery.ALL_IMAGE_PROJECTION, null, null, MediaQuery.MEDIA_SORT_ORDER)
                : act.getContentResolver().query(MediaQuery.GALLERY_URI, MediaQuery.IMAGE_PROJECTION,
                        MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[] { String.valueOf(bucketId) }, MediaQuery.MEDIA_SORT_ORDER);
        callbacks.onMediaLoadFinished(data);
    }
}
