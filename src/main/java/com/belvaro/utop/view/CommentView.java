/*
 * Stacks comment rows vertically. addComments inflates one row per Comment up to a caller-given
 * limit, setItemValue fills the row's avatar and text, and a light grey separator view is added
 * after each row.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.DrawInfo;

import java.util.ArrayList;

public class CommentView extends LinearLayout {

    LinearLayout.LayoutParams lineParams = null;
    LinearLayout.LayoutParams contentLParams = null;

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public CommentView(Context context) {
        super(context);

        init();
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every comment row is a fixed 60dp tall, converted to pixels by DrawInfo.dip2px, whatever
        // its text length.
        contentLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DrawInfo.dip2px(60));
    }

    public void addComments(ArrayList<Comment> data, int showItem) {

        // Draws min(showItem, data.size()) rows. With 5 comments and showItem 3, rows 0 to 2
        // appear. A showItem of zero or less adds nothing, and an empty list adds nothing.
        for (int i = 0; i < (showItem < data.size() ? showItem : data.size()); i++) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_comment, null);

            setItemValue(view, data.get(i));

            addView(view, contentLParams);

            // A separator follows every row, including the last one.
            View line = new View(getContext());
            line.setBackgroundColor(Color.rgb(210, 210, 210));
            addView(line, lineParams);
        }
    }

    private void setItemValue(View content, Comment data) {

        ImageView imgView = (ImageView) content.findViewById(R.id.commentIcon);
        TextView textView = (TextView) content.findViewById(R.id.txt_content);

        String userlogos = data.getUserLogos();
        String objectStrging = data.getObjectString();

        // The avatar is replaced only when the logo string is non-empty; otherwise the layout's
        // default image stays.
        if (!TextUtils.isEmpty(userlogos)) {
            // Any decode failure is swallowed, and so is a null bitmap, which is skipped. In both
            // cases the row keeps its default icon, and the text below is still set.
            try {
                Bitmap bm = DoFile.base64ToBitmap(userlogos);
                if (bm != null)
                    imgView.setImageBitmap(DoFile.toRoundBitmap(bm));

            } catch (Exception e) {
            }
        }

        textView.setText(objectStrging);
    }
}
