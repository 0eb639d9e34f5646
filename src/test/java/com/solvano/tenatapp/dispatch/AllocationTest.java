/*
 * Checks the warehouse allocation screen through Robolectric against the records of
 * TestSupport.backend(). The screen holds WareHouseFregment tabs. tab finds a tab's list by its
 * page argument, choose picks a warehouse on the ChooseFpWareHouseActivity it opens, and from
 * applies a platform filter through the latest popup window. One test assigns a warehouse to
 * inbound bill RK9011 and sees it leave the list. The other filters dispatch bills by platform and
 * assigns an out-warehouse, which also creates an outbound bill.
 */
package com.solvano.tenatapp.dispatch;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.ChooseFpWareHouseActivity;
import com.solvano.tenatapp.activity.WarehouseAllocationActivity;
import com.solvano.tenatapp.fragment.WareHouseFregment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Warehouse allocation: a warehouse for inbound bills, an out-warehouse and outbound bill for dispatch bills. */
@RunWith(RobolectricTestRunner.class)
public class AllocationTest {

    @Before
    public void login() {
        // Runs before every test. The row counts below assume the dispatch and inbound bills
        // TestSupport.backend() starts with.
        TestSupport.backend();
        TestSupport.login();
    }

    @After
    public void close() {
        // Runs even when a test fails, so screens from KeptScreens never reach the next test.
        KeptScreens.close();
    }

    /** The list of the tab for page 1 (inbound bills) or 2 (dispatch bills). */
    private static RecyclerView tab(WarehouseAllocationActivity allocation, int page) {
        for (Fragment f : allocation.getSupportFragmentManager().getFragments()) {
            // Each WareHouseFregment must have arguments and a created view, so the tab is looked
            // up only after the screen has built it.
            if (f instanceof WareHouseFregment && f.getArguments().getInt(WareHouseFregment.ARG_PAGE) == page) {
                return f.getView().findViewById(R.id.warehouse_feipei_list);
            }
        }
        // Thrown when no tab has the page, failing the test with that page number.
        throw new AssertionError("no tab " + page);
    }

    /** Chooses a warehouse by name on the screen the allocation screen opened. */
    private static ChooseFpWareHouseActivity choose(WarehouseAllocationActivity allocation, String warehouse) {
        ChooseFpWareHouseActivity choose = KeptScreens.open(allocation);
        RecyclerView warehouses = choose.findViewById(R.id.choose_cangku_list);
        // The warehouse list fills later, so the name is awaited before its row is tapped.
        TestSupport.await(() -> KeptScreens.texts(warehouses, R.id.type_name).contains(warehouse));
        KeptScreens.row(warehouses, R.id.type_name, warehouse).performClick();
        return choose;
    }

    /** Filters the dispatch tab by the platform button chosen. */
    private static void from(WarehouseAllocationActivity allocation, int platform) {
        allocation.findViewById(R.id.llright).performClick();
        // The filter is a PopupWindow, found through the application's shadow as the latest one
        // shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(platform).performClick();
        popup.findViewById(R.id.finish_order_from).performClick();
    }

    @Test
    public void assignsAWarehouseToAnInboundBill() {
        WarehouseAllocationActivity allocation = KeptScreens.route("warehouseOutDistribution");
        RecyclerView inbound = tab(allocation, 1);
        TestSupport.await(() -> KeptScreens.texts(inbound, R.id.fp_input_order).contains("入库单号：RK9011"));
        KeptScreens.row(inbound, R.id.fp_input_order, "入库单号：RK9011").findViewById(R.id.fp_rukuwarehouse).performClick();

        ChooseFpWareHouseActivity choose = choose(allocation, "二号仓库");
        KeptScreens.toast("分配完成");
        // RK9011 now points at 二号仓库 (W0002), and its allotWarehouse flag is 1.
        Map<String, Object> bill = TestSupport.backend().records("inputWarehouseBill").stream()
                .filter(b -> "RK9011".equals(b.get("billNo"))).findFirst().get();
        assertEquals("W0002", bill.get("warehouseNo"));
        assertEquals("二号仓库", bill.get("warehouseName"));
        assertEquals(1, bill.get("allotWarehouse"));
        assertTrue(choose.isFinishing());
        // A fresh allocation screen reloads the inbound tab. Waiting for some rows first keeps the
        // absence check from passing on a list that has not loaded.
        RecyclerView left = tab(KeptScreens.route("warehouseOutDistribution"), 1);
        TestSupport.await(() -> KeptScreens.count(left) > 0);
        assertFalse(KeptScreens.texts(left, R.id.fp_input_order).contains("入库单号：RK9011"));
    }

    @Test
    public void assignsAnOutWarehouseToADispatchBillOfAPlatformAndMakesItsOutboundBill() {
        WarehouseAllocationActivity allocation = KeptScreens.route("warehouseOutDistribution");
        RecyclerView dispatch = tab(allocation, 2);
        // All seven dispatch bills show before any filter.
        TestSupport.await(() -> KeptScreens.count(dispatch) == 7);

        allocation.findViewById(R.id.warehousefp_output_rab).performClick();
        // Each filter replaces the previous one: offline leaves two offline rows, and pdd then
        // leaves two pdd rows.
        from(allocation, R.id.order_from_off);
        TestSupport.await(() -> KeptScreens.texts(dispatch, R.id.order_from).equals(Arrays.asList("线下订单", "线下订单")));
        from(allocation, R.id.order_from_pdd);
        TestSupport.await(() -> KeptScreens.texts(dispatch, R.id.order_from).equals(Arrays.asList("pdd", "pdd")));

        // The pdd row whose total reads 4 is FH9004, and its fenpei_warehouse button opens the
        // picker.
        KeptScreens.row(dispatch, R.id.tatal_num, "合计数量：4").findViewById(R.id.fenpei_warehouse).performClick();
        ChooseFpWareHouseActivity choose = choose(allocation, "二号仓库");
        KeptScreens.toast("生成出库单");
        // Assigning W0002 also creates FH9004's outbound bill, of type sell_order in 二号仓库, read
        // through DispatchBillTest's helpers.
        assertEquals("W0002", DispatchBillTest.stored("FH9004").get("outWarehouseNo"));
        Map<String, Object> out = DispatchBillTest.outBill("FH9004");
        assertEquals("二号仓库", out.get("warehouseName"));
        assertEquals("sell_order", out.get("outType"));
        assertEquals(1, DispatchBillTest.stored("FH9004").get("allotWarehouse"));
        assertTrue(choose.isFinishing());
    }
}
