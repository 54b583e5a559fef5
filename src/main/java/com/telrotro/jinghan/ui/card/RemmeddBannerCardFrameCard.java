/*
 * A banner card that shows an auto-scrolling pager of recommended items with a circle page
 * indicator. setAdapter wires the adapter, the indicator and a touch listener. The listener shares
 * a gesture's start and end coordinates through fields and decides on each move whether the parent
 * may take the gesture. On release it treats a short move as a tap that opens a screen for the
 * current item. It always returns false, so the pager still receives and handles every event.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.home.Boutiques;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.discovery.adapter.GoodBannerAdapter;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class RemmeddBannerCardFrameCard extends BaseCardFrameCard {
    @InjectView(R.id.line)
    View mLine;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.more_btn)
    public TextView mMoreBtn;

    @InjectView(R.id.header_wrapper)
    RelativeLayout mHeaderWrapper;

    @InjectView(R.id.viewpager)
    AutoScrollViewPagerEx mViewpager;

    @InjectView(R.id.vpindicator)
    CirclePageIndicator mVpindicator;

    @InjectView(R.id.home_banner_wrapper)
    RelativeLayout mHomeBannerWrapper;

    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
    /**
     * Kept so the touch listener can look up the item shown on the current page.
     */
    private GoodBannerAdapter bannerViewAdapter;
    private Context mContext;

    public RemmeddBannerCardFrameCard(Context context) {
        super(context);
        this.mContext = context;
    }

    public RemmeddBannerCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public int Rid() {
        return R.layout.remenned_banner_view;
    }

    public void setAdapter(GoodBannerAdapter adapter) {
        this.bannerViewAdapter = adapter;
        mViewpager.setAdapter(adapter);
        mViewpager.setAfterTouchEventListener(null);
        mViewpager.setInterval(6000);
        mVpindicator.setViewPager(mViewpager);
        // The selected dot is opaque white, the others are white at alpha 0x77 out of 0xff, and no
        // dot has an outline.
        mVpindicator.setFillColor(Color.parseColor("#ffffff"));
        mVpindicator.setPageColor(Color.parseColor("#77ffffff"));
        mVpindicator.setStrokeColor(Color.TRANSPARENT);
        mVpindicator.setSnap(true);
        // Auto-scroll starts only with more than one page, so a single banner stays still.
        if (adapter.getCount() > 1) {
            mViewpager.startAutoScroll();
        }
        mViewpager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    /**
     * Ignores its argument; content arrives through setAdapter and setTitle instead.
     */
    @Override
    public void setData(Object o) {
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * mStartX and mStartY persist from ACTION_DOWN, so the later MOVE and UP events of the same
     * gesture are measured from the press.
     */
    private class OnTouchViewPagerListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = event.getX();
                mStartY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mEndX = event.getX();
                mEndY = event.getY();

                float changeX = mEndX - mStartX;
                float changeY = mEndY - mStartY;

                // Keeps the gesture in the pager when it moved more than 15 px sideways or less
                // than 20 px vertically. For example, dx 5 and dy 30 fails both tests, so the
                // parent may intercept and scroll vertically, while dx 5 and dy 10 stays in the
                // pager.
                if (Math.abs(changeX) > 15 || Math.abs(changeY) < 20) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                mEndX = event.getX();
                mEndY = event.getY();

                // A release within the touch slop of the press on both axes counts as a tap; a
                // longer move is a swipe and opens nothing.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(mEndX - mStartX) < slop && Math.abs(mEndY - mStartY) < slop) {
                    // The tapped banner is whichever page is showing on release, looked up through
                    // the stored adapter.
                    Boutiques t = bannerViewAdapter.getItem(mViewpager
                            .getCurrentItem());
                    if (t != null) {
                        AppEvent.onEvent("discovery_page_recommendation_selection_8_0");
                        Intent intent = null;
                        // ARTICLE and LIVE both open MicroblogContentActivity with msg_id, ALBLUM
                        // passes album_id instead, and any other type leaves intent null so
                        // nothing starts.
                        switch (t.type) {
                            case Boutiques.ALBLUM:
                                intent = new Intent(context,
                                        AlbumMicroblogListActivity_7_2.class);
                                intent.putExtra("album_id", t.id);
                                break;
                            case Boutiques.ARTICLE:
                                intent = new Intent(context,
                                        MicroblogContentActivity.class);
                                intent.putExtra("msg_id", t.id);
                                break;
                            case Boutiques.DUB:
                                intent = new Intent(context,
                                        DubbingShowActivity.class);
                                intent.putExtra("msg_id", t.id);
                                break;
                            case Boutiques.LIVE:
                                intent = new Intent(context,
                                        MicroblogContentActivity.class);
                                intent.putExtra("msg_id", t.id);
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the pager's own scrolling keeps
            // working alongside this listener.
            return false;
        }
    }
}
