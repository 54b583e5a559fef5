package com.telrotro.jinghan.ui.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telrotro.jinghan.R;

/**
 * The message box of a dub being posted: a pop-up at the bottom of the learning screens with a
 * text input and a send button. Send hands the text to the OnSubmitListener; the caller hides the
 * box with hideWithAnim and uploads the dub.
 */
public class MfsMessageEditor extends PopupWindow {

    public interface OnSubmitListener {
        void onSubmit(String pContent);
    }

    private View mRoot;
    EditText mContentEdit;
    private OnSubmitListener mOnSubmitListener;

    public MfsMessageEditor() {
        super();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        mOnSubmitListener = onSubmitListener;
    }

    /**
     * Builds the content; must run before showAtLocation.
     */
    public void init(Activity activity) {
        mRoot = LayoutInflater.from(activity).inflate(R.layout.mfs_message_editor, null);
        mContentEdit = (EditText) mRoot.findViewById(R.id.mfs_message_content);
        mRoot.findViewById(R.id.mfs_message_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubmitListener != null) {
                    mOnSubmitListener.onSubmit(mContentEdit.getText().toString());
                }
            }
        });
        setContentView(mRoot);
    }

    /**
     * True while the soft keyboard covers more than a quarter of the window the box is shown in.
     */
    public boolean isShowingSoftInput() {
        if (mRoot == null || !isShowing()) {
            return false;
        }
        View rootView = mRoot.getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getResources().getDisplayMetrics().heightPixels;
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    /**
     * Closes the keyboard, slides the box down and dismisses it.
     */
    public void hideWithAnim() {
        if (mRoot == null || !isShowing()) {
            dismiss();
            return;
        }
        InputMethodManager imm = (InputMethodManager) mRoot.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
        mRoot.animate().translationY(mRoot.getHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShowing()) {
                    dismiss();
                }
            }
        }).start();
    }
}
