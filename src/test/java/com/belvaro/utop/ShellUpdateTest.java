/*
 * Drives the ReactHost's checkUpdate bridge call against the local server and checks its effects.
 * These are the bundle version stored under the RN_VER key, the unzipped bundle file, the toast
 * and dialogs shown, and the bundle path React Native then loads. The first test accepts the
 * offered update and waits for version 2. The second shows that a same-version check only toasts,
 * and that a repeated quiet check shows no second dialog.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.belvaro.utop.activity.R;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.ralneren.update.AppUpdateUtils;
import com.ralneren.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** checkUpdate: the bundle update info from the app_update_url setting, a newer bundle downloaded, unzipped and switched to. */
public class ShellUpdateTest extends AppTest {

    /**
     * Reads the bundle version the update flow saves; the second test expects 0 here when nothing
     * was switched to.
     */
    private static int bundleVersion() {
        Application app = RuntimeEnvironment.getApplication();
        return SharedPreferencesUtil.getInt(app, null, app.getString(R.string.RN_VER));
    }

    @Test
    public void aNewerBundleIsDownloadedUnzippedAndLoadedFromThen() throws Exception {
        ReactHost host = new ReactHost();
        // rncode is the bundle version the caller reports; with 1, the server's version 2 is
        // newer, so an offer dialog appears.
        host.call("checkUpdate", "{\"show\":true,\"rncode\":1}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for both the saved version and the success toast makes sure the unzip has
        // finished before the file is read.
        waitFor(() -> bundleVersion() == 2 && "更新成功，重启app中...".equals(ShadowToast.getTextOfLatestToast()));
        File bundle = new File(AppUpdateUtils.getBundlePath(2), "index.android.bundle");
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/rn/bundle/index.android.bundle").toPath()), "UTF-8"),
                new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
        ReactNativeHost react = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // getJSBundleFile is protected, so reflection reads which bundle the host would load; it
        // must be the freshly unzipped file.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        assertEquals(bundle.getAbsolutePath(), bundleFile.invoke(react));
    }

    @Test
    public void theSameBundleChangesNothingAndAQuietCheckWaitsTwoHours() throws Exception {
        ReactHost host = new ReactHost();
        host.call("checkUpdate", "{\"show\":true,\"rncode\":2}");
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, bundleVersion());
        // No folder for version 2 may exist when nothing was downloaded.
        assertFalse(new File(AppUpdateUtils.getRnPath(2)).exists());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AlertDialog);
        }

        // A quiet check with an older rncode still shows the offer dialog the first time.
        host.call("checkUpdate", "{\"show\":false,\"rncode\":1}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        // The immediate second quiet check must show nothing; the sleep and the looper idle give
        // any late dialog a chance to appear before the count is compared.
        host.call("checkUpdate", "{\"show\":false,\"rncode\":1}");
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
