/*
 * A horizontal row of small labels, one per string, each with blue text on a tip background.
 * addTips replaces the whole row: it removes all current children, then adds a label for each name
 * in list order.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;

import java.util.List;

public class TipCard extends LinearLayout {

    /**
     * Kept for creating the child labels and converting dp values.
     */
    Context context;
    public TipCard(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TipCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void addTip(String tipName){
        TextView textView = new TextView(context);
        textView.setText(tipName);
        // Padding is in raw pixels and setTextSize(10) is in sp, while the left margin below is
        // converted from 5dp. Every label, the first included, gets that margin.
        textView.setPadding(15,2,15,2);
        textView.setTextColor(getResources().getColor(R.color.blue_0EA3F9));
        textView.setBackgroundResource(R.drawable.tip_bg);
        textView.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayAdapter.dip2px(context,5),0,0,0);
        textView.setLayoutParams(lp);
        addView(textView);
    }

    public void addTips(List<String> tipNames){
        removeAllViews();
        // A null list throws here after the row has already been cleared; an empty list just
        // leaves the row empty.
        for(String s:tipNames){
            addTip(s);
        }
    }
}
