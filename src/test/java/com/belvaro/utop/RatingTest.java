/*
 * Covers the two rating screens, each opened with the object id and type extras the calling
 * screens pass. The order screen takes three star bars, text and photos; the worker screen takes a
 * single bar and text. Submissions are checked in the order the screens validate them, a missing
 * rating before missing text. They are then checked against what the fake server stored or
 * returned. The worker test also reads the ratings list and pages it.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utop.activity.FeedPublish;
import com.belvaro.utop.activity.FeedPublish2;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.SelectPictureActivity;
import com.belvaro.utop.activity.UTopComments;
import com.belvaro.utop.model.Comment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/** Rating a worker or an order: stars, text and photos, as the order and the worker's page open the two rating screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingTest extends AppTest {

    @Test
    public void anOrderIsRatedWithThreeStarsTextAndPhotos() throws Exception {
        signIn();
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), FeedPublish.class)
                .putExtra("objectId", "31").putExtra("objectTypeId", "4");
        FeedPublish rate = Robolectric.buildActivity(FeedPublish.class, fromOrder).setup().get();
        assertEquals("施工质量", ((TextView) rate.findViewById(R.id.txt_level)).getText().toString());
        ((RatingBar) rate.findViewById(R.id.service_RatingBar)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.design_level_RatingBar)).setRating(4);
        // With only two of the three bars set, the screen asks for a rating, so every bar is
        // required.
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("请进行评分.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.comm_skills_RatingBar)).setRating(3);
        // With all three set, empty text is the next refusal.
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写评价内容.", ShadowToast.getTextOfLatestToast());

        GridView photos = (GridView) rate.findViewById(R.id.gridview);
        // The grid's first cell opens the picture chooser.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent pick = shadowOf(rate).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        // two camera photos, over the 50K above which the screen decodes and saves each again, in the same second
        for (int[] size : new int[][] {{1000, 800}, {900, 1200}}) {
            // A fixed seed gives the same random pixels each run; noise compresses poorly, which
            // keeps each JPEG over 50 KB.
            int[] pixels = new Random(7).ints(size[0] * size[1]).toArray();
            // The width is in the file name, so the two photos do not overwrite each other under
            // target.
            File photo = new File("target/wall" + size[0] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(pixels, size[0], size[1], Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            assertTrue(photo.length() > 50 * 1024);
            chosen.add(photo.getAbsolutePath());
        }
        // The chooser's result carries the paths under intent_selected_picture.
        shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", chosen));
        // Two photos plus the first cell make three entries.
        assertEquals(3, photos.getAdapter().getCount());
        EditText text = (EditText) rate.findViewById(R.id.edit_feedText);
        text.requestFocus();
        // The text field is given focus both on the view and in the activity's shadow before
        // typing.
        shadowOf(rate).setCurrentFocus(text);
        text.setText("墙面平整，工期准时");
        rate.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rate.isFinishing());
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        // each photo arrived once, at its own size
        JsonArray scores = server.data.getAsJsonArray("objectScores");
        Set<String> sizes = new HashSet<String>();
        // The newest score entry is the one just submitted; each of its picture URLs is fetched
        // and decoded only for its bounds.
        for (JsonElement url : scores.get(scores.size() - 1).getAsJsonObject().getAsJsonArray("picPaths")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = new URL(url.getAsString()).openStream()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            sizes.add(bounds.outWidth + "x" + bounds.outHeight);
        }
        // Comparing sets requires both sizes and no third, so each upload kept its pixel size.
        assertEquals(new HashSet<String>(Arrays.asList("1000x800", "900x1200")), sizes);
    }

    @Test
    public void aWorkerIsRatedTheCallerGetsTheNewAverageAndTheRatingsListPagesIt() throws Exception {
        signIn();
        Intent fromWorker = new Intent(RuntimeEnvironment.getApplication(), FeedPublish2.class)
                .putExtra("objectId", "2").putExtra("objectTypeId", "3");
        FeedPublish2 rate = Robolectric.buildActivity(FeedPublish2.class, fromWorker).setup().get();
        ((EditText) rate.findViewById(R.id.edit_feedText)).setText("手艺不错");
        rate.findViewById(R.id.btn_submit).performClick();
        // Text alone is refused until the single bar has a rating.
        assertEquals("请评分.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(4);
        rate.findViewById(R.id.btn_submit).performClick();
        // Waits for the submission's requests to finish before checking that the screen has
        // closed.
        waitForRequests();
        assertTrue(rate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        Intent result = shadowOf(rate).getResultIntent();
        // The result gives the caller the new comment, carrying the signed-in user's nickname,
        // along with the new average.
        assertEquals("手艺不错", ((Comment) result.getSerializableExtra("comment")).getObjectString());
        assertEquals("小优", ((Comment) result.getSerializableExtra("comment")).getNickName());
        // 4.5 is the average the server returns after this 4-star rating.
        assertEquals(4.5, result.getDoubleExtra("average", 0), 0.001);

        Intent fromWorkerPage = new Intent(RuntimeEnvironment.getApplication(), UTopComments.class)
                .putExtra("objectID", "2").putExtra("objectTypeID", "3");
        UTopComments ratings = Robolectric.buildActivity(UTopComments.class, fromWorkerPage).setup().get();
        waitForRequests();
        PullToRefreshListView list = (PullToRefreshListView) ratings.findViewById(R.id.listview_comments);
        // Two of the adapter's entries are the list's own rows around the ratings, so the first
        // page shows 10 ratings.
        assertEquals(10, list.getRefreshableView().getAdapter().getCount() - 2);
        // Child 1 is the first rating, the one just submitted.
        assertEquals("手艺不错", ((TextView) list.getRefreshableView().getChildAt(1).findViewById(R.id.txt_content))
                .getText().toString());
        // The second pull loads the next page, adding one rating for 11 in all.
        pull(list, false);
        waitForRequests();
        assertEquals(11, list.getRefreshableView().getAdapter().getCount() - 2);
        picture(ratings, "ratings");
    }

    @Test
    public void aRatingTheServerRefusesKeepsTheScreenOpen() throws Exception {
        signIn();
        // An empty objectId makes the server refuse the rating; the screen shows its message and
        // stays open.
        Intent fromWorker = new Intent(RuntimeEnvironment.getApplication(), FeedPublish2.class)
                .putExtra("objectId", "").putExtra("objectTypeId", "3");
        FeedPublish2 rate = Robolectric.buildActivity(FeedPublish2.class, fromWorker).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(2);
        ((EditText) rate.findViewById(R.id.edit_feedText)).setText("一般");
        rate.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        assertEquals("评价失败,不符合评分规则.", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
    }
}
