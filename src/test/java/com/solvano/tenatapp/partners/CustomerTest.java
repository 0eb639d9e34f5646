/*
 * Drives the customer screens under Robolectric against the test backend, checking both what the
 * screens show and what lands in the backend's tenantCustomer records. Each test starts logged in,
 * reaches the customer list through its route name, then moves on by clicking and taking the
 * started screen with TestSupport.open. List checks go through the Screens helpers, which lay a
 * RecyclerView out tall enough for every row and wait for the expected text, since loading is
 * asynchronous. Stored results are read back by name through customer().
 */
package com.solvano.tenatapp.partners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddCustomerActivity;
import com.solvano.tenatapp.activity.ClientInfoActivity;
import com.solvano.tenatapp.activity.ClientManageActivity;
import com.solvano.tenatapp.activity.CustomerMaturityActivity;
import com.solvano.tenatapp.activity.CustomerTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Map;

import static com.solvano.tenatapp.partners.Screens.row;
import static com.solvano.tenatapp.partners.Screens.texts;
import static com.solvano.tenatapp.partners.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customers: the list from its route, add, view/edit/delete, categories and maturity. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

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
     * Scans every tenantCustomer record and returns the first whose customerName equals the name,
     * or null when none does; the delete test relies on that null.
     */
    static Map<String, Object> customer(String name) {
        for (Map<String, Object> record : TestSupport.backend().records("tenantCustomer")) {
            if (name.equals(record.get("customerName"))) return record;
        }
        return null;
    }

    @Test
    public void listSearchesAndFiltersByTypeCreatorDateAndMaturity() {
        // The route name resolves to the customer list; its rows load asynchronously, so the test
        // waits for at least one before searching.
        ClientManageActivity list = TestSupport.route("client11app");
        RecyclerView rows = list.findViewById(R.id.client_list);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        SearchView search = list.findViewById(R.id.search_client);
        // Submitting the query narrows the list to one customer; clearing it without submitting
        // must still bring more than one row back.
        search.setQuery("李四", true);
        TestSupport.await(() -> texts(rows, R.id.client_name).equals(Collections.singletonList("李四小店")));
        search.setQuery("", false);
        TestSupport.await(() -> texts(rows, R.id.client_name).size() > 1);

        list.findViewById(R.id.choose_clienttype).performClick();
        // The filter panel is a popup window, so it is read from the application's latest popup,
        // not from the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.client_typechoose).performClick();
        // Screens.pick taps the row in the type picker started for a result and feeds that result
        // back to the list, so the type reaches the popup.
        Screens.pick(list, R.id.customer_typeList, R.id.type_name, "零售");
        popup.findViewById(R.id.client_creatperson).performClick();
        Screens.pick(list, R.id.fuzerenlist, R.id.type_name, "演示账号(10000000000)");
        ((TextView) popup.findViewById(R.id.creat_starttime)).setText("2022-03-03 00:00:00");
        // Maturity levels are rows of a list inside the popup; the like button of the row labelled
        // with the wanted level is tapped.
        row(popup.findViewById(R.id.pop_client_like), R.id.likebutton, "意向客户").findViewById(R.id.likebutton).performClick();
        popup.findViewById(R.id.finish_client).performClick();
        // With type, creator, creation start and maturity all set, only one customer matches.
        TestSupport.await(() -> texts(rows, R.id.client_name).equals(Collections.singletonList("李四小店")));

        // Reset drops every filter: the next search shows customers of any type again.
        list.findViewById(R.id.choose_clienttype).performClick();
        // Reopening gives a new latest popup, so its content view is fetched again.
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        again.findViewById(R.id.reset_client).performClick();
        TestSupport.await(() -> texts(rows, R.id.client_name).size() > 1);
        search.setQuery("张三服饰", true);
        TestSupport.await(() -> texts(rows, R.id.client_name).equals(Collections.singletonList("张三服饰")));
    }

    @Test
    public void lastContactEndIsPickedFromTheContactStartOn() {
        ClientManageActivity list = TestSupport.route("client11app");
        RecyclerView rows = list.findViewById(R.id.client_list);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.choose_clienttype).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.creat_starttime)).setText("2022-01-01 00:00:00");
        ((TextView) popup.findViewById(R.id.connect_starttime)).setText("2022-03-20 00:00:00");
        // Tapping the contact end opens a date dialog whose earliest selectable day must be the
        // contact start typed above, read from epoch milliseconds in the default zone.
        popup.findViewById(R.id.connect_endtime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalDate.of(2022, 3, 20), Instant.ofEpochMilli(picker.getDatePicker().getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        // DatePicker months count from zero, so month 3 is the fourth month; the field then shows
        // -04-30 with the end-of-day time 23:59:59.
        picker.updateDate(2022, 3, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "2022-04-30 23:59:59".equals(((TextView) popup.findViewById(R.id.connect_endtime)).getText().toString()));
        popup.findViewById(R.id.finish_client).performClick();
        TestSupport.await(() -> texts(rows, R.id.client_name).equals(Collections.singletonList("张三服饰")));
    }

    @Test
    public void addsCustomerWithCategoryAndMaturity() {
        ClientManageActivity list = TestSupport.route("client11app");
        // The title bar's right button starts the add screen, which TestSupport.open hands back.
        list.findViewById(R.id.llright).performClick();
        AddCustomerActivity add = TestSupport.open(list);
        type(add, R.id.addclient_name, "钱七商行");
        type(add, R.id.addclient_connect, "王五");
        type(add, R.id.addclient_phone, "13600000005");
        add.findViewById(R.id.addclient_type).performClick();
        Screens.pick(add, R.id.customer_typeList, R.id.type_name, "批发");
        // Maturity comes from a second picker; category and maturity reach the record as numbers,
        // not as the picked names.
        add.findViewById(R.id.client_like).performClick();
        Screens.pick(add, R.id.clientyx_list, R.id.type_name, "意向客户");
        add.findViewById(R.id.client_commit).performClick();
        // Success shows the toast and finishes the add screen.
        assertEquals("添加成功", TestSupport.awaitToast());
        assertTrue(add.isFinishing());
        Map<String, Object> stored = customer("钱七商行");
        assertEquals("CC02", stored.get("categoryNo"));
        assertEquals("M01", stored.get("maturityNo"));
        assertEquals("王五", stored.get("linkman"));

        // found by a part of its name and by its creator, the user who added it
        RecyclerView rows = list.findViewById(R.id.client_list);
        ((SearchView) list.findViewById(R.id.search_client)).setQuery("钱七", true);
        // The search query stays set while the creator filter applies, so both must match the new
        // customer.
        list.findViewById(R.id.choose_clienttype).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.client_creatperson).performClick();
        Screens.pick(list, R.id.fuzerenlist, R.id.type_name, "演示账号(10000000000)");
        popup.findViewById(R.id.finish_client).performClick();
        TestSupport.await(() -> texts(rows, R.id.client_name).equals(Collections.singletonList("钱七商行")));
    }

    @Test
    public void viewsEditsAndDeletesCustomer() {
        // Seeded straight through the backend API so the test starts from a known customer.
        TestSupport.post("/api/tenantCustomer/addTenantCustomerOne", "customerName=赵六布行&linkman=赵六&mobile=13600000006&tenantNo=T0001");
        ClientManageActivity list = TestSupport.route("client11app");
        RecyclerView rows = list.findViewById(R.id.client_list);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        ((SearchView) list.findViewById(R.id.search_client)).setQuery("赵六布行", true);
        row(rows, R.id.client_name, "赵六布行").performClick();
        ClientInfoActivity info = TestSupport.open(list);
        assertEquals("赵六", TestSupport.text(info, R.id.clientinfo_connect));
        // The detail screen opens read-only, with the name field disabled.
        assertFalse(info.findViewById(R.id.clientinfo_name).isEnabled());

        // The title button switches to edit mode, where the delete button is hidden.
        info.findViewById(R.id.llright).performClick();
        assertFalse(info.findViewById(R.id.delete_client).isShown());
        type(info, R.id.clientinfo_connect, "孙八");
        info.findViewById(R.id.client_update).performClick();
        assertEquals("修改成功", TestSupport.awaitToast());
        assertEquals("孙八", customer("赵六布行").get("linkman"));
        // Saving stores the contact as linkman and returns the screen to read-only mode.
        assertFalse(info.findViewById(R.id.clientinfo_name).isEnabled());

        // Delete finishes the screen asynchronously, so the test waits before checking the record
        // is gone.
        info.findViewById(R.id.delete_client).performClick();
        TestSupport.await(info::isFinishing);
        assertNull(customer("赵六布行"));
    }

    @Test
    public void addsCustomerCategoriesAndMaturityLevels() {
        CustomerTypeActivity types = Robolectric.buildActivity(CustomerTypeActivity.class).setup().get();
        // Screens.addDialog taps the title button and types the name; after confirming, row()
        // waits for the new row to show.
        Dialog dialog = Screens.addDialog(types, R.id.add_customertype, "代理");
        dialog.findViewById(R.id.ture_addcustype).performClick();
        row(types.findViewById(R.id.customer_typeList), R.id.type_name, "代理");

        CustomerMaturityActivity levels = Robolectric.buildActivity(CustomerMaturityActivity.class).setup().get();
        dialog = Screens.addDialog(levels, R.id.add_customeryx, "流失客户");
        dialog.findViewById(R.id.ture_addcusyx).performClick();
        row(levels.findViewById(R.id.clientyx_list), R.id.type_name, "流失客户");
    }

    @Test
    public void addCustomerRefusesEmptyName() {
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        // The count taken before the tap proves nothing was stored.
        int before = TestSupport.backend().records("tenantCustomer").size();
        type(add, R.id.addclient_connect, "周九");
        type(add, R.id.addclient_phone, "13600000009");
        add.findViewById(R.id.client_commit).performClick();
        assertEquals("客户名称,客户类型，客户电话未必填项均不能为空", TestSupport.awaitToast());
        // The refusal is only a toast; the add screen stays open.
        assertFalse(add.isFinishing());
        assertEquals(before, TestSupport.backend().records("tenantCustomer").size());
    }
}
