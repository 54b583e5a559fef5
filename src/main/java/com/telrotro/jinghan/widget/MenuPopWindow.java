package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * The manage menu of a program card: delete, set (or cancel) featured, and limit (or lift the
 * limit, for check status 3). Each item closes the menu and tells its listener method.
 */
public class MenuPopWindow extends PopupWindow {

    public interface OnMenuClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    /**
     * @param type        unused kind of the menu, 0 for a program
     * @param isTop       whether the program is featured already
     * @param checkStatus the program's check status; 3 is limited
     */
    public MenuPopWindow(Activity activity, final OnMenuClickListener listener, int type, boolean isTop, int checkStatus) {
        super(activity);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        addItem(menu, activity.getString(R.string.menu_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFirstClick();
            }
        });
        addItem(menu, activity.getString(isTop ? R.string.menu_cancel_famous : R.string.menu_set_famous), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSecondClick();
            }
        });
        addItem(menu, activity.getString(checkStatus == 3 ? R.string.menu_cancel_limit : R.string.menu_set_limit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onThirdClick();
            }
        });
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    static TextView addItem(LinearLayout menu, String text, View.OnClickListener listener) {
        TextView item = new TextView(menu.getContext());
        int padding = (int) (12 * menu.getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        item.setOnClickListener(listener);
        menu.addView(item);
        return item;
    }
}
