package com.solvano.tenatapp.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Date pickers that open as soon as the object is made. The chosen time is written into the given
 * TextView as "yyyy-MM-dd HH:mm:ss", the pattern the screens parse it with.
 */
public class DateDialogUtils {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter();

    /**
     * Picks a day and writes its start, e.g. "2021-05-12 00:00:00".
     */
    public DateDialogUtils(Context context, TextView textView) {
        showDate(context, textView, null, LocalTime.MIN, false);
    }

    /**
     * Picks the end of a range, no earlier than the day in startView, and writes the last second of
     * that day, e.g. "2021-05-12 23:59:59", so the range takes in the whole day.
     */
    public DateDialogUtils(Context context, TextView startView, TextView endView) {
        LocalDateTime start = read(startView);
        showDate(context, endView, start == null ? null : start.toLocalDate(), LocalTime.of(23, 59, 59), false);
    }

    /**
     * Picks a day and then a time of day, e.g. "2021-05-12 14:30:00", as an appointment needs.
     *
     * @param type the kind of picker; callers pass 0, the day and time one
     */
    public DateDialogUtils(Context context, TextView textView, int type) {
        showDate(context, textView, null, LocalTime.MIN, true);
    }

    /**
     * Opens on the day the TextView holds, or today.
     */
    private void showDate(Context context, TextView textView, LocalDate minDate, LocalTime time, boolean withTime) {
        LocalDateTime current = read(textView);
        LocalDate shown = current == null ? LocalDate.now() : current.toLocalDate();
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.datepicker, (view, year, month, dayOfMonth) -> {
            // month is zero-based
            LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
            if (withTime) {
                new TimePickerDialog(context, R.style.datepicker, (timeView, hourOfDay, minute) ->
                        textView.setText(date.atTime(hourOfDay, minute).format(FORMATTER)),
                        current == null ? 0 : current.getHour(), current == null ? 0 : current.getMinute(), true).show();
            } else {
                textView.setText(date.atTime(time).format(FORMATTER));
            }
        }, shown.getYear(), shown.getMonthValue() - 1, shown.getDayOfMonth());
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        dialog.show();
    }

    /**
     * The time a TextView holds, or null while it is empty or holds other text.
     */
    private static LocalDateTime read(TextView textView) {
        try {
            return LocalDateTime.parse(textView.getText().toString(), FORMATTER);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
