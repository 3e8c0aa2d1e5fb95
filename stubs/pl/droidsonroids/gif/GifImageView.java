// Stand-in for android-gif-drawable's GifImageView (its native decoder can't load on the JVM): a plain ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
