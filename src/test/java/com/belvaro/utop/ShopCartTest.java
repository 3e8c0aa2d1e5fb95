/*
 * Walks the web shop reached from the main screen. openShop signs in and follows the shop picture.
 * bridge invokes the page's "android" JavaScript interface by reflection and builds whatever
 * screen it starts. fetch reads pages or posts forms to the local server, so the script calls the
 * pages contain can be checked. The first test follows goods, shop and dial links; the second adds
 * goods through the page's form with the token the app hands the page, then drives the native
 * cart's selection, count, delete and checkout.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UtopGoodsCarActivity;
import com.belvaro.utop.activity.UtopGoodsConfirmActivity;
import com.belvaro.utop.activity.UtopGoodsDetailActivity;
import com.belvaro.utop.activity.UtopShopActivity;
import com.belvaro.utop.activity.UtopShopInfoActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.util.ProjectConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** The web shop from the main screen, its bridge, and the cart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCartTest extends AppTest {

    /** The shop as the main screen's shop picture opens it, with ID0254's URLs. */
    static UtopShopActivity openShop() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        // The shop image needs the wap index URL loaded from the server first; clicking earlier
        // would start the shop without its URL.
        waitFor(() -> ProjectConfig.getInstence().getWapIndexUrl() != null);
        main.findViewById(R.id.shop_image).performClick();
        return Robolectric.buildActivity(UtopShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Calls the screen's bridge "android" as the page's script does, and builds the screen it starts. */
    static <T extends Activity> T bridge(Activity screen, Class<T> next, String method, String... args) throws Exception {
        Object android = shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("android");
        // Every bridge method called here takes only String arguments, so the lookup uses one
        // String.class per argument to pick the matching method.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        android.getClass().getMethod(method, types).invoke(android, (Object[]) args);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // A null target class is for calls that start no screen; the started intent is still taken
        // off the queue so it cannot be mistaken for the next screen.
        return next == null ? null : Robolectric.buildActivity(next, started).setup().get();
    }

    static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** What the page at the URL holds (the page the screen shows, or the answer to the page's form). */
    static String fetch(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // With a form, the body is written, which makes HttpURLConnection send a POST; without
        // one, a plain GET is made.
        if (form != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            // Bytes are gathered first and decoded once at the end, so multi-byte UTF-8 characters
            // are never split.
            for (int b; (b = in.read()) >= 0;) {
                page.write(b);
            }
        }
        return page.toString("UTF-8");
    }

    @Test
    public void theShopOpensWithTheLoginTokenAndLeadsToAGoodsPageAndItsShop() throws Exception {
        UtopShopActivity shop = openShop();
        String base = "http://127.0.0.1:" + server.getPort();
        String token = SharedPreferencesConfig.getToken(RuntimeEnvironment.getApplication());
        // The shop URL appends the signed-in user id and the stored login token.
        assertEquals(base + "/utopMall/wap/index?userId=10001&token=" + token, loaded(shop));
        assertTrue(fetch(loaded(shop), null).contains("android.showToGoodsDetail('101')"));

        UtopGoodsDetailActivity detail = bridge(shop, UtopGoodsDetailActivity.class, "showToGoodsDetail", "101");
        assertEquals(base + "/utopMall/wap/goods/goodsDetail?goodsId=101&userId=10001&flag=true", loaded(detail));
        assertTrue(fetch(loaded(detail), null).contains("实木复合地板"));

        UtopShopInfoActivity info = bridge(detail, UtopShopInfoActivity.class, "showToShop", "1", "优家建材旗舰店");
        assertEquals("优家建材旗舰店", ((TextView) info.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(base + "/utopMall/wap/shop/toShop?shopId=1&flag=true", loaded(info));
        String page = fetch(loaded(info), null);
        assertTrue(page.contains("成都市武侯区建材路8号") && page.contains("android.showToGoodsDetail('102')")
                && page.contains("android.telPhone('02887650001')"));
        UtopGoodsDetailActivity paint = bridge(info, UtopGoodsDetailActivity.class, "showToGoodsDetail", "102");
        assertEquals(base + "/utopMall/wap/goods/goodsDetail?goodsId=102&userId=10001&flag=true", loaded(paint));
        // telPhone starts a dial intent rather than a screen to build, so it is invoked directly
        // and the intent is checked.
        Object android = shadowOf((WebView) info.findViewById(R.id.webView)).getJavascriptInterface("android");
        android.getClass().getMethod("telPhone", String.class).invoke(android, "02887650001");
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:02887650001", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void goodsAddedFromTheGoodsPageAreCountedSelectedRemovedAndCheckedOut() throws Exception {
        UtopGoodsDetailActivity detail = bridge(openShop(), UtopGoodsDetailActivity.class, "showToGoodsDetail", "101");
        // the page asks the app for the token, then posts its add-to-cart form with it
        bridge(detail, null, "getTokenByApp", "cart");
        waitFor(() -> loaded(detail).startsWith("javascript:setUserId"));
        // The app answers by loading a setUserId call whose arguments are quoted, so splitting on
        // double quotes gives, e.g. for setUserId("10001","abc"), the parts [setUserId(, 10001,
        // ",", abc, )]: user id at index 1 and token at index 3.
        String[] user = loaded(detail).split("\"");
        // The token is URL-encoded so that any reserved characters in it cannot break the form
        // body.
        fetch("http://127.0.0.1:" + server.getPort() + "/utopMall/wap/cart/add", "goodsId=101&goodsCount=1&userId="
                + user[1] + "&token=" + URLEncoder.encode(user[3], "UTF-8"));

        UtopGoodsCarActivity cart = bridge(detail, UtopGoodsCarActivity.class, "showToCart");
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.listView)).getRefreshableView();
        // The adapter is filled asynchronously from the server; more than one entry means the cart
        // has loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        picture(cart, "cart");
        // nothing selected: refused
        cart.findViewById(R.id.jisuan_btn).performClick();
        assertEquals(cart.getString(R.string.select_product), ShadowToast.getTextOfLatestToast());

        View floor = goodsRow(list, "实木复合地板");
        floor.findViewById(R.id.goodsselectbutton).performClick();
        // The row is looked up again after the select click, so the plus button belongs to the row
        // as it is currently laid out.
        goodsRow(list, "实木复合地板").findViewById(R.id.jia_btn).performClick();
        TextView total = (TextView) cart.findViewById(R.id.all_money);
        // Selecting the floor and raising its count to 2 gives ￥398.00, twice its unit price of
        // 199.00; the unselected paint is not counted.
        assertEquals("￥398.00", total.getText().toString());
        goodsRow(list, "墙面乳胶漆").findViewById(R.id.delete_goods_btn).performClick();
        waitFor(() -> goodsRow(list, "墙面乳胶漆") == null);

        cart.findViewById(R.id.jisuan_btn).performClick();
        // Only the selected goods go to the confirm screen in the serialized list extra, with the
        // floor at count 2.
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(UtopGoodsConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<GoodsCarBean> chosen = (List<GoodsCarBean>) confirm.getSerializableExtra("list");
        assertEquals(2, chosen.get(0).getCartGoodsDetails().get(0).getGoodsCount());

        // the cart read again holds what is left: the floor, once
        cart.sendBroadcast(new Intent("load_goodscar_info"));
        waitFor(() -> goodsRow(list, "墙面乳胶漆") == null && list.getAdapter().getCount() == 3);
    }

    /** The goods row of the cart list that shows the name, or null. */
    static View goodsRow(ListView list, String name) {
        // Idling first lets pending list updates, such as a reload after a delete, reach the views
        // before they are searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child may hold a goods_info_layout with one child per goods item; children
            // without one are skipped by the null check.
            ViewGroup goods = (ViewGroup) list.getChildAt(i).findViewById(R.id.goods_info_layout);
            for (int j = 0; goods != null && j < goods.getChildCount(); j++) {
                if (name.equals(((TextView) goods.getChildAt(j).findViewById(R.id.goods_desc)).getText().toString())) {
                    return goods.getChildAt(j);
                }
            }
        }
        return null;
    }
}
