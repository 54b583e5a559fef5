/*
 * Binds a ProgramCard's root layout, title and time views to its public fields after inflation,
 * and clears them again. Because findRequiredView fails when an id is missing, every layout a card
 * inflates needs all three ids.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ProgramCard$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.ProgramCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.program_card_rootView, "field 'rootView'");
        target.rootView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.program_card_title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.program_card_time, "field 'time'");
        target.time = (TextView) view;
    }

    /**
     * Nulls exactly the three fields that inject set.
     */
    public static void reset(com.telrotro.jinghan.ui.card.ProgramCard target) {
        target.rootView = null;
        target.title = null;
        target.time = null;
    }
}
