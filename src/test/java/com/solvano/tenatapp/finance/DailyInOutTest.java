/*
 * Covers the daily expense and daily income screens reached by the finance21app and finance22app
 * routes. It checks that the two lists keep expenses and income apart and adds an expense whose
 * category comes from InOutOrderCategoryActivity. It also pays or collects against an order
 * through a dialog prefilled with the open amount, checks the refusal when nothing is open, and
 * applies the date and status filters. Every save is checked in the backend's dailyInOutOrder and
 * cashFlow records, with amounts in cents.
 */
package com.solvano.tenatapp.finance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.DailyExpensesActivity;
import com.solvano.tenatapp.activity.DailyIncomeActivity;
import com.solvano.tenatapp.activity.InOutOrderCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily expenses and daily income (list, filter, add with a category, pay); nothing left to pay. */
@RunWith(RobolectricTestRunner.class)
public class DailyInOutTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Returns the records of a kind whose field equals value, by removing all others from the list
     * that backend().records returns.
     */
    private static List<Map<String, Object>> records(String kind, String field, Object value) {
        List<Map<String, Object>> found = TestSupport.backend().records(kind);
        found.removeIf(r -> !value.equals(r.get(field)));
        return found;
    }

    /** The expenses screen with its list loaded. */
    private static DailyExpensesActivity expenses() {
        DailyExpensesActivity expenses = TestSupport.route("finance21app");
        View list = expenses.findViewById(R.id.daily_expense_list);
        // 打印纸 is the row the tests use later, so waiting for it means the list is loaded before
        // expenses() returns.
        TestSupport.await(() -> Rows.find(list, R.id.dailyexpense_remark, "打印纸") >= 0);
        return expenses;
    }

    @Test
    public void dailyExpensesAddWithCategoryAndPay() {
        DailyExpensesActivity expenses = expenses();
        View list = expenses.findViewById(R.id.daily_expense_list);
        // 五月房租 is an income order, so its absence shows that the expense list leaves income out.
        assertEquals(-1, Rows.find(list, R.id.dailyexpense_remark, "五月房租"));

        // add one, its category picked among the expense categories
        expenses.findViewById(R.id.fab_add_dailyexpense).performClick();
        Dialog add = Rows.dialog();
        add.findViewById(R.id.rl_chooseextype).performClick();
        InOutOrderCategoryActivity categories = TestSupport.open(expenses);
        View categoryList = categories.findViewById(R.id.choose_cangku_list);
        TestSupport.await(() -> Rows.count(categoryList) > 0);
        // Only expense categories are offered; the income category 房租收入 is absent.
        assertEquals(-1, Rows.find(categoryList, R.id.type_name, "房租收入"));
        Rows.row(categoryList, Rows.find(categoryList, R.id.type_name, "办公用品")).performClick();
        ShadowActivity picked = shadowOf(categories);
        // The category screen was started from the activity that owns the dialog, so its result
        // goes to expenses, and the dialog then shows the chosen category.
        shadowOf(expenses).receiveResult(categories.getIntent(), picked.getResultCode(), picked.getResultIntent());
        assertEquals("办公用品", Rows.text(add.getWindow().getDecorView(), R.id.expensetype_text));
        ((EditText) add.findViewById(R.id.add_dailyexpense_money)).setText("276.55");
        ((EditText) add.findViewById(R.id.add_dailyexpense_remark)).setText("墨盒");
        add.findViewById(R.id.ture_adddailyexpense).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.dailyexpense_remark, "墨盒") >= 0);
        Map<String, Object> order = records("dailyInOutOrder", "remark", "墨盒").get(0);
        // IC0901 is the number stored for the 办公用品 category picked above.
        assertEquals("IC0901", order.get("categoryNo"));
        assertEquals(0, order.get("cashDirection"));
        // 276.55 becomes 27655 cents; cashDirection 0 marks an expense, and the new order starts
        // as not_pay.
        assertEquals(27655, order.get("totalAmount"));
        assertEquals("not_pay", order.get("payStatus"));

        // pay part of the unpaid 打印纸
        Rows.row(list, Rows.find(list, R.id.dailyexpense_remark, "打印纸")).findViewById(R.id.add_expense_flow).performClick();
        Dialog pay = Rows.dialog();
        EditText money = pay.findViewById(R.id.add_payflow_money);
        TestSupport.await(() -> money.length() > 0);
        // The dialog prefills what 打印纸 still owes, 120.0; the 20 typed next stays under it.
        assertEquals("120.0", money.getText().toString());
        money.setText("20");
        pay.findViewById(R.id.ture_addpayflow).performClick();
        // 打印纸 is order DO0902, and the wait ends once its first flow is stored.
        TestSupport.await(() -> records("cashFlow", "orderNo", "DO0902").size() == 1);
        Map<String, Object> flow = records("cashFlow", "orderNo", "DO0902").get(0);
        assertEquals(2000, flow.get("amount"));
        assertEquals("daily_out", flow.get("flowType"));
        assertEquals(0, flow.get("cashDirection"));
        // The new flow awaits review (not_confirm) until it is approved on the review screen.
        assertEquals("not_confirm", flow.get("verifyStatus"));

        // The end day picked takes in the whole day.
        expenses.findViewById(R.id.llright).performClick();
        Rows.popup().findViewById(R.id.paybill_end).performClick();
        DatePickerDialog endDay = (DatePickerDialog) Rows.dialog();
        endDay.updateDate(2022, 4, 5);
        // Calling onClick with BUTTON_POSITIVE delivers the same choice as pressing the button;
        // month 4 is May, since months count from zero.
        endDay.onClick(endDay, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2022-05-05 23:59:59", Rows.text(Rows.popup(), R.id.paybill_end));
    }

    @Test
    public void nothingLeftToPayIsRefusedWithTheFlowsShown() {
        DailyExpensesActivity expenses = expenses();
        View list = expenses.findViewById(R.id.daily_expense_list);
        // 四月电费: 60.00, of which two flows of 30.00 are recorded, one still waiting for review
        Rows.row(list, Rows.find(list, R.id.dailyexpense_remark, "四月电费")).findViewById(R.id.add_expense_flow).performClick();
        Dialog pay = Rows.dialog();
        View flows = pay.findViewById(R.id.crash_out_flow_list);
        TestSupport.await(() -> Rows.count(flows) == 2);
        // The open amount counts both flows, including the unreviewed one: 60.00 − 30.00 − 30.00
        // leaves 0.
        assertEquals("0", ((EditText) pay.findViewById(R.id.add_payflow_money)).getText().toString());
        assertTrue(Rows.find(flows, R.id.crash_flow_status, "未审核") >= 0);
        assertTrue(Rows.find(flows, R.id.crash_flow_status, "已审核") >= 0);
        pay.findViewById(R.id.ture_addpayflow).performClick();
        assertEquals("没有可付款的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());
        TestSupport.settle();
        // Still two flows after settle, so the refused click stored nothing.
        assertEquals(2, records("cashFlow", "orderNo", "DO0901").size());
    }

    @Test
    public void dateFiltersKeepBothEndsOfTheRange() {
        // 打印纸 is dated 2022-05-05 and 四月电费 2022-04-30
        DailyExpensesActivity expenses = expenses();
        View spent = expenses.findViewById(R.id.daily_expense_list);
        // Rows.filter sets a start and an end day; 四月电费 on 30 April falls one day before the
        // start.
        Rows.filter(expenses, LocalDate.of(2022, 5, 1), LocalDate.of(2022, 5, 31));
        assertTrue(Rows.find(spent, R.id.dailyexpense_remark, "打印纸") >= 0);
        assertEquals(-1, Rows.find(spent, R.id.dailyexpense_remark, "四月电费"));

        // 五月房租 is dated 2022-05-06 and 四月房租 2022-04-06
        DailyIncomeActivity income = TestSupport.route("finance22app");
        View earned = income.findViewById(R.id.daily_income_list);
        TestSupport.await(() -> Rows.find(earned, R.id.dailyincome_remark, "四月房租") >= 0);
        // The same filter on income keeps 五月房租 from 6 May and drops 四月房租 from 6 April.
        Rows.filter(income, LocalDate.of(2022, 5, 1), LocalDate.of(2022, 5, 31));
        assertTrue(Rows.find(earned, R.id.dailyincome_remark, "五月房租") >= 0);
        assertEquals(-1, Rows.find(earned, R.id.dailyincome_remark, "四月房租"));
    }

    @Test
    public void dailyIncomeByStatusAndCollected() {
        DailyIncomeActivity income = TestSupport.route("finance22app");
        View list = income.findViewById(R.id.daily_income_list);
        TestSupport.await(() -> Rows.find(list, R.id.dailyincome_remark, "五月房租") >= 0);
        assertTrue(Rows.find(list, R.id.dailyincome_remark, "四月房租") >= 0);
        // The income list leaves out expenses such as 打印纸.
        assertEquals(-1, Rows.find(list, R.id.dailyincome_remark, "打印纸"));

        income.findViewById(R.id.llright).performClick();
        // payinfo_no picks the unpaid status and true_payinfo applies it; 四月房租 is not unpaid, so
        // it drops out.
        Rows.popup().findViewById(R.id.payinfo_no).performClick();
        Rows.popup().findViewById(R.id.true_payinfo).performClick();
        TestSupport.await(() -> Rows.find(list, R.id.dailyincome_remark, "四月房租") < 0);
        int unpaid = Rows.find(list, R.id.dailyincome_remark, "五月房租");
        assertTrue(unpaid >= 0);

        Rows.row(list, unpaid).findViewById(R.id.add_income_flow).performClick();
        Dialog collect = Rows.dialog();
        EditText money = collect.findViewById(R.id.add_flowin_money);
        // The field is cleared only after its prefill arrives; clearing it earlier would let the
        // prefill overwrite the empty text.
        TestSupport.await(() -> money.length() > 0);
        // no amount: refused, the dialog stays
        money.setText("");
        collect.findViewById(R.id.ture_addpayinflow).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isShowing());
        money.setText("500");
        collect.findViewById(R.id.ture_addpayinflow).performClick();
        // 五月房租 is order DO0903.
        TestSupport.await(() -> records("cashFlow", "orderNo", "DO0903").size() == 1);
        Map<String, Object> flow = records("cashFlow", "orderNo", "DO0903").get(0);
        // 500 becomes 50000 cents; daily_in with direction 1 marks money received.
        assertEquals(50000, flow.get("amount"));
        assertEquals("daily_in", flow.get("flowType"));
        assertEquals(1, flow.get("cashDirection"));
    }
}
