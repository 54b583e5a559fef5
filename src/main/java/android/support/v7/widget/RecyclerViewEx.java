package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, whose scroll listener is told of the RecyclerViewEx that scrolls.
 */
public class RecyclerViewEx extends RecyclerView {

    private RecyclerView.OnScrollListener mScrollListener;

    public RecyclerViewEx(Context context) {
        super(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
        }

        public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
        }
    }

    /**
     * Sets the one scroll listener, in place of the one set before; null removes it.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        if (mScrollListener != null) {
            removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }
        if (listener == null) {
            return;
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(RecyclerViewEx.this, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(RecyclerViewEx.this, dx, dy);
            }
        };
        addOnScrollListener(mScrollListener);
    }
}
