package com.telrotro.jinghan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * The title bar that a screen puts in place of the action bar: a back button and the title. The
 * EventListener is told of the back button and of the edit switch of screens that edit.
 */
public class TitleView {

    public interface EventListener {
        void OnBackHistory();

        void onEditClick(boolean isEdit);
    }

    private final View mViewRoot;
    private final TextView mTitle;
    private EventListener mEventListener;

    public TitleView(Context context) {
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
        mTitle = (TextView) mViewRoot.findViewById(R.id.title);
        mViewRoot.findViewById(R.id.cancel_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.OnBackHistory();
                }
            }
        });
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public void setTitleName(String title) {
        mTitle.setText(title);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
}
