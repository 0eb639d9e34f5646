/*
 * Drives the inbound-bill screens through Robolectric and checks what they show against the
 * records of TestSupport.backend(). Each test starts from the list that
 * TestSupport.route("warehouse11app") returns. It taps views by id, moves between screens with
 * TestSupport.open, KeptScreens.open and Screens.handBack, and uses TestSupport.await wherever
 * rows or toasts are not there at once. The list test narrows rows through the filter popup and
 * the search box. The stock test confirms one bill and checks its item statuses, a box count and
 * the bill status. The direct-bill tests build a new bill from goods or from stuff, then read back
 * the newest stored bill and its items.
 */
package com.solvano.tenatapp.bills;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddInputOrderActivity;
import com.solvano.tenatapp.activity.ChooseGoodsActivity;
import com.solvano.tenatapp.activity.ChooseStuffActivity;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.InputGoodsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inbound bills: the list and its filters, putting a bill into stock, and direct bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InboundBillsTest {

    @Before
    public void session() {
        // Runs before every test, ahead of login. The assertions below rely on the starting
        // records TestSupport.backend() holds, such as bill RK9021 with two items and box BX9101.
        TestSupport.backend();
        TestSupport.login();
    }

    @After
    public void close() {
        // JUnit runs this even when a test fails, so screens opened with KeptScreens never outlive
        // their test.
        KeptScreens.close();
    }

    @Test
    public void listFiltersByTypeStatusWarehouseDatesAndBillNo() {
        InPutWarehouseActivity bills = TestSupport.route("warehouse11app");
        RecyclerView rows = bills.findViewById(R.id.inwarehouse_list);
        // The filter is opened only after rows have loaded, so the later wait on RK9011 checks the
        // filtered list and not the first load.
        TestSupport.await(() -> rows.getChildCount() > 0);

        bills.findViewById(R.id.choose_rukutype).performClick();
        // Screens.popup returns the view of the window added last, so it is read right after the
        // tap that shows the filter.
        View filter = Screens.popup(bills);
        filter.findViewById(R.id.rukutype_purchase).performClick();
        filter.findViewById(R.id.rukustatus_no).performClick();
        filter.findViewById(R.id.in_cangku).performClick();
        // The warehouse picker is a separate screen: chooseWarehouse opens it, taps 一号仓库 and hands
        // its result back while the filter popup stays open.
        Screens.chooseWarehouse(bills, "一号仓库");
        filter.findViewById(R.id.inware_starttime).performClick();
        // Months count from 1 here: Screens.pickDate subtracts one before updateDate, so (2025, 3,
        // 1) is the first of March.
        Screens.pickDate(2025, 3, 1);
        filter.findViewById(R.id.inware_endtime).performClick();
        Screens.pickDate(2025, 3, 31);
        filter.findViewById(R.id.finish_ruku).performClick();
        // Purchase type, the rukustatus_no status, 一号仓库 and the dates from March 1 to March 31
        // together leave only RK9011.
        TestSupport.await(() -> Screens.column(rows, R.id.inwarehouse_order).equals(singletonList("RK9011")));

        ((SearchView) bills.findViewById(R.id.search_input)).setQuery("RK9014", true);
        // The query is submitted (second argument true), and the list must then show RK9014 alone.
        TestSupport.await(() -> Screens.column(rows, R.id.inwarehouse_order).equals(singletonList("RK9014")));
    }

    @Test
    public void puttingABillIntoStockReportsTheItemsThatFailed() {
        InPutWarehouseActivity bills = TestSupport.route("warehouse11app");
        RecyclerView rows = bills.findViewById(R.id.inwarehouse_list);
        ((SearchView) bills.findViewById(R.id.search_input)).setQuery("RK9021", true);
        // The list must show the single searched row before the tap below. Screens.row takes the
        // first row whose text contains the number, so a stale row could otherwise be hit.
        TestSupport.await(() -> Screens.column(rows, R.id.inwarehouse_order).equals(singletonList("RK9021")));
        Screens.row(rows, "RK9021").performClick();
        // TestSupport.open returns the screen the row tap started, here the bill's item list.
        InputGoodsListActivity bill = TestSupport.open(bills);
        RecyclerView items = bill.findViewById(R.id.rukuorderinfo_list);
        // The bill has two items: 收纳盒 is stored and 包装纸箱 stays unstored below.
        TestSupport.await(() -> items.getChildCount() == 2);

        // Confirming the whole bill gives a partial result, reported by toast, rather than an
        // outright failure.
        bill.findViewById(R.id.ruku_commit).performClick();
        assertEquals("部分入库，存在入库失败的单子", TestSupport.awaitToast());
        // Awaited because the row status can change after the toast is shown.
        TestSupport.await(() -> status(items, "收纳盒").equals("已入库"));
        assertEquals("未入库", status(items, "包装纸箱"));
        assertEquals(6, Screens.box("BX9101").get("count"));
        assertEquals("part_store", Screens.record("inputWarehouseBill", "billNo", "RK9021").get("status"));

        // Leaves the bill screen and passes any result it set to the list. The single searched row
        // must then read 部分入库.
        bill.findViewById(R.id.llback).performClick();
        Screens.handBack(bills, bill);
        TestSupport.await(() -> Screens.column(rows, R.id.inwarehouse_status).equals(singletonList("部分入库")));
    }

    @Test
    public void directBillFromGoodsNeedsAWarehouseFirst() {
        AddInputOrderActivity add = openAddScreen();
        add.findViewById(R.id.add_ruku_goods).performClick();
        assertEquals("请先选择入库仓库", TestSupport.awaitToast());
        // A null next activity proves the tap without a warehouse starts no screen at all, not
        // only that a toast appeared.
        assertNull(shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.add_ruku_ck).performClick();
        Screens.chooseWarehouse(add, "一号仓库");
        add.findViewById(R.id.add_ruku_goods).performClick();
        // Opened through KeptScreens, so the @After step closes the goods picker.
        ChooseGoodsActivity goods = KeptScreens.open(add);
        RecyclerView spus = goods.findViewById(R.id.rukugoodslist);
        TestSupport.await(() -> spus.getChildCount() > 0);
        Screens.row(spus, "碎花连衣裙").performClick();
        View window = Screens.popup(goods);
        RecyclerView skus = window.findViewById(R.id.goodslist);
        // The chosen product shows two sizes; HH-001-R-L is the one added.
        TestSupport.await(() -> skus.getChildCount() == 2);
        View large = Screens.row(skus, "HH-001-R-L");
        large.findViewById(R.id.add_goods_sku_num).performClick();
        // Two taps on add_goods_sku_num give the count 2, which the stored item carries as "K0002
        // goods 2".
        large.findViewById(R.id.add_goods_sku_num).performClick();
        window.findViewById(R.id.truegoods_pur).performClick();
        goods.findViewById(R.id.choose_ok).performClick();

        ((EditText) add.findViewById(R.id.addruku_remark)).setText("样品入库");
        // Waits for 添加成功 before reading records, since the bill is stored by then.
        add.findViewById(R.id.commint_rukuorder).performClick();
        Screens.awaitToast("添加成功");
        // The new bill is taken to be the last inputWarehouseBill record.
        Map<String, Object> bill = newest("inputWarehouseBill");
        // Five fields are joined into one string so that a mismatch shows them all at once. 一号仓库
        // is stored as W0001 and the type as direct.
        assertEquals("direct|not_store|W0001|样品入库|16000", bill.get("inputType") + "|" + bill.get("status") + "|"
                + bill.get("warehouseNo") + "|" + bill.get("remark") + "|" + bill.get("costAmount"));
        assertEquals(singletonList("K0002 goods 2"), items(bill));
    }

    @Test
    public void directBillFromStuffTakesNoGoods() {
        AddInputOrderActivity add = openAddScreen();
        add.findViewById(R.id.add_ruku_ck).performClick();
        Screens.chooseWarehouse(add, "一号仓库");
        add.findViewById(R.id.add_ruku_wuzi).performClick();
        ChooseStuffActivity stuff = TestSupport.open(add);
        RecyclerView list = stuff.findViewById(R.id.stufflist);
        TestSupport.await(() -> list.getChildCount() > 0);
        Screens.row(list, "包装胶带").performClick();
        View window = Screens.popup(stuff);
        window.findViewById(R.id.increase_stuff_Num).performClick();
        // The stored count of 3 after two taps on increase_stuff_Num means the popup starts from
        // 1.
        window.findViewById(R.id.increase_stuff_Num).performClick();
        window.findViewById(R.id.truestuff_pur).performClick();
        stuff.findViewById(R.id.choosestuff_ok).performClick();

        // Once stuff is on the bill, the goods button only shows 添加物资时不能添加商品 and starts nothing.
        add.findViewById(R.id.add_ruku_goods).performClick();
        assertEquals("添加物资时不能添加商品", TestSupport.awaitToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        add.findViewById(R.id.commint_rukuorder).performClick();
        Screens.awaitToast("添加成功");
        // Only the stuff item is stored: ST9301 with count 3 and no goods line.
        assertEquals(singletonList("ST9301 stuff 3"), items(newest("inputWarehouseBill")));
    }

    @Test
    public void directBillKeepsThePickedDayAndTheTypedCount() {
        // closed after the test: a screen left open would take the next test's chosen items too
        InPutWarehouseActivity bills = KeptScreens.route("warehouse11app");
        // llright opens the add screen, as in openAddScreen, but here through KeptScreens.
        bills.findViewById(R.id.llright).performClick();
        AddInputOrderActivity add = KeptScreens.open(bills);
        add.findViewById(R.id.add_ruku_ck).performClick();
        Screens.chooseWarehouse(add, "一号仓库");
        add.findViewById(R.id.add_ruku_date).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate counts months from 0, so 2 is March. That gives the
        // createTime prefix "2025-03-01 " checked below.
        day.updateDate(2025, 2, 1);
        // onClick with BUTTON_POSITIVE confirms the dialog as a tap on its positive button would.
        day.onClick(day, DialogInterface.BUTTON_POSITIVE);
        add.findViewById(R.id.add_ruku_wuzi).performClick();
        ChooseStuffActivity stuff = KeptScreens.open(add);
        RecyclerView list = stuff.findViewById(R.id.stufflist);
        TestSupport.await(() -> list.getChildCount() > 0);
        Screens.row(list, "包装胶带").performClick();
        View window = Screens.popup(stuff);
        ((EditText) window.findViewById(R.id.stuff_buyNum)).setText("5");
        // The typed 5 is what the stored item carries, as "ST9301 stuff 5".
        window.findViewById(R.id.truestuff_pur).performClick();
        stuff.findViewById(R.id.choosestuff_ok).performClick();

        add.findViewById(R.id.commint_rukuorder).performClick();
        Screens.awaitToast("添加成功");
        Map<String, Object> bill = newest("inputWarehouseBill");
        // Only the date part is checked. The trailing space keeps a longer value, such as a
        // two-digit day starting with 1, from matching.
        assertTrue(String.valueOf(bill.get("createTime")).startsWith("2025-03-01 "));
        assertEquals(singletonList("ST9301 stuff 5"), items(bill));
    }

    /**
     * Opens the inbound list, taps llright and returns the add screen that tap started.
     */
    private static AddInputOrderActivity openAddScreen() {
        InPutWarehouseActivity bills = TestSupport.route("warehouse11app");
        bills.findViewById(R.id.llright).performClick();
        return TestSupport.open(bills);
    }

    /**
     * Reads the rukuinfo_status text of the item row whose views contain the name, and fails
     * through Screens.row if no row does.
     */
    private static String status(RecyclerView items, String name) {
        return ((TextView) Screens.row(items, name).findViewById(R.id.rukuinfo_status)).getText().toString();
    }

    /**
     * Takes the last record of the kind as the newest. An empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static Map<String, Object> newest(String kind) {
        List<Map<String, Object>> records = TestSupport.backend().records(kind);
        return records.get(records.size() - 1);
    }

    /**
     * Lists the bill's items in stored order as "itemNo itemType count", matched on billNo, for
     * example "ST9301 stuff 3".
     */
    private static List<String> items(Map<String, Object> bill) {
        return TestSupport.backend().records("inputWarehouseBillItem").stream()
                .filter(item -> bill.get("billNo").equals(item.get("billNo")))
                .map(item -> item.get("itemNo") + " " + item.get("itemType") + " " + item.get("count"))
                .collect(Collectors.toList());
    }
}
