// Stand-in for Fresco's DraweeController: the URI a drawee view loads and who hears of the result.
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class DraweeController {
    public final Uri uri;
    public final BaseControllerListener<? super ImageInfo> listener;

    public DraweeController(Uri uri, BaseControllerListener<? super ImageInfo> listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
