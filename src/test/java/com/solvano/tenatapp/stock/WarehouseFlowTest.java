/*
 * Checks the warehouse flow screen reached by the route warehouseFlow, whose pager holds one
 * WareHouseFlowFragment per direction, page 1 inbound and page 2 outbound. The single test reads
 * both tab lists, moves the pager to the outbound tab, applies a filter popup with a start date
 * and a warehouse, and finally types a bill no, waiting after each step until both lists show the
 * expected bill numbers.
 */
package com.solvano.tenatapp.stock;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.WarehouseFlowActivity;
import com.solvano.tenatapp.fragment.WareHouseFlowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The warehouse flow ledger: inbound and outbound tabs, filtered by warehouse, dates and bill no. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseFlowTest {

    @Before
    public void login() {
        TestSupport.backend();
        TestSupport.login();
    }

    @After
    public void close() {
        KeptScreens.close();
    }

    /** The list of the tab for page 1 (inbound) or 2 (outbound). */
    private static RecyclerView tab(WarehouseFlowActivity flow, int page) {
        // Tabs are found among the activity's fragments by their ARG_PAGE argument; a tab not
        // created yet is not among them and ends in the AssertionError.
        for (Fragment f : flow.getSupportFragmentManager().getFragments()) {
            if (f instanceof WareHouseFlowFragment && f.getArguments().getInt(WareHouseFlowFragment.ARG_PAGE) == page) {
                return f.getView().findViewById(R.id.warehouse_feipei_list);
            }
        }
        throw new AssertionError("no tab " + page);
    }

    @Test
    public void listsInboundAndOutboundFlowsByWarehouseDateAndBill() {
        WarehouseFlowActivity flow = KeptScreens.route("warehouseFlow");
        // Both lists are taken once, right after opening; the later waits read these same views as
        // their contents change.
        RecyclerView in = tab(flow, 1), out = tab(flow, 2);
        TestSupport.await(() -> KeptScreens.count(in) >= 2 && KeptScreens.count(out) >= 2);
        assertTrue(KeptScreens.texts(in, R.id.warehouseflow_order).containsAll(Arrays.asList("单号：RK0001", "单号：RK0002")));
        assertTrue(KeptScreens.texts(in, R.id.flow_out_type).contains("采购入库"));
        assertTrue(KeptScreens.texts(out, R.id.warehouseflow_order).containsAll(Arrays.asList("单号：CK0001", "单号：CK0002")));
        assertTrue(KeptScreens.texts(out, R.id.flow_out_type).contains("直接出库"));

        flow.findViewById(R.id.flow_output_rab).performClick();
        // The outbound button moves the pager to item 1, its second page.
        assertEquals(1, ((ViewPager) flow.findViewById(R.id.vp_floworder)).getCurrentItem());

        flow.findViewById(R.id.choose_flow_type).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tj_starttime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is the third month; the start field is
        // filled with that day at midnight in the checked format.
        picker.updateDate(2026, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView start = popup.findViewById(R.id.tj_starttime);
        TestSupport.await(() -> start.getText().toString().equals("2026-03-01 00:00:00"));
        RecyclerView warehouses = popup.findViewById(R.id.warechooselist);
        TestSupport.await(() -> KeptScreens.count(warehouses) >= 2);
        // Clicks the button inside the chosen warehouse's row, then finish_flowchoose applies date
        // and warehouse to both tabs.
        KeptScreens.row(warehouses, KeptScreens.texts(warehouses, R.id.ckbutton).indexOf("一号仓库")).findViewById(R.id.ckbutton).performClick();
        popup.findViewById(R.id.finish_flowchoose).performClick();
        // Both tabs answer the filter before the search is typed, so no late answer overwrites the search's.
        TestSupport.await(() -> KeptScreens.texts(in, R.id.warehouseflow_order).equals(Collections.singletonList("单号：RK0002"))
                && KeptScreens.texts(out, R.id.warehouseflow_order).equals(Collections.singletonList("单号：CK0001")));

        ((SearchView) flow.findViewById(R.id.search_wareflow)).setQuery("RK0001", false);
        // setQuery with submit false still filters while typing: the inbound list keeps only
        // RK0001 and the outbound list empties, so the text applies to both tabs.
        TestSupport.await(() -> KeptScreens.texts(in, R.id.warehouseflow_order).equals(Collections.singletonList("单号：RK0001")) && KeptScreens.count(out) == 0);
    }
}
