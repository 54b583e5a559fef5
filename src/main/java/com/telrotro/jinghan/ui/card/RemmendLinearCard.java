/*
 * A titled recommendation block that inflates its layout into itself in every constructor, then
 * fills a content container with program or section cards from a list. Both fill methods append
 * without clearing, so the caller runs clearAll first to avoid duplicates.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;

import java.util.List;

public class RemmendLinearCard extends LinearLayout {
    private View view;
    private Context mContext;

    @InjectView(R.id.line)
    View mLine;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.more_btn)
    public TextView mMoreBtn;

    @InjectView(R.id.content)
    LinearLayout mContent;

    public RemmendLinearCard(Context context) {
        super(context);
        init(context);
    }

    public RemmendLinearCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public RemmendLinearCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Injects against the inflated root, which with attachToRoot true is this layout, so every
     * injected field is set once construction returns.
     */
    private void init(Context context) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.remenned_view,
                this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * setMorClick and clickMore both set the more button's listener, and whichever is called last
     * wins.
     */
    public void setMorClick(OnClickListener l) {
        mMoreBtn.setOnClickListener(l);
    }

    public void clearAll() {
        mContent.removeAllViews();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDataProgram(List<Program> list) {
        // A null entry still adds a card, only without data, so the card count always matches
        // list.size().
        for (int i = 0; i < list.size(); i++) {
            ProgramCard view = new ProgramCard(mContext,
                    6);
            if (list.get(i) != null)
                view.setData(list.get(i), true);
            mContent.addView(view);
        }
    }

    public void setDataSection(List<Section> list) {
        // Replaces mContent's layout params with a negative 8 dp top margin, pulling the section
        // list up by 8 dp; the params stay on mContent for any later program fill as well.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, -DisplayAdapter.dip2px(mContext,8), 0, 0);
        mContent.setLayoutParams(params);
        for (int i = 0; i < list.size(); i++) {
            SectionCard8 view = new SectionCard8(mContext);
            // final lets each click listener capture its own section, so a click opens
            // SectionDetailActivity with that card's id.
            final Section section = list.get(i);
            view.setData(section);
            view.setOnCardOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SectionDetailActivity.class);
                    intent.putExtra("section_id", section.id);
                    mContext.startActivity(intent);
                }
            });
            mContent.addView(view);
        }
    }

    public void clickMore(OnClickListener listener) {
        mMoreBtn.setOnClickListener(listener);
    }
}
