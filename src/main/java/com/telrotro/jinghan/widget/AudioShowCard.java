/*
 * Builds a work card on top of AudioCard, adding a hidden partner label at the top left and a
 * one-pixel divider along the bottom. setData keeps the detail that the menu acts on. Tapping the
 * inherited menu view opens a popup whose two items send a top-toggle request or a delete request
 * for the detail's msg_id. change tells the ShowCallBackEventListener when a request starts and,
 * once the server answers, whether it was a top change or a delete.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.util.ShowCallBackEventListener;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The card of a dub show among a user's works: an audio card with a manage menu (set on or off
 * top, delete) that changes the work on the server and tells the ShowCallBackEventListener, a
 * "partner" mark for cooperation dubs and a line under the card.
 */
public class AudioShowCard extends AudioCard {

    public TextView partner;
    public View seporateLine;
    private MicroBlogDetail mDetail;
    private ShowCallBackEventListener mShowListener;

    public AudioShowCard(Context context) {
        super(context, HAS_CLIP_HAS_MENU);
        init(context);
    }

    public AudioShowCard(Context context, AttributeSet attrs) {
        super(context, HAS_CLIP_HAS_MENU);
        // the card is built in code; from a layout it keeps only its id, by which the holder finds it
        setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
        init(context);
    }

    private void init(Context context) {
        partner = new TextView(context);
        partner.setText(R.string.audio_show_partner);
        partner.setTextColor(Color.WHITE);
        partner.setBackgroundColor(Color.parseColor("#FF9800"));
        // Starts GONE and nothing here shows it, so code using the public field decides when it
        // appears.
        partner.setVisibility(GONE);
        addView(partner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        seporateLine = new View(context);
        seporateLine.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(seporateLine, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        // menu comes from AudioCard and may be null, in which case the card has no manage popup.
        if (menu != null) {
            menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
        }
    }

    @Override
    public void setData(MicroBlogDetail microBlogDetail) {
        // Stored before super.setData so the menu acts on the current detail; until the first call
        // a menu tap does nothing.
        mDetail = microBlogDetail;
        super.setData(microBlogDetail);
    }

    public void setEventListener(ShowCallBackEventListener listener) {
        mShowListener = listener;
    }

    private void showMenu() {
        if (mDetail == null) {
            return;
        }
        final PopupWindow popup = new PopupWindow(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        // Read when the popup opens: with is_top 1 the first item cancels top and sends
        // setFamous(false, ...), otherwise it sets top and sends true.
        final boolean isTop = mDetail.is_top == 1;
        MenuPopWindow.addItem(items, getContext().getString(isTop ? R.string.menu_cancel_famous : R.string.menu_set_famous), new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                change(MicroBlogApi.setFamous(!isTop, mDetail.msg_id), true);
            }
        });
        MenuPopWindow.addItem(items, getContext().getString(R.string.menu_delete), new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // false routes the result to OnDeleteMyWork rather than OnSetTop.
                change(MicroBlogApi.removeMicromsg(mDetail.msg_id), false);
            }
        });
        popup.setContentView(items);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // The popup opens anchored below the menu view.
        popup.showAsDropDown(menu);
    }

    /**
     * setTop picks which listener method reports the result. OnActionStart fires before the
     * request is subscribed, so a caller can show progress; the result is observed on the main
     * thread, so the listener may touch views.
     */
    private void change(Observable<HashMap<String, String>> request, final boolean setTop) {
        if (mShowListener != null) {
            mShowListener.OnActionStart();
        }
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap<String, String>>() {
            @Override
            public void doOnNext(HashMap<String, String> item) {
                // The listener is read again when the result arrives, so one set or cleared while
                // the request runs is the one that gets told.
                if (mShowListener == null) {
                    return;
                }
                if (setTop) {
                    mShowListener.OnSetTop();
                } else {
                    mShowListener.OnDeleteMyWork();
                }
            }
        });
    }
}
