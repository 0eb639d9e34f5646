/*
 * Drives the outbound-bill screens through Robolectric, starting each test from
 * TestSupport.route("warehouse12app"), and checks what they show against the records of
 * TestSupport.backend(). The list test narrows rows through the filter popup, a type picker
 * screen, the warehouse picker and the search box. The confirm tests open a bill through openBill
 * and check how its per-box counts come off the boxes, or that the bill is refused. The last test
 * builds a direct bill, checking the count rules of the goods popup and then the stored bill, item
 * and box.
 */
package com.solvano.tenatapp.bills;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddOutOrderActivity;
import com.solvano.tenatapp.activity.ChooseOutGoodsActivity;
import com.solvano.tenatapp.activity.OutPutTypeActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.OutputGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Outbound bills: the list and its filters, confirming a bill split over boxes, and direct bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OutboundBillsTest {

    @Before
    public void session() {
        // Runs before every test. The counts asserted below depend on the boxes and bills
        // TestSupport.backend() starts with, such as BX9201 and CK9021.
        TestSupport.backend();
        TestSupport.login();
    }

    @Test
    public void listFiltersByTypeStatusWarehouseDatesAndBillNo() {
        OutWareHouseActivity bills = TestSupport.route("warehouse12app");
        RecyclerView rows = bills.findViewById(R.id.outwarehouse_list);
        // Rows must load before filtering, so the wait on CK9011 sees the filtered list.
        TestSupport.await(() -> rows.getChildCount() > 0);

        bills.findViewById(R.id.choose_outtype).performClick();
        View filter = Screens.popup(bills);
        filter.findViewById(R.id.typein_chuku).performClick();
        // The type filter opens its own screen. The picked type comes back through
        // Screens.handBack while the filter popup stays shown.
        OutPutTypeActivity types = TestSupport.open(bills);
        Screens.row(types.findViewById(R.id.choose_rktype_list), "线下订单").performClick();
        Screens.handBack(bills, types);
        filter.findViewById(R.id.out_cangku).performClick();
        Screens.chooseWarehouse(bills, "一号仓库");
        filter.findViewById(R.id.output_status_no).performClick();
        filter.findViewById(R.id.outware_starttime).performClick();
        // Months count from 1 here; Screens.pickDate turns 3 into the 0-based 2 that
        // DatePickerDialog expects.
        Screens.pickDate(2025, 3, 1);
        filter.findViewById(R.id.outware_endtime).performClick();
        Screens.pickDate(2025, 3, 31);
        filter.findViewById(R.id.finish_chuku).performClick();
        // Offline-order type, 一号仓库, the output_status_no status and March 1 to 31 leave only
        // CK9011.
        TestSupport.await(() -> Screens.column(rows, R.id.outwarehouse_ordernum).equals(singletonList("CK9011")));
        // 重置 drops the status too, so the bill already out is listed again.
        bills.findViewById(R.id.choose_outtype).performClick();
        // The popup is looked up again because choose_outtype shows it anew.
        Screens.popup(bills).findViewById(R.id.reset_chuku).performClick();
        // The check uses contains rather than equals, since after the reset the list holds more
        // bills than CK9014.
        TestSupport.await(() -> Screens.column(rows, R.id.outwarehouse_ordernum).contains("CK9014"));

        ((SearchView) bills.findViewById(R.id.search_output)).setQuery("CK9015", true);
        // The submitted search must leave CK9015 as the only row.
        TestSupport.await(() -> Screens.column(rows, R.id.outwarehouse_ordernum).equals(singletonList("CK9015")));
    }

    @Test
    public void confirmingABillTakesEachItemFromTheBoxesItIsSplitOver() {
        OutWareHouseActivity bills = TestSupport.route("warehouse12app");
        OutputGoodsListActivity bill = openBill(bills, "CK9021");
        RecyclerView boxes = bill.findViewById(R.id.location_list);
        // CK9021 is split over two boxes, each prefilled with 2 in its editable count field.
        TestSupport.await(() -> boxes.getChildCount() == 2);
        assertEquals("2", allotted(boxes, "A-01-01"));
        assertEquals("2", allotted(boxes, "A-01-02"));

        // Confirms with the prefilled counts. BX9201 ends at 3 and BX9202 at 0, so with 2 taken
        // from each they held 5 and 2.
        bill.findViewById(R.id.direct_output_warehouse).performClick();
        assertEquals("出库成功", TestSupport.awaitToast());
        assertEquals(3, Screens.box("BX9201").get("count"));
        assertEquals(0, Screens.box("BX9202").get("count"));
        assertEquals("had_out", Screens.record("outWarehouseBill", "outBillNo", "CK9021").get("status"));
        Screens.handBack(bills, bill);
        RecyclerView rows = bills.findViewById(R.id.outwarehouse_list);
        // rows still holds only CK9021 from the search in openBill, so a single 已出库 is expected
        // once the result is handed back.
        TestSupport.await(() -> Screens.column(rows, R.id.chuku_status).equals(singletonList("已出库")));
    }

    @Test
    public void confirmingABillTakesTheCountsTypedForItsBoxes() {
        OutputGoodsListActivity bill = openBill(TestSupport.route("warehouse12app"), "CK9021");
        RecyclerView boxes = bill.findViewById(R.id.location_list);
        TestSupport.await(() -> boxes.getChildCount() == 2);
        ((EditText) Screens.row(boxes, "A-01-01").findViewById(R.id.goods_out_editnum)).setText("4");
        ((EditText) Screens.row(boxes, "A-01-02").findViewById(R.id.goods_out_editnum)).setText("0");

        // The typed 4 and 0 replace the prefilled 2 and 2, keeping the total at 4. BX9201 goes
        // from 5 to 1 and BX9202 keeps its 2.
        bill.findViewById(R.id.direct_output_warehouse).performClick();
        assertEquals("出库成功", TestSupport.awaitToast());
        assertEquals(1, Screens.box("BX9201").get("count"));
        assertEquals(2, Screens.box("BX9202").get("count"));
    }

    @Test
    public void itemWithoutSpecIsTakenFromItsBox() {
        OutputGoodsListActivity bill = openBill(TestSupport.route("warehouse12app"), "CK9023");
        RecyclerView boxes = bill.findViewById(R.id.location_list);
        // The item without a spec lists one box row, and confirming takes its count from BX9204
        // like any other item.
        TestSupport.await(() -> boxes.getChildCount() == 1);
        bill.findViewById(R.id.direct_output_warehouse).performClick();
        assertEquals("出库成功", TestSupport.awaitToast());
        assertEquals(7, Screens.box("BX9204").get("count"));
    }

    @Test
    public void billIsRefusedWhenItsBoxesHoldLessThanIsAsked() {
        OutputGoodsListActivity bill = openBill(TestSupport.route("warehouse12app"), "CK9022");
        RecyclerView boxes = bill.findViewById(R.id.location_list);
        TestSupport.await(() -> boxes.getChildCount() == 1);
        // The field is prefilled with 3, yet confirming is refused with the quantity-mismatch
        // toast. Neither the box count nor the bill status changes.
        assertEquals("3", allotted(boxes, "A-01-03"));

        bill.findViewById(R.id.direct_output_warehouse).performClick();
        assertEquals("发货数量与待出库数量不一致，不能出库", TestSupport.awaitToast());
        assertEquals(3, Screens.box("BX9203").get("count"));
        assertEquals("un_out", Screens.record("outWarehouseBill", "outBillNo", "CK9022").get("status"));
    }

    @Test
    public void directBillTakesGoodsOutOfABoxOnceAWarehouseIsChosen() {
        OutWareHouseActivity bills = TestSupport.route("warehouse12app");
        bills.findViewById(R.id.llright).performClick();
        AddOutOrderActivity add = TestSupport.open(bills);
        add.findViewById(R.id.add_outhouse_goods).performClick();
        assertEquals("请先选择出库仓库", TestSupport.awaitToast());
        // No screen is started, so the goods picker cannot open before a warehouse is chosen.
        assertNull(shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.add_outhouse_ck).performClick();
        Screens.chooseWarehouse(add, "一号仓库");
        add.findViewById(R.id.add_outhouse_goods).performClick();
        ChooseOutGoodsActivity goods = TestSupport.open(add);
        RecyclerView list = goods.findViewById(R.id.out_goodslist);
        TestSupport.await(() -> list.getChildCount() > 0);
        Screens.row(list, "旅行水壶").performClick();
        View window = Screens.popup(goods);
        assertEquals("10", TestSupport.text(window, R.id.goods_outNumber)); // the whole stock
        ((EditText) window.findViewById(R.id.goods_outNumber)).setText("");
        // An empty count is refused. The toast is read directly, without TestSupport.await, right
        // after the tap.
        window.findViewById(R.id.truegoods_out).performClick();
        assertEquals("已超过最大库存或出库数量为0", ShadowToast.getTextOfLatestToast());
        ((EditText) window.findViewById(R.id.goods_outNumber)).setText("12");
        // 12 is over the stock of 10 and gets the same toast; the 3 below is accepted.
        window.findViewById(R.id.truegoods_out).performClick();
        assertEquals("已超过最大库存或出库数量为0", ShadowToast.getTextOfLatestToast());
        ((EditText) window.findViewById(R.id.goods_outNumber)).setText("3");
        window.findViewById(R.id.truegoods_out).performClick();
        // Reopening the row still shows a box stock of 10, because nothing is taken until
        // commint_outorder. Only then does BX9204 fall to 10 − 3 = 7.
        Screens.row(list, "旅行水壶").performClick();
        assertEquals("10", TestSupport.text(Screens.popup(goods), R.id.out_stock_num)); // the box keeps its stock
        Screens.popup(goods).findViewById(R.id.outgoods_detele).performClick();
        goods.findViewById(R.id.choose_out_ok).performClick();
        // The picker's result is handed to the add screen so the picked item reaches it before the
        // bill is submitted.
        Screens.handBack(add, goods);

        add.findViewById(R.id.commint_outorder).performClick();
        Screens.awaitToast("出库成功");
        List<Map<String, Object>> stored = TestSupport.backend().records("outWarehouseBill");
        // The newest outWarehouseBill is taken as the last record.
        Map<String, Object> bill = stored.get(stored.size() - 1);
        // A direct bill is saved as direct_out and already out (had_out) in W0001.
        assertEquals("direct_out|had_out|W0001", bill.get("outType") + "|" + bill.get("status") + "|" + bill.get("warehouseNo"));
        Map<String, Object> item = Screens.record("outWarehouseBillItem", "outBillNo", (String) bill.get("outBillNo"));
        // The item records count 3 and the box BX9204 it came from.
        assertEquals("K9203 3 BX9204", item.get("itemNo") + " " + item.get("count") + " " + item.get("outBoxNo"));
        assertEquals(7, Screens.box("BX9204").get("count"));
    }

    /**
     * Searches the list for the bill number and waits until that bill is the only row. It then
     * taps that row and returns the bill screen the tap started.
     */
    private static OutputGoodsListActivity openBill(OutWareHouseActivity bills, String billNo) {
        RecyclerView rows = bills.findViewById(R.id.outwarehouse_list);
        ((SearchView) bills.findViewById(R.id.search_output)).setQuery(billNo, true);
        TestSupport.await(() -> Screens.column(rows, R.id.outwarehouse_ordernum).equals(singletonList(billNo)));
        Screens.row(rows, billNo).performClick();
        return TestSupport.open(bills);
    }

    /**
     * Reads goods_out_editnum, the editable count in the row that shows the box name, as plain
     * text.
     */
    private static String allotted(RecyclerView boxes, String boxName) {
        return ((TextView) Screens.row(boxes, boxName).findViewById(R.id.goods_out_editnum)).getText().toString();
    }
}
