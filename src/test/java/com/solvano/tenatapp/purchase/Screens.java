package com.solvano.tenatapp.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchasing tests' screens: each one opened here is destroyed by close(), so that no screen
 * of one test stays registered on EventBus for the next. Lists are read from their laid-out rows.
 */
final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Sets up the screen that the given activity last started, with its extras copied through a
     * parcel as between two screens on a device (so the two never share one model object).
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
            opened.add(controller);
            TestSupport.settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the called screen set back to the screen that started it. */
    static void handBack(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    void close() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The rows a list shows, laid out on a tall screen. */
    static List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<View> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    /** The text of one view in each row. */
    static List<String> column(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row whose view textId shows text. */
    static View row(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity, listId)) {
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first record of a kind that the stand-in holds with the value under key, or null. */
    static Map<String, Object> stored(String kind, String key, Object value) {
        for (Map<String, Object> record : TestSupport.backend().records(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(key)))) {
                return record;
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
