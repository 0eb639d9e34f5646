/*
 * Checks the dispatch-bill list and the single-bill screen through Robolectric against the
 * dispatchBill and outWarehouseBill records of TestSupport.backend(). open goes from the list to a
 * bill by the receiver name shown. stored and outBill read the current records and return null
 * once a bill is gone. statusAfterClosing finishes the bill screen and hands its result to the
 * list by hand. The tests cover search and status filtering, dispatch modes and waybills,
 * shipping, making outbound bills, revoking, and the toasts shown when these are refused.
 */
package com.solvano.tenatapp.dispatch;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.DispatchBillInfoActivity;
import com.solvano.tenatapp.activity.DispatchBillListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.solvano.tenatapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dispatch bills: the list, its search and status filter, and the bill's screen. */
@RunWith(RobolectricTestRunner.class)
public class DispatchBillTest {

    @Before
    public void login() {
        // Runs before every test. The tests assume the seven starting dispatch bills, for example
        // FH9001 for 王**, FH9002 for 张**, FH9003 for 李** and FH9005 for 钱**.
        TestSupport.backend();
        TestSupport.login();
    }

    @After
    public void close() {
        KeptScreens.close();
    }

    /** The dispatch bill as the stand-in holds it now, or null. */
    static Map<String, Object> stored(String dispatchNo) {
        for (Map<String, Object> bill : TestSupport.backend().records("dispatchBill")) {
            // Looks up by dispatchNo on every call, so it sees changes the screens have made; null
            // means the bill is not stored.
            if (dispatchNo.equals(bill.get("dispatchNo"))) return bill;
        }
        return null;
    }

    /** The list's row of the receiver shown, opened. */
    static DispatchBillInfoActivity open(String receiver) {
        // Opens a fresh list through KeptScreens.route, for tests that need no list of their own.
        return open(KeptScreens.route("dispatchBill"), receiver);
    }

    static DispatchBillInfoActivity open(DispatchBillListActivity list, String receiver) {
        RecyclerView rows = list.findViewById(R.id.dispatch_bill_rv);
        // Rows load later, so the name is awaited before it is tapped. KeptScreens.open then
        // returns the bill screen the tap started.
        TestSupport.await(() -> KeptScreens.texts(rows, R.id.client_name).contains(receiver));
        KeptScreens.row(rows, R.id.client_name, receiver).performClick();
        return KeptScreens.open(list);
    }

    @Test
    public void listsBillsBySearchedWaybillAndByStatus() {
        DispatchBillListActivity list = KeptScreens.route("dispatchBill");
        RecyclerView rows = list.findViewById(R.id.dispatch_bill_rv);
        // Seven bills with mixed statuses are listed before any search.
        TestSupport.await(() -> KeptScreens.count(rows) == 7);
        assertTrue(KeptScreens.texts(rows, R.id.dispath_order_status).containsAll(Arrays.asList("待发货", "缺货", "已发货")));

        ((SearchView) list.findViewById(R.id.search_dispatch)).setQuery("YT123456", true);
        // The waybill number matches only the bill of 张**.
        TestSupport.await(() -> KeptScreens.texts(rows, R.id.client_name).equals(Collections.singletonList("张**")));
        ((SearchView) list.findViewById(R.id.search_dispatch)).setQuery("", false);
        // Clearing the query without submitting must bring all seven rows back.
        TestSupport.await(() -> KeptScreens.count(rows) == 7);

        list.findViewById(R.id.choose_dispatch).performClick();
        // The status filter is a PopupWindow, found as the latest one on the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dispatch_status_yes).performClick();
        popup.findViewById(R.id.true_dispatch_status).performClick();
        // dispatch_status_yes leaves only the shipped bill of 李**.
        TestSupport.await(() -> KeptScreens.texts(rows, R.id.client_name).equals(Collections.singletonList("李**")));
        assertEquals("已发货", KeptScreens.texts(rows, R.id.dispath_order_status).get(0));
    }

