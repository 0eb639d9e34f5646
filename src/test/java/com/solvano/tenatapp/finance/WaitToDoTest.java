package com.solvano.tenatapp.finance;

import android.content.Intent;
import android.view.View;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.CustomerTraceListActivity;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.OffReturnOrderListActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.PaymentReviewActivity;
import com.solvano.tenatapp.activity.PurchaseBackActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.activity.WaitToDoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The to-do overview, its counts and the filtered list each row opens. */
@RunWith(RobolectricTestRunner.class)
public class WaitToDoTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
        // one customer's follow-up falls today
        TestSupport.post("/api/tenantCustomer/addCustomerTraceBillOne", "customerNo=CU0001&tenantNo=T0001&reserveTime=" + LocalDate.now() + "+09:00:00");
    }

    @Test
    public void rowsShowPendingCountsAndOpenTheirFilteredLists() {
        WaitToDoActivity todo = TestSupport.route("todolist");
        View list = todo.findViewById(R.id.wait_todolist);
        // Rows are checked by position, so the insertion-ordered map below must list the labels in
        // the order the screen shows them.
        TestSupport.await(() -> Rows.count(list) == 9);

        // label → screen, extra, value
        Map<String, Object[]> targets = new LinkedHashMap<>();
        targets.put("采购单待审核", new Object[]{PurchaseOrderListActivity.class, "verifyStatus", "not_audit"});
        targets.put("采购退货单待审核", new Object[]{PurchaseBackActivity.class, "verifyStatus", "not_confirm"});
        targets.put("线下销售单待审核", new Object[]{OfflineOrderActivity.class, "verifyStatus", "not_audit"});
        targets.put("线下销售退货单待审核", new Object[]{OffReturnOrderListActivity.class, "verifyStatus", "not_audit"});
        targets.put("待出库", new Object[]{OutWareHouseActivity.class, "verifyStatus", "un_out"});
        targets.put("待入库", new Object[]{InPutWarehouseActivity.class, "verifyStatus", "not_store"});
        targets.put("待付款审核", new Object[]{PaymentReviewActivity.class, "payType", 0});
        targets.put("待收款审核", new Object[]{PaymentReviewActivity.class, "payType", 1});
        // A null extra means only the started screen is checked for this row.
        targets.put("待跟进客户", new Object[]{CustomerTraceListActivity.class, null, null});

        int total = 0;
        int position = 0;
        for (Map.Entry<String, Object[]> target : targets.entrySet()) {
            View row = Rows.row(list, position++);
            // Each label is shown followed by "(", the count sitting in a separate view.
            assertEquals(target.getKey() + "(", Rows.text(row, R.id.wait_name));
            int count = Integer.parseInt(Rows.text(row, R.id.wait_num));
            if (target.getKey().equals("待付款审核")) {
                // The payment-review count must equal the cashFlow records that are unconfirmed
                // and outgoing (direction 0).
                long pending = TestSupport.backend().records("cashFlow").stream()
                        .filter(f -> "not_confirm".equals(f.get("verifyStatus")) && Integer.valueOf(0).equals(f.get("cashDirection"))).count();
                assertEquals(pending, count);
            }
            // Only the one follow-up that setUp added for today is pending.
            if (target.getKey().equals("待跟进客户")) assertEquals(1, count);
            total += count;

            row.performClick();
            // The next started activity is taken from the shadow, so each row's tap is checked
            // against exactly the intent it started.
            Intent started = shadowOf(todo).getNextStartedActivity();
            Object[] expected = target.getValue();
            assertEquals(((Class<?>) expected[0]).getName(), started.getComponent().getClassName());
            if (expected[1] != null) {
                assertEquals(expected[2], started.getExtras().get((String) expected[1]));
            }
        }
        // The title uses full-width brackets around the sum of the nine row counts.
        assertEquals("待办事项（" + total + "）", TestSupport.text(todo, R.id.todo_title_name));
    }
}
