// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads its URI with universal-image-loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleDraweeView extends ImageView {
    private DraweeController mController;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(new DraweeController(uri, null));
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(final DraweeController controller) {
        mController = controller;
        // Only a successful load reaches the listener, with the loader URI as its id and no
        // animatable, unlike Fresco, which passes the controller's id and also reports failures.
        ImageLoader.getInstance().displayImage(toLoaderUri(controller.uri), this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (controller.listener != null && loadedImage != null) {
                    controller.listener.onFinalImageSet(imageUri, new ImageInfo(loadedImage.getWidth(), loadedImage.getHeight()), null);
                }
            }
        });
    }

    /** Fresco's res://package/id is the image loader's drawable://id. */
    private static String toLoaderUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        return "res".equals(uri.getScheme()) ? "drawable://" + uri.getLastPathSegment() : uri.toString();
    }
}
