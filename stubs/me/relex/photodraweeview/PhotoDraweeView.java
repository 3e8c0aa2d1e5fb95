// Stand-in for PhotoDraweeView: a drawee view that fits the whole loaded photo in the view (no pinch zoom).
package me.relex.photodraweeview;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public PhotoDraweeView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The loaded image's size: back to fitting it whole. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        setScaleType(ScaleType.FIT_CENTER);
        requestLayout();
    }
}
