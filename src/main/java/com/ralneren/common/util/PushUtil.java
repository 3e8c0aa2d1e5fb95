/*
 * Uploads this device's push token for the logged-in user: it reads the token and the user from
 * the application object and posts them asynchronously to the app URL. The call does nothing
 * unless the token is non-empty and a user is set, so it takes effect only once both exist.
 */
package com.ralneren.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.belvaro.utop.activity.R;
import com.ralneren.App;
import com.ralneren.common.modle.User;
import com.ralneren.util.OkhttpUtils;
import com.ralneren.util.UniqueIDUtil;
import com.ralneren.utop.MainApplication;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PushUtil {
    private static final String TAG = "PushUtil";

    public static void postToken(){
        String dtoken = ((MainApplication)App.self).deviceToken;
        User u = ((MainApplication)App.self).u;
        if(!TextUtils.isEmpty(dtoken) && u!=null){
            // The header carries the command ID, a platform tag, the user's credentials and a
            // per-device ID, while the body holds only the push token.
            HashMap<String,Object> header = new HashMap();
            header.put("cmdID", "CRM2109");
            header.put("deviceType", "anz");
            header.put("token", u.token);
            header.put("userId", u.userId);
            header.put("roleType", u.roleType);
            header.put("uniquelyNo", UniqueIDUtil.getDeviceToken(App.self));
            HashMap<String,Object> body = new HashMap();
            body.put("deviceToken",dtoken);
            OkhttpUtils.postAsync(App.self.getString(R.string.app_url), TAG, header, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply body is only written to the log, and a failed request is dropped.
                    if(response!=null ){
                        Log.e(TAG,""+response.body().string());
                    }
                }
            });
        }
    }

}
