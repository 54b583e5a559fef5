/*
 * Renders an Album as a card with a thumbnail, a program count, a price label or subscriber count,
 * an ellipsized title followed by optional sticky and live tag images, an intro and an update
 * date. The constructors inflate album_card into this frame and run init, which binds the views
 * and caches the tag sizes that the title measurement reads. setData(OwnerAlbum) toggles the
 * update badge and then delegates to setData(Album), which also installs a click listener that
 * opens the album list.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.OwnerAlbum;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.util.VerticalImageSpan;
import com.squareup.picasso.PicassoEx;

public class AlbumCard extends FrameLayout {
    @InjectView(R.id.album_card_rootView)
    public RelativeLayout rootView;
    @InjectView(R.id.album_card_image)
    public SimpleDraweeView image;
    @InjectView(R.id.album_card_count)
    public TextView count;
    @InjectView(R.id.album_card_title)
    public TextView title;
    @InjectView(R.id.album_card_content)
    public TextView content;
    @InjectView(R.id.album_card_icon)
    public ImageView icon;
    @InjectView(R.id.album_card_subcribe_count)
    public TextView subcribeCount;
    @InjectView(R.id.update_time)
    public TextView mUpdateTime;

    private View view;
    private Context context;

    /**
     * Tag image sizes in pixels, set by init: the live tag uses a fixed 24x13 dp, and the sticky
     * tag uses its drawable's intrinsic size.
     */
    private int hasLiveWidth;
    private int topIconWidth;
    private int hasLiveHeight;
    private int topIconHeight;
    private boolean has_live;
    public EventListener eventListener;

    public AlbumCard(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AlbumCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.album_card, this, true);
        ButterKnife.inject(AlbumCard.this, view);

        hasLiveWidth = DisplayAdapter.dip2px(24.0F);
        hasLiveHeight = DisplayAdapter.dip2px(13.0F);
        Drawable topIcon = getResources().getDrawable(R.drawable.tag_programlist_sticky);
        topIconWidth = topIcon.getIntrinsicWidth();
        topIconHeight = topIcon.getIntrinsicHeight();
    }

    public void setData(final Album album) {
        if (album != null) {
            if (image != null) {
                image.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "260x160")));
            }
            if (count != null) {
                count.setText(String.format(context.getString(R.string.program_count), album.expl_count));
            }
            // A paid album shows the buy label in place of the subscriber count.
            if (album.price > 0) {
                subcribeCount.setText(context.getString(R.string.album_buy_type));
            } else {

                if (subcribeCount != null) {
                    subcribeCount.setText(String.format(context.getString(R.string.expl_subscribe_count), album.subscription_count));
                }
            }

            if (title != null) {
                boolean isTop = false;
                // The album counts as pinned only when it has a tag whose top value is 1; has_live
                // follows the same rule, where 1 means true.
                if (album.tag != null && album.tag.top == 1) {
                    isTop = true;
                }
                if (album.has_live == 1) {
                    has_live = true;
                } else {
                    has_live = false;
                }
                measureMaxTextWidthByImageSpan(title, album.name, isTop, has_live);
            }

            if (content != null) {
                content.setText(album.intro);
            }

            // Only values longer than 10 characters are shown, and only their first 10 characters;
            // e.g. a 19-character timestamp displays just its leading 10.
            if (!TextUtils.isEmpty(album.update_time) && album.update_time.length() > 10) {
                mUpdateTime.setVisibility(VISIBLE);
                mUpdateTime.setText(String.format(context.getString(R.string.album_update_time), album.update_time.substring(0, 10)));
            } else {
                mUpdateTime.setVisibility(View.GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("collections_7_0");
                    Intent intent = new Intent(AlbumCard.this.context, AlbumMicroblogListActivity_7_2.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the card's context to be an ActionBarBaseActivity; that
                    // activity's simple class name is sent as album_top.
                    bundle.putString("album_top", ((ActionBarBaseActivity)AlbumCard.this.context).getClass().getSimpleName());
                    bundle.putInt("album_id", album.id);
                    intent.putExtras(bundle);
                    AlbumCard.this.context.startActivity(intent);
                    if (eventListener != null) {
                        eventListener.onClickCallBack();
                    }
                }
            });
        }
    }


    public void setData(OwnerAlbum ownerAlbum) {
        if (ownerAlbum != null) {
            Album album = ownerAlbum.album_info;
            // An update value of 1 shows the update badge; any other value hides it, so a reused
            // card does not keep a stale badge.
            if (ownerAlbum.update == 1) {
                icon.setVisibility(View.VISIBLE);
                PicassoEx.with(context)
                        .load(R.drawable.tag_mysubscribe_update)
                        .into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            // A missing album_info leaves the rest of the card unchanged.
            if (album != null) {
                setData(album);
            }
        }
    }

    /**
     * Has no lasting effect if setData runs afterwards, because setData installs its own listener
     * on the same view.
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * 特殊标签处理 - 测量计算标题长度
     *
     * @param textView
     * @param txt
     * @param isTop
     * @param has_live
     */
    private void measureMaxTextWidthByImageSpan(TextView textView, String txt, boolean isTop, boolean has_live) {
        int iconWith = 0;
        iconWith += isTop ? topIconWidth : 0;

        // Width budget for the title is twice the screen width left after 180 dp, minus the top
        // icon and 30 px; e.g. a 1080 px screen where 180 dp is 540 px gives (1080-540)*2-0-30 =
        // 1050 px without the icon. Only the top icon is subtracted; the live tag is appended
        // without reserving room.
        int textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context,180.0F)) * 2 - iconWith - 30;

        Paint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        // Truncates the name with a trailing ellipsis once it exceeds the width budget; the icons
        // are appended afterwards, so the sticky tag comes before the live tag.
        String temp = (String) TextUtils.ellipsize(txt, (TextPaint) paint, textLength, TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(temp);

        if (isTop) {
            setSpanIcon(textView, R.drawable.tag_programlist_sticky);
        }
        if (has_live) {
            setSpanIcon(textView, R.drawable.tag_live);
        }
    }

    /**
     * Appends a tag image after the title text by spanning an image over a short placeholder word,
     * so the image is drawn in place of that word.
     */
    private void setSpanIcon(TextView textView, int id) {
        int w = 0;
        int h = 0;
        String name = "";
        // Callers pass only the live and sticky drawables; each selects its cached size and its
        // placeholder text.
        switch (id) {
            case R.drawable.tag_live:
                w = hasLiveWidth;
                h = hasLiveHeight;
                name = "hasLive";
                break;
            case R.drawable.tag_programlist_sticky:
                w = topIconWidth;
                h = topIconHeight;
                name = "top";
                break;
            default:
                break;
        }

        Drawable d = getResources().getDrawable(id);
        // A left bound of 6 px leaves a small gap after the preceding text, so the visible image
        // is w minus 6 px wide.
        d.setBounds(6, 0, w, h);
        VerticalImageSpan imgSpan = new VerticalImageSpan(d);
        SpannableString spanString = new SpannableString(name);
        spanString.setSpan(imgSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanString);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Takes a drawable resource id and applies it to the root layout rather than to this frame.
     */
    public void setBackground(int drawable){
        rootView.setBackgroundResource(drawable);
    }

    public interface EventListener {
        public void onClickCallBack();
    }
}
