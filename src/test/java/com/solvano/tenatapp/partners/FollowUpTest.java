/*
 * Drives a customer's follow-ups, delivery addresses and transaction history under Robolectric,
 * checking screens against the backend's customerTrace and customerDeliverAddress records. Test
 * data is seeded through TestSupport.post, screens are reached by route or through open(), which
 * searches the customer list and taps the customer's row, and stored results are read back through
 * records(). Toasts are awaited by text with Screens.awaitToast, so a test that expects the same
 * text twice resets the recorded toasts in between. The trace test also rebinds one row holder to
 * two rows to check that binding clears what the previous row set.
 */
package com.solvano.tenatapp.partners;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddCustomerTraceActivity;
import com.solvano.tenatapp.activity.AddDeliverAddressActivity;
import com.solvano.tenatapp.activity.ClientInfoActivity;
import com.solvano.tenatapp.activity.ClientManageActivity;
import com.solvano.tenatapp.activity.CustomerTraceListActivity;
import com.solvano.tenatapp.activity.DeliverAddressListActivity;
import com.solvano.tenatapp.activity.SellOffLineOrderItemActivity;
import com.solvano.tenatapp.activity.TransactionRecordActivity;
import com.solvano.tenatapp.activity.UpdateAddressActivity;
import com.solvano.tenatapp.adapter.FollowHistoryAdapter;
import com.solvano.tenatapp.model.SellOfflineOrderIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.solvano.tenatapp.partners.Screens.awaitToast;
import static com.solvano.tenatapp.partners.Screens.row;
import static com.solvano.tenatapp.partners.Screens.texts;
import static com.solvano.tenatapp.partners.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's follow-ups, delivery addresses and transactions. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    /**
     * Runs before every test, so each one begins with the backend in place and a logged-in
     * session.
     */
    @Before
    public void session() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Collects every record of the kind whose field equals the value; the value must not be null,
     * since equals is called on it, and no match gives an empty list, on which callers' get(0)
     * fails.
     */
    private static List<Map<String, Object>> records(String kind, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : TestSupport.backend().records(kind)) {
            if (value.equals(record.get(field))) found.add(record);
        }
        return found;
    }

    /** The customer's detail screen, opened from the customer list by its name. */
    private static ClientInfoActivity open(String customerName) {
        // The list loads asynchronously; the search narrows it, and row() waits until the named
        // customer shows before tapping it.
        ClientManageActivity list = TestSupport.route("client11app");
        RecyclerView rows = list.findViewById(R.id.client_list);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        ((SearchView) list.findViewById(R.id.search_client)).setQuery(customerName, true);
        row(rows, R.id.client_name, customerName).performClick();
        // The tap starts the detail screen, which TestSupport.open returns.
        return TestSupport.open(list);
    }

    @Test
    public void followsUpTodaysCustomer() {
        // Seeds a trace whose appointment is today at 18:00, so the customer appears on today's
        // follow-up list.
        TestSupport.post("/api/tenantCustomer/addCustomerTraceBillOne",
                "customerNo=CU0001&customerName=张三服饰&remark=今日回访&tenantNo=T0001&reserveTime=" + LocalDate.now() + "+18:00:00");
        CustomerTraceListActivity today = TestSupport.route("customerFollow");
        RecyclerView customers = today.findViewById(R.id.client_trace_list);
        // Only the adapter being set is awaited, since the assertion below expects exactly one
        // row.
        TestSupport.await(() -> customers.getAdapter() != null);
        // only the customer whose follow-up falls today
        assertEquals(Collections.singletonList("张三服饰"), texts(customers, R.id.client_trace_name));
        ((SearchView) today.findViewById(R.id.search_customer)).setQuery("张三", true);
        row(customers, R.id.client_trace_name, "张三服饰").performClick();
        AddCustomerTraceActivity trace = TestSupport.open(today);
        assertEquals("张三服饰", TestSupport.text(trace, R.id.trace_customer_name));
        RecyclerView history = trace.findViewById(R.id.customer_trace_list);
        // History rows show the remark behind a prefix; row() waits for the seeded one to load.
        row(history, R.id.follow_info, "小记：约定复购");
        // A row holder rebound from an untreated trace with an appointment to a handled one without
        // shows none, and tapping its status opens nothing.
        FollowHistoryAdapter adapter = (FollowHistoryAdapter) history.getAdapter();
        // A fresh holder of view type 0 is bound first to an untreated trace with an appointment,
        // then to a handled one without, as a recycled holder would be.
        FollowHistoryAdapter.FollowViewHolder holder = adapter.createViewHolder(history, 0);
        List<String> remarks = texts(history, R.id.follow_info);
        adapter.bindViewHolder(holder, remarks.indexOf("小记：约定复购"));
        adapter.bindViewHolder(holder, remarks.indexOf("小记：已回访"));
        // The second bind must clear the appointment time and drop the status click listener the
        // first bind set.
        assertEquals("", TestSupport.text(holder.itemView, R.id.follow_yuyue_time));
        assertFalse(holder.itemView.findViewById(R.id.follow_status).hasOnClickListeners());

        // A maturity picked for one trace is not kept for the next one.
        trace.findViewById(R.id.add_genjin).performClick();
        // The maturity row in the add dialog starts a picker; Screens.pick hands the chosen level
        // back.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_chooselike).performClick();
        Screens.pick(trace, R.id.clientyx_list, R.id.type_name, "意向客户");
        ShadowDialog.getLatestDialog().findViewById(R.id.ture_add_trace).performClick();
        awaitToast("添加成功");
        // Clears recorded toasts so the next wait sees a new success toast instead of this one.
        ShadowToast.reset();
        trace.findViewById(R.id.add_genjin).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) add.findViewById(R.id.add_cus_remark)).setText("电话回访，下周补货");
        // The second trace is added without picking maturity.
        add.findViewById(R.id.ture_add_trace).performClick();
        awaitToast("添加成功");
        Map<String, Object> stored = records("customerTrace", "remark", "电话回访，下周补货").get(0);
        assertEquals("CU0001", stored.get("customerNo"));
        // The stored level must not be the one picked for the previous trace.
        assertEquals("M02", stored.get("maturityNo"));

        // Tapping the new trace's status asks for confirmation; confirming marks the trace
        // processed, looked up again by its recordNo.
        row(history, R.id.follow_info, "小记：电话回访，下周补货").findViewById(R.id.follow_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.true_genjin).performClick();
        awaitToast("已处理");
        assertEquals("processed", records("customerTrace", "recordNo", stored.get("recordNo")).get(0).get("processStatus"));
    }

    @Test
    public void addingTraceNeedsACustomer() {
        CustomerTraceListActivity today = TestSupport.route("customerFollow");
        today.findViewById(R.id.llright).performClick();
        // The title button opens the add screen with no customer chosen, titled for a new
        // follow-up.
        AddCustomerTraceActivity trace = TestSupport.open(today);
        assertEquals("新增客户跟进", TestSupport.text(trace, R.id.title_name));
        trace.findViewById(R.id.add_genjin).performClick();
        // Adding a trace is refused until a customer is picked.
        awaitToast("请先选择客户");
    }

    @Test
    public void managesCustomerDeliveryAddresses() {
        // The new customer's number is read from the object field of the API response and used to
        // seed one address and to check later records.
        String customerNo = TestSupport.post("/api/tenantCustomer/addTenantCustomerOne",
                "customerName=钱七鞋店&linkman=钱七&mobile=13600000007&tenantNo=T0001").path("object").path("customerNo").asText();
        TestSupport.post("/api/tenantCustomer/addCustomerDeliverAddressOne", "customerNo=" + customerNo
                + "&receiverName=钱七&receiverPhone=13600000007&provinceName=北京市&cityName=北京市&countyName=朝阳区&detailAddress=建国路1号");
        ClientInfoActivity info = open("钱七鞋店");
        info.findViewById(R.id.rl_address).performClick();
        DeliverAddressListActivity list = TestSupport.open(info);
        row(list.findViewById(R.id.address_list), R.id.customer_linkman, "钱七");

        list.findViewById(R.id.add_deliveraddress).performClick();
        AddDeliverAddressActivity add = TestSupport.open(list);
        type(add, R.id.deliverper_name, "孙八");
        type(add, R.id.deliverper_phone, "13600000008");
        // The address field opens a popup where province, city and district are tapped in turn,
        // then finished.
        add.findViewById(R.id.deliverper_addr).performClick();
        Screens.chooseAddress("广东省", "深圳市", "南山区");
        type(add, R.id.deliverper_addrinfo, "科技园1号");
        add.findViewById(R.id.save_deliveraddress).performClick();
        awaitToast("添加成功");
        Map<String, Object> added = records("customerDeliverAddress", "receiverName", "孙八").get(0);
        assertEquals(customerNo, added.get("customerNo"));
        // The district is stored by its number, not by its name.
        assertEquals("440305", added.get("countyNo"));

        // The list is reopened from the detail screen so it shows the added address.
        info.findViewById(R.id.rl_address).performClick();
        list = TestSupport.open(info);
        row(list.findViewById(R.id.address_list), R.id.customer_linkman, "孙八").findViewById(R.id.ll_update_addr).performClick();
        UpdateAddressActivity edit = TestSupport.open(list);
        // The edit screen joins province, city and district without separators.
        assertEquals("广东省深圳市南山区", TestSupport.text(edit, R.id.update_deliver_addr));
        type(edit, R.id.update_deliver_addrinfo, "科技园2号");
        edit.findViewById(R.id.update_deliveraddress).performClick();
        awaitToast("修改成功");
        assertEquals("科技园2号", records("customerDeliverAddress", "receiverName", "孙八").get(0).get("detailAddress"));

        // On the other address's edit screen, cancle_update_address deletes it, leaving one
        // address for the customer.
        row(list.findViewById(R.id.address_list), R.id.customer_linkman, "钱七").findViewById(R.id.ll_update_addr).performClick();
        TestSupport.open(list).findViewById(R.id.cancle_update_address).performClick();
        awaitToast("删除成功");
        assertEquals(1, records("customerDeliverAddress", "customerNo", customerNo).size());

        // The title button of the list asks for confirmation; accepting removes every address of
        // the customer, so the test waits until none are left.
        list.findViewById(R.id.llright).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> records("customerDeliverAddress", "customerNo", customerNo).isEmpty());
    }

    @Test
    public void addAddressRefusesEmptyReceiverNameThenPhone() {
        int before = TestSupport.backend().records("customerDeliverAddress").size();
        // Built directly with a customer number; nothing is typed, so the first save hits the
        // first check.
        AddDeliverAddressActivity add = Robolectric.buildActivity(AddDeliverAddressActivity.class,
                new Intent().putExtra("customerNo", "CU0002")).setup().get();
        add.findViewById(R.id.save_deliveraddress).performClick();
        awaitToast("收货人名称不能为空");
        type(add, R.id.deliverper_name, "李四");
        add.findViewById(R.id.save_deliveraddress).performClick();
        // The name is checked before the phone, and neither refusal stores a record.
        awaitToast("收货人电话不能为空");
        assertEquals(before, TestSupport.backend().records("customerDeliverAddress").size());
    }

    @Test
    public void showsCustomerTransactionsDownToAnOrder() {
        ClientInfoActivity info = open("张三服饰");
        info.findViewById(R.id.rl_trance_record).performClick();
        TransactionRecordActivity records = TestSupport.open(info);
        // Only offline orders are listed here, so the online search is hidden.
        assertFalse(records.findViewById(R.id.search_online).isShown());
        row(records.findViewById(R.id.offline_orderlist), R.id.offline_ordernum, "SO0001").performClick();
        // Peeking leaves the started intent in place for TestSupport.open to take afterwards.
        Intent next = shadowOf(records).peekNextStartedActivity();
        assertEquals(SellOffLineOrderItemActivity.class.getName(), next.getComponent().getClassName());
        // The order travels as a serializable extra, and its number must be the tapped row's.
        assertEquals("SO0001", ((SellOfflineOrderIO) next.getSerializableExtra("sealOfflineOrder")).getOrderNo());
        assertTrue(TestSupport.open(records) instanceof SellOffLineOrderItemActivity);
    }
}
