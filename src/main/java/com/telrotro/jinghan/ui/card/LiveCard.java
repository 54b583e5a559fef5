/*
 * Shows one live session as a list card. The constructors inflate the card layout into the card
 * itself and bind its child views, and setData then fills those views from a Live object. setData
 * picks the title width and tag visibility from allow_enter, status and isMine, shows remaining
 * places or an ended notice, formats the start time, splits the price into yuan and two fraction
 * digits, loads the thumbnail and routes card clicks to the item listener. Title, host, start time
 * and thumbnail are only written for non-null input, so a reused card keeps its earlier values for
 * those.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.live.Live;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播列表卡片
 */
public class LiveCard extends RelativeLayout {
    @InjectView(R.id.live_card_image)
    SimpleDraweeView liveCardImage;
    @InjectView(R.id.live_card_count)
    TextView liveCardCount;      //参加人数
    @InjectView(R.id.live_card_subcribe_count)
    TextView liveCardSubcribeCount;      //关注人数
    @InjectView(R.id.live_card_title)
    TextView liveCardTitle;      //标题
    @InjectView(R.id.live_tag)
    TextView liveTag;
    @InjectView(R.id.preview_tag)
    TextView previewTag;            //预览标签
    @InjectView(R.id.live_card_content)
    TextView liveCardContent; //主讲
    @InjectView(R.id.price_wrapper)
    LinearLayout priceWrapper;
    @InjectView(R.id.free)
    TextView free;
    @InjectView(R.id.update_time)
    TextView updateTime;         // 开始时间
    @InjectView(R.id.live_count)
    TextView liveCount;          //直播场次
    @InjectView(R.id.last_num)
    TextView lastNum;            //剩余名额
    @InjectView(R.id.live_card_icon)
    ImageView liveCardIcon;      //报名图标
    @InjectView(R.id.live_card_rootView)
    RelativeLayout liveCardRootView;
    @InjectView(R.id.icon_money)
    TextView iconMoney;
    @InjectView(R.id.num_yuan)
    TextView numYuan;
    @InjectView(R.id.num_float_yuan)
    TextView numFloatYuan;

    boolean isMine = false; //是否是我的直播

    private Context mContext;
    /**
     * This is the card itself, because inflate with attachToRoot true returns the root it attached
     * to. The click listener set on it therefore covers the whole card.
     */
    private View mView;

    OnItemClickListener onItemClickListener;

    @InjectView(R.id.tittle_wrapper)
    LinearLayout mTittleWrapper;
    OnEnterClickListener onEnterClickListener;

    public LiveCard(Context context) {
        super(context);
        init(context);
    }

