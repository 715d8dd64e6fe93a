// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): TimePickerView, a date and
// time picker whose columns depend on its Type.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user choose a date, and for some types a time, on wheel columns. Confirm reports the
 * chosen moment to the {@link OnTimeSelectListener}; fields that the type does not show are at
 * their start (day 1, 00:00), seconds are always 0.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Which columns the picker shows.
     */
    public enum Type {
        /** Year, month, day, hour and minute. */
        ALL,
        /** Year, month, day, hour and minute in steps of 15 minutes. */
        ALL_15,
        /** Year, month and day. */
        YEAR_MONTH_DAY,
        /** Year and month. */
        YEAR_MONTH
    }

    /**
     * Receives the chosen moment when the user confirms.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker yearColumn;
    private final NumberPicker monthColumn;
    private final NumberPicker dayColumn;
    private final NumberPicker hourColumn;
    private final NumberPicker minuteColumn;
    private final int minuteStep;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private boolean cyclic;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        boolean showDay = type != Type.YEAR_MONTH;
        boolean showTime = type == Type.ALL || type == Type.ALL_15;
        minuteStep = type == Type.ALL_15 ? 15 : 1;

        yearColumn = addColumn();
        monthColumn = addColumn();
        dayColumn = showDay ? addColumn() : null;
        hourColumn = showTime ? addColumn() : null;
        minuteColumn = showTime ? addColumn() : null;

        setColumnValues(monthColumn, numbered(1, 12, 1, "月"), cyclic);
        if (hourColumn != null) {
            setColumnValues(hourColumn, numbered(0, 23, 1, "时"), cyclic);
            setColumnValues(minuteColumn, numbered(0, 59, minuteStep, "分"), cyclic);
        }
        refreshYears();
        yearColumn.setOnValueChangedListener((picker, oldVal, newVal) -> refreshDays());
        monthColumn.setOnValueChangedListener((picker, oldVal, newVal) -> refreshDays());
        setTime(new Date());
    }

    /**
     * Limits the years offered to startYear..endYear, inclusive.
     */
    public void setRange(int startYear, int endYear) {
        Calendar current = selected();
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
        refreshYears();
        setTime(current.getTime());
    }

    /**
     * Shows the given moment in the columns (now when null); a year outside the range is moved
     * to the nearest end of it.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        yearColumn.setValue(year - startYear);
        monthColumn.setValue(calendar.get(Calendar.MONTH));
        refreshDays();
        if (dayColumn != null) {
            dayColumn.setValue(Math.min(calendar.get(Calendar.DAY_OF_MONTH) - 1, dayColumn.getMaxValue()));
        }
        if (hourColumn != null) {
            hourColumn.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minuteColumn.setValue(calendar.get(Calendar.MINUTE) / minuteStep);
        }
    }

    /**
     * Whether the columns wrap around at their ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker column : new NumberPicker[]{yearColumn, monthColumn, dayColumn, hourColumn, minuteColumn}) {
            if (column != null) {
                column.setWrapSelectorWheel(cyclic);
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(selected().getTime());
        }
    }

    /**
     * The moment the columns currently show.
     */
    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int day = dayColumn != null ? dayColumn.getValue() + 1 : 1;
        int hour = hourColumn != null ? hourColumn.getValue() : 0;
        int minute = minuteColumn != null ? minuteColumn.getValue() * minuteStep : 0;
        calendar.set(startYear + yearColumn.getValue(), monthColumn.getValue(), day, hour, minute, 0);
        return calendar;
    }

    private void refreshYears() {
        setColumnValues(yearColumn, numbered(startYear, endYear, 1, "年"), cyclic);
        refreshDays();
    }

    /**
     * Gives the day column as many days as the chosen month has.
     */
    private void refreshDays() {
        if (dayColumn == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearColumn.getValue(), monthColumn.getValue(), 1);
        setColumnValues(dayColumn, numbered(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 1, "日"), cyclic);
    }

    private static String[] numbered(int from, int to, int step, String unit) {
        String[] labels = new String[(to - from) / step + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.US, "%02d", from + i * step) + unit;
        }
        return labels;
    }
}
