package com.belvaro.utop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopContractDesc;
import com.belvaro.utop.activity.V32UtopOrderList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** My contracts from the personal-centre tab: by tab and by type, a contract's detail, confirming and cancelling. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractTest extends ServiceScreens {

    @Test
    public void aContractIsConfirmedFromItsDetailAndAnotherCancelledFromTheList() throws Exception {
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10004") != null);
        ListView inProgress = list(contracts, R.id.pager, 0);
        picture(contracts, "e_contracts");
        View row = row(inProgress, "HT10001");
        assertEquals("取消合同 确定合同", buttons(row, R.id.actLayer));

        inProgress.performItemClick(row, position(inProgress, "HT10001"), 0);
        V12UtopContractDesc desc = next(contracts, V12UtopContractDesc.class);
        waitFor(() -> desc.findViewById(R.id.okButton).isShown());
        picture(desc, "e_contract_desc");
        assertEquals("乙       方：李设计", ((TextView) desc.findViewById(R.id.hyif)).getText().toString());
        desc.findViewById(R.id.okButton).performClick();
        waitFor(() -> !desc.findViewById(R.id.okButton).isShown());
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10001") != null
                && buttons(row(list(contracts, R.id.pager, 0), "HT10001"), R.id.actLayer).isEmpty());

        View other = row(list(contracts, R.id.pager, 0), "HT10004");
        button(other, R.id.actLayer, "取消合同").performClick();
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10004") == null);
    }
}
