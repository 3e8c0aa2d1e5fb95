/*
 * Checks a remote update descriptor and, depending on how its version codes compare with the
 * installed app, offers either a full app update or a downloadable script bundle for the current
 * app version. start fetches and parses the JSON off the UI thread, then parse decides which
 * dialog to show, gated by allow-list patterns matched against the device token, channel or user
 * id. For bundle updates, doToUpdate downloads a zip, extracts it under a directory keyed by app
 * version code and bundle code, checks that the entry script exists, stores the new bundle code in
 * shared preferences and broadcasts a restart request. clearRn later deletes bundle directories
 * older than the installed app version or the stored bundle code.
 */
package com.ralneren.update;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralneren.App;
import com.ralneren.async.AsyncDialog;
import com.ralneren.async.CallBack;
import com.ralneren.util.AppUtil;
import com.ralneren.util.GsonUtils;
import com.ralneren.util.OkhttpUtils;
import com.ralneren.util.SharedPreferencesUtil;
import com.ralneren.util.ToastUtil;
import com.ralneren.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AppUpdateUtils {
    /**
     * Tag passed to the HTTP helper for the descriptor request and used as the log tag for the
     * download steps.
     */
    private final static String HTTP_TAG = "update_app";

    /**
     * resid is handed to AsyncDialog and also acts as a "user asked" flag: when it is zero, parse
     * shows no toast for a failed or up-to-date check, so a background check stays silent. rncode
     * is the caller's current bundle code, compared against the chosen channel's.
     */
    public static void start(final Activity act, final int resid, final int rncode) {
        new AsyncDialog<UpdateInfo>(act).runAsync(new Callable<UpdateInfo>() {
            @Override
            public UpdateInfo call() throws Exception {
                // Runs inside the Callable, so the blocking request and the Gson parse happen off
                // the UI thread.
                String str = OkhttpUtils.get(act.getString(R.string.app_update_url), HTTP_TAG);
                return GsonUtils.gson.fromJson(str, new TypeToken<UpdateInfo>() {
                }.getType());
            }
        }, new CallBack<UpdateInfo>() {
            @Override
            public void run(UpdateInfo result) {
                // A null result skips parse entirely, so this path shows no failure toast even
                // when resid is non-zero.
                if (null != result)
                    parse(act, resid, result, rncode);
            }
        }, resid);
    }

    /**
     * Reads the channel name from the application's manifest meta-data; any lookup failure yields
     * an empty string.
     */
    private static String getChannel(Activity ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Appending "" turns a missing key into the text "null" rather than a null
                    // reference, so the later channel.equals and channel.matches calls do not
                    // throw on it.
                    return appInfo.metaData.get("UMENG_CHANNEL") + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Has three outcomes: a higher server versionCode leads to the full-update dialog, an equal
     * versionCode with a newer channel rncode leads to the bundle dialog, and anything else is
     * treated as already up to date. Both update branches also require at least one allow pattern
     * to match.
     */
    static void parse(final Activity act, final int resid, final UpdateInfo result, int rncode) {

        // An empty allow field is handled like a failed fetch, so a descriptor without an allow
        // list never offers an update.
        if (result == null || TextUtils.isEmpty(result.allow)) {
            if (resid != 0)
                ToastUtil.showToast("网络连接失败");
            return;
        }
        if (result.versionCode > AppUtil.getVersionCode(act)) {
            boolean isUpdate = false;
            // allow holds regular expressions separated by ",,"; for example "abc.*,,beta" gives
            // the patterns "abc.*" and "beta". String.matches must match the whole value, so
            // "beta" matches channel "beta" but not "beta2".
            String[] allows = result.allow.split(",,");
            String uuid = App.self.deviceToken;
            String channel = getChannel(act);
            for (String allow : allows) {
                try {
                    // Each pattern is tried against the device token, then the channel, then the
                    // logged-in user id, and the first hit ends the loop. An invalid regex throws
                    // PatternSyntaxException, which the catch below absorbs, so that pattern is
                    // skipped and the next one is tried.
                    if (!TextUtils.isEmpty(uuid) && uuid.matches(allow)) {
                        isUpdate = true;
                        break;
                    }
                    if (channel.matches(allow)) {
                        isUpdate = true;
                        break;
                    }
                    if (null != App.self.u && App.self.u.userId.matches(allow)) {
                        isUpdate = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isUpdate) {
                // The callback's thread is not fixed by this class, so building and showing the
                // dialog is posted to the UI thread explicitly.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateAvailableDialog(act, result).show();
                    }
                });
                return;
            }
            if (resid != 0)
                ToastUtil.showToast("已经是最新版本");
            return;
        } else if (result.versionCode == AppUtil.getVersionCode(act)) {
            boolean isUpdate = false;
            String channel = getChannel(act);
            // Defaults to the first channel when no entry matches the installed channel name, so a
            // descriptor with a single generic channel serves every build.
            Channel mChannel = result.channels[0];
            for (Channel c : result.channels) {
                if (channel.equals(c.channel)) {
                    mChannel = c;
                    break;
                }
            }
            // Stored on the shared UpdateInfo so the bundle dialog and doToUpdate read size, furl
            // and rncode from the chosen channel.
            result.mChannel = mChannel;
            // For example, installed bundle 3 against channel rncode 5 proceeds; a channel rncode
            // of 3 or lower falls through to the up-to-date toast.
            if (mChannel.rncode > rncode) {
                String[] allows = result.allow.split(",,");
                String uuid = App.self.deviceToken;
                for (String allow : allows) {
                    try {
                        if (!TextUtils.isEmpty(uuid) && uuid.matches(allow)) {
                            isUpdate = true;
                            break;
                        }
                        if (channel.matches(allow)) {
                            isUpdate = true;
                            break;
                        }
                        if (null != App.self.u && App.self.u.userId.matches(allow)) {
                            isUpdate = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isUpdate) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRnUpdateAvailableDialog(act, result).show();
                        }
                    });
                    return;
                }
                if (resid != 0)
                    ToastUtil.showToast("已经是最新版本");
                return;
            }
        }
        // Reached when the server versionCode is lower than the installed one, or equal with no
        // newer bundle.
        if (resid != 0)
            ToastUtil.showToast("已经是最新版本");
    }

    /**
     * With force == 1 the dialog has no dismiss button and cannot be cancelled, so the only way
     * out is the update button; any other value adds a dismiss button.
     */
    private static AlertDialog showUpdateAvailableDialog(final Activity context, final UpdateInfo info) {
        return info.force == 1 ?
                new AlertDialog.Builder(context).setTitle(R.string.appupdater_dialog_title)
                        .setMessage(info.releaseNotes + "\r\n大小:" + info.size)
                        .setPositiveButton(R.string.appupdater_btn_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UpdateDialog.goToUpdate(context, info);
                            }
                        }).setCancelable(false).create() :
                new AlertDialog.Builder(context).setTitle(R.string.appupdater_dialog_title)
                        .setMessage(info.releaseNotes + "\r\n大小:" + info.size)
                        .setPositiveButton(R.string.appupdater_btn_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UpdateDialog.goToUpdate(context, info);
                            }
                        }).setNegativeButton(R.string.appupdater_btn_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
    }

    /**
     * Same layout as the full-update dialog, but it shows the chosen channel's size and starts the
     * in-app bundle download instead of UpdateDialog.goToUpdate.
     */
    private static AlertDialog showRnUpdateAvailableDialog(final Activity context, final UpdateInfo info) {
        return info.force == 1 ?
                new AlertDialog.Builder(context).setTitle(R.string.appupdater_dialog_title)
                        .setMessage(info.releaseNotes + "\r\n大小:" + info.mChannel.size)
                        .setPositiveButton(R.string.appupdater_btn_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doToUpdate(context, info);
                            }
                        }).setCancelable(false).create() :
                new AlertDialog.Builder(context).setTitle(R.string.appupdater_dialog_title)
                        .setMessage(info.releaseNotes + "\r\n大小:" + info.mChannel.size)
                        .setPositiveButton(R.string.appupdater_btn_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doToUpdate(context, info);
                            }
                        }).setNegativeButton(R.string.appupdater_btn_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
    }

    /**
     * Must be called on a thread with a Looper, normally the UI thread: the Handler binds to the
     * calling thread and the ProgressDialog is shown at once. info.mChannel must already be set,
     * which parse does before showing the bundle dialog.
     */
    public static void doToUpdate(final Activity act, final UpdateInfo info) {
        final ProgressDialog progressDialog = new ProgressDialog(act);
        final Handler mHandler = new Handler();
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // OkHttp invokes onFailure and onResponse on a background thread, so every dialog and
        // toast change below is posted through mHandler.
        OkhttpUtils.getAsync(info.mChannel.furl, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(mHandler, progressDialog);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closes the body to release the connection before reporting the failure.
                    response.body().close();
                    postFail(mHandler, progressDialog);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                Resources res = act.getResources();
                // 储存下载文件的目录
                String SDPath = act.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + res.getString(R.string.RN_ZIP_DIR) + "/";
                new File(SDPath).mkdirs();
                // The download is written to a ".t" file first, so an interrupted transfer never
                // sits under the final ".zip" name.
                File file = new File(SDPath, info.mChannel.rncode + ".zip.t");
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // When the total is unknown, progress stays 0. For example, total 10000
                        // and sum 2048 give 20. One Runnable is posted for every buffer read.
                        final int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                    fos.flush();
                    // 下载完成
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtil.showToast("更新失败");
                        }
                    });
                    e.printStackTrace();
                    // The return inside catch still runs the finally block, so both streams are
                    // closed before leaving.
                    return;
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                File nfile = new File(SDPath, info.mChannel.rncode + ".zip");
                // The rename happens only after both streams are closed, so the .zip name appears
                // only for a complete file; a failed rename reports failure and leaves the .t file
                // in place.
                if (!file.renameTo(nfile)) {
                    postFail(mHandler, progressDialog);
                    return;
                }
                // The extraction target depends on the installed app version code and the new
                // bundle code; for example, versionCode 12 and rncode 5 give files/<RN_DIR>/12/5/.
                String SDPath2 = getRnPath(info.mChannel.rncode);
                Log.e(HTTP_TAG, SDPath2);
                Log.e(HTTP_TAG, "zip==" + new File(SDPath + info.mChannel.rncode + ".zip").exists());
                try {
                    ZipUtils.unzip(SDPath + info.mChannel.rncode + ".zip", SDPath2);
                } catch (IOException e) {
                    // The downloaded zip is removed on each failure after the rename; files
                    // already extracted stay under the bundle directory.
                    nfile.delete();
                    postFail(mHandler, progressDialog);
                    return;
                }
                File f = new File(getBundlePath(info.mChannel.rncode), act.getString(R.string.JS_NAME));
                Log.e(HTTP_TAG, f.getAbsolutePath());
                Log.e(HTTP_TAG, f.exists()+"");
                // The bundle is accepted only if the entry script named JS_NAME exists in the
                // bundle/ folder of the extracted tree.
                if (!f.exists()) {
                    nfile.delete();
                    postFail(mHandler, progressDialog);
                    return;
                }
                // The new bundle code is recorded only after that check, so a failed download
                // leaves the stored code unchanged; clearRn reads this value to decide which
                // bundles to keep.
                SharedPreferencesUtil.setValue(App.self, null, act.getString(R.string.RN_VER), info.mChannel.rncode);
                nfile.delete();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.showToast("更新成功，重启app中...");
                    }
                });
                // The restart broadcast is posted 100 ms later on the same handler, so the dismiss
                // and toast above run first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(App.self).sendBroadcast(new Intent(App.self.getString(R.string.app_restart_action)));
                    }
                },100);
            }
        });
    }

    /**
     * Dismisses the dialog and shows the toast on the handler's thread, because callers run on the
     * network callback thread.
     */
    private static void postFail(Handler handler, final ProgressDialog progressDialog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtil.showToast("更新失败");
            }
        });
    }

    /**
     * Schedules the app's launch intent one second ahead with AlarmManager, then finishes the
     * activity and kills the process, so the app comes back as a new process.
     */
    public static void restartApp(Activity act) {
        try {
            Log.e(HTTP_TAG, "restartApp");
            PackageManager pm = act.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(act.getPackageName());
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code
            // and intent.
            PendingIntent operation = PendingIntent.getActivity(act, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, operation);
            act.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread. Under RN_DIR, directories named after app version codes below the
     * installed one are removed entirely; inside the one equal to it, bundle entries numbered
     * below the stored RN_VER are removed. Non-numeric names at either level are deleted as well.
     */
    public static void clearRn(final Application app) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String SDPath = app.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + app.getString(R.string.RN_DIR) + "/";
                    File[] vers = new File(SDPath).listFiles();
                    int ver = AppUtil.getVersionCode(app);
                    if (null != vers && vers.length > 0) {
                        for (File dir : vers) {
                            String fname = dir.getName();
                            Log.e("clearRn", dir.getAbsolutePath());

                            try {
                                // A non-numeric name throws NumberFormatException and is deleted
                                // in the catch below; names above the installed version are kept.
                                int v = Integer.parseInt(fname);
                                if (v < ver) {
                                    delAll(dir);
                                } else if (v == ver) {
                                    // For example, a stored value of 5 removes bundles 3 and 4 but
                                    // keeps 5 and 6.
                                    int rnv = SharedPreferencesUtil.getInt(app, null, app.getString(R.string.RN_VER));
                                    File[] rnfiles = dir.listFiles();
                                    // If dir is a plain file, listFiles returns null and this loop
                                    // throws; the outer catch then deletes that entry.
                                    for (File rn : rnfiles) {
                                        String rnname = rn.getName();
                                        Log.e("clearRn", rn.getAbsolutePath());

                                        try {
                                            int rv = Integer.parseInt(rnname);
                                            if (rv < rnv) {
                                                delAll(rn);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            delAll(rn);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                delAll(dir);
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Deletes depth-first, emptying each child before removing it, because File.delete does not
     * remove a non-empty directory. Failed deletes are ignored.
     */
    private static void delAll(File f) {
        Log.e("clearRn", f.getAbsolutePath());
        if (f.isDirectory()) {
            File[] c = f.listFiles();
            if (null != c && c.length > 0) {
                for (File i : c) {
                    Log.e("clearRn", i.getAbsolutePath());
                    delAll(i);
                    i.delete();
                }
            }
            f.delete();
        } else {
            f.delete();
        }
    }

    /**
     * Builds the layout files/<RN_DIR>/<app versionCode>/<rncode>/, whose numeric folder names
     * clearRn parses; it relies on App.self being set.
     */
    public static String getRnPath(int rncode) {
        String SDPath = App.self.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + App.self.getString(R.string.RN_DIR) + "/" + AppUtil.getVersionCode(App.self) + "/" + rncode + "/";
        return SDPath;
    }

    /**
     * Folder inside an extracted bundle that must hold the JS_NAME entry script.
     */
    public static String getBundlePath(int rncode) {
        return getRnPath(rncode) + "bundle/";
    }
}
