package com.solvano.tenatapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.jsinterface.JsJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens as TestSupport.route/open do, but keeps their controllers: the dispatch and stock
 * screens register on the EventBus, which outlives a test, so each test destroys what it opened
 * (close). Lists are read from their laid-out rows.
 */
public final class KeptScreens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private KeptScreens() {
    }

    public static <T extends Activity> T route(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JsJavaBridge(host, null).to("{\"name\":\"" + name + "\"}");
        return open(host);
    }

    /** Sets up the screen that the given activity last started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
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
    public static void back(Activity activity) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == activity) c.pause().resume();
        }
    }

    public static void close() {
        for (ActivityController<?> c : OPEN) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        if (list.isLayoutRequested() || list.getHeight() < 8000) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in each row. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row whose view id shows this text. */
    public static View row(RecyclerView list, int id, String text) {
        int at = texts(list, id).indexOf(text);
        if (at < 0) throw new AssertionError("no row " + text + " in " + texts(list, id));
        return row(list, at);
    }

    /** Waits for this toast (an earlier one may still be the latest). */
    public static void toast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
