/*
 * Fragment base that stores its attached context, cast to Activity, in act for subclasses.
 */
package com.ralneren;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

    protected Activity act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = (Activity) context;
    }
}
