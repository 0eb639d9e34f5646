/*
 * Robolectric tests of one customer's receivables, driven the way a user would drive them. Each
 * test logs in, opens the receivables list by route, narrows it to 王五商行 and opens that customer's
 * bills. Taps and typed text go through the real views. Results are checked on screen (rows,
 * toasts, dialogs) and in the records the backend stub stores. A typed amount is looked up stored
 * a hundred times larger, so 80 becomes 8000 and 45 becomes 4500.
 */
package com.solvano.tenatapp.finance;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.BillsReceivableActivity;
import com.solvano.tenatapp.activity.BillsReceivableInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills receivable by customer, collecting one, adding an other receivable. */
@RunWith(RobolectricTestRunner.class)
public class ReceivablesTest {

    /**
     * Runs before each test, so every test starts logged in after TestSupport.backend() has been
     * called.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Returns the last record of a kind whose field equals the value, since the reduce keeps the
     * later of each pair, or null when none match. The value must not be null, and an Integer such
     * as 8000 matches only a stored Integer, not a Long.
     */
    private static Map<String, Object> newest(String kind, String field, Object value) {
        return TestSupport.backend().records(kind).stream().filter(r -> value.equals(r.get(field)))
                .reduce((first, second) -> second).orElse(null);
    }

    /** The customer 王五商行, searched in the receivables list, and the screen of its bills. */
    private static BillsReceivableInfoActivity billsOfWangWu() {
        // The first wait lets the customer list load with more than one row. The single row the
        // second wait expects then comes from the search, and that row is the one opened.
        BillsReceivableActivity receivables = TestSupport.route("finance13app");
        View customers = receivables.findViewById(R.id.billreceive_list);
        TestSupport.await(() -> Rows.count(customers) > 1);
        ((SearchView) receivables.findViewById(R.id.search_receive)).setQuery("王五商行", true);
        TestSupport.await(() -> Rows.count(customers) == 1);
        Rows.row(customers, 0).performClick();
        return TestSupport.open(receivables);
    }

    @Test
    public void receivablesByCustomerCollectAndAddOther() {
        // Before collecting, the only bill listed is SO0951, still marked uncollected.
        BillsReceivableInfoActivity bills = billsOfWangWu();
        View list = bills.findViewById(R.id.billpayinfo_list);

        // audited sales orders not fully collected
        TestSupport.await(() -> Rows.count(list) == 1);
        View order = Rows.row(list, 0);
        assertEquals("SO0951", Rows.text(order, R.id.sale_payorder));
        assertEquals("未收款", Rows.text(order, R.id.receivebill_status));

        // collect part of it
        order.findViewById(R.id.create_shouru_flow).performClick();
        // The collect dialog fills in its amount field. The test waits for that before clearing
        // the field, so the fill does not put a value back afterwards.
        Dialog collect = Rows.dialog();
        EditText money = collect.findViewById(R.id.add_flowin_money);
        TestSupport.await(() -> money.length() > 0);
        // no amount: refused, the dialog stays
        money.setText("");
        // With an empty amount the dialog refuses with a toast and stays showing, so the same
        // dialog is used again for 80.
        collect.findViewById(R.id.ture_addpayinflow).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isShowing());
        money.setText("80");
        collect.findViewById(R.id.ture_addpayinflow).performClick();
        // 80 typed is stored as 8000. The flow is tied to the order SO0951 as incoming sale money
        // (direction 1) with the customer CU0901 as related number.
        TestSupport.await(() -> newest("cashFlow", "amount", 8000) != null);
        Map<String, Object> flow = newest("cashFlow", "amount", 8000);
        assertEquals("SO0951", flow.get("orderNo"));
        assertEquals("sell_in", flow.get("flowType"));
        assertEquals(1, flow.get("cashDirection"));
        assertEquals("CU0901", flow.get("relateNo"));

        // 样品费 has 40.00 left; submitted before its flows are in, 45 is not checked against SO0951's
        bills.findViewById(R.id.otherpay_rab).performClick();
        // otherpay_rab switches the list to the customer's other receivables, where 样品费 appears
        // once loaded.
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "样品费") >= 0);
        Rows.row(list, Rows.find(list, R.id.payinfo_remark, "样品费")).findViewById(R.id.other_expend_flow).performClick();
        Dialog other = Rows.dialog();
        ((EditText) other.findViewById(R.id.add_flowin_money)).setText("45");
        other.findViewById(R.id.ture_addpayinflow).performClick();
        assertEquals("没有可收款的金额", ShadowToast.getTextOfLatestToast());
        // Pending work is let finish first, so the missing 4500 record means the refused 45 wrote
        // nothing, not that a write was still under way.
        TestSupport.settle();
        assertNull(newest("cashFlow", "amount", 4500));
    }

    @Test
    public void dateFilterKeepsBothEndsOfTheRange() {
        // SO0951 is dated 2022-05-02 and the other receivable 样品费 2022-05-04
        BillsReceivableInfoActivity bills = billsOfWangWu();
        // SO0951, dated the 2nd, falls outside the 3rd to 31st and inside the 1st to 3rd, so it is
        // listed only by the second filter.
        View list = bills.findViewById(R.id.billpayinfo_list);
        TestSupport.await(() -> Rows.count(list) == 1);
        Rows.filter(bills, LocalDate.of(2022, 5, 3), LocalDate.of(2022, 5, 31));
        assertEquals(0, Rows.count(list));
        Rows.filter(bills, LocalDate.of(2022, 5, 1), LocalDate.of(2022, 5, 3));
        assertEquals(1, Rows.count(list));

        bills.findViewById(R.id.otherpay_rab).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "样品费") >= 0);
        // 样品费 is dated on the range's last day and still shows, so the end day is included.
        Rows.filter(bills, LocalDate.of(2022, 5, 3), LocalDate.of(2022, 5, 4));
        assertTrue(Rows.find(list, R.id.payinfo_remark, "样品费") >= 0);
    }

    @Test
    public void otherReceivableIsAddedForTheCustomer() {
        // fab_add opens the add dialog from the other-receivables tab. The new row is found by its
        // remark 包装回收.
        BillsReceivableInfoActivity bills = billsOfWangWu();
        View list = bills.findViewById(R.id.billpayinfo_list);
        TestSupport.await(() -> Rows.count(list) == 1);
        bills.findViewById(R.id.otherpay_rab).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "样品费") >= 0);
        bills.findViewById(R.id.fab_add).performClick();
        Dialog add = Rows.dialog();
        ((EditText) add.findViewById(R.id.add_payother_money)).setText("20");
        ((EditText) add.findViewById(R.id.add_payother_remark)).setText("包装回收");
        add.findViewById(R.id.ture_addpayother).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "包装回收") >= 0);
        // The added receivable is a rawOrder record tied to customer CU0901, incoming (direction
        // 1), with 20 typed stored as 2000.
        Map<String, Object> receivable = newest("rawOrder", "remark", "包装回收");
        assertEquals("customer", receivable.get("relateType"));
        assertEquals("CU0901", receivable.get("relateNo"));
        assertEquals(1, receivable.get("cashDirection"));
        assertEquals(2000, receivable.get("totalAmount"));
    }
}
