/*
 * Drives the offline sales-return screens under Robolectric against the test backend, then checks
 * both what the screens show and the records the backend holds. A fresh sign-in comes before every
 * test. open reaches a return's detail screen by routing to the list, searching for one return
 * number and clicking its single row. bill then looks that return's record up in the backend by
 * number. The assertions depend on the seeded returns the tests name and their audit states:
 * SR0901 is unaudited and SR0902 is already audited.
 */
package com.solvano.tenatapp.offline;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.OffReturnOrderInfoActivity;
import com.solvano.tenatapp.activity.OffReturnOrderListActivity;
import com.solvano.tenatapp.adapter.OffReturnOrderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.solvano.tenatapp.offline.Screens.handBack;
import static com.solvano.tenatapp.offline.Screens.popup;
import static com.solvano.tenatapp.offline.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline returns: the list with its search and filter, review, delete and the return-inbound bill. */
@RunWith(RobolectricTestRunner.class)
public class OfflineReturnTest {

    /**
     * Runs before every test so the backend is set up and a user is signed in before any list
     * screen loads its rows.
     */
    @Before
    public void signIn() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * The list screen last routed to, kept in a field so open and the tests can read its rows and
     * hand a detail screen's result back to it.
     */
    private OffReturnOrderListActivity list;

    /**
     * Hands back the return list only once its adapter holds at least one row, so row lookups do
     * not fail on a list that is still loading.
     */
    private RecyclerView rows() {
        RecyclerView rows = list.findViewById(R.id.off_return_orderlist);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /**
     * Searching first narrows the list to the one matching return, so row finds that number's row
     * and TestSupport.open returns the detail screen the click started.
     */
    private OffReturnOrderInfoActivity open(String returnsNo) {
        list = TestSupport.route("product13app");
        RecyclerView rows = rows();
        ((SearchView) list.findViewById(R.id.search_offreturn)).setQuery(returnsNo, true);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, returnsNo).performClick();
        return TestSupport.open(list);
    }

    /**
     * Scans the backend's sellOfflineReturnsBill records for the given return number; null means
     * no record has it, which the delete test asserts.
     */
    private static Map<String, Object> bill(String returnsNo) {
        for (Map<String, Object> bill : TestSupport.backend().records("sellOfflineReturnsBill")) {
            if (returnsNo.equals(bill.get("returnsNo"))) return bill;
        }
        return null;
    }

    /**
     * Compares against the latest toast on each check, so a toast left by an earlier step only
     * matches when its text is the one awaited.
     */
    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks the list title, how a recycled row holder is rebound, that the filter hides every row
     * marked 已审核 while SR0904 stays, and that searching SR0902 leaves exactly that row.
     */
    @Test
    public void listFiltersByReviewAndSearchesByReturnNo() {
        list = TestSupport.route("product13app");
        RecyclerView rows = rows();
        row(rows, "SR0902");
        assertEquals("线下销售退货单", TestSupport.text(list, R.id.title_name));
        // A row holder rebound from an audited return to an unaudited one shows no inbound-bill badge and no
        // verifier and time; bound back, it shows them.
        OffReturnOrderAdapter adapter = (OffReturnOrderAdapter) rows.getAdapter();
        // A fresh holder bound by hand to the adapter positions of laid-out rows, so one holder
        // sees an audited return, then an unaudited one, then the audited one again.
        BaseViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SR0902")));
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SR0901")));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.offorder_return_input_status).getVisibility());
        assertEquals(View.GONE, ((View) holder.getView(R.id.off_return_createtime).getParent()).getVisibility());
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SR0902")));
        assertEquals(View.VISIBLE, ((View) holder.getView(R.id.off_return_createtime).getParent()).getVisibility());
        list.findViewById(R.id.choose_offline_return).performClick();
        popup().findViewById(R.id.offreturn_order_no).performClick();
        popup().findViewById(R.id.offreturn_finish).performClick();
        // The rows are laid out again on each check so the text found reflects the filtered data.
        TestSupport.await(() -> !Screens.shows(Screens.laidOut(rows), "已审核"));
        row(rows, "SR0904");

        ((SearchView) list.findViewById(R.id.search_offreturn)).setQuery("SR0902", true);
        // Submitting the query narrows the list to a single row, and row then confirms that it is
        // SR0902.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, "SR0902");
    }

    /**
     * SR0901 starts unaudited, so its inbound-bill button is hidden; the review click audits it,
     * the backend record gets is_audit, and the list marks the row once handed the result.
     */
    @Test
    public void reviewAuditsTheReturn() {
        OffReturnOrderInfoActivity info = open("SR0901");
        assertEquals(View.GONE, info.findViewById(R.id.addinput_returnoff_order).getVisibility());
        info.findViewById(R.id.off_return_order_shehe).performClick();
        awaitToast("已审核");
        assertEquals("is_audit", bill("SR0901").get("verifyStatus"));
        // Passes the detail screen's result code and intent to the list as though the detail had
        // finished, so the list can update its row.
        handBack(list, info);
        assertTrue(Screens.shows(row(list.findViewById(R.id.off_return_orderlist), "SR0901"), "已审核"));
    }

    /**
     * Deleting SR0903 removes its backend record, and the screen sets result code 22 for the list.
     */
    @Test
    public void deleteRemovesTheReturn() {
        OffReturnOrderInfoActivity info = open("SR0903");
        info.findViewById(R.id.off_return_order_cancle).performClick();
        awaitToast("删除成功");
        assertNull(bill("SR0903"));
        assertEquals(22, shadowOf(info).getResultCode());
    }

    /**
     * SR0902 is already audited, so the review button is not shown and the inbound-bill button is;
     * clicking it sets inputBillCreated to 1 and adds one inputWarehouseBill tied to the return by
     * inputOrderNo.
     */
    @Test
    public void auditedReturnMakesItsReturnInboundBill() {
        OffReturnOrderInfoActivity info = open("SR0902");
        assertEquals("退货退款", TestSupport.text(info, R.id.offreturn_type));
        assertEquals(View.VISIBLE, info.findViewById(R.id.addinput_returnoff_order).getVisibility());
        assertFalse(info.findViewById(R.id.off_return_order_shehe).isShown());
        info.findViewById(R.id.addinput_returnoff_order).performClick();
        awaitToast("已生成退货入库单");
        assertEquals(33, shadowOf(info).getResultCode());
        assertEquals(1, bill("SR0902").get("inputBillCreated"));
        Map<String, Object> inbound = TestSupport.backend().records("inputWarehouseBill").stream().filter(b -> "SR0902".equals(b.get("inputOrderNo"))).findFirst().get();
        // The inbound bill must be of type sell_offline, with status not_store, warehouse W0001
        // and allotWarehouse 0.
        assertEquals(Arrays.asList("sell_offline", "not_store", "W0001", 0), Arrays.asList(inbound.get("inputType"), inbound.get("status"), inbound.get("warehouseNo"), inbound.get("allotWarehouse")));
        assertEquals(1, ((List<?>) inbound.get("inPutWarehouseBillItemIOList")).size());
    }
}
