/*
 * A focusable popup that holds a single delete button from tag_delete_menu. A tap dismisses the
 * popup and then notifies the OnMenuClickListener supplied at construction. Outside taps are
 * enabled, and the window wraps its content.
 */
package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrotro.jinghan.R;

public class DeletePopWindowUp extends PopupWindow {
	private View mMenuView;
	TextView delete_btn;

	public DeletePopWindowUp(Activity context,final OnMenuClickListener onMenuClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.tag_delete_menu, null);

		delete_btn = (TextView) mMenuView.findViewById(R.id.delete_btn);

		 //设置按钮监听
		 delete_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			    dismiss();
               // The listener is called without a null check, so the constructor needs a non-null
               // one.
               onMenuClickListener.onDeleteClick();
			}
		 });

	     setOutsideTouchable(true);
		 setFocusable(true);
		 //设置弹出窗体的View
		 setContentView(mMenuView);
	     
	     // 设置弹出窗体的宽
	     setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	     
	     // 设置弹出窗体的高
	     setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	     
	     // A background drawable is set because older platform versions only honour outside-touch
	     // dismissal when the popup has one.
	     setBackgroundDrawable(new BitmapDrawable());
         // 设置弹出窗体动画效果
         this.setAnimationStyle(R.style.MyAnimationActivity);

 }

    /**
     * Returns the declared layout height, not a measured size, so a button declared wrap_content
     * yields -2.
     */
    public int getViewHeight(){
        return  delete_btn==null? 0 :delete_btn.getLayoutParams().height;
    }

    public int getViewWidth(){
        return  delete_btn==null? 0 :delete_btn.getLayoutParams().width;
    }
 public interface OnMenuClickListener{
     void onDeleteClick();
 }
}
