/*
 * Builds its whole view in code: a white vertical panel with a cancel/confirm bar over an hour
 * wheel (0 to 23) and a minute wheel (0 to 59). Both wheels start at 0 and show two digits.
 * Instances come only from Builder, and showPopWin pins the window to the bottom of the activity
 * at full width. Cancel only dismisses; confirm dismisses and then reports the wheels' values to
 * the listener, if one was given.
 */
package com.telrotro.jinghan.widget.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * A time picker that rises from the bottom of the screen: hour and minute wheels with cancel and
 * confirm; confirm tells the listener the picked time.
 */
public class TimePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        /**
         * @param week the picked weekdays; this picker picks none, so it is empty
         */
        void onDatePickCompleted(int hour, int min, String week);
    }

    /**
     * Holds the context and listener until build; the listener may be null.
     */
    public static class Builder {
        private final Context mContext;
        private final OnDatePickedListener mListener;

        public Builder(Context context, OnDatePickedListener listener) {
            mContext = context;
            mListener = listener;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(mContext, mListener);
        }
    }

    private TimePickerPopWin(Context context, final OnDatePickedListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton(context, R.string.cancel);
        TextView confirm = barButton(context, R.string.confirm);
        // A width of 0 with a weight of 1 each splits the bar into two equal halves.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker hour = wheel(context, 23);
        final NumberPicker minute = wheel(context, 59);
        wheels.addView(hour);
        wheels.addView(minute);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The week argument is always empty here. hour and min are the raw wheel
                    // values, such as 7 and 5 for 07:05.
                    listener.onDatePickCompleted(hour.getValue(), minute.getValue(), "");
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the panel, or Back, close the
        // window. The transparent drawable gives the window a background without covering the
        // white panel.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView barButton(Context context, int textId) {
        TextView button = new TextView(context);
        // Converts twelve density-independent pixels to pixels: at density 2.0 that is 24 on each
        // side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(textId);
        return button;
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads single digits: 5 shows as 05, and 12 stays 12.
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        return picker;
    }

    public void showPopWin(Activity activity) {
        // The decor view only anchors the window to the activity. Gravity.BOTTOM with no offset
        // sets it on the screen's bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
