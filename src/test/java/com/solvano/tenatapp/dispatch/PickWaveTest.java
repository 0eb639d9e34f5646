/*
 * Drives the pick-wave screens under Robolectric. The wave list reached by the packingBill route
 * must show exactly one wave with its number, total and status. Clicking that row must open the
 * wave's screen, which lists its dispatch bills by masked client name.
 */
package com.solvano.tenatapp.dispatch;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.PickBillActivity;
import com.solvano.tenatapp.activity.PickBillListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Pick waves: the current user's picked waves, and the dispatch bills of one. */
@RunWith(RobolectricTestRunner.class)
public class PickWaveTest {

    @Before
    public void login() {
        TestSupport.backend();
        TestSupport.login();
    }

    @After
    public void close() {
        KeptScreens.close();
    }

    @Test
    public void listsTheUsersPickedWavesAndTheDispatchBillsOfOne() {
        PickBillListActivity waves = KeptScreens.route("packingBill");
        RecyclerView rows = waves.findViewById(R.id.pick_bill_rv);
        // The rows are bound after the list is shown, so the assertions below run only once at
        // least one row exists.
        TestSupport.await(() -> KeptScreens.count(rows) > 0);
        // singletonList makes this also check the row count, so a second wave would fail here.
        assertEquals(Collections.singletonList("波次编号：BC9001"), KeptScreens.texts(rows, R.id.pickwave_bill_no));
        assertEquals("拣货总量：5件", KeptScreens.texts(rows, R.id.pickwave_bill_count).get(0));
        assertEquals("拣货完成", KeptScreens.texts(rows, R.id.wavepick_status).get(0));

        KeptScreens.row(rows, 0).performClick();
        PickBillActivity wave = KeptScreens.open(waves);
        RecyclerView bills = wave.findViewById(R.id.pick_goods_list);
        assertEquals(Arrays.asList("孙**", "周**"), KeptScreens.texts(bills, R.id.client_name));
    }
}
