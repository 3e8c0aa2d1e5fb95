// Stand-in for React Native's ReactRootView: a plain FrameLayout; no JS renders into it.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }
}
