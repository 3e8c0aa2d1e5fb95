/*
 * Runs the three-page guide shown before the main screen. A ViewPager swipes through inflated
 * layouts, and its scroll callbacks feed the page index and offset into a DrawableChangeView and
 * recolour the dots in starLayer. The last page holds the buttons: an agreement checkbox shows or
 * hides three of them. The click handler sends each button to the main screen, a login dialog, a
 * register dialog or the agreement web page. findView must run before initData, because initData
 * wires the adapter and drawables into the views that findView looks up.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.dialog.RegistDialog;
import com.belvaro.utop.view.DrawableChangeView;

public class BELVAROActivity extends Activity implements View.OnClickListener {
    /**
     * Page count. It sizes views and drawables and bounds the dot loop, so the page layouts, the
     * drawables and the dot children in starLayer must all match it.
     */
    private static final int NUM = 3;
    /**
     * 切换图片的控件
     */
    private DrawableChangeView drawableChangeView;
    /**
     * 三页不同的布局界面
     */
    private View[] views = new View[NUM];
    /**
     * 三页不同的图片
     */
    private Drawable[] drawables = new Drawable[NUM];
    /**
     * 进入主界面控件
     */
    private Button goBtn;
    /**
     * 立即登录控件
     */
    private Button loginBtn;
    /**
     * 马上开启我的装修控件
     */
    private Button loginBtnTwo;
    /**
     * 立即注册控件
     */
    private Button registerBtn;
    /**
     * 同意协议控件
     */
    private CheckBox checkBox;
    private ViewPager viewPager;
    /**
     * 顶部的点
     */
    private LinearLayout starLayer;
    /**
     * 对话框
     */
    private PopupWindow popWindow;
    /**
     * 适配器
     */
    private MyViewPagerAdapter pagerAdapter;
    /**
     * 事件监听
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ticking the agreement shows the enter, login and register buttons. Unticking hides
            // them with GONE, so they also give up their layout space. loginBtnTwo is not part of
            // this toggle.
            if (isChecked) {
                showView(goBtn, loginBtn, registerBtn);
            } else {
                hideView(goBtn, loginBtn, registerBtn);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_belvaro);
        findView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        drawableChangeView = (DrawableChangeView) findViewById(R.id.drawableChangeView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        starLayer = (LinearLayout) findViewById(R.id.starLayer);
    }

    /**
     * Builds the three pages and their drawables and attaches them to the pager. findView must
     * have run first, or viewPager and drawableChangeView are still null here.
     */
    private void initData() {
        // Each page is inflated with a null parent because the adapter adds it to the pager itself
        // in instantiateItem.
        views[0] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view1, null);
        views[1] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view2, null);
        views[2] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view3, null);
        // 最后一页，给按钮赋值
        goBtn = (Button) views[2].findViewById(R.id.goBtn);
        loginBtn = (Button) views[2].findViewById(R.id.loginBtn);
        registerBtn = (Button) views[2].findViewById(R.id.registerBtn);
        loginBtnTwo = (Button) views[2].findViewById(R.id.loginBtnTwo);
        goBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtnTwo.setOnClickListener(this);
        checkBox = (CheckBox) views[2].findViewById(R.id.checkBox);

        // The agreement text is clickable and opens the user agreement through onClick.
        views[2].findViewById(R.id.tipContent).setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);

        drawables[0] = getResources().getDrawable(R.drawable.lead_01);
        drawables[1] = getResources().getDrawable(R.drawable.lead_02);
        drawables[2] = getResources().getDrawable(R.drawable.lead_03);

        // The page-change listener is attached before any swipe, so changeStarImg and
        // drawableChangeView follow every scroll from the start.
        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(changeListener);
        // drawables is handed over in page order, so index n in drawableChangeView matches page n
        // of the pager.
        drawableChangeView.setDrawables(drawables);
    }


    /**
     * 隐藏view
     *
     * @param views
     */
    private void hideView(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 显示view
     *
     * @param views
     */
    private void showView(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换图片
     *
     * @param position
     */
    private void changeStarImg(int position) {
        // Of the NUM dots, the one at the selected position gets dian_y2x and the rest get
        // dian_y_nor2x; for example, position 1 highlights child 1 and resets children 0 and 2.
        // starLayer must hold at least NUM ImageView children, otherwise getChildAt returns null
        // or the cast fails.
        for (int i = 0; i < NUM; i++) {
            ((ImageView) starLayer.getChildAt(i)).setImageDrawable(getResources().getDrawable(
                    i == position ? R.drawable.dian_y2x : R.drawable.dian_y_nor2x));
        }
    }

    /**
     * 滑动状态的监听事件
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            changeStarImg(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge, and positionOffset is the fraction scrolled
            // toward the next page, from 0 up to just below 1. Halfway from page 0 to page 1 gives
            // position 0 and degree 0.5. The invalidate call makes the view redraw with these
            // values on every scroll step.
            drawableChangeView.setPosition(position);
            drawableChangeView.setDegree(positionOffset);
            drawableChangeView.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 0 moves on to the main screen; any other code,
        // or a cancel, leaves the guide open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            forwardMain();
        }
    }

    /**
     * 取消注册弹框的对话框
     *
     * @param v
     */
    private void makeSureDialog(View v) {
        // The popup is built once and reused on later calls, so its texts and listeners are set
        // only the first time.
        if (popWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog1, null);
            ((TextView) view.findViewById(R.id.txt_title)).setText("注册以后才能享受更好的装修服务！");
            ((Button) view.findViewById(R.id.btn_ok)).setText("进入");
            ((Button) view.findViewById(R.id.btn_cancel)).setText("注册");
            view.findViewById(R.id.btn_ok).setOnClickListener(this);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            // MATCH_PARENT on both axes makes the popup cover the screen, and focusable true lets
            // it take key and touch input.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            // Any touch on the popup content dismisses it. Returning false leaves the event
            // unconsumed, so the ok and cancel buttons still get their clicks.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    return false;
                }
            });
        }
        // Anchored to the root view of v at the bottom-right corner, offset 10 pixels on each
        // axis.
        popWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
    }

    /**
     * 进入主界面
     */
    private void forwardMain() {
        Intent intent = new Intent(BELVAROActivity.this, UTopMainActivity.class);
        startActivity(intent);
        // finish removes the guide, so Back from the main screen does not return here.
        finish();
    }

    /**
     * 登录
     */
    private void forwardLogin() {
        // popWindow is non-null only after makeSureDialog has run. Dismissing it first keeps the
        // popup from staying on top of the login dialog.
        if (popWindow != null) {
            popWindow.dismiss();
        }
        // Stores LoginToMain in the shared static CurrentClick before the dialog opens, recording
        // which entry point started the login.
        ProjectConfig.CurrentClick = ProjectConfig.LoginToMain;
        LoginDialog loginDialog = new LoginDialog(this, null, null);
        loginDialog.show();
    }

    /**
     * 注册
     */
    private void forwardRegister() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
        // Uses the same marker as forwardLogin, so a registration started here is also tagged as
        // leading to the main screen.
        ProjectConfig.CurrentClick = ProjectConfig.LoginToMain;
        RegistDialog loginDialog = new RegistDialog(this, 0, "", false);
        loginDialog.show();
    }

    /**
     * 用户协议
     */
    private void forwardAgreement() {
        Intent intent = new Intent(this, UTopWebPage.class);
        // The page address comes from a string resource, and the title travels alongside it in the
        // "title" extra.
        intent.putExtra("url", getString(R.string.url_protocol));
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_ok and btn_cancel exist only in the popup layout, so popWindow has already been
            // created whenever these cases run.
            case R.id.btn_ok:
                popWindow.dismiss();
                forwardMain();
                break;
            case R.id.btn_cancel:
                popWindow.dismiss();
                forwardRegister();
                break;
            case R.id.tipContent:
                forwardAgreement();
                break;
            case R.id.goBtn:
            	forwardMain();
                break;
            // loginBtnTwo goes straight to the main screen, like goBtn, without opening any
            // dialog.
            case R.id.loginBtnTwo:
                forwardMain();
                break;
            case R.id.registerBtn:
                forwardRegister();
                break;
            case R.id.loginBtn:
                forwardLogin();
                break;

            default:
                break;
        }
    }

    /**
     * Serves the prebuilt pages from views by position. The page View itself is the key object
     * returned by instantiateItem, which is why isViewFromObject compares by identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches the page that instantiateItem added, so the pager only keeps attached the pages
         * it currently holds.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views[position]);
        }

        /**
         * Adds the cached page instead of inflating a new one, so each page, including the
         * checkbox state, survives swipes away and back.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views[position]);
            return views[position];
        }

        /**
         * The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
         * where they are.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

}
