package com.solvano.tenatapp.bills;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.ChooseWareHouseActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading and tapping the bill screens (list rows by their text, the popup window last shown, the
 * warehouse and date pickers, toasts) and reading the records the stand-in holds.
 */
final class Screens {
    private Screens() {
    }

    /** The content of the popup window the activity showed last. */
    static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Picks the warehouse in the picker that the screen started, and hands back its result if it set one. */
    static void chooseWarehouse(Activity from, String name) {
        ChooseWareHouseActivity chooser = TestSupport.open(from);
        RecyclerView rows = chooser.findViewById(R.id.choose_cangku_list);
        TestSupport.await(() -> rows.getChildCount() > 0);
        row(rows, name).performClick();
        handBack(from, chooser);
    }

    /** Gives the result that the called screen set to the screen that started it. */
    static void handBack(Activity from, Activity called) {
        ShadowActivity shadow = shadowOf(called);
        if (shadow.getResultIntent() != null) {
            shadowOf(from).receiveResult(called.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** The text of the view with the given id in each row shown. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        fail("no row shows " + text);
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the latest toast shows the text (an earlier toast may still be the latest). */
    static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sets the date picker last shown to the day (month from 1) and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The stand-in's record of a kind whose field holds the value. */
    static Map<String, Object> record(String kind, String key, String value) {
        return TestSupport.backend().records(kind).stream().filter(r -> value.equals(r.get(key))).findFirst().get();
    }

    static Map<String, Object> box(String boxNo) {
        return record("cloudBox", "boxNo", boxNo);
    }
}
