/*
 * Tests the SKU screen of one goods item, 每日坚果, opened by searching the goods list and tapping its
 * single row. One test deletes SKUs: the one holding stock, K0102, is refused, while K0101 is
 * removed from the list and from the backend stub. The other opens the edit screen of K0102. There
 * it uploads a new picture, is refused on an empty price, then saves new prices. The stored record
 * is checked for prices a hundred times the typed ones and for the picture's bytes.
 */
package com.solvano.tenatapp.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.CommodityGlActivity;
import com.solvano.tenatapp.activity.LookCommodityActivity;
import com.solvano.tenatapp.activity.UpdateGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A goods' SKUs, opened from its row in the goods list; deleting one, editing one. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSkuTest {

    @Before
    public void backend() {
        // Each test starts from TestSupport.backend() with no login step.
        TestSupport.backend();
    }

    /** The SKU screen of 每日坚果, opened by tapping its row in the list. */
    private static LookCommodityActivity skus() {
        CommodityGlActivity screen = GoodsSupport.goodsList();
        ((SearchView) screen.findViewById(R.id.search_goods)).setQuery("每日坚果", true);
        RecyclerView list = screen.findViewById(R.id.commodity_list);
        // The search has to narrow the list to one row before row 0 is tapped.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        GoodsSupport.row(list, 0).findViewById(R.id.ll_goodsinfo).performClick();
        return TestSupport.open(screen);
    }

    /**
     * The first goodsSku record with that SKU number, or null once it is deleted.
     */
    private static Map<String, Object> sku(String skuNo) {
        return TestSupport.backend().records("goodsSku").stream().filter(r -> skuNo.equals(r.get("skuNo"))).findFirst().orElse(null);
    }

    @Test
    public void deleteSkuWithoutStockAndRefuseOneWithStock() {
        LookCommodityActivity screen = skus();
        RecyclerView list = screen.findViewById(R.id.goodsinfolist);
        assertEquals("查看商品信息", TestSupport.text(screen, R.id.title_name));
        int before = list.getAdapter().getItemCount();
        // llright is tapped before any row's delete button is used.
        screen.findViewById(R.id.llright).performClick();

        // JG-101-L, record K0102, holds stock, so its delete is refused and the record stays.
        GoodsSupport.row(list, R.id.commodityinfo_sku, "SKU货号:JG-101-L").findViewById(R.id.lldelete).performClick();
        assertEquals("该商品有库存不能删除", TestSupport.awaitToast());
        assertTrue(sku("K0102") != null);

        // Clearing the last toast makes the next await return this deletion's own message.
        ShadowToast.reset();
        GoodsSupport.row(list, R.id.commodityinfo_sku, "SKU货号:JG-101-S").findViewById(R.id.lldelete).performClick();
        assertEquals("删除成功", TestSupport.awaitToast());
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // Deleting JG-101-L's neighbour JG-101-S removes one row and the K0101 record.
        assertTrue(sku("K0101") == null);
    }

    @Test
    public void editSkuPricesAndPicture() throws Exception {
        LookCommodityActivity screen = skus();
        View row = GoodsSupport.row(screen.findViewById(R.id.goodsinfolist), R.id.commodityinfo_sku, "SKU货号:JG-101-L");
        // The list shows the sale price as 68.0, and the edit screen is filled with the same
        // value.
        assertEquals("售价：￥68.0", ((TextView) row.findViewById(R.id.commodityinfo_saleprice)).getText().toString());
        row.performClick();
        ActivityController<UpdateGoodsActivity> edit = GoodsSupport.start(screen);
        UpdateGoodsActivity update = edit.get();
        assertEquals("每日坚果[规格:大袋]", TestSupport.text(update, R.id.skuname));
        assertEquals("68.0", TestSupport.text(update, R.id.sku_sale_price));
        // For this SKU neither the spec name nor the virtual SKU section is shown.
        assertFalse(update.findViewById(R.id.sku_guigename).isShown() || update.findViewById(R.id.layout_virtualSku_info).isShown());

        update.findViewById(R.id.sku_img).performClick();
        File photo = GoodsSupport.takePhoto(edit);
        // The screen keeps the uploaded object's key for the update once the upload has succeeded.
        Field key = UpdateGoodsActivity.class.getDeclaredField("imgPath");
        // imgPath is private, so it is made accessible and read by reflection.
        key.setAccessible(true);
        // Polls until the stub holds a file under the key in imgPath. The checked
        // IllegalAccessException is rethrown as AssertionError because the wait's lambda cannot
        // throw it.
        TestSupport.await(() -> {
            try {
                return TestSupport.backend().file("/" + BackendStub.BUCKET + "/" + key.get(update)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A cleared price is refused with a message; the screen stays open.
        ((EditText) update.findViewById(R.id.sku_sale_price)).setText("");
        update.findViewById(R.id.update_finish).performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        // The refused empty price leaves a toast behind, so it is cleared before the saving
        // submit.
        ShadowToast.reset();
        ((EditText) update.findViewById(R.id.sku_sale_price)).setText("59.9");
        ((EditText) update.findViewById(R.id.sku_cost_price)).setText("31");
        update.findViewById(R.id.update_finish).performClick();
        assertEquals("修改成功", TestSupport.awaitToast());
        assertTrue(update.isFinishing());

        Map<String, Object> stored = sku("K0102");
        // 59.9 is stored as 5990 and 31 as 3100.
        assertEquals(5990, stored.get("price"));
        assertEquals(3100, stored.get("costPrice"));
        // The record's img key must point to the photo's bytes in the stub's bucket.
        byte[] uploaded = TestSupport.backend().file("/" + BackendStub.BUCKET + "/" + stored.get("img"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded);
    }
}
