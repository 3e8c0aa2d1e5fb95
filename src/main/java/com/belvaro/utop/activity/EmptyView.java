/*
 * Inflates layout_emptyview through BELVAROFrame, for use as a list's empty view.
 */
package com.belvaro.utop.activity;

import android.content.Context;

public class EmptyView extends BELVAROFrame
{

    public EmptyView(Context context) {
        super(context, R.layout.layout_emptyview);
    }
}
