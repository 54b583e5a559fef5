/*
 * The static type is the single sort state shared by every bar. A tap on all, hottest or newest
 * writes it, repaints every live bar through sCards, then calls the tapped bar's listener. The
 * filter button only calls doShowPanel and changes no state. Because listeners are per instance,
 * only the tapped bar's listener hears the click.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sort bar of the film list: all, hottest, newest, and the category filter. The list shows it
 * twice (as its first row and pinned at the top), so the chosen order is kept in one place for
 * both and read back by the list when it loads the next page.
 */
public class FilmSortCard extends LinearLayout {

    /**
     * 0 all, 1 hottest, 2 newest.
     */
    public static int type;

    /**
     * Weak keys let a bar the list drops be collected without unregistering; the set exists only
     * so every bar still alive can be repainted.
     */
    private static final Set<FilmSortCard> sCards =
            Collections.newSetFromMap(new WeakHashMap<FilmSortCard, Boolean>());

    TextView mAll;
    TextView mHot;
    TextView mNew;

    DoSortActionListener mListener;

    public FilmSortCard(Context context) {
        super(context);
        init(context);
    }

    public FilmSortCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A new bar starts the shared order over at all; bars already on screen keep their old
        // highlight until the next tap repaints them.
        type = 0;
        sCards.add(this);
        LayoutInflater.from(context).inflate(R.layout.film_sort_card, this, true);
        mAll = (TextView) findViewById(R.id.sort_all);
        mHot = (TextView) findViewById(R.id.sort_hot);
        mNew = (TextView) findViewById(R.id.sort_new);
        // Paints this bar from type at once, before any tap.
        showType();
        mAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the repaint so showTypeAll sees the new value, and before the
                // listener so a reload started there reads it too.
                type = 0;
                showTypeAll();
                if (mListener != null) {
                    mListener.doAll();
                }
            }
        });
        mHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                showTypeAll();
                if (mListener != null) {
                    mListener.doHotSort();
                }
            }
        });
        mNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                showTypeAll();
                if (mListener != null) {
                    mListener.doNewSort();
                }
            }
        });
        findViewById(R.id.sort_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doShowPanel();
                }
            }
        });
    }

    /**
     * Static because the state is static; after a tap on newest in the pinned bar, type is 2 and
     * both bars select mNew.
     */
    private static void showTypeAll() {
        for (FilmSortCard card : sCards) {
            card.showType();
        }
    }

    /**
     * For type 0, 1 or 2, exactly one of the three labels is selected.
     */
    private void showType() {
        mAll.setSelected(type == 0);
        mHot.setSelected(type == 1);
        mNew.setSelected(type == 2);
    }

    /**
     * Replaces any earlier listener; with null, taps still update the state and the highlights.
     */
    public void setDoSortActionListener(DoSortActionListener listener) {
        mListener = listener;
    }

    public interface DoSortActionListener {
        void doHotSort();

        void doNewSort();

        void doAll();

        void doShowPanel();
    }
}
