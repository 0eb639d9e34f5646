package com.solvano.tenatapp.finance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.robolectric.Shadows.shadowOf;

/** What the finance tests share: a list's rows as its adapter binds them, the latest popup and dialog. */
final class Rows {
    private Rows() {
    }

    static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at a position, bound (with its click listeners) as the screen binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The position of the first row whose view textId shows the text, or -1. */
    static int find(View list, int textId, String text) {
        for (int i = 0; i < count(list); i++) {
            if (text(row(list, i), textId).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Filters the screen's bills to the days from one to another, through its filter popup. */
    static void filter(Activity screen, LocalDate from, LocalDate to) {
        screen.findViewById(R.id.llright).performClick();
        pickDay(R.id.paybill_start, from);
        pickDay(R.id.paybill_end, to);
        popup().findViewById(R.id.true_payinfo).performClick();
        TestSupport.settle();
    }

    private static void pickDay(int fieldId, LocalDate day) {
        popup().findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }
}
