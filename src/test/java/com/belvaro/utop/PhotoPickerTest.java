/*
 * Checks the photo picker as the host shell opens it. Photos are inserted into a media store
 * provider registered for the test, and showNativePage starts the picker with a limit. The
 * picker's result is fed back to the host, which answers its caller with a JSON list of file URIs.
 * The grid, the bucket menu and the OK button are checked along the way, including that a third
 * choice beyond the limit of two is refused.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.ralneren.common.activity.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Picking photos: showNativePage opens the picker over the device's media store, and the callback gets copies of the chosen photos. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest extends AppTest {

    /**
     * Inserts one image row into the media store. The bucket id and name group photos for the
     * bucket menu, and DATA points at a file drawn in one colour by ShellModuleTest.photo.
     * DATE_TAKEN adds the id to a fixed base, so each photo's date differs.
     */
    private static void putPhoto(long id, long bucket, String bucketName, String name, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media._ID, id);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucket);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATA, Uri.parse(ShellModuleTest.photo(name, color)).getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, 1700000000000L + id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Idles the main looper first so the RecyclerView has bound its holders;
     * findViewHolderForAdapterPosition returns null for a position that is not yet bound.
     */
    private static void tap(RecyclerView grid, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void theChosenPhotosUpToTheMostComeBackAsCopies() throws Exception {
        // The provider must be registered under the media authority before any insert can reach
        // it.
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        putPhoto(1, 11, "Camera", "a.png", Color.RED);
        putPhoto(2, 11, "Camera", "b.png", Color.GREEN);
        putPhoto(3, 22, "Screenshots", "c.png", Color.BLUE);
        ReactHost host = new ReactHost();
        // MAX_NUM 2 caps how many photos may be chosen.
        host.call("showNativePage", "{\"cls\":\"" + PhotoPickerActivity.class.getName() + "\",\"MAX_NUM\":2}");
        ShadowActivity.IntentForResult open = shadowOf(host.activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, open.intent).setup().get();
        assertEquals("全部图片", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.gridview);
        // Three photos give four grid entries, so the photos sit at positions 1 to 3 and the first
        // entry is not a photo.
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid, 1, R.id.check);
        tap(grid, 2, R.id.check);
        tap(grid, 3, R.id.check);
        // Three taps, but the counter reads 2 of 2: the third choice is refused at the limit.
        assertEquals("( 2／2 )确定", ((Button) picker.findViewById(R.id.btn_ok)).getText().toString());
        picture(picker, "shell-picker");

        picker.findViewById(R.id.btn_select).performClick();
        PopupWindow buckets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View list = buckets.getContentView();
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView menu = (RecyclerView) list.findViewById(R.id.menu);
        // Three entries for the two buckets plus one more; tapping position 2 selects Camera.
        assertEquals(3, menu.getAdapter().getItemCount());
        tap(menu, 2, R.id.name);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        // Camera holds two photos, so its grid has three entries.
        assertEquals(3, grid.getAdapter().getItemCount());

        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the host under the request code it was started with;
        // the answer arrives asynchronously.
        host.resultOf(picker, open.requestCode);
        waitFor(() -> host.answers.size() == 1);
        List<?> copies = new com.google.gson.Gson().fromJson((String) host.answers.get(0)[0], List.class);
        assertEquals(2, copies.size());
        // Two paths come back even after the bucket switch, and each names a non-empty file ending
        // in .jpg1, so neither is one of the inserted .png photos.
        for (Object copy : copies) {
            File file = new File(Uri.parse((String) copy).getPath());
            assertTrue(file.getName().endsWith(".jpg1") && file.length() > 0);
        }
    }
}
