package com.solvano.tenatapp.stock;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.GoodsSkuInfoActivity;
import com.solvano.tenatapp.activity.LookStockSkuListActivity;
import com.solvano.tenatapp.activity.SkuSortActivity;
import com.solvano.tenatapp.activity.StockSearchActivity;
import com.solvano.tenatapp.activity.StuffInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock search by goods and by stuff down to the boxes that hold them, and the SKU ranking. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    @After
    public void close() {
        KeptScreens.close();
    }

    /**
     * The goods list loads after the screen opens; this waits for any row before callers read or
     * click it.
     */
    private static RecyclerView rows(StockSearchActivity stock) {
        RecyclerView list = stock.findViewById(R.id.goodsstock_list);
        TestSupport.await(() -> KeptScreens.count(list) > 0);
        return list;
    }

    /** From the goods row of that name, its SKU row of that cargo no, to the SKU's screen. */
    private static GoodsSkuInfoActivity sku(StockSearchActivity stock, String goods, String skuCargoNo) {
        RecyclerView list = rows(stock);
        // rows() has the goods list loaded before the name is looked up and its row clicked.
        KeptScreens.row(list, KeptScreens.texts(list, R.id.stockgoods_name).indexOf(goods)).performClick();
        LookStockSkuListActivity skus = KeptScreens.open(stock);
        RecyclerView skuList = skus.findViewById(R.id.goodsinfolist);
        // SKU rows show their cargo no behind the prefix SKU：, so the text searched for is built
        // with that prefix.
        KeptScreens.row(skuList, KeptScreens.texts(skuList, R.id.stocksku_sku).indexOf("SKU：" + skuCargoNo)).performClick();
        return KeptScreens.open(skus);
    }

    @Test
    public void searchesGoodsStockByWarehouseAndTextDownToBoxes() {
        TestSupport.login();
        StockSearchActivity stock = KeptScreens.route("warehouse21app");
        RecyclerView list = rows(stock);
        // Unfiltered, some goods row's count column reads 32.
        assertTrue(KeptScreens.texts(list, R.id.stockcommodity_guige).contains("32"));

        stock.findViewById(R.id.choose_stock).performClick();
        // choose_stock opens a popup window, not a dialog; its content is reached through the
        // application's latest popup, where the warehouse choices load.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView warehouses = popup.findViewById(R.id.guigechooselist);
        TestSupport.await(() -> KeptScreens.count(warehouses) >= 2);
        // The choice is made by clicking the button inside the warehouse's row, then finish_leimu
        // applies it; the goods list is then awaited until it shows zero rows.
        KeptScreens.row(warehouses, KeptScreens.texts(warehouses, R.id.ckbutton).indexOf("二号仓库")).findViewById(R.id.ckbutton).performClick();
        popup.findViewById(R.id.finish_leimu).performClick();
        TestSupport.await(() -> KeptScreens.count(list) == 0);

        ((SearchView) stock.findViewById(R.id.search_gsku)).setQuery("HH-001", true);
        // The text search, submitted at once, narrows the filtered list to a single goods row.
        TestSupport.await(() -> KeptScreens.texts(list, R.id.stockgoods_name).equals(Collections.singletonList("碎花连衣裙")));

        GoodsSkuInfoActivity info = sku(stock, "碎花连衣裙", "HH-001-R-M");
        assertEquals("HH-001-R-M", TestSupport.text(info, R.id.loc_goods_sku));
        assertEquals("M", TestSupport.text(info, R.id.two_goods_attrvalue));
        RecyclerView boxes = info.findViewById(R.id.goods_location_list);
        TestSupport.await(() -> KeptScreens.count(boxes) > 0);
        // Box rows name the path warehouse->zone->rack->box, and the count column of the same row
        // shows that box's stock in parentheses.
        int box = KeptScreens.texts(boxes, R.id.location_name).indexOf("一号仓库->A区->R1->A区-R1-1");
        assertEquals("(20)", KeptScreens.texts(boxes, R.id.stock_num).get(box));
    }

    @Test
    public void simpleWarehouseShowsSkuCountWithoutBoxes() {
        TestSupport.login("10000000001", "SIMPLE_PASSWORD");
        GoodsSkuInfoActivity info = sku(KeptScreens.route("warehouse21app"), "碎花连衣裙", "HH-001-R-M");
        // With the second account the SKU screen shows a plain stock count line; settle() runs
        // pending work first, so a box list adapter set late would still make the null check fail.
        assertEquals("库存数量：20", TestSupport.text(info, R.id.null_stock));
        TestSupport.settle();
        assertNull(((RecyclerView) info.findViewById(R.id.goods_location_list)).getAdapter());
    }

    @Test
    public void searchesStuffStockDownToBoxes() {
        TestSupport.login();
        StockSearchActivity stock = KeptScreens.route("warehouse21app");
        rows(stock);
        stock.findViewById(R.id.rab_stuff).performClick();
        // settle() runs the work started by the switch to the stuff tab before the search text is
        // set.
        TestSupport.settle();
        ((SearchView) stock.findViewById(R.id.search_gsku)).setQuery("气泡", true);
        RecyclerView list = stock.findViewById(R.id.goodsstock_list);
        // Waits for exactly one row, 气泡膜, whose count reads 50; its detail screen then shows (50)
        // on its first box row.
        TestSupport.await(() -> KeptScreens.count(list) == 1 && KeptScreens.texts(list, R.id.stockstuff_name).get(0).equals("气泡膜"));
        assertEquals("50", KeptScreens.texts(list, R.id.stockstuff_count).get(0));

        KeptScreens.row(list, 0).performClick();
        StuffInfoActivity info = KeptScreens.open(stock);
        assertEquals("QP-01", TestSupport.text(info, R.id.stuff_sku));
        RecyclerView boxes = info.findViewById(R.id.stuff_location_list);
        TestSupport.await(() -> KeptScreens.count(boxes) > 0);
        assertEquals("一号仓库->A区->R1->A区-R1-2", KeptScreens.texts(boxes, R.id.location_name).get(0));
        assertEquals("(50)", KeptScreens.texts(boxes, R.id.stock_num).get(0));
    }

    /**
     * Parses the count column of each loaded row into integers in list order; a text that is not a
     * number throws NumberFormatException and fails the test.
     */
    private static List<Integer> counts(RecyclerView list) {
        List<Integer> counts = new ArrayList<>();
        for (String count : KeptScreens.texts(list, R.id.stockcommodity_guige)) counts.add(Integer.valueOf(count));
        return counts;
    }

    @Test
    public void ranksSkusByStock() {
        TestSupport.login();
        StockSearchActivity stock = KeptScreens.route("warehouse21app");
        stock.findViewById(R.id.llright).performClick();
        SkuSortActivity sort = KeptScreens.open(stock);
        RecyclerView list = sort.findViewById(R.id.skustock_list);
        TestSupport.await(() -> KeptScreens.count(list) >= 3);
        List<Integer> rising = counts(list);
        List<Integer> sorted = new ArrayList<>(rising);
        Collections.sort(sorted);
        // The ranking opens in rising order: the counts as loaded must equal their sorted copy.
        assertEquals(sorted, rising);

        sort.findViewById(R.id.choose_sku_sort).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_down_sort).performClick();
        Collections.reverse(sorted);
        // The down-sort button flips the order, so the list is awaited until its counts equal the
        // reversed copy, e.g. counts 1, 2, 3 are expected as 3, 2, 1.
        TestSupport.await(() -> counts(list).equals(sorted));

        ((SearchView) sort.findViewById(R.id.search_gsku_sort)).setQuery("HH-001-R-L", true);
        // Searching one SKU leaves one row, count 12, and clicking it opens that SKU's screen from
        // the ranking.
        TestSupport.await(() -> KeptScreens.count(list) == 1);
        assertEquals("12", KeptScreens.texts(list, R.id.stockcommodity_guige).get(0));
        KeptScreens.row(list, 0).performClick();
        GoodsSkuInfoActivity info = KeptScreens.open(sort);
        assertEquals("HH-001-R-L", TestSupport.text(info, R.id.loc_goods_sku));
    }
}
