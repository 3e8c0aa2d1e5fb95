/*
 * Builds a horizontal row of authorization badges. addAuths inflates one item layout per map in
 * the list, setItemValue fills that item's icon and title from the map's "authzId", and each item
 * is added with equal weight so the row splits its width evenly.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.util.DrawInfo;

import java.util.List;
import java.util.Map;

public class AuthView extends LinearLayout {

    /**
     * Indexed directly by authzId, so the valid ids are 0 to 8. Entries 0, 4 and 8 are blank, and
     * id 4 never reaches this lookup.
     */
    private static final String[] authTitles = { "", "身份认证", "折扣认证", "特卖认证",
            "", "企业认证", "工艺认证", "监理认证", "" };

    LinearLayout.LayoutParams lineParams = null;
    LinearLayout.LayoutParams contentLParams = null;

    public AuthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public AuthView(Context context) {
        super(context);

        init();
    }

    public AuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        lineParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lineParams.topMargin = DrawInfo.dip2px(6);
        lineParams.bottomMargin = DrawInfo.dip2px(6);

        // Zero width with weight 1 gives every badge an equal share of the row's width; for
        // example, three badges each get one third.
        contentLParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLParams.weight = 1;
    }

    public void addAuths(List<Map<String, Integer>> data) {

        for (Map<String, Integer> map : data) {
            // A map without "authzId" returns null, and unboxing it throws a NullPointerException
            // here. Id 4 is skipped, so it gets no badge and takes no share of the width.
            if (map.get("authzId") == 4) {// 隐藏的
                continue;
            }

            // Inflating with a null parent drops the layout's own root params, so the
            // contentLParams passed to addView decide the item's size.
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.utop_item_auth, null);

            setItemValue(view, map);

            addView(view, contentLParams);

            View line = new View(getContext());
            line.setBackgroundColor(Color.rgb(210, 210, 210));
        }

    }

    private void setItemValue(View content, Map<String, Integer> map) {

        ImageView imgView = (ImageView) content.findViewById(R.id.imgView);
        TextView textView = (TextView) content.findViewById(R.id.textView);

        int type = map.get("authzId");
        if (type != 4) {
            // The icon is resolved by resource name; for example, id 2 looks up the drawable
            // "icon_rz2" in the app's own package.
            int resId = this
                    .getResources()
                    .getIdentifier("icon_rz" + type, "drawable",
                            getContext().getPackageName());

            imgView.setImageResource(resId);
            // An id outside 0 to 8 throws ArrayIndexOutOfBoundsException on this index.
            textView.setText(authTitles[type]);
        }
    }
}
