package com.solvano.tenatapp.partners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the supplier and customer tests share: list rows, pickers, dialogs and the address popup. */
final class Screens {

    private Screens() {
    }

    /** The rows of a list as laid out on a tall screen (every loaded row shows). */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The text each row shows in the view with the id. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Waits for the row showing the text and returns it. */
    static View row(RecyclerView list, int textId, String text) {
        TestSupport.await(() -> texts(list, textId).contains(text));
        return rows(list).get(texts(list, textId).indexOf(text));
    }

    /**
     * In the picker that the caller started for a result, taps the row showing the text, then
     * hands the picker's result back to the caller.
     */
    static void pick(Activity caller, int listId, int textId, String text) {
        Activity picker = TestSupport.open(caller);
        row(picker.findViewById(listId), textId, text).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(caller).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The add dialog the screen's title button opens, with the name typed in. */
    static Dialog addDialog(Activity screen, int nameId, String name) {
        screen.findViewById(R.id.llright).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(nameId)).setText(name);
        return dialog;
    }

    /** The address popup that is open. */
    static View addressPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the named places in the address popup's list, in order. */
    static void pickPlaces(String... names) {
        RecyclerView list = addressPopup().findViewById(R.id.citylistview);
        for (String name : names) {
            row(list, R.id.cityname, name).performClick();
        }
    }

    /** Picks a province, city and district in the address popup that is open, and finishes. */
    static void chooseAddress(String province, String city, String district) {
        pickPlaces(province, city, district);
        addressPopup().findViewById(R.id.finish_addr).performClick();
    }

    /** Waits for a toast with the text. */
    static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
