/*
 * Builds and shows a two-button confirmation dialog held in static fields, so all callers share
 * one. getInstance creates and at once shows the dialog; the fluent setters then fill in the
 * title, description, button labels, colours and title layout by looking up views in the dialog
 * window, and setListener wires the two buttons to DoAction.doLeft and doRight. Every setter works
 * on the window of the dialog built last, so they must follow getInstance.
 */
package com.telrotro.jinghan.ui.expl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;

/**
 * At most one instance is held in a static field. Every button press, cancel and back press clears
 * it, so the next getInstance builds a fresh dialog. Until then, while the existing one is still
 * showing for the same context, getInstance returns it and ignores the new flags.
 */
public class ExplianDialog {
    /**
     * The window whose views every setter looks up.
     */
    private static Dialog myDialog;
    private static ExplianDialog dialog;
    /**
     * Compared by identity in getInstance, so a different Activity context always gets a new
     * dialog.
     */
    private static Context myContext;

    /**
     * @param isEditAction 是否是编辑动态
     */
    public static ExplianDialog getInstance(Context context, boolean isShowDes, boolean... isEditAction) {
        // Only the first isEditAction flag is read; leaving it out selects the plain layout.
        if (dialog == null || myContext != context || myDialog == null || !myDialog.isShowing()) {
            dialog = new ExplianDialog(context, isShowDes, isEditAction);
        }
        return dialog;
    }

    /**
     * False when no dialog has been built yet.
     */
    public static boolean isShow() {
        boolean isShow = false;
        if (myDialog != null) {
            isShow = myDialog.isShowing();
        }
        return isShow;
    }

    private ExplianDialog(Context context, boolean isShowDes, boolean... isEditAction) {
        View view;
        myContext = context;
        // The dialog is created and shown first, and its window content is set afterwards to the
        // inflated layout.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A negative y offset lifts the window 100dp, converted to pixels, above its default
        // position.
        lp.y = -DisplayAdapter.dip2px(context, 100);
        dialogWindow.setAttributes(lp);
        myDialog.show();
        String MANUFACTURER = Build.MANUFACTURER;
        // On API 21 with this manufacturer name, compared case-insensitively, the content gets an
        // explicit width of the screen width minus a margin on each side, e.g. a 1080px screen
        // with a 90px margin gives a 900px wide dialog.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(MANUFACTURER) && MANUFACTURER.toLowerCase().equals("xiaomi")) {
            int marginSingle = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            // A true first flag picks the edit layout, whose margin comes from a dimension
            // resource; the plain layout uses 30dp instead.
            if (isEditAction != null && isEditAction.length > 0 && isEditAction[0]) {
                view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog_e, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
                marginSingle = DisplayAdapter.dip2px(context, 30);
            }
            int mScreenWidth = DisplayAdapter.getWidthPixels();
            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(mScreenWidth - marginSingle * 2, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(view, p);
            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            if (isEditAction != null && isEditAction.length > 0 && isEditAction[0]) {
                view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog_e, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
            }
            myDialog.getWindow().setContentView(view);
        }
        // Hides the description at build time; setTileAndDes and setTileAndDesHtml can make it
        // visible again.
        if (!isShowDes) {
            myDialog.getWindow().findViewById(R.id.edit_action_describe).setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons dismiss the dialog and clear the static instance before the callback runs, so a
     * callback that calls getInstance gets a fresh dialog; cancel and back only dismiss and call
     * neither DoAction method.
     */
    public ExplianDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doLeft();
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.edit_action_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doRight();
                }
            }
        });

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myDialog.dismiss();
                ExplianDialog.dialog = null;
            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    ExplianDialog.dialog = null;
                    // Returning true consumes the back key, so the dialog's default back handling
                    // does not run as well.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * The description is hidden when des is null or empty and shown otherwise, which overrides the
     * isShowDes flag given at build.
     */
    public ExplianDialog setTileAndDes(String title, String des) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        title_text.setText(title);
        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
        if (TextUtils.isEmpty(des)) {
            des_text.setVisibility(View.GONE);
        } else {
            des_text.setVisibility(View.VISIBLE);
        }
        des_text.setText(des);
        return dialog;
    }

    /**
     * Both strings are parsed as HTML markup before display, with the same visibility rule for the
     * description.
     */
    public ExplianDialog setTileAndDesHtml(String title, String des) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        title_text.setText(Html.fromHtml(title));
        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
        if (TextUtils.isEmpty(des)) {
            des_text.setVisibility(View.GONE);
        } else {
            des_text.setVisibility(View.VISIBLE);
        }
        des_text.setText(Html.fromHtml(des));
        return dialog;
    }

    /**
     * The yes view is the left button that triggers doLeft, and the no view the right one that
     * triggers doRight.
     */
    public ExplianDialog setLeftAndRightName(String ok, String no) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes);
        title_text.setText(ok);
        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_no);
        des_text.setText(no);
        return dialog;
    }

    /**
     * The ints are colour values passed to setTextColor, not resource ids.
     */
    public ExplianDialog setLeftAndRightColor(int ok, int no) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes);
        title_text.setTextColor(ok);
        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_no);
        des_text.setTextColor(no);
        return dialog;
    }

    /**
     * Applies a Gravity constant and padding in pixels to the title view.
     */
    public ExplianDialog setTitleGP(int gravity, int left, int top, int right, int bottom) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        title_text.setGravity(gravity);
        title_text.setPadding(left, top, right, bottom);
        return dialog;
    }

    public interface DoAction {
        void doLeft();

        void doRight();
    }
}
