package android.support.v7.widget;

import android.content.Context;

/**
 * The LinearLayoutManager of the app's RecyclerViewEx lists.
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {

    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
