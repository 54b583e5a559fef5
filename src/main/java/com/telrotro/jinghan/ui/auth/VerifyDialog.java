/*
 * Builds and shows a custom alert dialog with a title, a description and yes/no buttons,
 * configured through chained setters after getInstance. The latest instance and its Dialog are
 * kept in two static fields that every method reads, so each getInstance call replaces both and
 * later setters act on the newest dialog. The dialog is shown in the constructor, before any text
 * or listener is set. Yes/no clicks, cancel and the back key each dismiss it and report to the
 * DoAction listener.
 */
package com.telrotro.jinghan.ui.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;

public class VerifyDialog {
    private static VerifyDialog dialog;
    private static Dialog myDialog;

    EditText passwordText;

    EditText phoneNumText;

    EditText verifyCodeText;

    /**
     * Always builds and shows a new dialog; isOnlyYes true hides the no button and its divider.
     */
    public static VerifyDialog getInstance(Context context, boolean isOnlyYes) {
        dialog = new VerifyDialog(context, isOnlyYes);
        return dialog
                ;
    }

    /**
     * Returns false when no dialog was ever built; otherwise it reflects the static Dialog, which
     * stays set after dismissal.
     */
    public static boolean isShow() {
        boolean isShow = false;
        if (myDialog != null) {
            isShow = myDialog.isShowing();
        }
        return isShow;
    }

    private VerifyDialog(Context context, boolean isYes) {
        // Showing first lets the AlertDialog install its own layout, which the setContentView call
        // below then replaces with the custom one.
        myDialog = new AlertDialog.Builder(context).create();
        // Outside touches do not close it; a cancel by other means goes to the cancel listener set
        // in setListener.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        if (Build.VERSION.SDK_INT > 20) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            View contentView = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
            int width = DisplayAdapter.getWidthPixels();
            // The width is the screen width less the margin on each side, so a 1080-pixel screen
            // with a 40-pixel margin gives 1000 pixels, and the height wraps the content.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width - margin * 2, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(contentView, params);
            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
            myDialog.getWindow().setContentView(contentView);
        }
        if (isYes) {
            myDialog.getWindow().findViewById(R.id.split_line).setVisibility(View.GONE);
            myDialog.getWindow().findViewById(R.id.edit_action_no).setVisibility(View.GONE);
        }
    }

    public interface DoAction {
        void doOk();

        void doNo();
    }

    public VerifyDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes and no clicks dismiss the dialog, clear the static instance and then call
                // the listener; with a null listener they only dismiss and clear.
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doOk();
                }
            }
        });

        myDialog.getWindow().findViewById(R.id.edit_action_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doNo();
                }
            }
        });

        // Cancel and the back key call doNo but leave the static instance set, unlike the button
        // clicks.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myDialog.dismiss();
                if (doAction != null) {
                    doAction.doNo();
                }
            }
        });

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    if (doAction != null) {
                        doAction.doNo();
                    }
                    // Returning true consumes the back key, so the dialog's default cancel
                    // handling does not also run for it.
                    return true;
                }
                return false;
            }
        });

        // Returns the static instance rather than this; right after getInstance they are the same
        // object, which is what lets the calls chain.
        return dialog;
    }


    /**
     * Fills the title and description views of the inflated layout and returns the static instance
     * for chaining.
     */
    public VerifyDialog setTileAndDes(String title, String des) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        title_text.setText(title);

        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
        des_text.setText(des);
        return dialog;
    }

    /**
     * Relabels the yes and no buttons; the no label is set even when isOnlyYes has hidden that
     * button.
     */
    public VerifyDialog setOkAndNoName(String ok, String no) {
        TextView title_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes);
        title_text.setText(ok);

        TextView des_text = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_no);
        des_text.setText(no);
        return dialog;
    }
}
