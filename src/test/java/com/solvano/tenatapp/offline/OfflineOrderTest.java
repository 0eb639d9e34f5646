/*
 * Exercises the offline order list and the new-order screen under Robolectric, reaching screens by
 * route or by building them directly, then reading both widgets and the backend's stored records.
 * The list test checks row rebinding, search and the filter popup; the new-order tests walk the
 * customer, address and goods pickers, handing each picker's result back with handBack, and check
 * the refusals for a missing customer and for a discount or payment above the total. Barcode
 * selling is faked by scan(), which calls the scanner screen's decoder callback through reflection
 * with BARCODE.
 */
package com.solvano.tenatapp.offline;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddSalesOrderActivity;
import com.solvano.tenatapp.activity.ChooseCustomerActivity;
import com.solvano.tenatapp.activity.ClientInfoActivity;
import com.solvano.tenatapp.activity.ChooseSaleGoodsActivity;
import com.solvano.tenatapp.activity.DeliverAddressListActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.ScanSaleActivity;
import com.solvano.tenatapp.adapter.OffLineOrderAdapter;
import com.solvano.tenatapp.model.TenantCustomer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import static com.solvano.tenatapp.offline.Screens.handBack;
import static com.solvano.tenatapp.offline.Screens.popup;
import static com.solvano.tenatapp.offline.Screens.row;
import static com.solvano.tenatapp.offline.Screens.typingDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline orders: the list with its search and filter, a new order, and selling by a scanned barcode. */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderTest {
    /**
     * EAN-13 number fed to the scanner; stored order lines carry it as skuNo, and
     * OfflineOrderDetailTest looks lines up by it.
     */
    static final String BARCODE = "6901234567892";

    /**
     * Before each test the backend is fetched and then the login made, so every screen opens
     * signed in.
     */
    @Before
    public void signIn() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Runs Screens.leaveBus after each test, also after a failed one.
     */
    @After
    public void leaveBus() throws Exception {
        Screens.leaveBus();
    }

    /**
     * The list must show its title and at least four orders, rebind rows without stale visibility,
     * find one order by number and, after the filter popup, show only rows with one review status.
     */
    @Test
    public void listSearchesByOrderNoAndFiltersByReviewAndDates() {
        OfflineOrderActivity list = TestSupport.route("product31app");
        RecyclerView rows = list.findViewById(R.id.offline_orderlist);
        assertEquals("线下销售单", TestSupport.text(list, R.id.title_name));
        TestSupport.await(() -> rows.getAdapter().getItemCount() >= 4);
        // A row holder rebound from the two-line SO0903 to the one-line SO0002 hides the goods list; bound
        // back, it hides the one-line goods.
        OffLineOrderAdapter adapter = (OffLineOrderAdapter) rows.getAdapter();
        // A holder made outside the RecyclerView is bound by hand, so one holder sees two orders
        // in turn the way a recycled row would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SO0903")));
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SO0002")));
        // After SO0002 the goods list's parent must be gone; after SO0903 again the single-goods
        // parent must be gone, so each bind resets what the previous one showed.
        assertEquals(View.GONE, ((View) holder.itemView.findViewById(R.id.offsale_goods_total_num).getParent()).getVisibility());
        adapter.bindViewHolder(holder, rows.getChildAdapterPosition(row(rows, "SO0903")));
        assertEquals(View.GONE, ((View) holder.itemView.findViewById(R.id.tv_offsalegoods_name).getParent()).getVisibility());

        ((SearchView) list.findViewById(R.id.search_online)).setQuery("SO0002", true);
        // The submitted search leaves one row, which row() then finds by its text.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, "SO0002");

        // The filter popup gets one option tapped and a time window typed, and its finish button
        // applies them.
        list.findViewById(R.id.choose_offline).performClick();
        popup().findViewById(R.id.offonlie_order_no).performClick();
        ((TextView) popup().findViewById(R.id.creatorder_start)).setText("2022-04-01 00:00:00");
        ((TextView) popup().findViewById(R.id.creatorder_end)).setText("2022-04-30 23:59:59");
        popup().findViewById(R.id.offline_finish).performClick();
        // Waits until SO0001 is laid out, then checks the searched order and the two-line order
        // are not shown.
        TestSupport.await(() -> Screens.shows(Screens.laidOut(rows), "SO0001"));
        assertFalse(Screens.shows(rows, "SO0002"));
        assertFalse(Screens.shows(rows, "SO0903"));
        // Only laid-out children are checked, and each must show the same review status text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("未审核", ((TextView) rows.getChildAt(i).findViewById(R.id.offline_verystatus)).getText().toString());
        }
    }

    /**
     * A whole new order: customer, delivery address, two of one SKU, a discount of 8, 100 paid and
     * the freight the screen computes, all checked in the stored record in hundredths.
     */
    @Test
    public void newOrderTakesCustomerAddressGoodsDiscountPaidAmountAndFreight() {
        OfflineOrderActivity list = TestSupport.route("product31app");
        list.findViewById(R.id.llright).performClick();
        AddSalesOrderActivity add = TestSupport.open(list);
        assertEquals("新增销售单", TestSupport.text(add, R.id.title_name));

        add.findViewById(R.id.add_kehuname).performClick();
        ChooseCustomerActivity customers = TestSupport.open(add);
        RecyclerView customerRows = customers.findViewById(R.id.choose_cangku_list);
        TestSupport.await(() -> customerRows.getAdapter().getItemCount() > 0);
        row(customerRows, "张三服饰").performClick();
        // Each picker's result reaches the new-order screen through handBack before the next field
        // is filled.
        handBack(add, customers);

        add.findViewById(R.id.add_deliverysheshi).performClick();
        DeliverAddressListActivity addresses = TestSupport.open(add);
        RecyclerView addressRows = addresses.findViewById(R.id.address_list);
        TestSupport.await(() -> addressRows.getAdapter() != null && addressRows.getAdapter().getItemCount() > 0);
        row(addressRows, "清河坊5号").performClick();
        handBack(add, addresses);

        add.findViewById(R.id.add_sale_goods).performClick();
        ChooseSaleGoodsActivity goods = TestSupport.open(add);
        RecyclerView spuRows = goods.findViewById(R.id.rukugoodslist);
        TestSupport.await(() -> spuRows.getAdapter().getItemCount() > 0);
        row(spuRows, "条码卫衣").performClick();
        RecyclerView skuRows = popup().findViewById(R.id.goodslist);
        row(skuRows, "WY-901-B-L").findViewById(R.id.add_goods_sku_num).performClick();
        // Two taps on the same plus button give a count of 2 for this SKU.
        row(skuRows, "WY-901-B-L").findViewById(R.id.add_goods_sku_num).performClick();
        popup().findViewById(R.id.truegoods_pur).performClick();
        // The chosen count shows 1 after two taps on one SKU, so it counts lines rather than
        // pieces.
        assertEquals("已选择 （1 )", TestSupport.text(goods, R.id.choose_gnum));
        goods.findViewById(R.id.choose_ok).performClick();
        // Freight 10.0 is shown once the goods come back.
        assertEquals("10.0", TestSupport.text(add, R.id.yunfei));

        ((EditText) add.findViewById(R.id.sale_youhuiprice)).setText("8");
        typingDone();
        ((EditText) add.findViewById(R.id.sale_payprice)).setText("100");
        typingDone();
        // The total 200.0 is 2 × 99.0 = 198.0 of goods, less the 8 discount, plus the 10 freight.
        assertEquals("200.0", TestSupport.text(add, R.id.sale_tatolprice));
        add.findViewById(R.id.commint_saleorder).performClick();
        assertEquals("开单成功", TestSupport.awaitToast());

        List<Map<String, Object>> orders = TestSupport.backend().records("sellOfflineOrder");
        // The last stored order is the one just submitted.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("CU0001", order.get("customerNo"));
        assertEquals("清河坊5号", order.get("receiverAddress"));
        // Stored in hundredths: 19800 goods, 800 discount, 1000 freight, 20000 total, 10000 paid
        // and 10000 left to pay, since 200 − 100 = 100.
        assertEquals(19800, order.get("totalProductAmount"));
        assertEquals(800, order.get("discountAmount"));
        assertEquals(1000, order.get("shippingAmount"));
        assertEquals(20000, order.get("totalAmount"));
        assertEquals(10000, order.get("payAmount"));
        assertEquals(10000, order.get("remainPayAmount"));
        Map<?, ?> item = (Map<?, ?>) ((List<?>) order.get("sellOfflineOrderItemIOList")).get(0);
        assertEquals(BARCODE, item.get("skuNo"));
        assertEquals(2, item.get("count"));
    }

    @Test
    public void scanRouteOpensANewOrderWithTheScannedGoods() throws Exception {
        // Camera permission is granted before the scanner screen is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanSaleActivity scan = TestSupport.route("scan");
        // A scan on the routed scanner finishes it and starts a new order holding the scanned
        // goods at 99.0.
        scan(scan);
        assertTrue(scan.isFinishing());
        AddSalesOrderActivity add = TestSupport.open(scan);
        RecyclerView rows = add.findViewById(R.id.salegoodslist);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, "条码卫衣");
        assertEquals("99.0", TestSupport.text(add, R.id.sale_amcount));
    }

    @Test
    public void orderScanAddsTheScannedGoodsToTheOrder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Built without a route or extras, so the screen starts with no customer.
        AddSalesOrderActivity add = Robolectric.buildActivity(AddSalesOrderActivity.class).setup().get();
        add.findViewById(R.id.llright).performClick();
        // peek reads the started request without taking it, so TestSupport.open(add) below still
        // finds it; request code 13 and the scan extra 2 are pinned as sent.
        Intent started = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertEquals(13, shadowOf(add).peekNextStartedActivityForResult().requestCode);
        assertEquals(2, started.getIntExtra("scan", 0));
        ScanSaleActivity scan = TestSupport.open(add);
        scan(scan);
        // The scanner leaves result code 11, and handBack delivers it to the order, which then
        // lists one goods line.
        assertEquals(11, shadowOf(scan).getResultCode());
        handBack(add, scan);
        RecyclerView rows = add.findViewById(R.id.salegoodslist);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("(1)", TestSupport.text(add, R.id.goods_totalnum));
    }

    @Test
    public void orderNeedsACustomerFirst() {
        // With no customer chosen, both the goods button and submit show the same refusal toast.
        AddSalesOrderActivity add = Robolectric.buildActivity(AddSalesOrderActivity.class).setup().get();
        add.findViewById(R.id.add_sale_goods).performClick();
        assertEquals("请先选择客户", TestSupport.awaitToast());
        add.findViewById(R.id.commint_saleorder).performClick();
        assertEquals("请先选择客户", TestSupport.awaitToast());
    }

    @Test
    public void orderFromACustomerRefusesADiscountOrPaymentAboveItsTotal() {
        // The customer screen gets the customer as an intent extra, and its order button opens the
        // new-order screen with that customer's name filled in.
        TenantCustomer customer = new TenantCustomer();
        customer.setCustomerNo("CU0001");
        customer.setCustomerName("张三服饰");
        ClientInfoActivity client = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class).putExtra("customer", customer)).setup().get();
        client.findViewById(R.id.client_kaidan).performClick();
        AddSalesOrderActivity add = TestSupport.open(client);
        assertEquals("张三服饰", TestSupport.text(add, R.id.add_kehuname));
        add.findViewById(R.id.add_deliverysheshi).performClick();
        DeliverAddressListActivity addresses = TestSupport.open(add);
        RecyclerView addressRows = addresses.findViewById(R.id.address_list);
        TestSupport.await(() -> addressRows.getAdapter() != null && addressRows.getAdapter().getItemCount() > 0);
        row(addressRows, "清河坊5号").performClick();
        handBack(add, addresses);

        ((EditText) add.findViewById(R.id.sale_youhuiprice)).setText("10");
        typingDone();
        add.findViewById(R.id.commint_saleorder).performClick();
        assertEquals("优惠金额不能大于订单总额", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.sale_youhuiprice)).setText("");
        typingDone();
        ((EditText) add.findViewById(R.id.sale_payprice)).setText("10");
        typingDone();
        add.findViewById(R.id.commint_saleorder).performClick();
        assertEquals("应付金额不能大于订单总额", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A payment typed less than a second before the discount still counts.
        ((EditText) add.findViewById(R.id.sale_payprice)).setText("");
        typingDone();
        ((EditText) add.findViewById(R.id.sale_payprice)).setText("10");
        ((EditText) add.findViewById(R.id.sale_youhuiprice)).setText("0");
        typingDone();
        // Toasts are reset so the assertion can only pass on a toast from this submit.
        ShadowToast.reset();
        add.findViewById(R.id.commint_saleorder).performClick();
        assertEquals("应付金额不能大于订单总额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsPickedAgainAddUpToTheirWholeCount() {
        AddSalesOrderActivity add = Robolectric.buildActivity(AddSalesOrderActivity.class).setup().get();
        ChooseSaleGoodsActivity goods = Robolectric.buildActivity(ChooseSaleGoodsActivity.class).setup().get();
        RecyclerView spuRows = goods.findViewById(R.id.rukugoodslist);
        TestSupport.await(() -> spuRows.getAdapter().getItemCount() > 0);
        // Each call opens the SKU popup from the goods row, taps plus the given number of times
        // and confirms.
        IntConsumer pick = times -> {
            row(spuRows, "条码卫衣").performClick();
            View sku = row(popup().findViewById(R.id.goodslist), "WY-901-B-L");
            for (int i = 0; i < times; i++) sku.findViewById(R.id.add_goods_sku_num).performClick();
            popup().findViewById(R.id.truegoods_pur).performClick();
        };
        // 2, then 1 more in the window opened again, then 1 more after a search reloads the goods.
        pick.accept(2);
        pick.accept(1);
        ((SearchView) goods.findViewById(R.id.seacrch_rukug)).setQuery("条码", false);
        TestSupport.settle();
        pick.accept(1);
        goods.findViewById(R.id.choose_ok).performClick();
        // 2 + 1 + 1 = 4 pieces at 99.0 make 396.0, so later picks add to the count instead of
        // replacing it.
        assertEquals("396.0", TestSupport.text(add, R.id.sale_amcount));
    }

    /** The camera's decoder hands the scanner screen a barcode. */
    static void scan(ScanSaleActivity scan) throws Exception {
        // The private callback field is read by reflection and handed a decoded EAN-13 result
        // holding BARCODE in place of a camera frame; the Result carries no raw bytes or points
        // and the BarcodeResult no source image.
        Field callback = ScanSaleActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scan)).barcodeResult(new BarcodeResult(new Result(BARCODE, null, null, BarcodeFormat.EAN_13), null));
    }
}
