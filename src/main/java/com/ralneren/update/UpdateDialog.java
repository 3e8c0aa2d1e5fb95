/*
 * Hands the update's url to the system as a view intent started from the given activity.
 */
package com.ralneren.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog {

    /**
     * Opens the new version's download url.
     */
    public static void goToUpdate(Activity act, UpdateInfo info) {
        // If starting fails, for example because no app can open the url, the error is only logged
        // and the user stays put.
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
