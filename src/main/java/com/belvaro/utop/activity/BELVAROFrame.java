/*
 * Hosts one inflated layout as a screen-sized panel. ShowInLayout and ShowOnly add it to a
 * FrameLayout and remember that parent so Hide can remove it later, while ShowDialog shows the
 * same view in a centered, focusable PopupWindow on the Activity's decor view. Static helpers
 * build 300 ms slide-in and slide-out translations for switching such panels. The no-argument
 * constructor leaves every field null, so the show methods need the two-argument constructor.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belvaro.utop.util.ProjectConfig;

public class BELVAROFrame {

    /**
     * Milliseconds shared by all the slide animations.
     */
    private static final int kTransitionDuration = 300;
    public Context self;
    public AssetManager asset_manager;
    public LayoutInflater layoutInflater;
    /**
     * Set by ShowInLayout and ShowOnly; Hide does nothing until one of them has run.
     */
    public FrameLayout parentLayout = null;
    public View contentView;
    public Handler handler;

    /**
     * Created on the first ShowDialog and reused afterwards.
     */
    private android.widget.PopupWindow popupWindow = null;

    public BELVAROFrame() {

    }

    public BELVAROFrame(Context context, int resId) {
        this.self = context;
        this.handler = new Handler();
        this.layoutInflater = LayoutInflater.from(self);
        // Inflated once with a null parent, so the same view instance is moved between parents
        // rather than rebuilt.
        this.contentView = layoutInflater.inflate(resId, null);
        this.asset_manager = context.getAssets();
    }

    public void Hide() {
        if ((null != parentLayout) && (null != contentView))
            parentLayout.removeView(contentView);
    }

    public void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) self
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view in the activity has focus or the focused view has no window
        // token.
        if (activity.getCurrentFocus() != null)
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
    }

    public void ShowInLayout(FrameLayout layout, Boolean removeAll) {
        // parentLayout is set before Hide, so Hide only removes contentView from this layout; the
        // view must not still sit in another parent, since addView rejects a view that already has
        // one.
        parentLayout = layout;
        if (removeAll) {
            layout.removeAllViews();
        } else {
            Hide();
        }
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                ProjectConfig.getInstence().getWidth(), ProjectConfig.getInstence().getHeight());
        para.setMargins(0, 0, 0, 0);
        layout.addView(contentView, para);
        // Clickable and focused, so touches and key input stop at this panel instead of reaching
        // views beneath it in the FrameLayout.
        this.contentView.setClickable(true);
        this.contentView.requestFocus();
    }

    public void ShowOnly(FrameLayout layout) {
        parentLayout = layout;
        Hide();
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                layout.getWidth(), layout.getHeight());
        para.setMargins(0, 0, 0, 0);
        layout.addView(contentView, para);
        this.contentView.setClickable(true);
        this.contentView.requestFocus();
    }

    public void ShowInLayout(FrameLayout layout) {
        ShowInLayout(layout, false);
    }

    public void ShowDialog(int mainViewId, int wd, int ht) {

        // The first call fixes the size, and later wd and ht are ignored because the existing
        // PopupWindow is reused; true makes it focusable so it takes key input.
        if (popupWindow == null) {
            popupWindow = new android.widget.PopupWindow(contentView,
                    wd, ht, true);
        }
        // Requires self to be an Activity; the decor view anchors the popup at the screen center.
        View layout = ((Activity) self).getWindow().getDecorView();
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    public void CloseDialogPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    // 从左侧进入的动画
    public static Animation inFromLeftAnimation() {

        // X starts at -1.0, one full parent width to the left, and ends at 0, its normal place,
        // while y stays fixed; the accelerate interpolator starts slow and speeds up.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(kTransitionDuration);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    // 从右侧进入的动画
    public static Animation inFromRightAnimation() {

        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(kTransitionDuration);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    // 从顶部进入的动画
    public static Animation inFromTopAnimation() {

        // Y moves from -1.0 parent height to 0, so the view drops in from above.
        Animation inFromTop = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromTop.setDuration(kTransitionDuration);
        inFromTop.setInterpolator(new AccelerateInterpolator());
        return inFromTop;
    }

    // 向左侧退出的动画
    public static Animation outToLeftAnimation() {

        // Exit mirrors entry: x goes from 0 to -1.0 parent width, ending fully past the left edge.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(kTransitionDuration);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    // 向右退出的动画
    public static Animation outToRightAnimation() {

        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(kTransitionDuration);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
}
