// Stand-in for Fresco's ImageInfo: the loaded image's size.
package com.facebook.imagepipeline.image;

public class ImageInfo {
    private final int mWidth;
    private final int mHeight;

    public ImageInfo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
