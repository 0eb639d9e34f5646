/*
 * Drives one offline order through its detail screen under Robolectric, checking both the widgets
 * and the records the in-test backend holds afterwards. Each test signs in, then detail() routes
 * to the order list, searches for one order number, taps its row and opens the started detail
 * screen, keeping the list in a field so results can be handed back to it. From there the tests
 * audit, edit the header and lines, delete, or open the return screen through returnOf(). Amounts
 * on screen carry one decimal, while the backend records hold hundredths, so 177.0 shown is stored
 * as 17700.
 */
package com.solvano.tenatapp.offline;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddSellOffReturnActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.SaleOffOrderUpdateActivity;
import com.solvano.tenatapp.activity.SellOffLineOrderItemActivity;
import com.solvano.tenatapp.activity.TenantAddressActivity;
import com.solvano.tenatapp.activity.UpdateSalesOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

/** One offline order: review with its dispatch bill, edit, delete, and a return. */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderDetailTest {

    /**
     * Runs before every test: the backend is fetched first and the login made after, so each test
     * opens its screens already signed in.
     */
    @Before
    public void signIn() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Runs after every test, passed or failed, so Screens.leaveBus runs even when an assertion
     * throws.
     */
    @After
    public void leaveBus() throws Exception {
        Screens.leaveBus();
    }

    /**
     * The order list that detail() last routed to; tests hand finished detail screens back to it
     * and tap its rows again.
     */
    private OfflineOrderActivity list;

    /** The order's screen, opened from its row in the list as the app does. */
    private SellOffLineOrderItemActivity detail(String orderNo) {
        // The list is reached by its route, and the search is submitted so only the wanted order
        // should remain.
        list = TestSupport.route("product31app");
        RecyclerView rows = list.findViewById(R.id.offline_orderlist);
        ((SearchView) list.findViewById(R.id.search_online)).setQuery(orderNo, true);
        // Waiting for exactly one row makes sure the filtered list is in place before its row is
        // looked up and tapped.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, orderNo).performClick();
        SellOffLineOrderItemActivity detail = TestSupport.open(list);
        // Callers only get the screen after its goods lines have loaded, so their taps and checks
        // do not race the first load.
        TestSupport.await(() -> ((RecyclerView) detail.findViewById(R.id.saleinfogoodslist)).getAdapter().getItemCount() > 0);
        return detail;
    }

    /**
     * Scans the backend's offline order records for the first one with that order number, or gives
     * null when none matches, which deleteRemovesTheOrder uses to prove the delete.
     */
    private static Map<String, Object> order(String orderNo) {
        for (Map<String, Object> order : TestSupport.backend().records("sellOfflineOrder")) {
            if (orderNo.equals(order.get("orderNo"))) return order;
        }
        return null;
    }

    /**
     * Polls until the latest toast has exactly this text, for toasts that follow a server reply;
     * the refusal checks below read the latest toast at once instead.
     */
    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Auditing must update the order's two statuses, create one dispatch bill carrying the
     * receiver and one line, and mark the order's row in the list as audited.
     */
    @Test
    public void reviewAuditsTheOrderAndMakesItsDispatchBill() {
        SellOffLineOrderItemActivity detail = detail("SO0901");
        assertEquals("张三服饰", TestSupport.text(detail, R.id.sale_kehu));
        detail.findViewById(R.id.sale_shenhe).performClick();
        awaitToast("已生成发货单");
        // Both statuses are read from the stored order, not the screen, after the toast confirms
        // the request finished.
        assertEquals("is_audit", order("SO0901").get("verifyStatus"));
        assertEquals("all", order("SO0901").get("dispatchStatus"));
        // findFirst().get() fails the test with an exception if no dispatch bill names this order.
        Map<String, Object> bill = TestSupport.backend().records("dispatchBill").stream().filter(b -> "SO0901".equals(b.get("orderNo"))).findFirst().get();
        // Six fields are compared as one list so a failure prints them side by side; the warehouse
        // field is expected as the integer 0.
        assertEquals(Arrays.asList("off_order", "off_order", "un_deliver", 0, "张三", "清河坊5号"), Arrays.asList(bill.get("billType"),
                bill.get("fromPlatform"), bill.get("status"), bill.get("allotWarehouse"), bill.get("receiverNameShow"), bill.get("receiverAddressShow")));
        assertEquals(1, ((List<?>) bill.get("dispatchBillItemIOList")).size());
        // The detail screen leaves result code 22 after the audit; handBack then delivers it to
        // the list, whose row must show the audited text.
        assertEquals(22, shadowOf(detail).getResultCode());
        handBack(list, detail);
        assertTrue(Screens.shows(row(list.findViewById(R.id.offline_orderlist), "SO0901"), "已审核"));
        // The row marked audited opens again, its verify time from the server, without the audit and dispatch buttons.
        row(list.findViewById(R.id.offline_orderlist), "SO0901").performClick();
        SellOffLineOrderItemActivity audited = TestSupport.open(list);
        assertFalse(TestSupport.text(audited, R.id.sale_verytime).isEmpty());
        // Both buttons must be hidden, so either one showing fails the check.
        assertFalse(audited.findViewById(R.id.sale_shenhe).isShown() || audited.findViewById(R.id.creat_invoice).isShown());
    }

    /**
     * Editing covers the header (sender address and remark), then the goods lines: one added, one
     * deleted, one recounted, and the added one confirmed again.
     */
    @Test
    public void editChangesTheHeaderAndTheItems() {
        SellOffLineOrderItemActivity detail = detail("SO0903");
        detail.findViewById(R.id.llright).performClick();
        popup().findViewById(R.id.purchase_update).performClick();
        UpdateSalesOrderActivity edit = TestSupport.open(detail);
        TestSupport.await(() -> "张三服饰".equals(TestSupport.text(edit, R.id.add_kehuname)));

        // The address field opens the sender address picker; the chosen row's result reaches the
        // edit screen through handBack.
        edit.findViewById(R.id.add_addresseename).performClick();
        TenantAddressActivity senders = TestSupport.open(edit);
        RecyclerView senderRows = senders.findViewById(R.id.customer_addr_list);
        TestSupport.await(() -> senderRows.getAdapter().getItemCount() > 0);
        row(senderRows, "望江路1号").performClick();
        handBack(edit, senders);
        ((EditText) edit.findViewById(R.id.addsale_remark)).setText("周末送达");
        // The header save is checked against the stored order before goods are touched, so the
        // last steps can show it survives.
        edit.findViewById(R.id.commint_saleorder).performClick();
        awaitToast("修改成功");
        assertEquals("望江路1号", order("SO0903").get("dispatchAddress"));
        assertEquals("周末送达", order("SO0903").get("buyerRemark"));

        edit.findViewById(R.id.add_sale_goods).performClick();
        SaleOffOrderUpdateActivity items = TestSupport.open(edit);
        // SO0903 starts with two lines, so the chosen count text must contain 2 before the goods
        // list is used.
        TestSupport.await(() -> TestSupport.text(items, R.id.choose_gnum).contains("2"));
        RecyclerView spuRows = items.findViewById(R.id.rukugoodslist);
        TestSupport.await(() -> spuRows.getAdapter().getItemCount() > 0);
        row(spuRows, "条码卫衣").performClick();
        // A single tap on the plus button of that SKU row gives a count of one, and the popup's
        // confirm adds it to the order.
        row(popup().findViewById(R.id.goodslist), "WY-901-B-L").findViewById(R.id.add_goods_sku_num).performClick();
        popup().findViewById(R.id.truegoods_pur).performClick();
        awaitToast("添加成功");
        // Exactly one stored line of SO0903 must carry the barcode SKU number after the add.
        assertEquals(1, items("SO0903", OfflineOrderTest.BARCODE).size());

        // The popup lists the order's current lines; deleting one by its row removes the K0003
        // record.
        items.findViewById(R.id.ll_chooseruku).performClick();
        RecyclerView itemRows = popup().findViewById(R.id.ruku_glist);
        row(itemRows, "纯棉T恤").findViewById(R.id.delete_chooseruku).performClick();
        awaitToast("删除成功");
        assertTrue(items("SO0903", "K0003").isEmpty());
        // A tap on a line opens a dialog for its count; 3 pieces at 199.00 each give 597.00,
        // stored as 59700.
        row(itemRows, "碎花连衣裙").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_purchasenum)).setText("3");
        dialog.findViewById(R.id.ture_update_pur).performClick();
        awaitToast("修改成功");
        assertEquals(3, items("SO0903", "K0001").get(0).get("count"));
        assertEquals(59700, items("SO0903", "K0001").get(0).get("goodsAmount"));
        // The line added in this visit is edited in it.
        row(itemRows, "条码卫衣").performClick();
        // Its dialog is confirmed with nothing changed; the toast shows that save still succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.ture_update_pur).performClick();
        awaitToast("修改成功");
        // A fresh edit screen built from the same intent loads the order again, so its total shows
        // what was stored.
        UpdateSalesOrderActivity again = Robolectric.buildActivity(UpdateSalesOrderActivity.class, edit.getIntent()).setup().get();
        // 597.0 for the K0003-free K0001 line plus 99.0 for the added barcode line makes 696.0.
        TestSupport.await(() -> "696.0".equals(TestSupport.text(again, R.id.sale_amcount)));
        // Saved unchanged, the order keeps its remark and the freight of the added 条码卫衣.
        again.findViewById(R.id.commint_saleorder).performClick();
        // Settling lets the save request finish, since no toast is awaited here.
        TestSupport.settle();
        assertEquals("周末送达", order("SO0903").get("buyerRemark"));
        assertEquals(800, order("SO0903").get("shippingAmount"));
    }

    /**
     * Gives the stored offline order lines matching both the order number and the SKU number, or
     * an empty list when none do.
     */
    private static List<Map<String, Object>> items(String orderNo, String skuNo) {
        List<Map<String, Object>> items = TestSupport.backend().records("sellOfflineOrderItem");
        items.removeIf(item -> !orderNo.equals(item.get("orderNo")) || !skuNo.equals(item.get("skuNo")));
        return items;
    }

    /**
     * Deleting from the popup menu must remove the stored order and leave result code 23 on the
     * detail screen.
     */
    @Test
    public void deleteRemovesTheOrder() {
        SellOffLineOrderItemActivity detail = detail("SO0902");
        detail.findViewById(R.id.llright).performClick();
        popup().findViewById(R.id.purchase_delete).performClick();
        awaitToast("删除成功");
        assertNull(order("SO0902"));
        assertEquals(23, shadowOf(detail).getResultCode());
    }

    /** The return screen of an audited order, with its warehouses and reasons loaded. */
    private AddSellOffReturnActivity returnOf(String orderNo) {
        // A return starts from the detail screen's popup menu, and the screen is handed to the
        // caller only once both spinners have adapters.
        SellOffLineOrderItemActivity detail = detail(orderNo);
        detail.findViewById(R.id.llright).performClick();
        popup().findViewById(R.id.purchase_tuihuo).performClick();
        AddSellOffReturnActivity add = TestSupport.open(detail);
        Spinner warehouses = add.findViewById(R.id.return_input_warename);
        Spinner reasons = add.findViewById(R.id.offreturn_reasonName);
        TestSupport.await(() -> warehouses.getAdapter() != null && reasons.getAdapter() != null);
        Spinner type = add.findViewById(R.id.add_return_type);
        // The return type is chosen by calling the spinner's listener with position 1 directly;
        // the paid-order test then expects the stored stage refund_and_product.
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
        return add;
    }

    /**
     * Checking one goods line fills the refund with its amount, and the stored bill takes that
     * refund, the selected reason and warehouse, and one line.
     */
    @Test
    public void returnOfAPaidOrderTakesItemsRefundReasonAndWarehouse() {
        AddSellOffReturnActivity add = returnOf("SO0002");
        ((CheckBox) row(add.findViewById(R.id.add_sellreturn_goodslist), "纯棉T恤").findViewById(R.id.check_sell_isreturn)).setChecked(true);
        // 177.0 on screen must be stored as 17700 in the bill.
        assertEquals("177.0", TestSupport.text(add, R.id.return_tatol_Account));
        add.findViewById(R.id.commit_sell_return_order).performClick();
        awaitToast("生成线下退货单");

        List<Map<String, Object>> bills = TestSupport.backend().records("sellOfflineReturnsBill");
        // The newest bill is taken as the last record, the one this submit created.
        Map<String, Object> bill = bills.get(bills.size() - 1);
        assertEquals("SO0002", bill.get("orderNo"));
        assertEquals("refund_and_product", bill.get("returnStage"));
        assertEquals(17700, bill.get("returnAmount"));
        // Whatever each spinner shows selected must be what the bill stored.
        assertEquals(((Spinner) add.findViewById(R.id.offreturn_reasonName)).getSelectedItem().toString(), bill.get("reasonName"));
        assertEquals(((Spinner) add.findViewById(R.id.return_input_warename)).getSelectedItem().toString(), bill.get("warehouseName"));
        assertEquals(1, ((List<?>) bill.get("sellOfflineReturnsBillItemIOList")).size());
    }

    /**
     * Each submit is refused with its own toast and nothing is stored: no goods checked, a refund
     * of 180.01 over the paid total, and a refund that is only a dot.
     */
    @Test
    public void returnRefusesNoGoodsAndARefundAboveThePaidAmount() {
        AddSellOffReturnActivity add = returnOf("SO0002");
        int bills = TestSupport.backend().records("sellOfflineReturnsBill").size();
        ((EditText) add.findViewById(R.id.return_tatol_Account)).setText("10");
        // With no goods checked, even an amount of 10 is refused for the missing goods.
        add.findViewById(R.id.commit_sell_return_order).performClick();
        assertEquals("请先选择退货商品", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.return_tatol_Account)).setText("180.01");
        add.findViewById(R.id.commit_sell_return_order).performClick();
        assertEquals("退款金额不能大于支付总额", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.return_tatol_Account)).setText(".");
        // A lone dot counts as no refund amount entered.
        add.findViewById(R.id.commit_sell_return_order).performClick();
        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());
        // The bill count taken before the submits must be unchanged and the screen still open.
        assertEquals(bills, TestSupport.backend().records("sellOfflineReturnsBill").size());
        assertFalse(add.isFinishing());
    }

    /**
     * A refund of 150 on the checked line of DO0001 must be refused with the over-paid toast, and
     * no bill stored.
     */
    @Test
    public void returnRefusesCheckedGoodsAboveADiscountedTotal() {
        // DO0001: 200.00 of goods less a 20.00 discount, 180.00 in all
        AddSellOffReturnActivity add = returnOf("DO0001");
        int bills = TestSupport.backend().records("sellOfflineReturnsBill").size();
        ((CheckBox) row(add.findViewById(R.id.add_sellreturn_goodslist), "碎花连衣裙").findViewById(R.id.check_sell_isreturn)).setChecked(true);
        ((EditText) add.findViewById(R.id.return_tatol_Account)).setText("150");
        add.findViewById(R.id.commit_sell_return_order).performClick();
        assertEquals("退款金额不能大于支付总额", ShadowToast.getTextOfLatestToast());
        // Settling first lets any request the submit might have sent finish, so an unchanged bill
        // count means none was stored.
        TestSupport.settle();
        assertEquals(bills, TestSupport.backend().records("sellOfflineReturnsBill").size());
    }
}
