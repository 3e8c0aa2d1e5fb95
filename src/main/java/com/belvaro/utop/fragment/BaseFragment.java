/*
 * Base fragment that inflates its layout only once and reuses that view when its view is created
 * again. It also reads a saved paper id from shared preferences at creation. On the first
 * onCreateView it inflates the subclass layout, sets up the image loader and records the screen
 * size, then calls the four init hooks in a fixed order. On later calls it detaches the cached
 * view from its old parent and marks a reload. Subclasses supply the layout id and the hooks, and
 * use getView for typed lookups.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseFragment extends Fragment {

    public static final String ENG_INFO = "ENG-INFO";

    protected Activity mActivity;
    protected View mRootView;

    private String mPaperId;
    protected int screenWidth;
    protected int screenHeigh;

    private boolean isReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // This is null when no paperId is stored under ENG_INFO. It is read once per onCreate, so
        // later changes to the preferences are not seen until the fragment is created again.
        mPaperId = mActivity.getSharedPreferences(ENG_INFO, Context.MODE_PRIVATE).getString("paperId", null);
    }

    public String getPaperId() {
        return mPaperId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentView(), null);
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeigh = dm.heightPixels;
            // The hooks run after mImageLoader, screenWidth and screenHeigh are set, so every hook
            // can already use them.
            initVariable();
            initView();
            initData();
            initListener();
        } else {
            // A View can have only one parent, so the cached root is removed from its old
            // container before it is returned again. isReload becomes true only when such a parent
            // existed.
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                isReload = true;
                viewGroup.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public boolean isLoaded() {
        return isReload;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result.
     */
    protected <T> T getView(int id) {
        return (T) mRootView.findViewById(id);
    }

    protected abstract int getContentView();

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /************************ imgloader **********************************/
    protected ImageLoader mImageLoader;

    protected DisplayImageOptions mDisplayImageOptions;

}
