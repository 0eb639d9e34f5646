package com.solvano.tenatapp.stock;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.KeptScreens;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.WareHomeglActivity;
import com.solvano.tenatapp.activity.WareHouseInfoActivity;

import java.util.Collections;

/** The stock tests' way to a warehouse; screens are opened and closed through KeptScreens. */
final class Screens {
    private Screens() {
    }

    /** The warehouse list, searched by a name, and the screen of the one row left. */
    static WareHouseInfoActivity warehouse(String name) {
        WareHomeglActivity home = KeptScreens.route("warehouse41app");
        RecyclerView list = home.findViewById(R.id.cangku_list);
        ((SearchView) home.findViewById(R.id.search_warehouse)).setQuery(name, true);
        TestSupport.await(() -> KeptScreens.texts(list, R.id.cangku_number).equals(Collections.singletonList(name)));
        KeptScreens.row(list, 0).performClick();
        return KeptScreens.open(home);
    }
}
