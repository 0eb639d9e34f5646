/*
 * Tests the bills-payable screens for one supplier. bills() searches the payables list reached by
 * finance11app down to that supplier and opens its bill list. payDialog opens a bill's pay dialog
 * once its open amount is filled in. The tests cover the purchase and other-payable tabs with
 * their status and date filters, a supplier payment stored as an unreviewed cashFlow, the refusal
 * of an empty or too large amount, and an added other payable, all read back from the backend in
 * cents.
 */
package com.solvano.tenatapp.finance;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.BillPayableInfoActivity;
import com.solvano.tenatapp.activity.BillsPayableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bills payable by supplier, paying one, adding an other payable; and the over-payment refusal. */
@RunWith(RobolectricTestRunner.class)
public class PayablesTest {
    /**
     * The supplier searched for; its records carry the number S0901, as the stored flow and
     * payable show.
     */
    private static final String SUPPLIER = "宁波纽扣厂";

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
    }

    /** The supplier's bills screen, reached by searching the payables list for it. */
    private BillPayableInfoActivity bills() {
        BillsPayableActivity payables = TestSupport.route("finance11app");
        View list = payables.findViewById(R.id.billpay_list);
        // More than one row is awaited first, so the single row left afterwards shows that the
        // search was applied.
        TestSupport.await(() -> Rows.count(list) > 1);
        ((SearchView) payables.findViewById(R.id.search_pay)).setQuery(SUPPLIER, true);
        TestSupport.await(() -> Rows.count(list) == 1);
        // ￥580.0 is the supplier's total payable as the list shows it.
        assertEquals("￥580.0", Rows.text(Rows.row(list, 0), R.id.pay_money));
        Rows.row(list, 0).performClick();
        BillPayableInfoActivity bills = TestSupport.open(payables);
        TestSupport.await(() -> Rows.count(bills.findViewById(R.id.billpayinfo_list)) > 0);
        return bills;
    }

    /** Opens the pay dialog of the bill at a position and waits until it shows what is left to pay. */
    private Dialog payDialog(BillPayableInfoActivity bills, int position) {
        Rows.row(bills.findViewById(R.id.billpayinfo_list), position).findViewById(R.id.create_expend_flow).performClick();
        Dialog dialog = Rows.dialog();
        // The money field is filled with the open amount after the dialog shows, so tests read or
        // clear it only after this wait.
        TestSupport.await(() -> ((EditText) dialog.findViewById(R.id.add_payflow_money)).length() > 0);
        return dialog;
    }

    private static List<Map<String, Object>> flowsOf(String orderNo) {
        // The order of the returned flows matters: payASupplierBill reads the new flow at the
        // index equal to the earlier count.
        List<Map<String, Object>> flows = TestSupport.backend().records("cashFlow");
        flows.removeIf(f -> !orderNo.equals(f.get("orderNo")));
        return flows;
    }

    @Test
    public void billsPayableBySupplierAndStatus() {
        BillPayableInfoActivity bills = bills();
        View list = bills.findViewById(R.id.billpayinfo_list);
        assertEquals("应付账款明细", TestSupport.text(bills, R.id.title_name));
        // audited purchase orders not fully paid
        assertEquals(1, Rows.count(list));
        assertEquals("PO0901", Rows.text(Rows.row(list, 0), R.id.purchase_payorder));
        assertEquals("未付款", Rows.text(Rows.row(list, 0), R.id.paybill_status));

        // other payables: the unpaid one, then, filtered as paid, the paid one
        bills.findViewById(R.id.otherpay_rab).performClick();
        TestSupport.await(() -> Rows.count(list) > 0 && Rows.find(list, R.id.payinfo_remark, "运费") >= 0);
        assertEquals(-1, Rows.find(list, R.id.payinfo_remark, "包装费"));
        bills.findViewById(R.id.llright).performClick();
        // payinfo_yes picks the paid status and true_payinfo applies it; 包装费 is then the only row,
        // at position 0.
        Rows.popup().findViewById(R.id.payinfo_yes).performClick();
        Rows.popup().findViewById(R.id.true_payinfo).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "包装费") == 0);
        assertEquals(1, Rows.count(list));
        assertEquals("已付款", Rows.text(Rows.row(list, 0), R.id.payotherbill_status));

        // "partly paid" and then "all": the two groups act as one choice, so all statuses show
        bills.findViewById(R.id.llright).performClick();
        Rows.popup().findViewById(R.id.payinfo_bufen).performClick();
        Rows.popup().findViewById(R.id.payinfo_all).performClick();
        Rows.popup().findViewById(R.id.true_payinfo).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "运费") >= 0 && Rows.find(list, R.id.payinfo_remark, "包装费") >= 0);
    }

    @Test
    public void dateFilterKeepsBothEndsOfTheRange() {
        // PO0901 is dated 2022-04-28
        BillPayableInfoActivity bills = bills();
        View list = bills.findViewById(R.id.billpayinfo_list);
        // The range 29–30 April excludes PO0901 from 28 April; moving the start back to 20 April
        // brings it in.
        Rows.filter(bills, LocalDate.of(2022, 4, 29), LocalDate.of(2022, 4, 30));
        assertEquals(0, Rows.count(list));
        Rows.filter(bills, LocalDate.of(2022, 4, 20), LocalDate.of(2022, 4, 30));
        assertEquals(1, Rows.count(list));
    }

    @Test
    public void payASupplierBill() {
        BillPayableInfoActivity bills = bills();
        // The flows are counted first so the new one can be found at index before.
        int before = flowsOf("PO0901").size();
        Dialog dialog = payDialog(bills, 0);
        // no amount: refused, the dialog stays
        ((EditText) dialog.findViewById(R.id.add_payflow_money)).setText("");
        dialog.findViewById(R.id.ture_addpayflow).performClick();
        // This screen's message for an empty amount differs from the one on the account and income
        // screens.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.add_payflow_money)).setText("9.90");
        ((EditText) dialog.findViewById(R.id.add_payflow_remark)).setText("二期款");
        dialog.findViewById(R.id.ture_addpayflow).performClick();
        TestSupport.await(() -> flowsOf("PO0901").size() == before + 1);
        Map<String, Object> flow = flowsOf("PO0901").get(before);
        // 9.90 is stored as 990 cents.
        assertEquals(990, flow.get("amount"));
        assertEquals("二期款", flow.get("remark"));
        assertEquals(0, flow.get("cashDirection"));
        assertEquals("not_confirm", flow.get("verifyStatus"));
        assertEquals("purchase_out", flow.get("flowType"));
        // relateNo S0901 ties the flow to the searched supplier; creatorName is the name of the
        // logged-in user.
        assertEquals("S0901", flow.get("relateNo"));
        assertEquals("演示账号", flow.get("creatorName"));
        assertEquals("添加成功", TestSupport.awaitToast());
    }

    @Test
    public void overPaymentIsRefused() {
        BillPayableInfoActivity bills = bills();
        int before = flowsOf("PO0901").size();
        Dialog dialog = payDialog(bills, 0);
        // the order's 500.00 less the 100.00 already paid leaves at most 400.00
        assertTrue(Float.parseFloat(((EditText) dialog.findViewById(R.id.add_payflow_money)).getText().toString()) <= 400);
        ((EditText) dialog.findViewById(R.id.add_payflow_money)).setText("400.01");
        dialog.findViewById(R.id.ture_addpayflow).performClick();
        assertEquals("超出支付金额不能提交", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // The count is unchanged after settle, so nothing was stored.
        assertEquals(before, flowsOf("PO0901").size());
    }

    @Test
    public void addAnOtherPayable() {
        BillPayableInfoActivity bills = bills();
        bills.findViewById(R.id.otherpay_rab).performClick();
        // The add button is visible once the other-payables tab is active.
        assertEquals(View.VISIBLE, bills.findViewById(R.id.fab_add).getVisibility());
        bills.findViewById(R.id.fab_add).performClick();
        Dialog dialog = Rows.dialog();
        ((EditText) dialog.findViewById(R.id.add_payother_money)).setText("17.55");
        ((EditText) dialog.findViewById(R.id.add_payother_remark)).setText("打样费");
        dialog.findViewById(R.id.ture_addpayother).performClick();
        View list = bills.findViewById(R.id.billpayinfo_list);
        TestSupport.await(() -> Rows.find(list, R.id.payinfo_remark, "打样费") >= 0);
        // Other payables are stored as rawOrder records, found here by the remark typed above.
        Map<String, Object> payable = TestSupport.backend().records("rawOrder").stream()
                .filter(r -> "打样费".equals(r.get("remark"))).findFirst().get();
        assertEquals("S0901", payable.get("relateNo"));
        assertEquals("supplier", payable.get("relateType"));
        assertEquals(0, payable.get("cashDirection"));
        assertEquals("not_pay", payable.get("payStatus"));
        assertEquals(1755, payable.get("totalAmount"));
        // 17.55 is stored as 1755 in both totalAmount and remainAmount, since none of it is paid
        // yet.
        assertEquals(1755, payable.get("remainAmount"));
    }
}
