/*
 * A card view for one live course that shows its title, owner, seats left and one LiveSectionCard
 * per section, plus a buy button. The button's label and click action follow from the viewer's
 * membership, the seat count and the section status. setData fills the views and picks the button
 * state. Clicking an enabled button may first refresh the user profile, then leads to binding or
 * account screens, a remaining-time confirmation, a pay-channel dialog or a free sign-up. Paid
 * orders are fetched from LiveApi and handed to the Alipay or WeChat payer, and the payment result
 * is passed back in through payOver. mLive, set by setData, is read and updated by the pay and
 * time steps, so setData must run before any button action.
 */
package com.telrotro.jinghan.ui.card;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallabex.me.mpay.module.IPay;
import com.gallabex.me.mpay.module.OrderInfo;
import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayType;
import com.gallabex.me.mpay.module.PaysFactory;
import com.gallabex.me.mpay.module.ali.OrderInfoAli;
import com.gallabex.me.mpay.module.wx.OrderInfoWx;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.live.LiveOrderWrapper;
import com.telrotro.jinghan.dto.live.LiveSection;
import com.telrotro.jinghan.dto.live.LiveWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.pay.PayDialog;
import com.telrotro.jinghan.ui.profile.ReciverPhoneDialog;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.Date;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LiveRoomCard extends RelativeLayout {
    /**
     * Label string resources for the buy button; they are passed to setBuyBtnState and are not
     * compared with the numeric codes below.
     */
    public static final int STATE_BUY = R.string.live_card_state_buy;
    public static final int STATE_BOUGHT = R.string.live_card_state_bought;
    public static final int STATE_SELL_OUT = R.string.live_card_state_sell_out;
    public static final int STATE_NO_SELL = R.string.live_card_state_no_sell;
    /**
     * Codes returned by initBuyState and switched on in initBuyBtn2; STATE_NO_SELL_NUM and
     * STATE_SELL_OVER_NUM both end in the STATE_SELL_OVER label.
     */
    public static final int STATE_COULD_BUY_NUM = 0;
    public static final int STATE_BOUGHT_NUM = 1;
    public static final int STATE_SELL_OUT_NUM = 2;
    public static final int STATE_NO_SELL_NUM = 3;
    public static final int STATE_SELL_OVER_NUM = 4;

    public static final int STATE_SELL_OVER = R.string.live_card_state_over;




    /**
     * Filled by ButterKnife.inject in init from the inflated live_room_card layout.
     */
    @InjectView(R.id.room_name)
    TextView mRoomName;
    @InjectView(R.id.person_count)
    TextView mPersonCount;
    @InjectView(R.id.buy_live_btn)
    TextView mBuyLiveBtn;
    @InjectView(R.id.content_wrapper)
    LinearLayout mContentWrapper;
    @InjectView(R.id.person_name)
    TextView mPersonName;
    @InjectView(R.id.line)
    View mLine;
    private Context mContext;
    private View mView;
    /**
     * Minutes computed by doTimeR and shown in the remaining-time prompt of showTimeDialog.
     */
    private long time_remaining;
    private long time_total;
    private PayDialog payDialog;

    /**
     * The live last passed to setData; the click, pay and payOver paths read its price and
     * sections and write member_status and member_count.
     */
    private Live mLive;

    public LiveRoomCard(Context context) {
        super(context);
        init(context);
    }

    public LiveRoomCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout under this card and returns this card as
     * mView, so inject then finds the views inside it.
     */
    void init(Context context){
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.live_room_card, this, true);
        ButterKnife.inject(this, mView);
    }


    /**
     * A null wrapper or a null live leaves the card unchanged. The owner of the live sees no buy
     * button, and any other user gets one configured by initBuyBtn2.
     */
    public void setData(LiveWrapper data){
        if (data == null) return;
        final Live live = data.data;
        if (live == null) return;
        mLive = live;

        int mUserId = Personalization.get().getUserAuthInfo().getId();
        if (mUserId != live.owner_id) {
            initBuyBtn2(live);
        } else mBuyLiveBtn.setVisibility(GONE);


        mRoomName.setText(live.title);

        if (live.owner_info != null) mPersonName.setText(live.owner_info.getName());
        else mPersonName.setVisibility(GONE);
        // Seats left are upperbound minus member_count, e.g. 50 and 42 give 8.
        mPersonCount.setText(String.format(mContext.getString(R.string.live_card_upperbound), live.upperbound - live.member_count));

        // One LiveSectionCard is appended per section, and every odd index is selected, so rows
        // alternate: 0 plain, 1 selected, 2 plain. With no sections the divider line is hidden.
        if (live.sections != null && live.sections.size() > 0) {
            for (int i = 0; i < live.sections.size(); i++) {
                LiveSectionCard card = new LiveSectionCard(mContext);
                card.mLive = live;
                card.setData(live.sections.get(i));
                if (i % 2 != 0) card.setSelected(true);
                mContentWrapper.addView(card);
            }
        } else {
            mLine.setVisibility(GONE);
        }
    }

    // Sums the total and the still remaining section time, in minutes
    private void doTimeR(Live live){
        if (live.sections != null && live.sections.size() > 0) {
            for (LiveSection section : live.sections) {
                long cur_time = new Date().getTime();
                long end_time = DateUtil.getTimeLong(section.end_time);
                long start_time = DateUtil.getTimeLong(section.start_time);
                // Every section counts toward the total, including those already over.
                time_total += (end_time - start_time);
                // A finished section adds nothing to the remaining time, a running one adds only
                // from now to its end, and a future one adds its full length. E.g. a 10:00 to
                // 11:00 section at 10:20 adds 60 minutes to the total and 40 to the remaining
                // time.
                if (cur_time >= end_time) continue;
                if(cur_time > start_time) time_remaining += (end_time - cur_time);
                else time_remaining += (end_time - start_time);
            }
        }
        // Integer division by 60000 turns milliseconds into whole minutes and drops any partial
        // minute.
        time_remaining = time_remaining/(1000*60);
        time_total = time_total/(1000*60);
    }

    /**
     * Derives a code from member_status (2 means bought, 1 means pre-bought), from whether any
     * section is unfinished, and from whether seats remain.
     */
    private int initBuyState(Live live){
        int state = STATE_NO_SELL;
        boolean isBuy = (live.member_status == 2);
        boolean isPreBuy = (live.member_status == 1);
        boolean isNoFinish = false;
        // Once a section with a status other than 2 is seen, isNoFinish stays true, so it means at
        // least one section is not in status 2. A null or empty list leaves it false.
        if (live.sections != null) {
            for (LiveSection section : live.sections) {
                if (isNoFinish || section.status != 2) isNoFinish = true;
                else isNoFinish = false;
            }
        }
        boolean membersg0 = (live.upperbound > live.member_count);
        if(live.is_buyable == 0)state = STATE_NO_SELL;
        // Every path below assigns state. Bought gives 1. Otherwise, no unfinished section gives 4
        // and no free seat gives 2, with 2 overriding 4. An unfinished live with free seats, or a
        // pre-buy member on an unfinished live, gives 0.
        if (isBuy) {
            state = 1;
        } else {
            if (!isNoFinish) {
                state = STATE_SELL_OVER_NUM;
            }
            if (!membersg0) {
                state = STATE_SELL_OUT_NUM;
            }
            if(isNoFinish && membersg0){
                state = STATE_COULD_BUY_NUM;
            }
            if (isNoFinish && isPreBuy) {
                state = STATE_COULD_BUY_NUM;
            }
        }
        return state;
    }

    /**
     * Only STATE_COULD_BUY_NUM gets a clickable button through setBuyButtion; each other code gets
     * a disabled label.
     */
    private void initBuyBtn2(Live live){
       int state = initBuyState(live);
        switch (state){
            case STATE_COULD_BUY_NUM:
                setBuyButtion(live);
                break;
            case STATE_BOUGHT_NUM:
                setBuyBtnState(STATE_BOUGHT);
                break;
            case STATE_SELL_OUT_NUM:
                setBuyBtnState(STATE_SELL_OUT);
                break;
            case STATE_NO_SELL_NUM:
                setBuyBtnState(STATE_SELL_OVER);
                break;
            case STATE_SELL_OVER_NUM:
                setBuyBtnState(STATE_SELL_OVER);
                break;
        }
    }

    /**
     * Sets the room name width to the screen width minus 80dp and 100dp, then picks the button
     * from member_status and seats. Later checks override earlier ones, so member_status 2 always
     * ends as bought.
     */
    private void initBuyBtn(Live live){
        mRoomName.setWidth((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30 + 50) - DisplayAdapter.dip2px(mContext, 100)));
        if(live.upperbound == live.member_count && live.member_status == 0){
            setBuyBtnState(R.string.live_card_state_sell_out);
        }
        if((live.upperbound > live.member_count && live.member_status == 0) || live.member_status == 1){
            setBuyButtion(live);
        }
        if(live.member_status == 2)setBuyBtnState(R.string.live_card_state_bought);
    }

    private void setBuyButtion(final Live live){
        if(live.price > 0){
            // Price is held in hundredths of the currency unit and printed with two digits after
            // the point, e.g. 1205 gives 12.05 and 1999 gives 19.99.
            String price = (live.price/100)+"."+(live.price%100/10)+(live.price%10);
            setBuyBtnInfo(String.format(mContext.getString(R.string.live_card_state_buy), price));
        }else {
            // A price of zero or less gets a free sign-up label instead of a price.
            setBuyBtnInfo("免费报名");
        }
        mBuyLiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("detail_order_course_7_2");
                // Skips the profile refresh when the context is not an ActionBarBaseActivity, or
                // when the user is already active and not a guest. This direct path does not
                // consult isLiving, so no remaining-time prompt appears here.
                if (!(mContext instanceof ActionBarBaseActivity)
                        || ((Personalization.get().getAuthInfo().isActive()
                        && !(Personalization.get().getAuthInfo().isGuest())))) {
                    if (live.price > 0) {
                        showPayDialog(live.id);
                    } else {
                        payFree(live.id);
                    }
                    return;
                }
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                // Otherwise the profile is reloaded and stored first, so the active and guest
                // checks below use fresh values; on error only the loading animation is hidden.
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                                Personalization.get().setUserInfo(userInfo);
                                // An inactive account is sent to binding and a guest to account
                                // management; only a full account goes on to payment.
                                if (!Personalization.get().getAuthInfo().isActive()) {
                                    UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                } else if (Personalization.get().getAuthInfo().isGuest()) {
                                    mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                } else {
                                    if (live.price > 0) {
                                        // When a section is running now, the user first confirms
                                        // the total and remaining minutes before the pay dialog
                                        // opens.
                                        if(isLiving()){
                                            showTimeDialog(live.id);
                                        }else {
                                            showPayDialog(live.id);
                                        }
                                    } else {
                                        payFree(live.id);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * True when the current time lies strictly between the start and end of any section of mLive;
     * false when there are no sections.
     */
    private boolean isLiving(){
        boolean isLiving = false;
        long cur_time = new Date().getTime();
        if (mLive.sections != null && mLive.sections.size() > 0) {
            for (LiveSection section : mLive.sections) {
                long start_time = DateUtil.getTimeLong(section.start_time);
                long end_time = DateUtil.getTimeLong(section.end_time);
                if (isLiving || cur_time > start_time && cur_time < end_time){
                    isLiving = true;
                    break;
                }
            }
        }
        return isLiving;
    }

    private void showTimeDialog(final long id) {
        // Fills time_total and time_remaining before the message text below is built from them.
        doTimeR(mLive);
        ExplianDialog.getInstance(mContext, true)
                .setTileAndDes("课程总长" + time_total + "分钟,当前剩余" + time_remaining + "分钟,是否继续报名?", "")
                .setTitleGP(Gravity.LEFT, 40, 0, 40, 0)
                .setLeftAndRightName("取消", "确定")
                .setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {

                    }

                    @Override
                    public void doRight() {
                        showPayDialog(id);
                    }
                });
    }

    private void showPayDialog(final long id){
        String price = mLive.price / 100 + "." + mLive.price % 100 / 10 + mLive.price % 10;
        String buyInfo = String.format(mContext.getString(R.string.pay_buy_info), price);
        // Each channel callback dismisses the dialog, logs an event and shows the loading
        // animation. It then requests an order with its type string, which pay also uses to choose
        // the payer.
        payDialog = PayDialog.newInstance(buyInfo);
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                pay(id, "wechat");
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                pay(id, "alipay");
            }
        });
        FragmentManager fm = ((ActionBarBaseActivity) mContext).getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(payDialog, "pay");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    private void pay(long id,final String type){
        LiveApi.getOrder(id,type).subscribe(new SubscriberBase<LiveOrderWrapper>(){
            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                // The prepared order is converted to JSON and back, so the same data can be read
                // as the OrderInfo class of the chosen channel.
                if(item == null || item.prepare_order_info == null)return;
                String json = Api.apiGson().toJson(item.prepare_order_info);
                OrderInfo orderInfo = null;
                IPay pay = null;
                if("alipay".equals(type)){
                    orderInfo = Api.apiGson().fromJson(json,OrderInfoAli.class);
                    pay = PaysFactory.GetInstance(PayType.AliPay);
                }
                if("wechat".equals(type)){
                    orderInfo = Api.apiGson().fromJson(json,OrderInfoWx.class);
                    ((OrderInfoWx)orderInfo).packagevalue = "Sign=WXPay";
                    pay = PaysFactory.GetInstance(PayType.WeixinPay);
                }
                // member_status becomes 1 (pre-bought) before the payer opens; payOver sets it to
                // 2 when the channel reports success.
                mLive.member_status = 1;
                pay.pay((Activity)mContext, orderInfo);
            }
        });
    }

    /**
     * Requests an order without a pay channel. On success it marks the member as bought, shows a
     * toast, disables the button with the bought label and checks for a phone number.
     */
    private void payFree(long id) {
        ((ActionBarBaseActivity) mContext).showLoadingAnim();
        LiveApi.getOrder(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LiveOrderWrapper item) {
                        super.doOnNext(item);
                        mLive.member_status = 2;
                        ToastUtils.show(mContext.getString(R.string.live_card_pay_success_0), 0);
                        setBuyBtnState(R.string.live_card_state_bought);
                        bindPhone();
                    }
                });
    }


    /**
     * Alipay reports success with code 9000 and WeChat with 0. Success marks the member bought and
     * runs buySuccess; any other code shows the channel's message. Events of other pay types
     * change nothing.
     */
    public void payOver(PayMessageEvent event){
        if(event.type == PayType.AliPay){
            if ("9000".equals(event.code)) {
                mLive.member_status = 2;
                buySuccess();
            }else {
                ToastUtils.show(event.message, 0);
            }
        }
        if(event.type == PayType.WeixinPay){
            if("0".equals(event.code)){
                mLive.member_status = 2;
                buySuccess();
            }else {
                ToastUtils.show(event.message, 0);
            }
        }
    }


    /**
     * Disabled look: sets the inactive background and the given label resource, and removes the
     * click listener so the button no longer reacts.
     */
    private void setBuyBtnState(int state){
        mBuyLiveBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
        mBuyLiveBtn.setText(mContext.getString(state));
        mBuyLiveBtn.setOnClickListener(null);
    }

    /**
     * Active look with a plain text label; the current click listener is kept.
     */
    private void setBuyBtnInfo(String info){
        mBuyLiveBtn.setBackgroundResource(R.drawable.live_room_buy_bg_7_2);
        mBuyLiveBtn.setText(info);
    }


    private void buySuccess(){
        setBuyBtnState(R.string.live_card_state_bought);
        // Adds one member locally, so the seats-left label drops by one without a reload, e.g. 8
        // left becomes 7.
        mLive.member_count += 1l;
        mPersonCount.setText(String.format(mContext.getString(R.string.live_card_upperbound), mLive.upperbound - mLive.member_count));
        ToastUtils.show(mContext.getString(R.string.live_card_pay_success), 0);
        bindPhone();
    }

    /**
     * Reloads the profile and asks for a notice phone only when both the account phone and the
     * notice phone are empty; errors are ignored.
     */
    private void bindPhone(){
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if(TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.notice_phone)){
                            bindNoticePhone();
                        }
                    }
                });
    }

    /**
     * Adds the phone dialog under the tag notice with commitAllowingStateLoss, so it can still be
     * shown from an async callback after state was saved; mContext must be an
     * ActionBarBaseActivity.
     */
    public void bindNoticePhone(){
        ReciverPhoneDialog mReciverPhoneDialog = ReciverPhoneDialog.newInstance(mContext.getString(R.string.live_bind_phone_desc),"");
        FragmentManager fm = ((ActionBarBaseActivity)mContext).getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(mReciverPhoneDialog,"notice");
        ft.commitAllowingStateLoss();
    }


}
