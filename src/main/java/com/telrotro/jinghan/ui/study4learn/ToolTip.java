package com.telrotro.jinghan.ui.study4learn;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * One shared popup for the whole app. The application Context of the one passed on the first
 * getInstance call is kept from then on.
 */
public class ToolTip {

    private static ToolTip mToolTip;
    TextView mTvText;
    PopupWindow mPopupWindow;
    View mTargetView;

    /**
     * show tooltip above target view
     *
     * @param view the target view
     * @param tag  tip text
     */
    public void show(View view, String tag) {
        mTvText.setText(tag);
        mTargetView = view;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Puts the popup's top-left corner at the target's x position, one target height plus 5 px
        // above the target's top edge.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - view.getHeight() - 5);
    }

    private ToolTip(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tooltip_custom, null);
        mTvText = (TextView) view.findViewById(R.id.tv_text);
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so touches keep reaching the window underneath
        // and the tip stays until dissmiss() is called.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
    }

    public static ToolTip getInstance(Context context) {
        if (mToolTip == null) {
            mToolTip = new ToolTip(context.getApplicationContext());
        }
        return mToolTip;
    }

    /**
     * Does nothing to the popup if it is not showing, but always clears the target view.
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        mTargetView = null;
    }

    public View getTargetView() {
        return mTargetView;
    }
}
