// Stand-in for the jzxiang pickerview library's TimePickerDialog: a dialog fragment with a
// title bar (cancel, title, sure) and number wheels for year, month and, with
// Type.YEAR_MONTH_DAY, day. "Sure" reports the picked time in milliseconds; fields that are
// not shown keep their values from the starting time. Views are built in code.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private OnDateSetListener callBack;
    private String cancelString = "";
    private String sureString = "";
    private String titleString = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private boolean cyclic = true;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = 0xFF1E88E5;
    private Type type = Type.YEAR_MONTH_DAY;
    private int wheelItemTextNormalColor = Color.GRAY;
    private int wheelItemTextSelectorColor = Color.BLACK;
    private int wheelItemTextSize = 12;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public TimePickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(currentMillseconds);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(themeColor);
        TextView cancel = barText(context, cancelString);
        TextView title = barText(context, titleString);
        TextView sure = barText(context, sureString);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(context, wheels, MIN_YEAR, MAX_YEAR, start.get(Calendar.YEAR), yearText);
        monthPicker = wheel(context, wheels, 1, 12, start.get(Calendar.MONTH) + 1, monthText);
        if (type == Type.YEAR_MONTH_DAY) {
            dayPicker = wheel(context, wheels, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH),
                    start.get(Calendar.DAY_OF_MONTH), dayText);
            NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                    dayPicker.setWrapSelectorWheel(cyclic);
                }
            };
            yearPicker.setOnValueChangedListener(fitDays);
            monthPicker.setOnValueChangedListener(fitDays);
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long picked = getPickedMillseconds();
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, picked);
                }
                dismiss();
            }
        });
        return root;
    }

    private long getPickedMillseconds() {
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(currentMillseconds);
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker != null ? dayPicker.getValue() : picked.get(Calendar.DAY_OF_MONTH);
        day = Math.min(day, daysInMonth(year, month));
        picked.set(year, month - 1, day);
        return picked.getTimeInMillis();
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private TextView barText(android.content.Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(android.content.Context context, LinearLayout parent, int min, int max,
                               int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(wheelItemTextSelectorColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(wheelItemTextNormalColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize);
        parent.addView(label);
        return picker;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
