/*
 * Tests creating goods from the goods list's "+". That button leads to a three-level category
 * screen and then to the goods form. Each category level is opened and picked in order, and the
 * committed category starts the form. There the test picks a unit, optionally takes a photo and
 * adds one 颜色 spec so that one SKU appears, then submits. The backend stub's goodsSpu and goodsSku
 * records are checked, including the uploaded picture's bytes. A second test checks that the
 * category screen and the form refuse what is missing, without starting the form early or storing
 * goods.
 */
package com.solvano.tenatapp.goods;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AddCommodityActivity;
import com.solvano.tenatapp.activity.ChooseLeimuActivity;
import com.solvano.tenatapp.activity.CommodityGlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating goods from the list's "+", through the category, unit and spec pickers; and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCreateTest {

    /**
     * Each test starts from TestSupport.backend() with no login step.
     */
    @Before
    public void backend() {
        TestSupport.backend();
    }

    /** The category screen, from the list's "+". */
    private static ChooseLeimuActivity leimu() {
        CommodityGlActivity list = GoodsSupport.goodsList();
        list.findViewById(R.id.commodity_add).performClick();
        return TestSupport.open(list);
    }

    /** 食品 / 零食 / 坚果 picked on the category screen, one level after the other. */
    private static void pickNuts(ChooseLeimuActivity leimu) {
        // Levels are picked first to third because a lower level is refused while the level above
        // it is empty.
        leimu.findViewById(R.id.rl_first).performClick();
        GoodsSupport.pick(leimu, "食品");
        leimu.findViewById(R.id.rl_second).performClick();
        GoodsSupport.pick(leimu, "零食");
        leimu.findViewById(R.id.rl_third).performClick();
        GoodsSupport.pick(leimu, "坚果");
    }

    /** 食品 / 零食 / 坚果 chosen on the category screen, committed to the goods form. */
    private static ActivityController<AddCommodityActivity> form(ChooseLeimuActivity leimu) {
        // The third level has to be shown before commit. The form started from the category screen
        // is returned as a controller, which the photo helper needs.
        pickNuts(leimu);
        assertEquals("坚果", TestSupport.text(leimu, R.id.commodity_thirdlm));
        leimu.findViewById(R.id.commit_leimu).performClick();
        return GoodsSupport.start(leimu);
    }

    @Test
    public void createGoodsWithCategoryUnitSpecPricesAndPicture() throws Exception {
        ActivityController<AddCommodityActivity> controller = form(leimu());
        AddCommodityActivity form = controller.get();
        ((EditText) form.findViewById(R.id.commodity_name)).setText("山核桃仁");
        ((EditText) form.findViewById(R.id.commodity_type)).setText("SHT-1");
        // The unit is chosen from a picker and then shown on the field itself.
        form.findViewById(R.id.commodity_unit).performClick();
        GoodsSupport.pick(form, "件");
        assertEquals("件", TestSupport.text(form, R.id.commodity_unit));

        // The picture: taken, then uploaded while the loading dialog shows.
        form.findViewById(R.id.add_goods_img).performClick();
        // The photo is taken through the controller. The loading dialog then shows while it
        // uploads, and the test waits until that dialog is hidden.
        File photo = GoodsSupport.takePhoto(controller);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !loading.isShowing());

        redSku(form);
        form.findViewById(R.id.commit_goodsinfo).performClick();
        assertEquals("添加成功", TestSupport.awaitToast());
        assertTrue(form.isFinishing());

        // The newest goodsSpu record is the one just added. It stores the third-level category
        // code, F010101 for 坚果, and the unit.
        List<Map<String, Object>> spus = TestSupport.backend().records("goodsSpu");
        Map<String, Object> spu = spus.get(spus.size() - 1);
        assertEquals("山核桃仁", spu.get("goodsName"));
        assertEquals("F010101", spu.get("categoryThree"));
        assertEquals("件", spu.get("unit"));
        // The stored img is an object key in the stub's bucket, and that object's bytes must equal
        // the photo taken.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), TestSupport.backend().file("/" + BackendStub.BUCKET + "/" + spu.get("img")));
        List<Map<String, Object>> skus = TestSupport.backend().records("goodsSku");
        Map<String, Object> stored = skus.get(skus.size() - 1);
        // The SKU name is the goods name followed by [spec:value]. 29.9 is stored as 2990 and 15
        // as 1500, and the SKU is linked to its goods by goodsNo.
        assertEquals("山核桃仁[颜色:红色]", stored.get("skuName"));
        assertEquals(2990, stored.get("price"));
        assertEquals(1500, stored.get("costPrice"));
        assertEquals(8, stored.get("count"));
        assertEquals(spu.get("goodsNo"), stored.get("goodsNo"));
        RecyclerView goods = GoodsSupport.goodsList().findViewById(R.id.commodity_list);
        // The list shows the three category levels joined by "/".
        assertEquals("食品/零食/坚果", TestSupport.text(GoodsSupport.row(goods, R.id.commodity_name, "山核桃仁"), R.id.commodity_leimu));

        // The next goods, added without a picture, has none.
        AddCommodityActivity next = form(leimu()).get();
        ((EditText) next.findViewById(R.id.commodity_name)).setText("松子仁");
        ((EditText) next.findViewById(R.id.commodity_type)).setText("SZ-1");
        redSku(next);
        next.findViewById(R.id.commit_goodsinfo).performClick();
        assertEquals("添加成功", TestSupport.awaitToast());
        spus = TestSupport.backend().records("goodsSpu");
        // With no photo taken, img is stored as an empty string.
        assertEquals("", spus.get(spus.size() - 1).get("img"));
    }

    /** One spec, 颜色, with the value 红色: one SKU, then its prices and stock. */
    private static void redSku(AddCommodityActivity form) {
        // The spec popup lists specs to check; finishing it adds a group of values for each
        // checked spec to the form.
        form.findViewById(R.id.add_sku).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) GoodsSupport.row(popup.findViewById(R.id.guigechooselist), R.id.guigebutton, "颜色").findViewById(R.id.guigebutton)).setChecked(true);
        popup.findViewById(R.id.finish_leimu).performClick();
        RecyclerView values = GoodsSupport.row(form.findViewById(R.id.guigelist), 0).findViewById(R.id.guigeinfo);
        View value = GoodsSupport.row(values, 0);
        value.findViewById(R.id.add_guige).performClick();
        ((EditText) value.findViewById(R.id.guigeitem_info)).setText("红色");
        // The form waits about a second after a spec value changes before it builds SKUs. Idling
        // the looper 1.1 seconds lets that wait pass, so one SKU row exists for 红色.
        shadowOf(form.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View sku = GoodsSupport.row(form.findViewById(R.id.skulist), 0);
        // Typed from its point, as ".5", a price is a lone "." on the way.
        ((EditText) sku.findViewById(R.id.skugoods_saleprice)).setText(".");
        ((EditText) sku.findViewById(R.id.skugoods_saleprice)).setText("29.9");
        ((EditText) sku.findViewById(R.id.skugoods_purcseprice)).setText("15");
        ((EditText) sku.findViewById(R.id.goods_kucun)).setText("8");
    }

    @Test
    public void categoriesAndFormRefuseWhatIsMissing() {
        ChooseLeimuActivity leimu = leimu();
        // With no category picked, committing only shows a toast.
        leimu.findViewById(R.id.commit_leimu).performClick();
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        // The second level cannot open while the first is empty, and no screen is started.
        leimu.findViewById(R.id.rl_second).performClick();
        assertEquals("上级级类目不能为空,请先选择上级类目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(leimu).getNextStartedActivity());
        // A new first level drops the second and third picked under the old one.
        pickNuts(leimu);
        leimu.findViewById(R.id.rl_first).performClick();
        GoodsSupport.pick(leimu, "家居");
        leimu.findViewById(R.id.commit_leimu).performClick();
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(leimu).getNextStartedActivity());

        // form() picks 食品 / 零食 / 坚果 again, so a complete category is committed this time.
        AddCommodityActivity form = form(leimu).get();
        int before = TestSupport.backend().records("goodsSpu").size();
        // The name is checked first, and only once it is set is the missing SKU reported.
        form.findViewById(R.id.commit_goodsinfo).performClick();
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.commodity_name)).setText("空规格");
        ((EditText) form.findViewById(R.id.commodity_type)).setText("KG-1");
        form.findViewById(R.id.commit_goodsinfo).performClick();
        assertEquals("请添加sku", ShadowToast.getTextOfLatestToast());
        // A spec value typed and deleted within the second the form waits adds no SKU.
        form.findViewById(R.id.add_sku).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) GoodsSupport.row(popup.findViewById(R.id.guigechooselist), R.id.guigebutton, "颜色").findViewById(R.id.guigebutton)).setChecked(true);
        popup.findViewById(R.id.finish_leimu).performClick();
        View value = GoodsSupport.row(GoodsSupport.row(form.findViewById(R.id.guigelist), 0).findViewById(R.id.guigeinfo), 0);
        value.findViewById(R.id.add_guige).performClick();
        ((EditText) value.findViewById(R.id.guigeitem_info)).setText("红色");
        // The value is deleted before the form's one-second wait ends, so after the idle no SKU
        // row is left.
        value.findViewById(R.id.delete_guige).performClick();
        shadowOf(form.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Clearing the toast makes the next check read the message from this submit, not the
        // earlier identical one.
        ShadowToast.reset();
        form.findViewById(R.id.commit_goodsinfo).performClick();
        assertEquals("请添加sku", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The form stays open and the count of goodsSpu records is unchanged.
        assertEquals(before, TestSupport.backend().records("goodsSpu").size());
    }
}
