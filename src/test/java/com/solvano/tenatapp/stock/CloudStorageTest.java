package com.solvano.tenatapp.stock;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.CloudBoxActivity;
import com.solvano.tenatapp.activity.CloudRackActivity;
import com.solvano.tenatapp.activity.CloudZoneActivity;
import com.solvano.tenatapp.activity.WareHouseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cloud storage of a warehouse: zones, racks and boxes, each added, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Before
    public void login() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * JUnit runs this after each test, a failing one included, so the screens opened through
     * KeptScreens are handed to KeptScreens.close() every time.
     */
    @After
    public void close() {
        KeptScreens.close();
    }

    /**
     * The seeded warehouse, opened through the warehouse list's search; the tests that only read,
     * add or rename below it start here.
     */
    private static WareHouseInfoActivity warehouse() {
        return Screens.warehouse("一号仓库");
    }

    /** Waits for a row of that name in the list and opens it. */
    private static <T extends Activity> T openRow(Activity from, int listId, int nameId, String name) {
        RecyclerView list = from.findViewById(listId);
        // The list fills after the screen opens, so the row is looked up only once the name shows;
        // indexOf on the next line then finds it.
        TestSupport.await(() -> KeptScreens.texts(list, nameId).contains(name));
        // indexOf gives the first row whose name text matches, so with duplicate names the first
        // one is opened.
        KeptScreens.row(list, KeptScreens.texts(list, nameId).indexOf(name)).performClick();
        // The type of the opened screen is inferred from the caller's variable, e.g.
        // CloudZoneActivity or CloudRackActivity.
        return KeptScreens.open(from);
    }

    /**
     * Fills the text field of the latest dialog and presses its confirm button, returning the
     * dialog so a test can check it is still showing after a refused entry.
     */
    private static Dialog dialog(String text, int editId, int okId) {
        // ShadowDialog.getLatestDialog gives the most recent dialog, so this must follow the click
        // that opens the dialog; the add and rename dialogs of one level share their field and
        // confirm ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(okId).performClick();
        return dialog;
    }

    /**
     * Scans the backend's records of one kind for the first whose field equals the value; null
     * when none matches, which the delete checks assert.
     */
    private static Map<String, Object> record(String kind, String field, Object value) {
        for (Map<String, Object> r : TestSupport.backend().records(kind)) {
            // equals is called on the value, so a record without that field fails the match
            // instead of throwing.
            if (value.equals(r.get(field))) return r;
        }
        return null;
    }

    @Test
    public void addsRenamesAndDeletesZone() {
        // A warehouse with no zones is posted straight to the backend, so once its one zone is
        // deleted the warehouse can be deleted at the end.
        TestSupport.post("/api/cloudWarehouse/addCloudWarehouseForAddOne", "warehouseName=库区仓库&status=1&tenantNo=T0001");
        WareHouseInfoActivity info = Screens.warehouse("库区仓库");
        info.findViewById(R.id.add_cangkukuqu).performClick();
        dialog("C区", R.id.add_cloudzone, R.id.ture_addzone);
        KeptScreens.toast("添加成功");
        // The stored zone takes the name of the warehouse whose screen added it.
        assertEquals("库区仓库", record("cloudZone", "zoneName", "C区").get("warehouseName"));

        CloudZoneActivity zone = openRow(info, R.id.kuqulist, R.id.kuquname, "C区");
        // llright opens the rename dialog, which uses the same field and confirm ids as the add
        // dialog.
        zone.findViewById(R.id.llright).performClick();
        dialog("D区", R.id.add_cloudzone, R.id.ture_addzone);
        KeptScreens.toast("修改成功");
        assertNotNull(record("cloudZone", "zoneName", "D区"));

        // The renamed zone holds no racks, so its delete goes through: the screen finishes and no
        // record named D区 is left.
        zone.findViewById(R.id.delete_kuqu).performClick();
        TestSupport.await(zone::isFinishing);
        assertNull(record("cloudZone", "zoneName", "D区"));
        // Back on the warehouse, its zone list is empty and the warehouse can go.
        KeptScreens.back(info);
        RecyclerView zones = info.findViewById(R.id.kuqulist);
        // After going back, the warehouse's zone list must show zero rows before its delete is
        // pressed, which then finishes the warehouse screen.
        TestSupport.await(() -> KeptScreens.count(zones) == 0);
        info.findViewById(R.id.delete_cangku).performClick();
        TestSupport.await(info::isFinishing);
    }

    @Test
    public void zoneNameMustStartWithLetter() {
        WareHouseInfoActivity info = warehouse();
        info.findViewById(R.id.add_cangkukuqu).performClick();
        // A zone name whose first character is not a letter, here 1区, is refused by a toast; the
        // dialog stays showing and no record is stored.
        Dialog dialog = dialog("1区", R.id.add_cloudzone, R.id.ture_addzone);
        assertEquals("请确定库区的第一个字符为字母", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(record("cloudZone", "zoneName", "1区"));
    }

    @Test
    public void zoneWithRacksIsNotDeleted() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        // Zone A区 holds racks; the rack list is awaited before pressing delete, so the refusal
        // toast is what the check sees and the record with zone no ZS01 stays.
        TestSupport.await(() -> KeptScreens.count(zone.findViewById(R.id.shelflist)) > 0);
        zone.findViewById(R.id.delete_kuqu).performClick();
        assertEquals("该库区下存在有货架，不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(record("cloudZone", "zoneNo", "ZS01"));
    }

    @Test
    public void addsRenamesAndDeletesRack() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        zone.findViewById(R.id.add_cangshelf).performClick();
        dialog("R9", R.id.add_cloudrack, R.id.ture_addrack);
        KeptScreens.toast("添加成功");
        // The new rack R9 is stored with the zoneName of the zone screen it was added from.
        assertEquals("A区", record("cloudRack", "rackName", "R9").get("zoneName"));

        CloudRackActivity rack = openRow(zone, R.id.shelflist, R.id.rackname, "R9");
        rack.findViewById(R.id.llright).performClick();
        dialog("R8", R.id.add_cloudrack, R.id.ture_addrack);
        KeptScreens.toast("修改成功");
        // The rename updates both the rack screen's name field and the stored record.
        assertEquals("R8", TestSupport.text(rack, R.id.shelf_name));
        assertNotNull(record("cloudRack", "rackName", "R8"));

        // R8 holds no boxes, so its delete finishes the rack screen and removes the record.
        rack.findViewById(R.id.delete_huojia).performClick();
        TestSupport.await(rack::isFinishing);
        assertNull(record("cloudRack", "rackName", "R8"));
    }

    @Test
    public void boxAddedAfterARackRenameTakesTheNewName() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        CloudRackActivity rack = openRow(zone, R.id.shelflist, R.id.rackname, "R1");
        rack.findViewById(R.id.llright).performClick();
        // Rack R1 is renamed R7 on its own screen before a box is added there.
        dialog("R7", R.id.add_cloudrack, R.id.ture_addrack);
        KeptScreens.toast("修改成功");
        rack.findViewById(R.id.add_canghuowei).performClick();
        dialog("5", R.id.add_cloudbox_first, R.id.ture_addbox);
        KeptScreens.toast("添加成功");
        // The box with first level 5 is named zone-rack-level from the new rack name, A区-R7-5,
        // while its rackNo stays RS01, the rack's number, which the rename leaves as it was.
        assertEquals("RS01", record("cloudBox", "boxName", "A区-R7-5").get("rackNo"));
    }

    @Test
    public void rackWithBoxesIsNotDeleted() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        CloudRackActivity rack = openRow(zone, R.id.shelflist, R.id.rackname, "R1");
        // Rack R1 holds boxes; the box list is awaited before delete so the refusal toast is
        // checked.
        TestSupport.await(() -> KeptScreens.count(rack.findViewById(R.id.cargospacelist)) > 0);
        rack.findViewById(R.id.delete_huojia).performClick();
        assertEquals("该货架下存在有货位，不能删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsRenamesAndDeletesBox() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        CloudRackActivity rack = openRow(zone, R.id.shelflist, R.id.rackname, "R1");
        rack.findViewById(R.id.add_canghuowei).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Each press of add_box reveals one more level field: after one press the second field
        // shows and the third is still hidden.
        add.findViewById(R.id.add_box).performClick();
        assertTrue(add.findViewById(R.id.add_cloudbox_second).isShown());
        assertFalse(add.findViewById(R.id.add_cloudbox_third).isShown());
        // Confirming with every level empty is refused by a toast about the first level.
        add.findViewById(R.id.ture_addbox).performClick();
        assertEquals("第一层盒子必填", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_cloudbox_second)).setText("2");
        dialog("3", R.id.add_cloudbox_first, R.id.ture_addbox);
        KeptScreens.toast("添加成功");
        assertEquals("RS01", record("cloudBox", "boxName", "A区-R1-3-2").get("rackNo"));

        CloudBoxActivity box = openRow(rack, R.id.cargospacelist, R.id.boxname, "A区-R1-3-2");
        box.findViewById(R.id.llright).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The rename dialog opens filled with the current levels, 3 and 2; dialog() then fills the
        // third with 1, so the name becomes A区-R1-3-2-1.
        assertEquals("3", ((EditText) edit.findViewById(R.id.add_cloudbox_first)).getText().toString());
        assertEquals("2", ((EditText) edit.findViewById(R.id.add_cloudbox_second)).getText().toString());
        dialog("1", R.id.add_cloudbox_third, R.id.ture_addbox);
        KeptScreens.toast("修改成功");
        assertEquals("A区-R1-3-2-1", TestSupport.text(box, R.id.huowei_name));

        box.findViewById(R.id.delete_huowei).performClick();
        TestSupport.await(box::isFinishing);
        assertNull(record("cloudBox", "boxName", "A区-R1-3-2-1"));
    }

    @Test
    public void boxHoldingGoodsIsNotDeleted() {
        CloudZoneActivity zone = openRow(warehouse(), R.id.kuqulist, R.id.kuquname, "A区");
        CloudRackActivity rack = openRow(zone, R.id.shelflist, R.id.rackname, "R1");
        CloudBoxActivity box = openRow(rack, R.id.cargospacelist, R.id.boxname, "A区-R1-1");
        // The goods name is awaited as the sign that the box's contents loaded; box A区-R1-1 then
        // shows a stock of 20 and its delete is refused.
        TestSupport.await(() -> !TestSupport.text(box, R.id.kuwei_goodsname).isEmpty());
        assertEquals("20件", TestSupport.text(box, R.id.kuwei_goodsstock));
        box.findViewById(R.id.delete_huowei).performClick();
        assertEquals("该货位存在有商品，不能删除", ShadowToast.getTextOfLatestToast());
    }
}
