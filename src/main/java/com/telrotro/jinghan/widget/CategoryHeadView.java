/*
 * Builds one horizontally scrolling row of text options per category from a list of FilmCategory.
 * init rebuilds everything and checks the first option of each row. A tap checks the tapped option
 * by its text and reports the row index, key and value to the listener. mCategories and mRows
 * share indexes, which is what ties each row to its category.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.dto.common.FilmCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of category options, one row a category, for filtering a film list. The first option of
 * a row is its head (the one checked at first); tapping another checks it and tells the
 * OnCheckChangeListener.
 */
public class CategoryHeadView extends LinearLayout {

    public interface OnCheckChangeListener {
        void onCheckChange(int categoryIndex, String key, String checkStr);
    }

    private static final int COLOR_CHECKED = Color.parseColor("#0093FE");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final List<FilmCategory> mCategories = new ArrayList<FilmCategory>();
    private final List<LinearLayout> mRows = new ArrayList<LinearLayout>();
    private OnCheckChangeListener mListener;

    public CategoryHeadView(Context context) {
        this(context, null);
    }

    public CategoryHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        mListener = listener;
    }

    /**
     * Builds the rows, each with its head checked.
     */
    public void init(List<FilmCategory> categories) {
        // Clears the views and both lists first, so calling init again replaces the rows; null
        // leaves the view empty.
        removeAllViews();
        mCategories.clear();
        mRows.clear();
        if (categories == null) {
            return;
        }
        // 8 dp in pixels: with density 2 the padding is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < categories.size(); i++) {
            // Copied into a final local so each click listener keeps its own row index.
            final int categoryIndex = i;
            FilmCategory category = categories.get(i);
            mCategories.add(category);
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // A category with a null list gets an empty row and no checked option.
            if (category.list != null) {
                for (final FilmCategory.Category option : category.list) {
                    TextView text = new TextView(getContext());
                    text.setText(option.value);
                    text.setGravity(Gravity.CENTER);
                    text.setPadding(padding, padding, padding, padding);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is updated before the listener is told, so it already shows
                            // the new check when the listener runs.
                            setChecked(categoryIndex, option.value);
                            if (mListener != null) {
                                mListener.onCheckChange(categoryIndex, option.key, option.value);
                            }
                        }
                    });
                    row.addView(text);
                }
            }
            scroll.addView(row);
            addView(scroll);
            mRows.add(row);
            // Needs the category already in mCategories and its row already in mRows, since both
            // lookups go by index i.
            FilmCategory.Category head = getCheckedHead(i);
            if (head != null) {
                setChecked(i, head.value);
            }
        }
    }

    public int getCount() {
        return mCategories.size();
    }

    /**
     * The head (first option) of a category.
     */
    public FilmCategory.Category getCheckedHead(int categoryIndex) {
        // categoryIndex must lie between 0 and getCount() - 1; an empty or null option list gives
        // null.
        List<FilmCategory.Category> list = mCategories.get(categoryIndex).list;
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Checks the option of the category whose value is checkStr.
     */
    public void setChecked(int categoryIndex, String checkStr) {
        if (categoryIndex < 0 || categoryIndex >= mRows.size()) {
            return;
        }
        LinearLayout row = mRows.get(categoryIndex);
        for (int i = 0; i < row.getChildCount(); i++) {
            // The cast holds because init puts only TextViews in a row.
            TextView text = (TextView) row.getChildAt(i);
            // Matching goes by shown text, so every option whose value equals checkStr is checked
            // and all others are cleared; a checkStr that matches none clears the whole row.
            boolean checked = text.getText().toString().equals(checkStr);
            text.setSelected(checked);
            text.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        }
    }
}
