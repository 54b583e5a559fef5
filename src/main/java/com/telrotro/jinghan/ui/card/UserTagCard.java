/*
 * A card with two grids: identity tags, and the interest tags that belong to the chosen identity.
 * setData fills the identity grid with every identity and the interest grid with the interests of
 * each identity already checked. It then wires both adapters so that any selection change calls
 * refreshId. refreshId rebuilds four strings from the adapters' current checked items and passes
 * the two id strings to an optional Event listener.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.user.adapter.TagSmallAdapter_9_1;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.List;

public class UserTagCard extends BaseCardFrameCard<List<IdentityTagsBean_9_1>> {
    Event mEvent;
    @InjectView(R.id.identity_grid)
    NonScrollableGridView mIdentityGrid;
    @InjectView(R.id.interest_grid)
    NonScrollableGridView mInterestGrid;
    private TagSmallAdapter_9_1 mIdentAdapter;
    private TagSmallAdapter_9_1 mInterAdapter;
    private List<IdentityTagsBean_9_1> mList;
    /**
     * Rebuilt by refreshId. identity_ids and ide_content hold at most the first checked identity's
     * id and name. interest_ids and int_content hold the checked interests joined by commas, e.g.
     * 3,7.
     */
    public StringBuffer identity_ids = new StringBuffer();
    public StringBuffer interest_ids = new StringBuffer();
    public StringBuffer ide_content = new StringBuffer();
    public StringBuffer int_content = new StringBuffer();

    public UserTagCard(Context context) {
        super(context);
    }

    public UserTagCard(Context context, int Rid) {
        super(context, Rid);
    }

    public UserTagCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.user_tag_card;
    }

    @Override
    public void setData(List<IdentityTagsBean_9_1> identityTagsBean_9_1s) {
        identity_ids.setLength(0);
        interest_ids.setLength(0);
        mList = identityTagsBean_9_1s;
        // A new adapter is created on every setData call, so selection state held by an earlier
        // adapter is not reused.
        mIdentAdapter = new TagSmallAdapter_9_1(context);
        mIdentAdapter.addAllIdens(identityTagsBean_9_1s);
        mIdentityGrid.setAdapter(mIdentAdapter);
        mIdentAdapter.notifyDataSetChanged();

        mInterAdapter = new TagSmallAdapter_9_1(context);
        // If several identities are checked, all of their interest lists are added, in input
        // order.
        for(IdentityTagsBean_9_1 bean_9_1:identityTagsBean_9_1s){
            if(bean_9_1.checked){
                mInterAdapter.addAllInter(bean_9_1.interests);
            }
        }
        mInterestGrid.setAdapter(mInterAdapter);
        mInterAdapter.notifyDataSetChanged();

        mIdentAdapter.setEvent(new TagSmallAdapter_9_1.Event() {
            @Override
            public void selectCallBack(List<Integer> mChecked) {
                // When the identity selection changes, the interest grid is emptied and refilled
                // with the interests of the identity at the first checked position. The previous
                // identity's interests are dropped together with their selection. mChecked.get(0)
                // indexes mList, so the adapter's positions must match the input list order. An
                // empty selection keeps the current interests.
                if(mChecked.size()>0){
                    mInterAdapter.mList.clear();
                    mInterAdapter.mChecked.clear();
                    mInterAdapter.addAllInter(mList.get(mChecked.get(0)).interests);
                    mInterAdapter.notifyDataSetChanged();
                }
                refreshId();
            }
        });
        mInterAdapter.setEvent(new TagSmallAdapter_9_1.Event() {
            @Override
            public void selectCallBack(List<Integer> mChecked) {
                refreshId();
            }
        });

        // Run once here so that a listener set before setData receives the initial selection. With
        // no Event set yet, it only fills the strings.
        refreshId();
    }

    public void refreshId(){
        // All four buffers are cleared first, so each call reflects only the current selection.
        identity_ids.setLength(0);
        interest_ids.setLength(0);
        ide_content.setLength(0);
        int_content.setLength(0);
        for(Object o:mIdentAdapter.mList){
            if(o instanceof IdentityTagsBean_9_1){
                if(((IdentityTagsBean_9_1)o).checked){
                    identity_ids.append(((IdentityTagsBean_9_1)o).identity_tag_id);
                    ide_content.append(((IdentityTagsBean_9_1)o).identity_name);
                    // The break keeps only the first checked identity, even if more than one is
                    // checked.
                    break;
                }
            }
        }
        for(Object o:mInterAdapter.mList){
            if(o instanceof IdentityTagsBean_9_1.InterestTagsBean){
                if(((IdentityTagsBean_9_1.InterestTagsBean)o).checked){
                    // A comma goes before every item except the first, so checked interests with
                    // ids 2, 5 and 9 give 2,5,9.
                    if(interest_ids.length()>0){
                        interest_ids.append(",");
                    }
                    interest_ids.append(((IdentityTagsBean_9_1.InterestTagsBean)o).interest_id);
                    if(int_content.length()>0){
                        int_content.append(",");
                    }
                    int_content.append(((IdentityTagsBean_9_1.InterestTagsBean)o).interest_name);
                }
            }
        }

        if(mEvent!=null){
            // Only the id strings are passed; the name strings are available only through the
            // public fields.
            mEvent.selectCallBack(identity_ids.toString(),interest_ids.toString());
        }
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public interface Event {
        public void selectCallBack(String ids, String intIds);
    }
}
