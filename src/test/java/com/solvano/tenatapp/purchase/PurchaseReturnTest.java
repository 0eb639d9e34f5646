/*
 * Drives the purchase-return screens under Robolectric, with each test logged in against a fresh
 * test backend first. Every test taps through real activities: a row is found by its text with
 * Screens.row or Screens.column, the screen it starts is set up with screens.open, and results go
 * back to the caller with handBack. Quantities are entered through the same dialog each time. Each
 * outcome is checked twice: once in the toasts and totals on screen, and once in the records the
 * backend holds, read with stored. The backend keeps amounts in hundredths, so a total shown as
 * 60.0 is stored as 6000.
 */
package com.solvano.tenatapp.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddPurchaseReturnActivity;
import com.solvano.tenatapp.activity.ChooseSupplierActivity;
import com.solvano.tenatapp.activity.PurchaseBackActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.activity.PurchaseReturnItemActivity;
import com.solvano.tenatapp.activity.PurchaseYiShenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.solvano.tenatapp.TestSupport.await;
import static com.solvano.tenatapp.TestSupport.awaitToast;
import static com.solvano.tenatapp.TestSupport.backend;
import static com.solvano.tenatapp.purchase.Screens.column;
import static com.solvano.tenatapp.purchase.Screens.handBack;
import static com.solvano.tenatapp.purchase.Screens.popup;
import static com.solvano.tenatapp.purchase.Screens.row;
import static com.solvano.tenatapp.purchase.Screens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Purchase returns: create one from an audited order, list and filter, edit, confirm, delete. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnTest {
    /**
     * Holds every screen opened through it, so that close() can destroy them after each test.
     */
    private final Screens screens = new Screens();

    @Before
    public void login() {
        // The backend must be set up before login, because TestSupport.login signs in against it.
        backend();
        TestSupport.login();
    }

    @After
    public void close() {
        // Destroys the screens opened in this test, so none is left running into the next test.
        screens.close();
    }

    /** Enters a quantity in the return-quantity dialog and confirms it. */
    private static void enterQuantity(String count) {
        // The dialog is reached from its EditText: findViewById on the latest dialog gives the
        // field, and getRootView gives the dialog's root, where the confirm button is looked up.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.update_pur_num).getRootView();
        ((EditText) dialog.findViewById(R.id.update_pur_num)).setText(count);
        // Clearing toasts first means the toast read after the click comes from this confirmation,
        // not from an earlier entry.
        ShadowToast.reset();
        dialog.findViewById(R.id.ture_update_return).performClick();
    }

    private static List<String> statuses(PurchaseBackActivity list) {
        // Reads the status text of each laid-out row in the return list.
        return column(list, R.id.purchase_list, R.id.purchaseback_status);
    }

    /** Opens the add screen of a return from PO0105 (碎花连衣裙 10 at 30.00, 纯棉T恤 6 at 15.00). */
    private AddPurchaseReturnActivity addReturnOfPO0105() {
        PurchaseOrderListActivity orders = TestSupport.route("purchase11app");
        await(() -> column(orders, R.id.purchase_list, R.id.purchase_order).contains("PO0105"));
        row(orders, R.id.purchase_list, R.id.purchase_order, "PO0105").performClick();
        PurchaseYiShenActivity order = screens.open(orders);
        order.findViewById(R.id.do_return).performClick();
        AddPurchaseReturnActivity add = screens.open(order);
        // Waits until both purchase lines of the order are listed, so the rows can be found by
        // name.
        await(() -> column(add, R.id.addreturn_goodslist, R.id.add_returnpur_gskuno).containsAll(Arrays.asList("碎花连衣裙", "纯棉T恤")));
        return add;
    }

    @Test
    public void createsAReturnOfNoMoreThanWasPurchased() {
        AddPurchaseReturnActivity add = addReturnOfPO0105();

        row(add, R.id.addreturn_goodslist, R.id.add_returnpur_gskuno, "纯棉T恤").performClick();
        // PO0105 bought 6 T-shirts, so 7 must be refused with the over-quantity toast.
        enterQuantity("7");
        assertEquals("退货数量不能大于采购数量", ShadowToast.getTextOfLatestToast());
        // This number has more digits than an int can hold, and it must still be refused with the
        // same toast rather than fail.
        enterQuantity("12345678901");
        assertEquals("退货数量不能大于采购数量", ShadowToast.getTextOfLatestToast());
        enterQuantity("4");
        // Ticking check_isreturn includes the line in the return, which gives a total of 4 × 15.00
        // = 60.0.
        row(add, R.id.addreturn_goodslist, R.id.add_returnpur_gskuno, "纯棉T恤").findViewById(R.id.check_isreturn).performClick();
        assertEquals("60.0", TestSupport.text(add, R.id.return_tatolprice));

        ShadowToast.reset();
        add.findViewById(R.id.add_purchase_return).performClick();
        assertEquals("生成采购退货单", awaitToast());
        // The new bill is found by the order it came from, and its amount is in hundredths: 60.00
        // is 6000.
        Map<String, Object> bill = stored("purchaseReturnsBill", "purchaseNo", "PO0105");
        assertEquals("not_confirm", bill.get("status"));
        assertEquals(6000, bill.get("totalAmount"));
        assertEquals("S0001", bill.get("supplierNo"));
        // The item is linked to the bill through the bill's returnsNo, and to the T-shirt purchase
        // line PI0107.
        Map<String, Object> item = stored("purchaseReturnsBillItem", "returnsNo", bill.get("returnsNo"));
        assertEquals("PI0107", item.get("itemPurchaseNo"));
        assertEquals(4, item.get("count"));
        // The item's price holds the line amount, 4 × 1500 = 6000, not the unit price.
        assertEquals(6000, item.get("price"));
    }

    @Test
    public void listsAndFiltersReturnsBySupplierAndStatus() {
        PurchaseBackActivity list = TestSupport.route("purchase12app");
        // Waits for the first page of returns to load before the filter is opened.
        await(() -> column(list, R.id.purchase_list, R.id.purchase_backorder).contains("PR0103"));

        // llright opens the filter popup, and later calls to popup() return that popup's content.
        list.findViewById(R.id.llright).performClick();
        popup().findViewById(R.id.choose_supplier_name).performClick();
        ChooseSupplierActivity suppliers = screens.open(list);
        await(() -> column(suppliers, R.id.choose_supplier_list, R.id.type_name).contains("广州成衣批发"));
        row(suppliers, R.id.choose_supplier_list, R.id.type_name, "广州成衣批发").performClick();
        // Hands the chosen supplier back to the list, so the filter popup can apply it.
        handBack(list, suppliers);
        popup().findViewById(R.id.purchase_back_finish).performClick();
        await(() -> {
            List<String> names = column(list, R.id.purchase_list, R.id.purchaseback_supname);
            // The list must not be empty, since allMatch holds on an empty list and would pass
            // before any results arrive.
            return !names.isEmpty() && names.stream().allMatch("广州成衣批发"::equals);
        });

        list.findViewById(R.id.llright).performClick();
        // Resetting clears the supplier filter, so rows of other suppliers appear again.
        popup().findViewById(R.id.purchase_back_reset).performClick();
        await(() -> column(list, R.id.purchase_list, R.id.purchaseback_supname).contains("杭州织造厂"));
        list.findViewById(R.id.llright).performClick();
        // Picks the audited status in the filter, after which every listed status must read 已审核.
        popup().findViewById(R.id.purchase_back_order_yes).performClick();
        popup().findViewById(R.id.purchase_back_finish).performClick();
        await(() -> column(list, R.id.purchase_list, R.id.purchase_backorder).contains("PR0103")
                && statuses(list).stream().allMatch("已审核"::equals));

        // The to-do row 采购退货单待审核 opens the list with its status.
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), PurchaseBackActivity.class).putExtra("verifyStatus", "not_confirm");
        // The list is built straight from an Intent carrying verifyStatus, which is the same extra
        // the to-do row sends.
        PurchaseBackActivity unconfirmed = Robolectric.buildActivity(PurchaseBackActivity.class, waiting).setup().get();
        // The isEmpty check again keeps an empty list from passing allMatch.
        await(() -> !statuses(unconfirmed).isEmpty() && statuses(unconfirmed).stream().allMatch("未审核"::equals));
    }

    /**
     * Opens a return from the list and waits until its item rows and the adapter's purchase lines
     * have both loaded. Taps made before then would have no purchase line to check against.
     */
    private PurchaseReturnItemActivity openReturn(PurchaseBackActivity list, String returnsNo) throws Exception {
        await(() -> column(list, R.id.purchase_list, R.id.purchase_backorder).contains(returnsNo));
        row(list, R.id.purchase_list, R.id.purchase_backorder, returnsNo).performClick();
        PurchaseReturnItemActivity bill = screens.open(list);
        // Each row is edited against the purchase line the adapter loads beside it.
        RecyclerView items = bill.findViewById(R.id.purchaseback_goodslist);
        Field lines = items.getAdapter().getClass().getDeclaredField("purchaseOrderItemIOList");
        // setAccessible lets the adapter's field be read whatever its declared access.
        lines.setAccessible(true);
        await(() -> {
            try {
                return !((List<?>) lines.get(items.getAdapter())).isEmpty() && items.getAdapter().getItemCount() > 0;
            } catch (IllegalAccessException e) {
                // The checked IllegalAccessException is rethrown as an AssertionError, so a
                // failure to read the field fails the test.
                throw new AssertionError(e);
            }
        });
        return bill;
    }

    @Test
    public void editsAndConfirmsAReturn() throws Exception {
        PurchaseBackActivity list = TestSupport.route("purchase12app");
        PurchaseReturnItemActivity bill = openReturn(list, "PR0101");

        // The first row of PR0101 is item PRI0101, the item whose stored count is checked below.
        Screens.rows(bill, R.id.purchaseback_goodslist).get(0).performClick();
        enterQuantity("60");
        assertEquals("退货数量不能大于采购数量", ShadowToast.getTextOfLatestToast());
        Screens.rows(bill, R.id.purchaseback_goodslist).get(0).performClick();
        enterQuantity("3");
        // Both the stored count and the screen total must update. At 60.00 for 3, the line is
        // priced at 20.00 each.
        await(() -> stored("purchaseReturnsBillItem", "returnsItemNo", "PRI0101").get("count").equals(3)
                && TestSupport.text(bill, R.id.puchaseback_tatolprice).equals("60.0"));
        assertEquals(6000, stored("purchaseReturnsBillItem", "returnsItemNo", "PRI0101").get("price"));

        ShadowToast.reset();
        // Committing confirms the bill, which is stored with status is_confirm.
        bill.findViewById(R.id.purchaseback_commit).performClick();
        assertEquals("已提交审核", awaitToast());
        assertEquals("is_confirm", stored("purchaseReturnsBill", "returnsNo", "PR0101").get("status"));
        // Hands the result back to the list, which then shows PR0101 as 已审核.
        handBack(list, bill);
        await(() -> ((TextView) row(list, R.id.purchase_list, R.id.purchase_backorder, "PR0101")
                .findViewById(R.id.purchaseback_status)).getText().toString().equals("已审核"));
    }

    @Test
    public void editsEachLineOfAReturnAgainstItsOwnPurchaseLine() throws Exception {
        AddPurchaseReturnActivity add = addReturnOfPO0105();
        // Each pair is a goods name and a return quantity: 6 of 10 dresses and 2 of 6 T-shirts,
        // each entered and then ticked for return.
        for (String[] line : new String[][]{{"碎花连衣裙", "6"}, {"纯棉T恤", "2"}}) {
            row(add, R.id.addreturn_goodslist, R.id.add_returnpur_gskuno, line[0]).performClick();
            enterQuantity(line[1]);
            row(add, R.id.addreturn_goodslist, R.id.add_returnpur_gskuno, line[0]).findViewById(R.id.check_isreturn).performClick();
        }
        ShadowToast.reset();
        add.findViewById(R.id.add_purchase_return).performClick();
        assertEquals("生成采购退货单", awaitToast());

        PurchaseBackActivity list = TestSupport.route("purchase12app");
        // The bill just created is looked up by its purchase number, and it is opened by the
        // returnsNo stored with it.
        PurchaseReturnItemActivity bill = openReturn(list, String.valueOf(stored("purchaseReturnsBill", "purchaseNo", "PO0105").get("returnsNo")));
        // The dress line is checked and priced against the dress's purchase line (10 at 30.00).
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "碎花连衣裙").performClick();
        // 11 exceeds the 10 dresses bought, so it is refused.
        enterQuantity("11");
        assertEquals("退货数量不能大于采购数量", ShadowToast.getTextOfLatestToast());
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "碎花连衣裙").performClick();
        enterQuantity("8");
        // 8 × 30.00 = 240.00, stored as 24000.
        await(() -> stored("purchaseReturnsBillItem", "itemPurchaseNo", "PI0106").get("price").equals(24000));
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "碎花连衣裙").performClick();
        enterQuantity("4");
        // 4 × 30.00 = 120.00, plus 2 T-shirts at 15.00 = 30.00, gives a total of 150.0.
        await(() -> stored("purchaseReturnsBillItem", "itemPurchaseNo", "PI0106").get("price").equals(12000)
                && TestSupport.text(bill, R.id.puchaseback_tatolprice).equals("150.0"));

        // With the dress line deleted, the T-shirt line is checked and priced against its own purchase line (6 at 15.00).
        bill.findViewById(R.id.delete_allpur).performClick();
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "碎花连衣裙").findViewById(R.id.return_xjimg).performClick();
        await(() -> !column(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname).contains("碎花连衣裙"));
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "纯棉T恤").performClick();
        // 7 exceeds the 6 T-shirts bought, so it is refused.
        enterQuantity("7");
        assertEquals("退货数量不能大于采购数量", ShadowToast.getTextOfLatestToast());
        row(bill, R.id.purchaseback_goodslist, R.id.purchaseback_gskuname, "纯棉T恤").performClick();
        enterQuantity("3");
        // 3 × 15.00 = 45.00, stored as 4500. With the dress line gone, the bill total is 45.0.
        await(() -> stored("purchaseReturnsBillItem", "itemPurchaseNo", "PI0107").get("price").equals(4500)
                && TestSupport.text(bill, R.id.puchaseback_tatolprice).equals("45.0"));
    }

    @Test
    public void deletesAReturnItemAndTheReturn() throws Exception {
        PurchaseBackActivity list = TestSupport.route("purchase12app");
        PurchaseReturnItemActivity bill = openReturn(list, "PR0102");

        // delete_allpur is clicked before the row's return_xjimg, as in the line edit test.
        bill.findViewById(R.id.delete_allpur).performClick();
        ShadowToast.reset();
        Screens.rows(bill, R.id.purchaseback_goodslist).get(0).findViewById(R.id.return_xjimg).performClick();
        assertEquals("删除成功", awaitToast());
        // The first row of PR0102 is item PRI0102, which must no longer be held once the delete
        // succeeds.
        assertNull(stored("purchaseReturnsBillItem", "returnsItemNo", "PRI0102"));

        ShadowToast.reset();
        bill.findViewById(R.id.purchaseback_delete).performClick();
        assertEquals("删除成功", awaitToast());
        assertNull(stored("purchaseReturnsBill", "returnsNo", "PR0102"));
        // Handing the result back refreshes the list, which no longer shows PR0102.
        handBack(list, bill);
        assertFalse(column(list, R.id.purchase_list, R.id.purchase_backorder).contains("PR0102"));
    }
}
