/*
 * A card whose only content is a NonScrollableGridView; it supplies its layout through Rid,
 * ignores setData, and fills the grid only through setAdapter.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.widget.BaseAdapter;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class ArticleGridCard extends BaseCardFrameCard {
    @InjectView(R.id.category_grid)
    NonScrollableGridView mCategoryGrid;
    public ArticleGridCard(Context context) {
        super(context);
    }
    @Override
    public int Rid() {
        return R.layout.article_grid_card;
    }
    @Override
    public void setData(Object data) {

    }
    /**
     * mCategoryGrid must already be bound before this call.
     */
    public void setAdapter(BaseAdapter baseAdapter){
        mCategoryGrid.setAdapter(baseAdapter);
    }
}
