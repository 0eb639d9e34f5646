/*
 * Drives the supplier screens under Robolectric against the test backend, checking what the
 * screens show and what lands in its supplier records. Each test starts logged in and reaches the
 * supplier list by route, or builds a screen directly, then moves on by clicking and taking the
 * started screen with TestSupport.open. Pickers hand results back through Screens.pick, and the
 * address popup is driven through Screens.chooseAddress and pickPlaces. Stored results are read
 * back by name through supplier().
 */
package com.solvano.tenatapp.partners;

import android.app.Dialog;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddSupplierActivity;
import com.solvano.tenatapp.activity.SupplierGlActivity;
import com.solvano.tenatapp.activity.SupplierGradeActivity;
import com.solvano.tenatapp.activity.SupplierInfoActivity;
import com.solvano.tenatapp.activity.SupplierTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.solvano.tenatapp.partners.Screens.row;
import static com.solvano.tenatapp.partners.Screens.texts;
import static com.solvano.tenatapp.partners.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suppliers: the list from its route, add, view/edit/delete, categories and grades. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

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
     * Returns the first supplier record whose supplierName equals the name, or null when none
     * does; the delete test relies on that null.
     */
    private static Map<String, Object> supplier(String name) {
        for (Map<String, Object> record : TestSupport.backend().records("supplier")) {
            if (name.equals(record.get("supplierName"))) return record;
        }
        return null;
    }

    @Test
    public void listSearchesByNameAndFiltersByClassify() {
        SupplierGlActivity list = TestSupport.route("basics21app");
        RecyclerView rows = list.findViewById(R.id.supplier_list);
        // Rows load asynchronously, so the test waits for at least one before searching.
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);

        ((SearchView) list.findViewById(R.id.search_supplier)).setQuery("成衣", true);
        // A part of the name is enough to find the supplier; clearing without submitting must
        // bring more than one row back.
        TestSupport.await(() -> texts(rows, R.id.gongying_name).equals(java.util.Collections.singletonList("广州成衣批发")));
        ((SearchView) list.findViewById(R.id.search_supplier)).setQuery("", false);
        TestSupport.await(() -> texts(rows, R.id.gongying_name).size() > 1);

        list.findViewById(R.id.choose_sptype).performClick();
        // The classify filter lives in a popup window, read from the application's latest popup.
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.supplier_chtype).performClick();
        Screens.pick(list, R.id.choose_cangku_list, R.id.type_name, "成衣");
        popup.findViewById(R.id.supplier_typefinish).performClick();
        // allMatch is also true for an empty list, which is why the next line checks that a known
        // supplier is still shown.
        TestSupport.await(() -> texts(rows, R.id.supplier_status).stream().allMatch("成衣"::equals));
        assertTrue(texts(rows, R.id.gongying_name).contains("广州成衣批发"));
    }

    @Test
    public void addsSupplierWithAddressClassifyAndGrade() {
        SupplierGlActivity list = TestSupport.route("basics21app");
        list.findViewById(R.id.llright).performClick();
        AddSupplierActivity add = TestSupport.open(list);
        type(add, R.id.supplier_name, "宁波辅料行");
        type(add, R.id.supplier_connect, "王五");
        type(add, R.id.supplier_phone, "13700000009");
        add.findViewById(R.id.supplier_type).performClick();
        Screens.pick(add, R.id.choose_cangku_list, R.id.type_name, "面料");
        add.findViewById(R.id.supplier_grade).performClick();
        // Grades are picked from a list with the same id as the classify picker.
        Screens.pick(add, R.id.choose_cangku_list, R.id.type_name, "B级");
        add.findViewById(R.id.supplier_addr).performClick();
        Screens.chooseAddress("浙江省", "宁波市", "海曙区");
        // The chosen places are shown joined with dashes.
        assertEquals("浙江省-宁波市-海曙区", TestSupport.text(add, R.id.supplier_addr));

        add.findViewById(R.id.supplier_commit).performClick();
        assertEquals("添加成功", TestSupport.awaitToast());
        assertTrue(add.isFinishing());
        Map<String, Object> stored = supplier("宁波辅料行");
        // Classify, grade and district are stored as numbers, not as the picked names.
        assertEquals("SC01", stored.get("classifyNo"));
        assertEquals("SG02", stored.get("gradeNo"));
        assertEquals("330203", stored.get("countyNo"));
        assertEquals("13700000009", stored.get("mobile"));
    }

    @Test
    public void anotherProvinceDropsTheCityAndDistrictPickedBefore() {
        SupplierGlActivity list = TestSupport.route("basics21app");
        list.findViewById(R.id.llright).performClick();
        AddSupplierActivity add = TestSupport.open(list);
        add.findViewById(R.id.supplier_addr).performClick();
        Screens.pickPlaces("广东省", "深圳市", "南山区");
        // Going back to the province tab and picking another province drops the city and district
        // chosen before.
        Screens.addressPopup().findViewById(R.id.privince_rab).performClick();
        Screens.pickPlaces("浙江省", "宁波市");
        Screens.addressPopup().findViewById(R.id.finish_addr).performClick();
        // Finishing after only a province and city leaves the district slot as null in the shown
        // address.
        assertEquals("浙江省-宁波市-null", TestSupport.text(add, R.id.supplier_addr));
    }

    @Test
    public void viewsEditsAndDeletesSupplier() {
        TestSupport.post("/api/supplier/addSupplier", "supplierName=温州鞋料&principalName=赵六&mobile=13700000008&tenantNo=T0001&classifyName=面料");
        SupplierGlActivity list = TestSupport.route("basics21app");
        row(list.findViewById(R.id.supplier_list), R.id.gongying_name, "温州鞋料").performClick();
        SupplierInfoActivity info = TestSupport.open(list);
        // The detail screen opens read-only; the title button enables editing and saving disables
        // it again.
        assertFalse(info.findViewById(R.id.supplierinfo_name).isEnabled());

        info.findViewById(R.id.llright).performClick();
        assertTrue(info.findViewById(R.id.supplierinfo_name).isEnabled());
        type(info, R.id.supplierinfo_connect, "钱七");
        info.findViewById(R.id.supplierinfo_commit).performClick();
        assertEquals("修改成功", TestSupport.awaitToast());
        // The contact typed into supplierinfo_connect is stored as principalName.
        assertEquals("钱七", supplier("温州鞋料").get("principalName"));
        assertFalse(info.findViewById(R.id.supplierinfo_name).isEnabled());

        info.findViewById(R.id.supplierinfo_delete).performClick();
        // Delete finishes the screen asynchronously, so the test waits before checking the record
        // is gone.
        TestSupport.await(info::isFinishing);
        assertEquals(null, supplier("温州鞋料"));
    }

    @Test
    public void addsSupplierCategoriesAndGrades() {
        SupplierTypeActivity types = Robolectric.buildActivity(SupplierTypeActivity.class).setup().get();
        // Screens.addDialog opens the add dialog and types the name; after confirming, row() waits
        // for the new row.
        Dialog dialog = Screens.addDialog(types, R.id.add_suppliertype, "辅料");
        dialog.findViewById(R.id.ture_addsuptype).performClick();
        row(types.findViewById(R.id.choose_cangku_list), R.id.type_name, "辅料");

        SupplierGradeActivity grades = Robolectric.buildActivity(SupplierGradeActivity.class).setup().get();
        dialog = Screens.addDialog(grades, R.id.add_suppliergrade, "C级");
        dialog.findViewById(R.id.ture_addsupgrade).performClick();
        row(grades.findViewById(R.id.choose_cangku_list), R.id.type_name, "C级");
    }

    @Test
    public void addSupplierRefusesMissingNameThenMissingClassify() {
        AddSupplierActivity add = Robolectric.buildActivity(AddSupplierActivity.class).setup().get();
        int before = TestSupport.backend().records("supplier").size();
        // The name is checked first, then the classify; neither refusal stores a record or closes
        // the screen.
        add.findViewById(R.id.supplier_commit).performClick();
        assertEquals("供应商名称不能为空", TestSupport.awaitToast());
        type(add, R.id.supplier_name, "无类别供应商");
        add.findViewById(R.id.supplier_commit).performClick();
        assertEquals("供应商类别不能为空", TestSupport.awaitToast());
        assertEquals(before, TestSupport.backend().records("supplier").size());
        assertFalse(add.isFinishing());
    }
}
