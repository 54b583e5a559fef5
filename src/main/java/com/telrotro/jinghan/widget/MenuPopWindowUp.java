package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telrotro.jinghan.R;

/**
 * The menu that opens above the record button of a cooperation dub: dub with this partner, or
 * dub the section alone. Each item closes the menu and tells its listener method.
 */
public class MenuPopWindowUp extends PopupWindow {

    public interface OnMenuClickListener {
        void onFirstClick();

        void onSecondClick();
    }

    private final LinearLayout mMenu;

    /**
     * @param anchor the view the menu belongs to; it takes the anchor's width at least
     */
    public MenuPopWindowUp(Activity activity, View anchor, final OnMenuClickListener listener) {
        super(activity);
        mMenu = new LinearLayout(activity);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(Color.WHITE);
        mMenu.setMinimumWidth(anchor.getWidth());
        MenuPopWindow.addItem(mMenu, activity.getString(R.string.menu_dub_with_partner), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFirstClick();
            }
        });
        MenuPopWindow.addItem(mMenu, activity.getString(R.string.menu_dub_alone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSecondClick();
            }
        });
        setContentView(mMenu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The menu's height as it measures.
     */
    public int getViewHeight() {
        mMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mMenu.getMeasuredHeight();
    }
}
