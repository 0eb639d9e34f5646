/*
 * Tests the goods list screen, reached through GoodsSupport.goodsList. A shown helper reads each
 * bound row as "name|category path" so rows can be compared as strings. One test searches by name,
 * switches the search to the cargo number, then applies a first-level category filter. The other
 * deletes a goods item through a confirm dialog and checks it has left both the list and the
 * backend stub.
 */
package com.solvano.tenatapp.goods;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.CommodityGlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods list from route basics11app, its search and category filter, and deleting goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    /** The names the list shows, and each row's category path after "|". */
    private static List<String> shown(CommodityGlActivity screen) {
        RecyclerView list = screen.findViewById(R.id.commodity_list);
        List<String> rows = new ArrayList<>();
        // Each row is bound twice through GoodsSupport.row, once for the name and once for the
        // path, and the two texts are joined.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = GoodsSupport.row(list, i).findViewById(R.id.commodity_name);
            TextView path = GoodsSupport.row(list, i).findViewById(R.id.commodity_leimu);
            rows.add(name.getText() + "|" + path.getText());
        }
        return rows;
    }

    /**
     * Blocks until the adapter reports the given number of rows, since search results arrive after
     * the query is submitted.
     */
    private static void awaitRows(CommodityGlActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.commodity_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void listSearchesByNameAndCargoNoAndFiltersByCategory() {
        CommodityGlActivity screen = GoodsSupport.goodsList();
        assertTrue(shown(screen).contains("碎花连衣裙|服装/女装/连衣裙"));
        assertTrue(shown(screen).contains("每日坚果|食品/零食/坚果"));

        SearchView search = screen.findViewById(R.id.search_goods);
        search.setQuery("坚果", true);
        awaitRows(screen, 1);
        assertEquals("每日坚果|食品/零食/坚果", shown(screen).get(0));

        // search_no in the popup makes the search match cargo numbers, and HH-001 then finds only
        // 碎花连衣裙.
        screen.findViewById(R.id.search_way).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_no).performClick();
        search.setQuery("HH-001", true);
        TestSupport.await(() -> shown(screen).size() == 1 && shown(screen).get(0).startsWith("碎花连衣裙|"));

        // The filter: first-level category 服装, applied without the search text.
        screen.findViewById(R.id.commodity_shaixuan).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // The category picker is picked from the screen, and the chosen name then shows on the
        // filter dialog.
        filter.findViewById(R.id.rlleimu_first).performClick();
        GoodsSupport.pick(screen, "服装");
        assertEquals("服装", ((TextView) filter.findViewById(R.id.leimu_first)).getText().toString());
        filter.findViewById(R.id.ture_leimu).performClick();
        TestSupport.await(() -> shown(screen).contains("碎花连衣裙|服装/女装/连衣裙"));
        // Every row left must have 服装 as its first category level.
        for (String row : shown(screen)) {
            assertTrue(row, row.contains("|服装/"));
        }
    }

    @Test
    public void deleteGoodsAfterConfirming() {
        CommodityGlActivity screen = GoodsSupport.goodsList();
        ((SearchView) screen.findViewById(R.id.search_goods)).setQuery("旧款收纳盒", true);
        awaitRows(screen, 1);
        RecyclerView list = screen.findViewById(R.id.commodity_list);
        // Deleting only asks first; the record goes once the dialog's positive button is pressed.
        GoodsSupport.row(list, 0).findViewById(R.id.delete_goods).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确认要删除该商品SPU吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", TestSupport.awaitToast());
        awaitRows(screen, 0);
        // The deleted row is the goods G0102, and no goodsSpu record with that number is left.
        assertFalse(TestSupport.backend().records("goodsSpu").stream().anyMatch(r -> "G0102".equals(r.get("goodsNo"))));
    }
}
