/*
 * Keeps one static list, shared by all subclasses, of each instance whose onCreate ran, and drops
 * it again in onDestroy, so clear() on any instance can finish all of them at once. Each creation
 * also reports an app start to the push agent.
 */
package com.ralneren;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    protected Activity act;
    private static ArrayList<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        activities.add(act);
        PushAgent.getInstance(act).onAppStart();
    }

    /**
     * The body is empty and super is not called, so no instance state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(act);
    }

    public void clear() {
        try {
            for (Activity act : activities) {
                if (act != null) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activities.clear();
    }

}
