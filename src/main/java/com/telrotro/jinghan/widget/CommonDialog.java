/*
 * A DialogFragment that shows a title, a message and two text options inside an AlertDialog built
 * from common_action_dialog. show stores the four strings in fields before asking the
 * FragmentManager to display the dialog. onCreateDialog then inflates and binds the layout, and
 * initView copies the strings in and routes each option tap to the OnOptionListener. The back key
 * is swallowed, and neither option closes the dialog by itself, so the listener must dismiss it.
 */
package com.telrotro.jinghan.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;

public class CommonDialog extends DialogFragment {

    @InjectView(R.id.action_title)
    TextView actionTitle;
    @InjectView(R.id.action_describe)
    TextView actionDescribe;
    @InjectView(R.id.action_left)
    TextView actionLeft;
    @InjectView(R.id.split_line)
    View splitLine;
    @InjectView(R.id.action_right)
    TextView actionRight;

    private String title;
    private String message;
    private String left;
    private String right;

    public interface OnOptionListener{
        public void onLeft(CommonDialog dialog);
        public void onRight(CommonDialog dialog);
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public CommonDialog() {
    }

    /**
     * The click handlers read this field at tap time, so the listener can be set either before or
     * after show.
     */
    public void setonOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    OnOptionListener onOptionListener;



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.common_action_dialog, null);
        // Binding has to come before initView, which writes straight into the bound views.
        ButterKnife.inject(this,v);
        initView();
        alertDialog.setView(v);
        return alertDialog.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For a DialogFragment, onCreateDialog runs before onCreateView, so getDialog already
        // returns the dialog built above.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true for both the down and the up back event keeps the dialog from
                // being cancelled; every other key gets default handling.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        // The base implementation returns no view, so the dialog keeps the content set through the
        // builder.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        // Any string that show left null appears as empty text.
        actionTitle.setText(title);
        actionDescribe.setText(message);
        actionLeft.setText(left);
        actionRight.setText(right);
        actionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOptionListener!=null) {
                    onOptionListener.onLeft(CommonDialog.this);
                }
            }
        });
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOptionListener!=null) {
                    onOptionListener.onRight(CommonDialog.this);
                }
            }
        });
    }

    public void show( FragmentManager fm, String title, String message, String left, String right) {
        this.title = title;
        this.message = message;
        this.left = left;
        this.right = right;
        super.show(fm, "common_dialog");
    }

    public void hide() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
