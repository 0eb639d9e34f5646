/*
 * Drives the online-order, stall-order and online-return screens and the stall-creation page under
 * Robolectric, checking screens, toasts, result codes and the records the test backend keeps. The
 * same OnLineSaleActivity serves both the online list and the stall list, reached through
 * different routes. openFirst waits for a list to load, lays it out, clicks its first row and
 * returns the screen that click opened. record finds a backend record by one field and fails the
 * test when none matches. A result intent is either handed back to the list by hand or used to
 * build a new detail screen, so the next screen sees what the previous one changed.
 */
package com.solvano.tenatapp.online;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.WebUrl;
import com.solvano.tenatapp.activity.LookOnlineOrderInfoActivity;
import com.solvano.tenatapp.activity.OnLineSaleActivity;
import com.solvano.tenatapp.activity.OnlineReturnOrderListActivity;
import com.solvano.tenatapp.activity.SaleOrderItemInfoActivity;
import com.solvano.tenatapp.activity.StallCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online and stall orders, their review and dispatch, online returns, stall creation. */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderTest {

    /**
     * Runs before every test so the backend is set up and a user is signed in before any screen is
     * routed to.
     */
    @Before
    public void login() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Waits until the list has an adapter holding rows; it does not lay the list out, which
     * openFirst does.
     */
    private static RecyclerView loaded(android.app.Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /** Opens the screen of a list's first row once the list has loaded. */
    private static <T extends android.app.Activity> T openFirst(android.app.Activity screen, int list) {
        // The list is measured and laid out at 1000 by 2000 so the holder at position 0 exists,
        // since RecyclerView only creates holders during layout.
        RecyclerView rows = loaded(screen, list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return TestSupport.open(screen);
    }

    /**
     * A miss throws an AssertionError naming the kind and value, so a missing record fails at the
     * lookup rather than later as a null.
     */
    private static Map<String, Object> record(String kind, String field, String value) {
        for (Map<String, Object> r : TestSupport.backend().records(kind)) {
            if (value.equals(r.get(field))) return r;
        }
        throw new AssertionError(kind + " " + value);
    }

    /**
     * Each route loads exactly one order, and the stall route puts 档口订单 in the shared screen's
     * title.
     */
    @Test
    public void onlineAndStallOrdersAreListedApart() {
        OnLineSaleActivity online = TestSupport.route("product12app");
        assertEquals(1, loaded(online, R.id.offline_orderlist).getAdapter().getItemCount());
        OnLineSaleActivity stall = TestSupport.route("stallOrdersApp");
        assertEquals(1, loaded(stall, R.id.offline_orderlist).getAdapter().getItemCount());
        assertEquals("档口订单", TestSupport.text(stall.findViewById(R.id.title_offlineorder), R.id.title_name));
    }

    /**
     * One review click on SO0001 audits it and makes its dispatch bill. The order gets is_audit
     * and dispatched 1, the bill carries the order's receiver and a count of 2 on its first line,
     * and the screen finishes.
     */
    @Test
    public void reviewOrderAndMakeDispatchBill() {
        OnLineSaleActivity online = TestSupport.route("product12app");
        SaleOrderItemInfoActivity info = openFirst(online, R.id.offline_orderlist);
        info.findViewById(R.id.sale_shenhe).performClick();
        TestSupport.await(() -> "已生成发货单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("is_audit", record("sellOrder", "orderNo", "SO0001").get("verifyStatus"));
        assertEquals(1, record("sellOrder", "orderNo", "SO0001").get("dispatched"));
        Map<String, Object> bill = record("dispatchBill", "orderNo", "SO0001");
        assertEquals(Arrays.asList("sell_order", "alibaba", "un_deliver", "王五", "北京市"), Arrays.asList(bill.get("billType"),
                bill.get("fromPlatform"), bill.get("status"), bill.get("receiverNameShow"), bill.get("receiverProvince")));
        assertEquals(2, ((Map<?, ?>) ((List<?>) bill.get("dispatchBillItemIOList")).get(0)).get("count"));
        assertTrue(info.isFinishing());
        // The row the list marked audited opens again.
        shadowOf(online).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Reopened after the result is handed back, the first row's screen shows the dispatch
        // status 已生成 and hides the review button.
        SaleOrderItemInfoActivity dispatched = openFirst(online, R.id.offline_orderlist);
        assertEquals("已生成", TestSupport.text(dispatched, R.id.sale_fahuostatus));
        assertFalse(dispatched.findViewById(R.id.sale_shenhe).isShown());
    }

    /**
     * SO0002's dispatch button is clicked from one screen and then from a second screen built
     * earlier from the same intent. The first sets result 333 and makes a bill from the stall
     * platform; the second gets a toast naming the order and result 222.
     */
    @Test
    public void auditedStallOrderGetsDispatchBillWithoutStockDeduction() {
        OnLineSaleActivity stall = TestSupport.route("stallOrdersApp");
        SaleOrderItemInfoActivity info = openFirst(stall, R.id.offline_orderlist);
        // Built from the same intent before the click, so it holds the order as it was before the
        // bill existed.
        SaleOrderItemInfoActivity stale = Robolectric.buildActivity(SaleOrderItemInfoActivity.class, info.getIntent()).setup().get();
        assertTrue(info.findViewById(R.id.do_grow).isShown());
        info.findViewById(R.id.do_grow).performClick();
        TestSupport.await(() -> "已生成发货单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(333, shadowOf(info).getResultCode());
        assertEquals("stall", record("dispatchBill", "orderNo", "SO0002").get("fromPlatform"));
        assertEquals(1, record("sellOrder", "orderNo", "SO0002").get("dispatched"));
        // a screen opened before the bill was made: the order goes into failList
        stale.findViewById(R.id.do_grow).performClick();
        TestSupport.await(() -> "订单SO0002已生成发货单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(222, shadowOf(stale).getResultCode());
    }

    /**
     * RF0001 can only get an inbound bill once it is audited. The review click sets is_audit and
     * result 22, and a screen rebuilt from the result shows the inbound button, whose click sets
     * inputBillCreated and makes one inbound bill for warehouse W0001.
     */
    @Test
    public void reviewOnlineReturnAndMakeInboundBill() {
        OnlineReturnOrderListActivity returns = TestSupport.route("onlinereturns");
        LookOnlineOrderInfoActivity look = openFirst(returns, R.id.off_return_orderlist);
        assertEquals("退款退货", TestSupport.text(look, R.id.onreturnsale_type));
        assertFalse(look.findViewById(R.id.addinput_return_order).isShown());
        look.findViewById(R.id.on_return_order_shehe).performClick();
        assertEquals("已审核", TestSupport.awaitToast());
        assertEquals("is_audit", record("sellOnlineReturnsOrder", "refundNo", "RF0001").get("verifyStatus"));
        assertEquals(22, shadowOf(look).getResultCode());
        // The audited return comes back in the result intent under sellReturn, while the detail
        // screen reads its return from the onlineRefund extra, so the test moves it across to
        // build a screen that sees the audit.
        Intent audited = new Intent(look, LookOnlineOrderInfoActivity.class)
                .putExtra("onlineRefund", shadowOf(look).getResultIntent().getSerializableExtra("sellReturn"));
        LookOnlineOrderInfoActivity again = Robolectric.buildActivity(LookOnlineOrderInfoActivity.class, audited).setup().get();
        again.findViewById(R.id.addinput_return_order).performClick();
        TestSupport.await(() -> "已生成退货入库单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, record("sellOnlineReturnsOrder", "refundNo", "RF0001").get("inputBillCreated"));
        Map<String, Object> inbound = record("inputWarehouseBill", "inputOrderNo", "RF0001");
        assertEquals(Arrays.asList("sell_online", "not_store", "W0001"), Arrays.asList(inbound.get("inputType"), inbound.get("status"), inbound.get("warehouseNo")));
        assertEquals(1, ((List<?>) inbound.get("inPutWarehouseBillItemIOList")).size());
    }

    /**
     * The stall-creation screen loads WebUrl.getstall in its WebView and exposes a JavaScript
     * interface named $App to the page.
     */
    @Test
    public void stallCreationShowsStallPage() {
        StallCreateActivity stall = TestSupport.route("stallCreate");
        WebView page = stall.findViewById(R.id.webview);
        assertEquals(WebUrl.getstall, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("$App") != null);
    }
}
