/*
 * Checks cash-flow review under Robolectric: the payment and receipt review lists, approval once a
 * settlement account has been picked, refusal without one, and the filtered ledger reached by the
 * flow route. approveFirst carries one approval across three screens (the review list, the flow
 * details and the account list) and hands each screen's result back by hand. After each approval
 * the tests read the backend records to check what was booked on the order, the account balance
 * and the partner's account, all in cents.
 */
package com.solvano.tenatapp.finance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.BalanceAccountListActivity;
import com.solvano.tenatapp.activity.CrashFlowInfoActivity;
import com.solvano.tenatapp.activity.CrashListActivity;
import com.solvano.tenatapp.activity.PaymentReviewActivity;
import com.solvano.tenatapp.model.CashFlowIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing payments and receipts with a settlement account, and the cash-flow ledger. */
@RunWith(RobolectricTestRunner.class)
public class CashFlowReviewTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Returns the stored cashFlow record with this flow number; findFirst().get() throws when
     * there is none, which fails the test.
     */
    private static Map<String, Object> flow(String flowNo) {
        return TestSupport.backend().records("cashFlow").stream().filter(f -> flowNo.equals(f.get("flowNo"))).findFirst().get();
    }

    /** The review list of a route, waited for. */
    private static PaymentReviewActivity reviews(String route) {
        PaymentReviewActivity review = TestSupport.route(route);
        // Approvals compare row counts before and after, so the list must be loaded before a
        // review screen is returned.
        TestSupport.await(() -> Rows.count(review.findViewById(R.id.pay_review_list)) > 0);
        return review;
    }

    /** Opens the first flow of the review list, picks the named settlement account and approves it. */
    private static CashFlowIO approveFirst(PaymentReviewActivity review, String account) {
        View list = review.findViewById(R.id.pay_review_list);
        // The count is taken before the click so the removal of the approved row can be checked at
        // the end.
        int before = Rows.count(list);
        Rows.row(list, 0).performClick();
        CrashFlowInfoActivity info = TestSupport.open(review);
        // The flow is read from the intent extra the list put on the details screen, so callers
        // learn which record was approved without relying on row text.
        CashFlowIO shown = (CashFlowIO) info.getIntent().getSerializableExtra("cashFlowInfo");

        info.findViewById(R.id.cashflow_account).performClick();
        BalanceAccountListActivity accounts = TestSupport.open(info);
        View accountList = accounts.findViewById(R.id.accountlist);
        TestSupport.await(() -> Rows.count(accountList) > 0);
        // The account row is matched on its full type_name text, which carries more than the
        // stored account name, as in 工商银行基本户6222000000000901.
        Rows.row(accountList, Rows.find(accountList, R.id.type_name, account)).performClick();
        ShadowActivity picked = shadowOf(accounts);
        // Robolectric does not deliver a started activity's result on its own, so the account
        // list's result code and intent are passed to the details screen as if it had returned.
        shadowOf(info).receiveResult(accounts.getIntent(), picked.getResultCode(), picked.getResultIntent());

        info.findViewById(R.id.cashflow_shenhe).performClick();
        assertEquals("已审核", TestSupport.awaitToast());
        // The same hand-off from the details screen back to the list is what the row-count check
        // that follows depends on.
        shadowOf(review).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals(before - 1, Rows.count(list));
        return shown;
    }

    @Test
    public void reviewAPaymentWithASettlementAccount() {
        PaymentReviewActivity review = reviews("finance12app");
        assertEquals("付款审核", TestSupport.text(review, R.id.title_name));
        CashFlowIO shown = approveFirst(review, "工商银行基本户6222000000000901");
        // Direction 0 marks a payment; the receipt test sees 1.
        assertEquals(Integer.valueOf(0), shown.getCashDirection());
        Map<String, Object> stored = flow(shown.getFlowNo());
        assertEquals("is_confirm", stored.get("verifyStatus"));
        assertEquals("工商银行基本户", stored.get("accountName"));
        assertEquals("bank_account", stored.get("accountType"));
        // booked: 100.00 paid of the purchase order's 500.00, taken from the bank account
        assertEquals("PO0901", stored.get("orderNo"));
        Map<String, Object> order = record("purchaseOrder", "orderNo", "PO0901");
        // 10000 cents is the 100.00 paid; the status is part_pay because 40000 of the order's
        // 50000 is still open.
        assertEquals(Arrays.asList(10000, "part_pay"), Arrays.asList(order.get("payAmount"), order.get("payStatus")));
        assertEquals(490000, record("tenantBalanceAccount", "id", "9001").get("nowBalance"));
        assertEquals(48000, record("supplier", "supplierNo", "S0901").get("cashAccount"));
        // the next pays what the expense DO0901 still owed: it is paid
        assertEquals("DO0901", flow(approveFirst(review, "工商银行基本户6222000000000901").getFlowNo()).get("orderNo"));
        Map<String, Object> expense = record("dailyInOutOrder", "orderNo", "DO0901");
        assertEquals(Arrays.asList(0, "is_pay"), Arrays.asList(expense.get("remainAmount"), expense.get("payStatus")));
        // The bank balance drops from 490000 to 487000, so this flow paid 3000 cents, the 30.00
        // that brought remainAmount to 0.
        assertEquals(487000, record("tenantBalanceAccount", "id", "9001").get("nowBalance"));
    }

    private static Map<String, Object> record(String kind, String field, String value) {
        return TestSupport.backend().records(kind).stream().filter(r -> value.equals(r.get(field))).findFirst().get();
    }

    @Test
    public void reviewAReceipt() {
        PaymentReviewActivity review = reviews("finance14app");
        assertEquals("收款审核", TestSupport.text(review, R.id.title_name));
        assertEquals("收款金额：", Rows.text(Rows.row(review.findViewById(R.id.pay_review_list), 0), R.id.cashflow_name));
        CashFlowIO shown = approveFirst(review, "现金-");
        assertEquals(Integer.valueOf(1), shown.getCashDirection());
        assertEquals("is_confirm", flow(shown.getFlowNo()).get("verifyStatus"));
        assertEquals("cash_account", flow(shown.getFlowNo()).get("accountType"));
        // booked: 50.00 received of the sales order SO0951's 300.00, into the cash account
        Map<String, Object> order = record("sellOfflineOrder", "orderNo", "SO0951");
        // 30000 cents ordered less 5000 received leaves 25000 open, hence part_pay.
        assertEquals(Arrays.asList(5000, 25000, "part_pay"), Arrays.asList(order.get("payAmount"), order.get("remainPayAmount"), order.get("payStatus")));
        // The cash account, listed at ￥200.0 on the account screen, goes from 20000 to 25000 cents
        // with the 5000 received.
        assertEquals(25000, record("tenantBalanceAccount", "id", "9002").get("nowBalance"));
        assertEquals(31000, record("tenantCustomer", "customerNo", "CU0901").get("cashAccount"));
    }

    @Test
    public void reviewWithoutAnAccountIsRefused() {
        PaymentReviewActivity review = reviews("finance12app");
        Rows.row(review.findViewById(R.id.pay_review_list), 0).performClick();
        CrashFlowInfoActivity info = TestSupport.open(review);
        CashFlowIO shown = (CashFlowIO) info.getIntent().getSerializableExtra("cashFlowInfo");
        // The approve button is clicked without the account list ever having been opened.
        info.findViewById(R.id.cashflow_shenhe).performClick();
        assertEquals("请先选择结算账户", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // After settle the stored flow is still not_confirm, so the refusal stops the approval
        // before it reaches the backend.
        assertEquals("not_confirm", flow(shown.getFlowNo()).get("verifyStatus"));
        assertTrue(!info.isFinishing());
    }

    @Test
    public void ledgerOfConfirmedFlowsByTypeAndDirection() {
        CrashListActivity ledger = TestSupport.route("flow");
        View list = ledger.findViewById(R.id.cash_list);
        // both directions at first: 水电费 paid, 王五商行 received
        TestSupport.await(() -> Rows.find(list, R.id.cashlist_name, "水电费") >= 0 && Rows.find(list, R.id.cashlist_name, "王五商行") >= 0);

        ledger.findViewById(R.id.llright).performClick();
        View filter = Rows.popup();
        View types = filter.findViewById(R.id.carsh_chooselist);
        // the second type offered is 日常支出 (daily_out)
        Rows.row(types, 1).findViewById(R.id.ckbutton).performClick();
        // shouzhitype_out narrows the direction to payments, and finish_crashchoose applies the
        // type and direction together.
        filter.findViewById(R.id.shouzhitype_out).performClick();
        filter.findViewById(R.id.finish_crashchoose).performClick();
        // The received row disappearing shows that the filtered list has replaced the first one.
        TestSupport.await(() -> Rows.find(list, R.id.cashlist_name, "王五商行") < 0);
        assertTrue(Rows.count(list) > 0);
        for (int i = 0; i < Rows.count(list); i++) {
            View row = Rows.row(list, i);
            assertEquals("日常支出", Rows.text(row, R.id.cashorder_type));
            assertEquals("支", Rows.text(row, R.id.cash_type));
            // Every remaining row names a verifier, in line with the ledger listing confirmed
            // flows.
            assertTrue(Rows.text(row, R.id.cash_verityname).startsWith("审核人："));
        }

        // the type chosen stays; now both directions, created up to the end of 2022-04-30
        ledger.findViewById(R.id.llright).performClick();
        View dates = Rows.popup();
        dates.findViewById(R.id.crash_endtime).performClick();
        DatePickerDialog picker = (DatePickerDialog) Rows.dialog();
        // DatePickerDialog counts months from zero, so 3 is April.
        picker.updateDate(2022, 3, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> !picker.isShowing());
        // The end field holds the last second of the chosen day, so flows from any time on 30
        // April stay in range.
        assertEquals("2022-04-30 23:59:59", Rows.text(dates, R.id.crash_endtime));
        dates.findViewById(R.id.finish_crashchoose).performClick();
        // With the daily_out type kept, only one row is left.
        TestSupport.await(() -> Rows.count(list) == 1);
        assertEquals("水电费", Rows.text(Rows.row(list, 0), R.id.cashlist_name));
    }
}
