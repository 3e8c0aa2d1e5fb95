// Stand-in for Fresco's PipelineDraweeControllerBuilder: gathers a URI and a listener into a DraweeController.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private BaseControllerListener<? super ImageInfo> mListener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    /** The stand-in builds a new controller each time, so the old one is not reused. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<? super ImageInfo> listener) {
        mListener = listener;
        return this;
    }

    public DraweeController build() {
        return new DraweeController(mUri, mListener);
    }
}
