package com.solvano.tenatapp.stock;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddWareHouseActivity;
import com.solvano.tenatapp.activity.PrincipalListActivity;
import com.solvano.tenatapp.activity.WareHomeglActivity;
import com.solvano.tenatapp.activity.WareHouseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Warehouses: the list and its search, adding one, viewing, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    @After
    public void close() {
        KeptScreens.close();
    }

    private static RecyclerView list(WareHomeglActivity screen) {
        // The list loads after the screen opens; this waits for any row before callers read it.
        RecyclerView list = screen.findViewById(R.id.cangku_list);
        TestSupport.await(() -> KeptScreens.count(list) > 0);
        return list;
    }

    /**
     * First backend warehouse record with that name, or null when none; name.equals keeps records
     * without a name from matching.
     */
    private static Map<String, Object> warehouse(String name) {
        for (Map<String, Object> w : TestSupport.backend().records("cloudWarehouse")) {
            if (name.equals(w.get("warehouseName"))) return w;
        }
        return null;
    }

    @Test
    public void listsAndSearchesWarehouses() {
        TestSupport.login();
        WareHomeglActivity screen = KeptScreens.route("warehouse41app");
        RecyclerView list = list(screen);
        // The unfiltered list holds both seeded warehouses and fills the address column.
        assertTrue(KeptScreens.texts(list, R.id.cangku_number).containsAll(Arrays.asList("一号仓库", "二号仓库")));
        assertTrue(KeptScreens.texts(list, R.id.cangku_address).contains("浙江省杭州市上城区望江路1号"));
        ((SearchView) screen.findViewById(R.id.search_warehouse)).setQuery("二号", true);
        // Searching part of a name leaves one row, whose principal column is then checked.
        TestSupport.await(() -> KeptScreens.count(list) == 1);
        assertEquals("仓管小王", KeptScreens.texts(list, R.id.cangku_fuzeren).get(0));
    }

    @Test
    public void addsWarehouseWithPrincipal() {
        TestSupport.login();
        WareHomeglActivity home = KeptScreens.route("warehouse41app");
        list(home);
        home.findViewById(R.id.Cangku_add).performClick();
        AddWareHouseActivity add = KeptScreens.open(home);
        ((EditText) add.findViewById(R.id.warehouse_number)).setText("三号仓库");
        add.findViewById(R.id.warehouse_person).performClick();
        // The request is peeked, not taken, so the started principal list stays queued for
        // KeptScreens.open, and its intent is kept to pair the result with.
        ShadowActivity.IntentForResult asked = shadowOf(add).peekNextStartedActivityForResult();
        PrincipalListActivity principals = KeptScreens.open(add);
        RecyclerView users = principals.findViewById(R.id.fuzerenlist);
        TestSupport.await(() -> KeptScreens.count(users) >= 2);
        // Rows show the user's name with the mobile in parentheses; clicking one finishes the list
        // screen with a result.
        int wang = KeptScreens.texts(users, R.id.type_name).indexOf("仓管小王(10000000001)");
        KeptScreens.row(users, wang).performClick();
        assertTrue(principals.isFinishing());
        // The list's result code and intent go back to the add screen by hand, which fills the
        // principal field with the picked name.
        shadowOf(add).receiveResult(asked.intent, shadowOf(principals).getResultCode(), shadowOf(principals).getResultIntent());
        assertEquals("仓管小王", TestSupport.text(add, R.id.warehouse_person));

        add.findViewById(R.id.warehouse_commit).performClick();
        KeptScreens.toast("仓库添加成功");
        // Commit raises the success toast and finishes the add screen; the stored principal number
        // and mobile come from the pick.
        assertTrue(add.isFinishing());
        Map<String, Object> stored = warehouse("三号仓库");
        assertEquals("U0002", stored.get("principalNo"));
        assertEquals("10000000001", stored.get("principalMobile"));
        // The default sort is the number of warehouses listed plus one.
        assertEquals(TestSupport.backend().records("cloudWarehouse").size(), stored.get("sort"));
        // The added warehouse is deleted straight through the backend by its number.
        TestSupport.post("/api/cloudWarehouse/deleteCloudWarehouseByWarehouseNo", "warehouseNo=" + stored.get("warehouseNo"));
    }

    @Test
    public void addRefusesEmptyNameOrPrincipal() {
        TestSupport.login();
        WareHomeglActivity home = KeptScreens.route("warehouse41app");
        home.findViewById(R.id.Cangku_add).performClick();
        AddWareHouseActivity add = KeptScreens.open(home);
        // Commit checks the name first and the principal second; each refusal shows its own toast
        // and leaves the screen open.
        add.findViewById(R.id.warehouse_commit).performClick();
        assertEquals("仓库名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.warehouse_number)).setText("三号仓库");
        add.findViewById(R.id.warehouse_commit).performClick();
        assertEquals("仓库负责人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void viewsEditsAndDeletesWarehouse() {
        TestSupport.login();
        // A warehouse with sort 9 and a principal name is posted to the backend, then opened
        // through the list search.
        TestSupport.post("/api/cloudWarehouse/addCloudWarehouseForAddOne", "warehouseName=临时仓库&status=1&sort=9&principalName=演示账号&tenantNo=T0001");
        WareHouseInfoActivity info = Screens.warehouse("临时仓库");
        assertEquals("临时仓库", TestSupport.text(info, R.id.warehouseinfo_name));
        assertEquals("演示账号", TestSupport.text(info, R.id.warehouseinfo_person));
        // The detail screen opens read only, its name field disabled until edit mode; empty_info
        // is awaited as it shows only after loading.
        assertFalse(info.findViewById(R.id.warehouseinfo_name).isEnabled());
        TestSupport.await(() -> info.findViewById(R.id.empty_info).isShown());

        // llright switches to edit mode, which reveals the save button.
        info.findViewById(R.id.llright).performClick();
        assertTrue(info.findViewById(R.id.save_cangku).isShown());
        ((EditText) info.findViewById(R.id.sort_warehouse)).setText("");
        info.findViewById(R.id.save_cangku).performClick();
        // An empty sort is refused with a toast.
        assertEquals("请输入正确的排序", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.sort_warehouse)).setText("9");
        ((EditText) info.findViewById(R.id.warehouseinfo_name)).setText("临时仓库二");
        ((EditText) info.findViewById(R.id.warehouse_addr)).setText("西湖路2号");
        info.findViewById(R.id.save_cangku).performClick();
        KeptScreens.toast("修改成功");
        assertEquals("西湖路2号", warehouse("临时仓库二").get("detailAddress"));
        // The record is found by its new name; assertEquals compares the Integer 9 with the stored
        // value, so a sort stored as another number type would fail.
        assertEquals(9, warehouse("临时仓库二").get("sort"));

        // With no zones, delete is accepted: the screen finishes and the success toast shows.
        info.findViewById(R.id.delete_cangku).performClick();
        TestSupport.await(info::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, warehouse("临时仓库二"));
    }

    @Test
    public void cancelledPrincipalPickIsNotSaved() {
        TestSupport.login();
        WareHouseInfoActivity info = Screens.warehouse("一号仓库");
        // The stored principal number is read before the pick, as the value the end of the test
        // compares with.
        Object principal = warehouse("一号仓库").get("principalNo");
        info.findViewById(R.id.llright).performClick();
        info.findViewById(R.id.warehouseinfo_person).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).peekNextStartedActivityForResult();
        PrincipalListActivity principals = KeptScreens.open(info);
        RecyclerView users = principals.findViewById(R.id.fuzerenlist);
        TestSupport.await(() -> KeptScreens.count(users) >= 2);
        KeptScreens.row(users, KeptScreens.texts(users, R.id.type_name).indexOf("仓管小王(10000000001)")).performClick();
        shadowOf(info).receiveResult(asked.intent, shadowOf(principals).getResultCode(), shadowOf(principals).getResultIntent());
        // Cancel leaves edit mode after the pick; the second llright and save then send what the
        // screen holds after the cancel, and the stored principal must not change.
        info.findViewById(R.id.cancle_cangku).performClick();

        info.findViewById(R.id.llright).performClick();
        info.findViewById(R.id.save_cangku).performClick();
        KeptScreens.toast("修改成功");
        assertEquals(principal, warehouse("一号仓库").get("principalNo"));
    }

    @Test
    public void deleteRefusedWhileWarehouseHoldsZones() {
        TestSupport.login();
        WareHouseInfoActivity info = Screens.warehouse("一号仓库");
        RecyclerView zones = info.findViewById(R.id.kuqulist);
        // This warehouse holds zones; the zone list is awaited before delete so the refusal toast
        // is the one checked.
        TestSupport.await(() -> KeptScreens.count(zones) > 0);
        info.findViewById(R.id.delete_cangku).performClick();
        assertEquals("仓库存在库区列表，不能删除", ShadowToast.getTextOfLatestToast());
        assertTrue(warehouse("一号仓库") != null);
    }

    @Test
    public void simpleWarehouseShowsGoodsAndRefusesDelete() {
        TestSupport.login("10000000001", "SIMPLE_PASSWORD");
        WareHouseInfoActivity info = Screens.warehouse("二号仓库");
        // Under the second account the zone section is hidden and the goods bound to the warehouse
        // are listed; since it holds goods, its delete is refused.
        assertFalse(info.findViewById(R.id.ll_cloud_zone).isShown());
        RecyclerView goods = info.findViewById(R.id.bind_goods_list);
        TestSupport.await(() -> KeptScreens.count(goods) > 0);
        assertEquals("库存：50件", KeptScreens.texts(goods, R.id.simple_goods_count).get(0));
        info.findViewById(R.id.delete_cangku).performClick();
        assertEquals("仓库存在商品，不能删除", ShadowToast.getTextOfLatestToast());
    }
}
