/*
 * Drives the app under Robolectric from the main screen's last tab through the wallet to the
 * account statement. The test checks the first page of records, loads a second page by pulling up,
 * and taps a record to open its details. Each screen is built from the intent the previous one
 * started, and views are read only after waitForRequests has let the server replies arrive.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopAccountDetailsActivity;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V31UtopIncomeDetails;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.model.AccountDetails;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The wallet's account statement from the mine tab's account, with paging, and one record opened. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountStatementTest extends AppTest {

    @Test
    public void theStatementPagesFifteenRecordsAtATimeAndOpensOne() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.linearLayout_my_count).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(V31UtopMyMoneyCount.class.getName(), account.getComponent().getClassName());
        V31UtopMyMoneyCount wallet = Robolectric.buildActivity(V31UtopMyMoneyCount.class, account).setup().get();
        waitForRequests();
        wallet.findViewById(R.id.relativeLayout_total).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(UTopAccountDetailsActivity.class.getName(), open.getComponent().getClassName());
        UTopAccountDetailsActivity statement = Robolectric.buildActivity(UTopAccountDetailsActivity.class, open)
                .setup().get();
        waitForRequests();
        PullToRefreshListView records = (PullToRefreshListView) statement.findViewById(R.id.listView);
        ListView list = records.getRefreshableView();
        // The adapter counts two items besides the records, so the first page holds 15 records,
        // and child 1 is the first record row.
        assertEquals(15, list.getAdapter().getCount() - 2);
        assertEquals("订单返现", ((TextView) list.getChildAt(1).findViewById(R.id.type_tv)).getText().toString());
        assertEquals("+ 30.00", ((TextView) list.getChildAt(1).findViewById(R.id.expendi_tv)).getText().toString());
        picture(statement, "account_statement");
        // Pulling up from the list's end asks for the next page; the count rising to 17 means that
        // page brought 2 more records.
        pull(records, false);
        waitForRequests();
        assertEquals(17, list.getAdapter().getCount() - 2);

        // Scrolls back to the top so that child 3 is the row at adapter position 3, the third
        // record.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(3), 3, 0);
        Intent record = shadowOf(statement).getNextStartedActivity();
        assertEquals(V31UtopIncomeDetails.class.getName(), record.getComponent().getClassName());
        // The details screen receives the whole record as the serializable extra accountDetails.
        assertEquals("提现", ((AccountDetails) record.getSerializableExtra("accountDetails")).getRecordType());
    }
}
