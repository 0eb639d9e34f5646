package com.solvano.tenatapp.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.WareHomeglActivity;
import com.solvano.tenatapp.activity.WareHouseInfoActivity;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens as TestSupport.route/open do, but keeps their controllers: the screens of this area
 * register on the EventBus, which outlives a test, so each test destroys what it opened (close).
 */
final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    static <T extends Activity> T route(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JsJavaBridge(host, null).to("{\"name\":\"" + name + "\"}");
        return open(host);
    }

    /** The warehouse list (30), searched by a name, and the screen of the one row left (32). */
    static WareHouseInfoActivity warehouse(String name) {
        WareHomeglActivity home = route("warehouse41app");
        RecyclerView list = home.findViewById(R.id.cangku_list);
        ((SearchView) home.findViewById(R.id.search_warehouse)).setQuery(name, true);
        TestSupport.await(() -> texts(list, R.id.cangku_number).equals(Collections.singletonList(name)));
        row(list, 0).performClick();
        return open(home);
    }

    /** Sets up the screen that the given activity last started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            OPEN.add(controller);
            controller.setup();
            TestSupport.settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen comes back to the front (onResume), as when the screen it opened closes. */
    static void back(Activity activity) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == activity) c.pause().resume();
        }
    }

    static void close() {
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The row at a position, laid out. */
    static View row(RecyclerView list, int position) {
        if (list.isLayoutRequested() || list.getHeight() < 8000) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in each row. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits for this toast (an earlier one may still be the latest). */
    static void toast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
