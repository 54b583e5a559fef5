package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;

/**
 * The menu that opens above the record button of a cooperation dub: the photo of the partner
 * over two items, dub with this partner or dub the section alone. Each item closes the menu and
 * tells its listener method.
 */
public class MenuPopWindowUp extends PopupWindow {

    public interface OnMenuClickListener {
        void onFirstClick();

        void onSecondClick();
    }

    private final LinearLayout mMenu;

    /**
     * @param avatar the url of the partner's photo
     */
    public MenuPopWindowUp(Activity activity, String avatar, final OnMenuClickListener listener) {
        super(activity);
        mMenu = new LinearLayout(activity);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(Color.WHITE);
        ImageView photo = new ImageView(activity);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(size, size);
        photoParams.gravity = Gravity.CENTER_HORIZONTAL;
        mMenu.addView(photo, photoParams);
        PicassoEx.with(activity).load(avatar).placeholder(R.drawable.pic_16x9).into(photo);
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
