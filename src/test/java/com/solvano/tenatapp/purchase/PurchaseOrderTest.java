/*
 * Exercises purchase orders end to end on the stub backend. It covers the list with its search and
 * filters, and creating an order through the warehouse, goods, stuff and supplier choosers. It
 * also covers editing, deleting and reviewing unaudited orders, and making the inbound bill of an
 * audited one. Each screen opened from another goes through screens, and results travel back with
 * handBack. Checks read list columns and popups through the Screens helpers, then look up backend
 * records with stored, which yields null once a record is gone. Amounts show on screen as decimals
 * and are stored multiplied by 100, so 12.5 becomes 1250.
 */
package com.solvano.tenatapp.purchase;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddPurchaseActivity;
import com.solvano.tenatapp.activity.ChooseGoodsActivity;
import com.solvano.tenatapp.activity.ChooseGoodsUpdateActivity;
import com.solvano.tenatapp.activity.ChooseStuffActivity;
import com.solvano.tenatapp.activity.ChooseStuffUpdateActivity;
import com.solvano.tenatapp.activity.ChooseSupplierActivity;
import com.solvano.tenatapp.activity.ChooseWareHouseActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.activity.PurchaseWeiShenActivity;
import com.solvano.tenatapp.activity.PurchaseYiShenActivity;
import com.solvano.tenatapp.adapter.PurchaseOrderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.solvano.tenatapp.TestSupport.await;
import static com.solvano.tenatapp.TestSupport.awaitToast;
import static com.solvano.tenatapp.TestSupport.backend;
import static com.solvano.tenatapp.purchase.Screens.column;
import static com.solvano.tenatapp.purchase.Screens.handBack;
import static com.solvano.tenatapp.purchase.Screens.popup;
import static com.solvano.tenatapp.purchase.Screens.row;
import static com.solvano.tenatapp.purchase.Screens.rows;
import static com.solvano.tenatapp.purchase.Screens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase orders: list, create, edit, delete, review, inbound bill. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {
    /**
     * A new Screens is made for each test instance; close calls its close after every test.
     */
    private final Screens screens = new Screens();

    @Before
    public void login() {
        backend();
        TestSupport.login();
    }

    @After
    public void close() {
        screens.close();
    }

    /**
     * Opens the purchase list through the purchase11app route and waits until orderNo appears, so
     * callers act on a loaded list that holds the order they need.
     */
    private PurchaseOrderListActivity list(String orderNo) {
        PurchaseOrderListActivity list = TestSupport.route("purchase11app");
        await(() -> column(list, R.id.purchase_list, R.id.purchase_order).contains(orderNo));
        return list;
    }

    /** 一号仓库 chosen on the add screen, then its goods chooser opened with the dress listed. */
    private ChooseGoodsActivity goodsOfFirstWarehouse(AddPurchaseActivity add) {
        // Goods can only be added once a warehouse is chosen, as the create test shows, so the
        // warehouse comes first.
        add.findViewById(R.id.pur_rkuWarehouse_choose).performClick();
        ChooseWareHouseActivity warehouses = screens.open(add);
        assertEquals("选择仓库", TestSupport.text(warehouses, R.id.title_name));
        await(() -> column(warehouses, R.id.choose_cangku_list, R.id.type_name).contains("一号仓库"));
        row(warehouses, R.id.choose_cangku_list, R.id.type_name, "一号仓库").performClick();
        // Returns the warehouse chooser's result to add, so the add screen knows the chosen
        // warehouse.
        handBack(add, warehouses);

        add.findViewById(R.id.img_addgoods).performClick();
        ChooseGoodsActivity goods = screens.open(add);
        // The chooser loads its goods after opening, so the dress row is awaited before pickDress
        // clicks it.
        await(() -> column(goods, R.id.rukugoodslist, R.id.rukugoods_name).contains("碎花连衣裙"));
        return goods;
    }

    /** The dress's goods popup, its first SKU's + tapped the given times, then confirmed. */
    private static void pickDress(ChooseGoodsActivity goods, int taps) {
        // Each tap on the first SKU's + adds one unit, and truegoods_pur confirms the lot; the
        // create test shows two taps cost 160.0, so one unit is 80.
        row(goods, R.id.rukugoodslist, R.id.rukugoods_name, "碎花连衣裙").performClick();
        for (int i = 0; i < taps; i++) {
            rows(popup(), R.id.goodslist).get(0).findViewById(R.id.add_goods_sku_num).performClick();
        }
        popup().findViewById(R.id.truegoods_pur).performClick();
    }

    /**
     * Clicks the row for orderNo and returns the detail screen it starts, typed by the caller as
     * the unaudited or audited view.
     */
    private <T extends android.app.Activity> T openOrder(PurchaseOrderListActivity list, String orderNo) {
        row(list, R.id.purchase_list, R.id.purchase_order, orderNo).performClick();
        return screens.open(list);
    }

    @Test
    public void listSearchesBySupplierAndFiltersByType() {
        // PO0101 is awaited so the adapter holds the unfiltered list before holders are bound by
        // hand.
        PurchaseOrderListActivity list = list("PO0101");
        // A row holder rebound from an audited one-line order to an unaudited two-line one hides the verifier
        // and time and the one-line goods; bound back, it hides the goods list.
        RecyclerView orders = list.findViewById(R.id.purchase_list);
        PurchaseOrderAdapter adapter = (PurchaseOrderAdapter) orders.getAdapter();
        // A standalone holder is bound directly, so the same holder can be rebound between orders
        // the way recycling would.
        PurchaseOrderAdapter.PurchaseViewHolder holder = adapter.createViewHolder(orders, 0);
        // Adapter positions follow the shown order numbers, so indexOf maps an order number to its
        // position.
        List<String> numbers = column(list, R.id.purchase_list, R.id.purchase_order);
        adapter.bindViewHolder(holder, numbers.indexOf("PO0104"));
        adapter.bindViewHolder(holder, numbers.indexOf("PO0101"));
        // The containers, not the text views, are what the checks read, so each view's parent
        // visibility is asserted.
        assertEquals(View.GONE, ((View) holder.itemView.findViewById(R.id.purchase_dotime).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) holder.itemView.findViewById(R.id.tv_goods_name).getParent()).getVisibility());
        adapter.bindViewHolder(holder, numbers.indexOf("PO0104"));
        assertEquals(View.GONE, ((View) holder.itemView.findViewById(R.id.goods_total_num).getParent()).getVisibility());
        // 部分生成入库单 lists only the orders whose inbound bills are partly made.
        list.findViewById(R.id.choose_cgtype).performClick();
        popup().findViewById(R.id.rukudan_bufen).performClick();
        popup().findViewById(R.id.finish_purchase).performClick();
        // The filtered list must equal exactly PO0105, not merely include it.
        await(() -> column(list, R.id.purchase_list, R.id.purchase_order).equals(Collections.singletonList("PO0105")));
        list.findViewById(R.id.choose_cgtype).performClick();
        // PO0101 must be listed again before the search, so the supplier check below starts from a
        // full list.
        popup().findViewById(R.id.finish_purchase).performClick();
        await(() -> column(list, R.id.purchase_list, R.id.purchase_order).contains("PO0101"));
        ((SearchView) list.findViewById(R.id.search_purchase)).setQuery("成衣", false);
        assertEquals("采购单", TestSupport.text(list, R.id.title_name));
        // The search result arrives later, so the supplier column is polled.
        await(() -> {
            List<String> suppliers = column(list, R.id.purchase_list, R.id.purchase_company);
            // The list must be non-empty, since allMatch holds for an empty list and would pass
            // before any result arrived.
            return !suppliers.isEmpty() && suppliers.stream().allMatch("广州成衣批发"::equals);
        });

        list.findViewById(R.id.choose_cgtype).performClick();
        popup().findViewById(R.id.puchasetype_wuzi).performClick();
        popup().findViewById(R.id.finish_purchase).performClick();
        // contains guards against an empty list, for which the allMatch check alone would hold.
        await(() -> column(list, R.id.purchase_list, R.id.purchase_order).contains("PO0103")
                && column(list, R.id.purchase_list, R.id.purchase_goodstype).stream().allMatch("物资"::equals));

        list.findViewById(R.id.choose_cgtype).performClick();
        ((TextView) popup().findViewById(R.id.purchase_start)).setText("2022-05-01 00:00:00");
        // The end day picked takes in the whole day.
        popup().findViewById(R.id.purchase_end).performClick();
        // The picker opened by the end field is the latest dialog.
        DatePickerDialog endDay = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so this end is the same day as the start text
        // above; with the end covering that whole day, only PO0101 falls in the range.
        endDay.updateDate(2022, 4, 1);
        // Calling the dialog's own click handler with the positive button applies the date as a
        // user's OK would.
        endDay.onClick(endDay, DialogInterface.BUTTON_POSITIVE);
        popup().findViewById(R.id.finish_purchase).performClick();
        await(() -> column(list, R.id.purchase_list, R.id.purchase_order).equals(Collections.singletonList("PO0101")));

        // The to-do row 采购单待审核 opens the list with its status.
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderListActivity.class).putExtra("verifyStatus", "not_audit");
        // Built straight from an intent carrying verifyStatus, the way the to-do row opens the
        // list.
        PurchaseOrderListActivity unaudited = Robolectric.buildActivity(PurchaseOrderListActivity.class, waiting).setup().get();
        await(() -> {
            List<String> statuses = column(unaudited, R.id.purchase_list, R.id.pur_shenhestatus);
            // contains rules out an empty list, which the allMatch check alone would accept.
            return statuses.contains("未审核") && statuses.stream().allMatch("未审核"::equals);
        });
    }

    @Test
    public void createRefusesWithoutItemsOrSupplierThenStoresTheOrder() {
        PurchaseOrderListActivity list = list("PO0101");
        list.findViewById(R.id.llright).performClick();
        AddPurchaseActivity add = screens.open(list);

        // With no items added, saving is refused before the supplier is checked.
        add.findViewById(R.id.save_purchaseinfo).performClick();
        assertEquals("请添加采购商品或物资", ShadowToast.getTextOfLatestToast());
        // The add button is refused too until a warehouse is chosen.
        add.findViewById(R.id.img_addgoods).performClick();
        assertEquals("请先选择入库仓库", ShadowToast.getTextOfLatestToast());

        ChooseGoodsActivity goods = goodsOfFirstWarehouse(add);
        pickDress(goods, 2);
        // The count is of distinct goods lines, not units: two units of one dress count as 1.
        assertEquals("已选择 （1 )", TestSupport.text(goods, R.id.choose_gnum));
        goods.findViewById(R.id.choose_ok).performClick();
        // Two units at 80 each make 160.0.
        assertEquals("160.0", TestSupport.text(add, R.id.addpur_tatolprice));

        // One order holds one type: stuff replaces the goods.
        add.findViewById(R.id.rg_wuzi).performClick();
        // Switching to stuff drops the goods, so the total falls to 0.0.
        assertEquals("0.0", TestSupport.text(add, R.id.addpur_tatolprice));
        add.findViewById(R.id.img_addgoods).performClick();
        ChooseStuffActivity stuff = screens.open(add);
        await(() -> column(stuff, R.id.stufflist, R.id.rukugoods_name).contains("包装纸箱"));
        row(stuff, R.id.stufflist, R.id.rukugoods_name, "包装纸箱").performClick();
        // The stuff count starts at 1, so two increases make 3; at 2.5 each that gives the 7.5
        // total below.
        popup().findViewById(R.id.increase_stuff_Num).performClick();
        popup().findViewById(R.id.increase_stuff_Num).performClick();
        popup().findViewById(R.id.truestuff_pur).performClick();
        stuff.findViewById(R.id.choosestuff_ok).performClick();
        assertEquals("7.5", TestSupport.text(add, R.id.addpur_tatolprice));

        ((EditText) add.findViewById(R.id.addpur_otherprice)).setText("5");
        // The amount fields apply edits after a delay, so the main looper is advanced one second;
        // 7.5 plus the other amount of 5 gives 12.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("12.5", TestSupport.text(add, R.id.addpur_tatolprice));
        add.findViewById(R.id.save_purchaseinfo).performClick();
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.pur_supplier_choose).performClick();
        ChooseSupplierActivity suppliers = screens.open(add);
        await(() -> column(suppliers, R.id.choose_supplier_list, R.id.type_name).contains("杭州织造厂"));
        row(suppliers, R.id.choose_supplier_list, R.id.type_name, "杭州织造厂").performClick();
        handBack(add, suppliers);
        ((EditText) add.findViewById(R.id.purchase_ordernum)).setText("包材补货");
        // Earlier toasts are cleared, so the toast read next can only come from this save.
        ShadowToast.reset();
        add.findViewById(R.id.save_purchaseinfo).performClick();
        assertEquals("添加成功", awaitToast());

        // The new order is found by the name typed above, since its order number is not known in
        // advance.
        Map<String, Object> order = stored("purchaseOrder", "orderName", "包材补货");
        assertEquals("S0001", order.get("supplierNo"));
        assertEquals("W0001", order.get("warehouseNo"));
        assertEquals("stuff", order.get("itemType"));
        // The other amount of 5 is stored as 500, and the total of 12.5 as 1250.
        assertEquals(500, order.get("otherAmount"));
        assertEquals(1250, order.get("totalAmount"));
        assertEquals("not_audit", order.get("verifyStatus"));
        Map<String, Object> item = stored("purchaseOrderItem", "orderNo", order.get("orderNo"));
        assertEquals("STP01", item.get("itemNo"));
        assertEquals("stuff", item.get("itemType"));
        assertEquals(3, item.get("count"));
        // Three units at 2.5 make 7.5, stored as 750.
        assertEquals(750, item.get("amount"));
        // Exactly one item row for the new order shows that the replaced goods were not stored
        // alongside the stuff.
        assertEquals(1, backend().records("purchaseOrderItem").stream().filter(i -> order.get("orderNo").equals(i.get("orderNo"))).count());
    }

    @Test
    public void amountFieldsKeepAnEditFollowedByAnotherAndTakeALoneDot() {
        PurchaseOrderListActivity list = list("PO0101");
        list.findViewById(R.id.llright).performClick();
        AddPurchaseActivity add = screens.open(list);
        // The other amount is not lost when the discount is typed within the second.
        ((EditText) add.findViewById(R.id.addpur_otherprice)).setText("5");
        ((EditText) add.findViewById(R.id.addpur_youhuiprice)).setText("2");
        // One second of looper time lets the delayed update run; 5 other minus 2 discount gives
        // 3.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3.0", TestSupport.text(add, R.id.addpur_tatolprice));
        // A lone "." (the start of ".5") counts as no discount.
        ((EditText) add.findViewById(R.id.addpur_youhuiprice)).setText(".");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With "." read as 0, the total is the other amount alone, 5.0.
        assertEquals("5.0", TestSupport.text(add, R.id.addpur_tatolprice));
    }

    @Test
    public void choosingTheSameGoodsAgainAddsToItsCount() {
        PurchaseOrderListActivity list = list("PO0101");
        list.findViewById(R.id.llright).performClick();
        AddPurchaseActivity add = screens.open(list);
        ChooseGoodsActivity goods = goodsOfFirstWarehouse(add);
        pickDress(goods, 2);
        // Reopened, the goods show the 2 chosen; one more makes 3.
        pickDress(goods, 1);
        // After a search the goods come back afresh at 0; 2 more make 5.
        ((SearchView) goods.findViewById(R.id.seacrch_rukug)).setQuery("碎花", false);
        // Lets the search result load before the dress popup is opened again.
        TestSupport.settle();
        pickDress(goods, 2);
        // Still one goods line, however many units it holds.
        assertEquals("已选择 （1 )", TestSupport.text(goods, R.id.choose_gnum));
        goods.findViewById(R.id.choose_ok).performClick();
        // Units add up as 2 + 1 + 2 = 5, and 5 at 80 each give 400.0.
        assertEquals("400.0", TestSupport.text(add, R.id.addpur_tatolprice));
    }

    @Test
    public void editsAnUnauditedOrderAndItsItems() {
        PurchaseOrderListActivity list = list("PO0101");
        PurchaseWeiShenActivity order = openOrder(list, "PO0101");
        assertEquals("查看采购单", TestSupport.text(order, R.id.title_name));
        // The order's two lines are awaited before the total is read.
        await(() -> rows(order, R.id.purchasews_goodslist).size() == 2);
        assertEquals("960.0", TestSupport.text(order, R.id.puchasews_tatolprice));

        order.findViewById(R.id.dows_left).performClick();
        assertFalse(order.findViewById(R.id.dows_right).isShown());
        order.findViewById(R.id.purchase_addgoods).performClick();
        ChooseGoodsUpdateActivity items = screens.open(order);
        // The chooser first shows the order's two existing lines in its count.
        await(() -> TestSupport.text(items, R.id.choose_gnum).contains("2")
                && column(items, R.id.rukugoodslist, R.id.rukugoods_name).contains("碎花连衣裙"));
        row(items, R.id.rukugoodslist, R.id.rukugoods_name, "碎花连衣裙").performClick();
        // The second SKU is tapped here, which the store records as item K0002.
        rows(popup(), R.id.goodslist).get(1).findViewById(R.id.add_goods_sku_num).performClick();
        ShadowToast.reset();
        popup().findViewById(R.id.truegoods_pur).performClick();
        // In an existing order, a confirmed line is saved at once with its own toast, not when the
        // order is saved.
        assertEquals("添加成功", awaitToast());
        Map<String, Object> added = stored("purchaseOrderItem", "itemNo", "K0002");
        assertEquals("PO0101", added.get("orderNo"));
        // One unit at 80, stored as 8000.
        assertEquals(8000, added.get("amount"));
        // The line count goes from 2 to 3.
        assertEquals("已选择 （3 )", TestSupport.text(items, R.id.choose_gnum));

        // The line added in this visit is edited and deleted in it.
        items.findViewById(R.id.ll_chooseruku).performClick();
        View window = popup();
        // Index 2 is the third line, the one just added after the order's two.
        rows(window, R.id.ruku_glist).get(2).performClick();
        // The edit dialog's root view is reached through one of its fields, so its other fields
        // and button can be found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.update_purchasenum).getRootView();
        ((EditText) dialog.findViewById(R.id.update_purchasenum)).setText("12");
        ((EditText) dialog.findViewById(R.id.update_purchase_price)).setText("70");
        ShadowToast.reset();
        dialog.findViewById(R.id.ture_update_pur).performClick();
        assertEquals("修改成功", awaitToast());
        // A count of 12 picks out the edited line; 12 units at 70 make 840, stored as 84000.
        Map<String, Object> edited = stored("purchaseOrderItem", "count", 12);
        assertEquals("PO0101", edited.get("orderNo"));
        assertEquals(84000, edited.get("amount"));
        // A price of a lone "." keeps the price, as an empty one does.
        rows(window, R.id.ruku_glist).get(2).performClick();
        // The dialog is fetched again, since the row click opens a new one.
        dialog = ShadowDialog.getLatestDialog().findViewById(R.id.update_purchase_price).getRootView();
        ((EditText) dialog.findViewById(R.id.update_purchase_price)).setText(".");
        ShadowToast.reset();
        dialog.findViewById(R.id.ture_update_pur).performClick();
        assertEquals("修改成功", awaitToast());
        // The amount stays 84000, so the "." price left the price at 70.
        assertEquals(84000, stored("purchaseOrderItem", "count", 12).get("amount"));

        ShadowToast.reset();
        rows(window, R.id.ruku_glist).get(2).findViewById(R.id.delete_chooseruku).performClick();
        assertEquals("删除成功", awaitToast());
        // After deletion, no line with K0002 remains for any order.
        assertNull(stored("purchaseOrderItem", "itemNo", "K0002"));
        items.findViewById(R.id.choose_ok).performClick();

        ((EditText) order.findViewById(R.id.purchasews_ordername)).setText("夏季面料追加");
        ShadowToast.reset();
        order.findViewById(R.id.dows_save).performClick();
        assertEquals("修改成功", awaitToast());
        Map<String, Object> saved = stored("purchaseOrder", "orderNo", "PO0101");
        assertEquals("夏季面料追加", saved.get("orderName"));
        // A successful save leaves result code 23 for the screen that opened the order.
        assertEquals(23, shadowOf(order).getResultCode());
    }

    @Test
    public void addsStuffToAnUnauditedStuffOrder() {
        PurchaseOrderListActivity list = list("PO0103");
        PurchaseWeiShenActivity order = openOrder(list, "PO0103");
        order.findViewById(R.id.dows_left).performClick();
        order.findViewById(R.id.purchase_addgoods).performClick();
        ChooseStuffUpdateActivity items = screens.open(order);
        // The stuff list loads after opening, so 吊牌 is awaited before its row is clicked.
        await(() -> column(items, R.id.stufflist, R.id.rukugoods_name).contains("吊牌"));
        row(items, R.id.stufflist, R.id.rukugoods_name, "吊牌").performClick();
        popup().findViewById(R.id.truestuff_pur).performClick();
        assertEquals("添加成功", awaitToast());
        Map<String, Object> item = stored("purchaseOrderItem", "itemName", "吊牌");
        assertEquals("PO0103", item.get("orderNo"));
        assertEquals("stuff", item.get("itemType"));
        // Confirmed with no increase, the line keeps the starting count of 1, and its stored
        // amount is 10, so the unit price is 0.1.
        assertEquals(10, item.get("amount"));
        items.findViewById(R.id.ll_choosestuff).performClick();
        ShadowToast.reset();
        // Row 1 is taken as the new 吊牌 line, and the null lookup after deletion confirms it was
        // that one.
        rows(popup(), R.id.ruku_glist).get(1).findViewById(R.id.delete_chooseruku).performClick();
        assertEquals("删除成功", awaitToast());
        assertNull(stored("purchaseOrderItem", "itemName", "吊牌"));
    }

    @Test
    public void deletesAnUnauditedOrder() {
        PurchaseOrderListActivity list = list("PO0102");
        PurchaseWeiShenActivity order = openOrder(list, "PO0102");
        // The delete action sits in the popup that llright opens.
        order.findViewById(R.id.llright).performClick();
        popup().findViewById(R.id.purchase_delete).performClick();
        assertEquals("删除成功", awaitToast());
        assertNull(stored("purchaseOrder", "orderNo", "PO0102"));
        // After the hand-back, the list no longer shows the deleted order.
        handBack(list, order);
        assertFalse(column(list, R.id.purchase_list, R.id.purchase_order).contains("PO0102"));
    }

    @Test
    public void reviewsAnUnauditedOrder() {
        PurchaseOrderListActivity list = list("PO0106");
        PurchaseWeiShenActivity order = openOrder(list, "PO0106");
        // dows_right audits the order at once, with no confirm step before the toast.
        order.findViewById(R.id.dows_right).performClick();
        assertEquals("已审核", awaitToast());
        Map<String, Object> reviewed = stored("purchaseOrder", "orderNo", "PO0106");
        assertEquals("is_audit", reviewed.get("verifyStatus"));
        handBack(list, order);
        // The list reloads after the hand-back, so the row's status is awaited.
        await(() -> ((TextView) row(list, R.id.purchase_list, R.id.purchase_order, "PO0106")
                .findViewById(R.id.pur_shenhestatus)).getText().toString().equals("已审核"));
    }

    @Test
    public void makesTheInboundBillOfAnAuditedOrder() {
        PurchaseOrderListActivity list = list("PO0104");
        PurchaseYiShenActivity order = openOrder(list, "PO0104");
        // do_right opens a popup where the bill's remark is entered before the bill is made.
        order.findViewById(R.id.do_right).performClick();
        ((EditText) popup().findViewById(R.id.input_remark)).setText("整单入库");
        popup().findViewById(R.id.finish_input).performClick();
        assertEquals("已生成入库单", awaitToast());
        Map<String, Object> bill = stored("inputWarehouseBill", "inputOrderNo", "PO0104");
        assertEquals("buy", bill.get("inputType"));
        assertEquals("W0002", bill.get("warehouseNo"));
        assertEquals("整单入库", bill.get("remark"));
        // The bill's item is found through the billNo stored on the bill itself.
        Map<String, Object> item = stored("inputWarehouseBillItem", "billNo", bill.get("billNo"));
        assertEquals("K0005", item.get("itemNo"));
        assertEquals(4, item.get("count"));
        // The whole order went in, so its input status becomes all_input.
        assertEquals("all_input", stored("purchaseOrder", "orderNo", "PO0104").get("inputStatus"));
        handBack(list, order);
        // After the hand-back, the list shows the new inbound state on the order's row.
        assertTrue(column(list, R.id.purchase_list, R.id.purchase_input).contains("已生成入库单"));
    }
}
