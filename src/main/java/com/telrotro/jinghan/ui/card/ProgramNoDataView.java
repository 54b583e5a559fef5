/*
 * A LinearLayout that inflates program_no_data into itself from either constructor and shows a
 * message naming a content type. setTypeName fills the expl_no_data_lable format with that name.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;

public class ProgramNoDataView extends LinearLayout {

    @InjectView(R.id.name)
    TextView mName;
    private Context mContext;
    private View mRootView;

    public ProgramNoDataView(Context context) {
        super(context);
        init(context);
    }

    public ProgramNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.program_no_data,this,true);
        // The single-argument inject binds the fields of the view passed. Inflating with
        // attachToRoot true returns this view, so this binds mName on this instance.
        ButterKnife.inject(mRootView);
    }

    public void setTypeName(String typeName) {
        // typeName is the format argument of expl_no_data_lable. mName is bound during
        // construction, so this can be called at any time after that.
        mName.setText(String.format(getResources().getString(R.string.expl_no_data_lable),typeName));
    }
}
