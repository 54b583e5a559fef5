package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

/**
 * Titled grid of cards (two a row) with a "more" button. The cards come from the adapter set on
 * the grid; the feeds set the "more" handler and the grid's spacing themselves.
 */
public class RemmendGridCard extends LinearLayout {

    TextView mTitle;

    public TextView mMoreBtn;

    public NonScrollableGridView mGrid;

    public RemmendGridCard(Context context) {
        super(context);
        init(context);
    }

    public RemmendGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.remenned_grid_view, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mMoreBtn = (TextView) findViewById(R.id.more_btn);
        mGrid = (NonScrollableGridView) findViewById(R.id.grid);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setAdapter(ListAdapter adapter) {
        mGrid.setAdapter(adapter);
    }
}
