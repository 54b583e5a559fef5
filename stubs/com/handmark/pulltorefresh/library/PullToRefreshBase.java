// Stand-in for the PullToRefresh library (served only as an apklib): a vertical layout that holds
// the refreshable view between a header and a footer line. Pulling down at the top (or up at the
// end) past a threshold and letting go starts a refresh, shown in the header (or footer) until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_PULL_UP = "上拉加载";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在载入…";

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final float mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private int mPulling; // 0 none, 1 from start, -1 from end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as ptrMode are not read here, unlike the library. The mode stays
     * PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = createIndicator(context);
        mFooter = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The header and footer are plain text lines. The library instead shows a loading layout with
     * an image and text.
     */
    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Starts a refresh from the top, as a pull would; does nothing while one is running. */
    public void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefresh(true);
        }
    }

    /**
     * Hides both lines at once, where the library animates the header back.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        TextView indicator = fromStart ? mHeader : mFooter;
        indicator.setText(TEXT_REFRESHING);
        indicator.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPulling = 1;
                } else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPulling = -1;
                }
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulling == 0) {
            return false;
        }
        float distance = (event.getY() - mDownY) * mPulling;
        TextView indicator = mPulling > 0 ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                indicator.setVisibility(distance > 0 ? VISIBLE : GONE);
                indicator.setText(distance >= mThreshold ? TEXT_RELEASE : (mPulling > 0 ? TEXT_PULL : TEXT_PULL_UP));
                return true;
            case MotionEvent.ACTION_UP:
                boolean fromStart = mPulling > 0;
                mPulling = 0;
                if (distance >= mThreshold) {
                    startRefresh(fromStart);
                } else {
                    indicator.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = 0;
                indicator.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
