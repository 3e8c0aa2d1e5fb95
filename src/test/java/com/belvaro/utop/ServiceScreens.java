package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.model.V32OrderBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The service side's screens, reached as the program reaches them: from the main screen's tabs, and on from there. */
public abstract class ServiceScreens extends AppTest {

    protected static final int PERSONAL_CENTRE = 2;
    protected static final int MINE = 3;

    /** Signs in and opens the main screen. */
    protected static UTopMainActivity main() throws Exception {
        signIn();
        return Robolectric.buildActivity(UTopMainActivity.class).setup().get();
    }

    /** Opens the main screen's tab and taps the entry: the screen it opens. */
    protected static <T extends Activity> T fromTab(UTopMainActivity main, int tab, int entry, Class<T> screen)
            throws Exception {
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(tab).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    protected static <T extends Activity> T fromTab(int tab, int entry, Class<T> screen) throws Exception {
        return fromTab(main(), tab, entry, screen);
    }

    /** The screen that the activity starts once a reply has come. */
    protected static <T extends Activity> T waitNext(Activity from, Class<T> screen) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** The screen that the activity started last, built from the Intent it started it with. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list of the pager's page (a FragmentPagerAdapter's fragment), once its view is there. */
    protected static ListView list(FragmentActivity screen, int pager, int page) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
        return fragment == null || fragment.getView() == null ? null
                : (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    /** Taps the view and waits for the toast it brings; gives its text. */
    protected static String toastOf(Activity activity, int view) throws Exception {
        return toastOf(activity.findViewById(view));
    }

    protected static String toastOf(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list's row of the contract with the given code (the adapter's view of it), or null. */
    protected static View row(ListView list, String orderCode) {
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof V32OrderBean && orderCode.equals(((V32OrderBean) item).getOrderCode())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** The position in the list of the contract with the given code. */
    protected static int position(ListView list, String orderCode) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof V32OrderBean && orderCode.equals(((V32OrderBean) item).getOrderCode())) {
                return i;
            }
        }
        return -1;
    }

    /** The phase row of the contract's row with the given phase order code. */
    protected static View stage(View row, String phaseOrderCode) {
        ViewGroup stages = (ViewGroup) row.findViewById(R.id.order_stage_layout);
        for (int i = 0; i < stages.getChildCount(); i++) {
            TextView code = (TextView) stages.getChildAt(i).findViewById(R.id.txtOrderCode);
            if (code.getText().toString().endsWith(phaseOrderCode)) {
                return stages.getChildAt(i);
            }
        }
        throw new AssertionError(phaseOrderCode);
    }

    /** The texts of the buttons that a controller put in the row's layout. */
    protected static String buttons(View row, int layout) {
        StringBuilder texts = new StringBuilder();
        ViewGroup group = (ViewGroup) row.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    protected static View button(View row, int layout, String text) {
        ViewGroup group = (ViewGroup) row.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.contentEquals(((TextView) group.getChildAt(i)).getText())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }


    /** Pays from the wallet, and the loan with it, with the seed's pay password, until the pay screen closes. */
    protected static void pay(V34UtopCombinedPay pay, boolean loan) throws Exception {
        pay.findViewById(R.id.wallet_mTogBtn).performClick();
        pay.findViewById(R.id.wallet_rl).performClick();
        if (loan) {
            pay.findViewById(R.id.loan_mTogBtn).performClick();
            pay.findViewById(R.id.loan_rl).performClick();
        }
        ((EditText) pay.findViewById(R.id.edPswd)).setText("123456");
        pay.findViewById(R.id.submit_btn).performClick();
        waitFor(pay::isFinishing);
    }
}
