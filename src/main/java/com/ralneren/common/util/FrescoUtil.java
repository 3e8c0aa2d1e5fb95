package com.ralneren.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class FrescoUtil {

    public interface OnPhotoResult {
        /** path is null when the image could not be loaded or saved. */
        void onPhotoResult(int index, File path);
    }

    /**
     * The view loads the image itself; the loader decodes it no larger than the view or screen.
     */
    public static void displayImage(Uri uri, SimpleDraweeView view, int width, int height) {
        view.setImageURI(uri);
    }

    /**
     * Loads the image at uri and saves it to file as a JPEG, then reports file (or null) with
     * index.
     */
    public static void downLoadImage(Context context, Uri uri, final File file, final int index, final OnPhotoResult result) {
        ImageLoader.getInstance().loadImage(uri.toString(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                File path = null;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        if (loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                            path = file;
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.onPhotoResult(index, path);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                result.onPhotoResult(index, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                result.onPhotoResult(index, null);
            }
        });
    }
}