    public LiveCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }
    public interface OnEnterClickListener {
        void onClick(View v);
    }

    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.program_card_live, this, true);
        ButterKnife.inject(this, mView);
    }

    /**
     * A null live leaves the card unchanged. The isMine branches below override the tag and width
     * chosen from allow_enter alone, except for status values other than 0, 1 and 2.
     */
    public void setData(final Live live, boolean isMine) {

        if (live != null) {
            LinearLayout.LayoutParams tittleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 20 px to the right of the title and of the tag.
            tittleParams.setMargins(0,0, 20,0);
            liveCardTitle.setLayoutParams(tittleParams);

            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagParams.setMargins(0,0, 20,0);
            liveTag.setLayoutParams(tagParams);

            // Title room is the screen width minus three 20dp gaps minus the image width. For
            // example, 1080 − 3×60 − 300 = 600 px if dip2px(20) returns 60. maxWidth also
            // subtracts the tag's width so the title and tag fit side by side.
            int commenMax = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(20) * 3 - liveCardImage.getLayoutParams().width ;
            int maxWidth = commenMax - DisplayAdapter.getViewMeasuredWidth(liveTag) ;
            if (live.allow_enter == 1) {
                liveTag.setVisibility(View.VISIBLE);
                liveCardTitle.setMaxWidth(maxWidth) ;
            } else {
                liveCardTitle.setMaxWidth(commenMax);
                liveTag.setVisibility(View.GONE);
            }

            if (live.title != null) {
                liveCardTitle.setText(live.title);
            }

            if (live.owner_info!= null && live.owner_info.getName()!= null){
                liveCardContent.setText("主讲：" + live.owner_info.getName());
            }



            // Own lives: status 0 follows allow_enter, status 1 shows the tag, and status 2 hides
            // the tag and shows the ended notice. Any other status hides the tag and leaves
            // lastNum as before.
            if (isMine) {
                liveTag.setVisibility(View.GONE);
                if (live.status == 0 ) {
                    if (live.allow_enter == 1) {
                        liveTag.setVisibility(View.VISIBLE);
                        lastNum.setVisibility(View.GONE);
                        liveCardTitle.setMaxWidth(maxWidth) ;
                    } else {
                        lastNum.setVisibility(View.GONE);
                        liveTag.setVisibility(View.GONE);
                        liveCardTitle.setMaxWidth(commenMax);
                    }
                } else if (live.status == 1) {
                    lastNum.setVisibility(View.GONE);
                    liveTag.setVisibility(View.VISIBLE);
                    liveCardTitle.setMaxWidth(maxWidth) ;
                } else if (live.status == 2) {
                    liveTag.setVisibility(View.GONE);
                    liveCardTitle.setMaxWidth(commenMax);
                    lastNum.setVisibility(View.VISIBLE);
                    lastNum.setText("直播已结束");
                }
            } else {
                // For other lives the tag follows the same status rules, but lastNum is shown
                // whatever the status.
                if (live.status == 0) {
                    liveTag.setVisibility(View.GONE);
                    liveCardTitle.setMaxWidth(commenMax);
                    if (live.allow_enter == 1) {
                        liveTag.setVisibility(View.VISIBLE);
                        liveCardTitle.setMaxWidth(maxWidth) ;
                    } else {
                        liveTag.setVisibility(View.GONE);
                        liveCardTitle.setMaxWidth(commenMax);
                    }
                } else if (live.status == 1) {
                    liveTag.setVisibility(View.VISIBLE);
                    liveCardTitle.setMaxWidth(maxWidth) ;
                } else if (live.status == 2) {
                    liveTag.setVisibility(View.GONE);
                    liveCardTitle.setMaxWidth(commenMax);
                }

                lastNum.setVisibility(View.VISIBLE);
                // For example, upperbound 50 and member_count 12 give 剩余38个名额.
                lastNum.setText("剩余" + String.valueOf(live.upperbound - live.member_count) + "个名额");

            }

            // start_time must match yyyy-MM-dd HH:mm:ss and is shown as MM-dd HH:mm.
            if (live.start_time != null) {
                Date date = new Date();
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat spf2 = new SimpleDateFormat("MM-dd HH:mm");
                try {
                    date = spf.parse(live.start_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date.getTime() > 0) {
                    updateTime.setVisibility(View.VISIBLE);
                    updateTime.setText(spf2.format(date));
                } else {
                    updateTime.setVisibility(View.INVISIBLE);
                }
            }


            // Price counts hundredths of a yuan. Free lives show the free label and hide the
            // price, but still reset the digits to 0 and 00.
            if (live.price == 0) {
                free.setVisibility(View.VISIBLE);
                priceWrapper.setVisibility(View.GONE);
                numYuan.setText("0");
                numFloatYuan.setText("00");
            } else {
                free.setVisibility(View.GONE);
                priceWrapper.setVisibility(View.VISIBLE);
                // For example, price 1905 gives 19 here. The cast on the next line applies to
                // live.price before %, giving remainder 5, which is padded to 05.
                numYuan.setText(String.valueOf((int) Math.floor(live.price / 100)));
                int num = (int) live.price % 100;
                if (num >= 10){
                    numFloatYuan.setText(String.valueOf(num));
                } else {
                    numFloatYuan.setText("0" + String.valueOf(num));
                }
            }

            if (live.thumbnail != null && live.thumbnail.file != null) {
                liveCardImage.setImageURI(Uri.parse(live.thumbnail.file));
            }


            // Each setData call replaces the listener. The null check runs at click time, so
            // setOnItemClickListener works whether it is called before or after setData.
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null)
                        onItemClickListener.onClick(v);
                }
            });

        }
    }
}
