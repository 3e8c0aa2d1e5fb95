/*
 * Walks the user profile screen as the mine tab opens it. Fields are edited one at a time, and
 * each edit is checked on screen and in the local user record that stored() reads for user 10001.
 * Each edit goes through the panel its row opens, and the store is polled, since the save does not
 * land there at once. The second test follows the avatar path: the pick Intent is answered with a
 * local picture file, the crop screen runs on the path it receives, and its result goes back to
 * the profile.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopUserInfoActivity;
import com.belvaro.utop.activity.circlemenu.CropImageActivity;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.SelectSSQPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** The profile, opened from the mine tab: each field it edits, and the picture picked and cropped. */
public class ProfileTest extends AppTest {

    /**
     * Set by openTheProfile; every helper below reads it.
     */
    private UTopUserInfoActivity profile;

    private void openTheProfile() throws Exception {
        signIn();
        // The main screen is built after signing in, and idling lets the mine tab's content appear
        // before its user row is tapped.
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.relativeLayout_userInfo).performClick();
        profile = Robolectric.buildActivity(UTopUserInfoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private String shown(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static UserInfo stored() {
        // The local copy of user 10001's profile, against which every save is checked.
        return new UserInfoOperator(RuntimeEnvironment.getApplication()).select("10001");
    }

    /** Edits one field in the panel that its row opens and saves it. */
    private void edit(int row, String value) {
        profile.findViewById(row).performClick();
        ((EditText) profile.findViewById(R.id.edit_saveText)).setText(value);
        profile.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void eachFieldIsSavedOnTheServerAndShown() throws Exception {
        openTheProfile();
        assertEquals("小优", shown(R.id.txt_nickName));
        assertEquals("13800000001", shown(R.id.txt_phoneNum));
        assertEquals("四川省成都市锦江区", shown(R.id.txt_city));

        // A one-character nickname is refused with the nickname hint toast; the panel stays open,
        // so the next value is typed straight into it.
        edit(R.id.txt_nickName, "小");
        assertEquals(profile.getString(R.string.input_right_nickname), ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.edit_saveText)).setText("装修达人");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "装修达人".equals(stored().getNickName()));
        assertEquals("装修达人", shown(R.id.txt_nickName));
        edit(R.id.txt_villageName, "天府花园");
        waitFor(() -> "天府花园".equals(stored().getVillageName()));
        edit(R.id.txt_village, "天府大道88号");
        waitFor(() -> "天府大道88号".equals(stored().getUserAddress()));
        profile.findViewById(R.id.btn_sex_nv).performClick();
        waitFor(() -> "2".equals(stored().getSex()));

        profile.findViewById(R.id.txt_city).performClick();
        SelectSSQPopupWindow regions = (SelectSSQPopupWindow) latestPopup();
        NumberPicker district = (NumberPicker) regions.getContentView().findViewById(R.id.id_district);
        // setValue does not notify listeners, so the window's onValueChange is called by hand to
        // make it take district index 2.
        district.setValue(2);
        regions.onValueChange(district, 0, 2);
        regions.getContentView().findViewById(R.id.btn_save).performClick();
        // The saved area code and the shown city both follow the new district.
        waitFor(() -> "510107".equals(stored().getAreaCode()));
        assertEquals("四川省成都市武侯区", shown(R.id.txt_city));

        // the server keeps them: the next login brings them back over an older copy
        HashMap<String, String> older = new HashMap<String, String>();
        older.put("nickName", "小优");
        older.put("villageName", "锦城花园");
        // The local record gets the old nickname and village before the user logs in again.
        new UserInfoOperator(profile).update("10001", older);
        ProjectConfig.getInstence().setLogin(false);
        signIn();
        waitFor(() -> "装修达人".equals(stored().getNickName()) && "天府花园".equals(stored().getVillageName()));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        openTheProfile();
        profile.findViewById(R.id.image_people).performClick();
        // The avatar popup's gallery button starts a pick for a result.
        latestPopup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400 by 300 PNG is written to the cache directory and returned as the picked URI.
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The profile answers the pick by starting the crop screen with the picture's file path.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("path"));
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.c_crop_ok).performClick();
        // The crop screen's result is fed back to the profile, which stores the avatar as Base64
        // in the user record.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitFor(() -> !stored().getUserLogo().isEmpty());
        // The stored avatar decodes to width 300 from the 400 by 300 source, and the other fields
        // keep their values.
        assertEquals(300, DoFile.base64ToBitmap(stored().getUserLogo()).getWidth());
        assertEquals("四川省", stored().getProvinceName());
        assertEquals("小优", stored().getNickName());
    }

    /**
     * The popup most recently shown in the application: both the region picker and the avatar menu
     * are read through it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