    /** The bill's screen closes and hands its result to the list, which shows the row's status. */
    static String statusAfterClosing(DispatchBillListActivity list, DispatchBillInfoActivity info, String receiver) {
        // Robolectric does not deliver activity results on its own. The result the bill screen set
        // is therefore passed to the list with receiveResult before the row is read.
        info.finish();
        shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.dispatch_bill_rv);
        return text(KeptScreens.row(rows, R.id.client_name, receiver), R.id.dispath_order_status);
    }

    @Test
    public void setsTheModeEntersAWaybillOfACompanyOfTheListAndShips() {
        DispatchBillListActivity list = KeptScreens.route("dispatchBill");
        DispatchBillInfoActivity info = open(list, "王**");
        ((Spinner) info.findViewById(R.id.dispatch_mode)).setSelection(1);
        // Spinner position 1 is saved as alone_logistics. The record changes later, so the change
        // is awaited.
        TestSupport.await(() -> "alone_logistics".equals(stored("FH9001").get("dispatchMode")));

        info.findViewById(R.id.layout_dis_waybill).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner companies = dialog.findViewById(R.id.add_waybill_company);
        // The company adapter is set after a load, so it is awaited before use.
        TestSupport.await(() -> companies.getAdapter() != null);
        assertEquals(2, companies.getAdapter().getCount()); // the alibaba companies alone
        // The two companies may come in either order, so the index of 中通快递 is looked up rather
        // than assumed.
        int zto = companies.getAdapter().getItem(0).equals("中通快递") ? 0 : 1;
        companies.setSelection(zto, false);
        ((EditText) dialog.findViewById(R.id.add_waybill_num)).setText("ZT778899");
        dialog.findViewById(R.id.ture_addwaybill).performClick();

        // The waybill and company are stored on FH9001, and the screen shows them as
        // company:number.
        TestSupport.await(() -> "ZT778899".equals(stored("FH9001").get("waybillNo")));
        assertEquals("中通快递", stored("FH9001").get("logisticsName"));
        TestSupport.await(() -> TestSupport.text(info, R.id.waybill_num).equals("中通快递:ZT778899"));
        // With a waybill set, shipping succeeds: the status becomes had_deliver, shown as 已发货 in
        // the list.
        info.findViewById(R.id.update_fahuo_status).performClick();
        KeptScreens.toast("修改状态成功");
        assertEquals("had_deliver", stored("FH9001").get("status"));
        assertEquals("已发货", statusAfterClosing(list, info, "王**"));
    }

    @Test
    public void shipsABillThatNeedsNoLogistics() {
        DispatchBillListActivity list = KeptScreens.route("dispatchBill");
        DispatchBillInfoActivity info = open(list, "王**");
        ((Spinner) info.findViewById(R.id.dispatch_mode)).setSelection(2);
        // Position 2 is no_logistics, so this bill ships with no waybill and its screen finishes.
        TestSupport.await(() -> "no_logistics".equals(stored("FH9001").get("dispatchMode")));
        info.findViewById(R.id.update_fahuo_status).performClick();
        KeptScreens.toast("修改状态成功");
        assertEquals("had_deliver", stored("FH9001").get("status"));
        assertTrue(info.isFinishing());
        assertEquals("已发货", statusAfterClosing(list, info, "王**"));
    }

    @Test
    public void makesTheOutboundBillOfABillShortOfStock() {
        DispatchBillInfoActivity info = open("张**");
        // FH9002 is short of stock yet gets an outbound bill with two items in W0001, while its
        // own status stays un_deliver.
        info.findViewById(R.id.create_outorder).performClick();
        KeptScreens.toast("已生成出库单，请到出库单中确认");
        Map<String, Object> out = outBill("FH9002");
        assertEquals("W0001", out.get("warehouseNo"));
        assertEquals(2, ((List<?>) out.get("itemIOList")).size());
        assertEquals("un_deliver", stored("FH9002").get("status"));
    }

    @Test
    public void revokesOfflineAndOnlineBills() {
        DispatchBillInfoActivity offline = open("张**");
        // llright revokes the bill. The offline bill is deleted and its screen finishes.
        offline.findViewById(R.id.llright).performClick();
        KeptScreens.toast("撤回成功");
        assertNull(stored("FH9002"));
        assertTrue(offline.isFinishing());

        DispatchBillInfoActivity online = open("王**");
        online.findViewById(R.id.llright).performClick();
        // For the online bill no toast is checked. The test waits for the screen to finish and
        // then finds FH9001 gone.
        TestSupport.await(online::isFinishing);
        assertNull(stored("FH9001"));
    }

    @Test
    public void refusesToShipAnUnprintedBillToRevokeAShippedOneAndAnEmptyWaybill() {
        DispatchBillInfoActivity info = open("王**");
        // Shipping FH9001 before any print or waybill is refused, and its status stays un_deliver.
        info.findViewById(R.id.update_fahuo_status).performClick();
        KeptScreens.toast("请先打印面单或手动设置面单号后再发货");
        assertEquals("un_deliver", stored("FH9001").get("status"));

        ((Spinner) info.findViewById(R.id.dispatch_mode)).setSelection(1);
        TestSupport.await(() -> "alone_logistics".equals(stored("FH9001").get("dispatchMode")));
        info.findViewById(R.id.layout_dis_waybill).performClick();
        // Confirming the waybill dialog with an empty number is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.ture_addwaybill).performClick();
        KeptScreens.toast("运单号不能为空");

        DispatchBillInfoActivity shipped = open("李**");
        // Revoking the shipped bill of 李** (FH9003) is refused, and it stays had_deliver.
        shipped.findViewById(R.id.llright).performClick();
        KeptScreens.toast("已发货、已出库的发货单不能撤回");
        assertEquals("had_deliver", stored("FH9003").get("status"));
    }

    @Test
    public void refusesTheOutboundBillOfABillWithNoWarehouse() {
        DispatchBillInfoActivity info = open("钱**");
        // FH9005 has no out-warehouse, so no outbound bill is made and it stays under_stock.
        info.findViewById(R.id.create_outorder).performClick();
        KeptScreens.toast("请先分配出库仓库");
        assertNull(outBill("FH9005"));
        assertEquals("under_stock", stored("FH9005").get("status"));
    }

    /**
     * Finds the outbound bill made for a dispatch number by its dispatchNo field, or returns null
     * when none exists.
     */
    static Map<String, Object> outBill(String dispatchNo) {
        for (Map<String, Object> bill : TestSupport.backend().records("outWarehouseBill")) {
            if (dispatchNo.equals(bill.get("dispatchNo"))) return bill;
        }
        return null;
    }
}
