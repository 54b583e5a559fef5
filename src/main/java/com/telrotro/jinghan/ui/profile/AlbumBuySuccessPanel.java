/*
 * Shows the album_success_dialog layout as a full-screen popup that closes on a touch. The
 * constructor inflates and configures the window, so callers only need to construct it and then
 * show it. A touch that no child of the content consumes dismisses it, and because it is
 * outside-touchable, touches outside the window can close it as well.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrotro.jinghan.R;

public class AlbumBuySuccessPanel extends PopupWindow {
    private View view;
    private Context mContext;
    public AlbumBuySuccessPanel(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.album_success_dialog,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow only handles outside touches and the back key when a background drawable is
        // set, so an empty BitmapDrawable is supplied for that purpose.
        setBackgroundDrawable(new BitmapDrawable());


        // Returning true consumes the event after dismissing, so any touch on the content that no
        // child view handles closes the popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });


    }

}
