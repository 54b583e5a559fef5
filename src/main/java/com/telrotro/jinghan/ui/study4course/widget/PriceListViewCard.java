/*
 * Presents a course's purchasable packages in a grid, with a switch for applying a mobi deduction;
 * it shows the resulting prices and places the order. setData fills the grid, preselects the first
 * package and wires the switch and the item clicks, which both lead to showMobiInfo to refresh the
 * price rows. The shared fields bean, mobi and mobiSwitchOn carry the current choice. The buy
 * button reads the checked package and computes the amount due. It then either opens the payment
 * dialog, whose choice leads to pay handing the order to the Alipay or WeChat payer, or confirms a
 * pure mobi payment. The context must be an ActionBarBaseActivity, since loading animations and
 * the fragment manager are reached through that cast.
 */
package com.telrotro.jinghan.ui.study4course.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.gallabex.me.mpay.module.IPay;
import com.gallabex.me.mpay.module.OrderInfo;
import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayType;
import com.gallabex.me.mpay.module.PaysFactory;
import com.gallabex.me.mpay.module.ali.OrderInfoAli;
import com.gallabex.me.mpay.module.wx.OrderInfoWx;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.LiveOrderWrapper;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.CourseApi_9_0;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.pay.PayDialog;
import com.telrotro.jinghan.ui.study4course.activity.CourseDetailActivity;
import com.telrotro.jinghan.ui.study4course.adpter.PriceAdapter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.NonScrollableGridView;
import com.telrotro.jinghan.widget.ShSwitchView;

import rx.android.schedulers.AndroidSchedulers;

public class PriceListViewCard extends BaseCardFrameCard<StudyCourse> {
    /**
     * These views are assigned by the view injector from the study_price_list layout returned by
     * Rid, and nulled again by its reset.
     */
    @InjectView(R.id.price_close_wrapper)
    LinearLayout mPriceCloseWrapper;
    @InjectView(R.id.price_grid_view)
    NonScrollableGridView mPriceGridView;
    @InjectView(R.id.price_buy_btn)
    TextView mPriceBuyBtn;
    @InjectView(R.id.price_buy_wrapper)
    LinearLayout mPriceBuyWrapper;
    @InjectView(R.id.price_wrapper)
    FrameLayout mPriceWrapper;
    @InjectView(R.id.mobi_info)
    TextView mMobiInfo;
    @InjectView(R.id.switch_view)
    ShSwitchView mSwitchView;
    @InjectView(R.id.mobi_total_price)
    TextView mMobiTotalPrice;
    @InjectView(R.id.mobi_deco_price)
    TextView mMobiDecoPrice;
    @InjectView(R.id.mobi_cur_price)
    TextView mMobiCurPrice;
    @InjectView(R.id.mobi_wrapper)
    LinearLayout mMobiWrapper;

    /**
     * Created anew by each setData call that has packages; stays null for a course without any.
     */
    private PriceAdapter mAdapter;

    /**
     * The package last resolved as checked. It is set by setData, the switch listener and
     * showPayDialog, and read by the payment callbacks, which fall back to package id 0 when it is
     * null.
     */
    StudyCourse.PackagesBean bean;
    StudyCourse mStudyCourse;

    private PayDialog payDialog;

    /**
     * 1 applies the package's deduction and 0 does not; it is sent as a string to the order
     * request. showMobiInfo forces it to 0 for packages whose available amount is zero or not a
     * number.
     */
    private int mobi = 1;
    /**
     * The user's switch position, kept apart from mobi so that a package which forced mobi to 0
     * does not erase the choice for the next package.
     */
    private boolean mobiSwitchOn;
    public PriceListViewCard(Context context) {
        super(context);
    }

    public PriceListViewCard(Context context, int type) {
        super(context, type);
    }

    public PriceListViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.study_price_list;
    }

    @Override
    public void setData(final StudyCourse course) {
        mStudyCourse = course;

        // Nothing is set up when packages is empty, leaving the grid without an adapter.
        if (course.packages != null && course.packages.size() > 0){

            mAdapter = new PriceAdapter(context);
            // The first package starts checked, and position 0 is seeded into check_array so the
            // adapter's first click knows which item to uncheck.
            course.packages.get(0).isCheck = true;
            mAdapter.check_array.add(0);
            mAdapter.mList.addAll(course.packages);
            mPriceGridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            bean = course.packages.get(0);

            // Running showMobiInfo before setting the switch lets a first package without usable
            // mobi force mobi to 0, so the switch then starts off; otherwise it starts on.
            showMobiInfo(bean);
            mSwitchView.setOn(mobi == 1);
            mobiSwitchOn = mobi == 1;
            mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    mobiSwitchOn = isOn;
                    if (isOn){
                        mobi = 1;
                    }else {
                        mobi = 0;
                    }
                    // Picks the checked package from the adapter's list, since a grid click does
                    // not update bean.
                    for (StudyCourse.PackagesBean b : mAdapter.mList) {
                        if (b.isCheck) {
                            bean = b;
                        }
                    }
                    showMobiInfo(bean);
                }
            });
            mAdapter.setItemCardEvent(new PriceAdapter.ItemCardEvent() {
                @Override
                public void click(int position) {
                    // Restores mobi from the switch before recomputing, because the previously
                    // selected package may have forced it to 0.
                    mobi = mobiSwitchOn ? 1 : 0;
                    showMobiInfo(course.packages.get(position));
                }
            });
        }

    }

    private void showMobiInfo(StudyCourse.PackagesBean bean) {
        // matches needs the whole string to be digits, or digits, a dot and digits, so "12" and
        // "12.5" pass while "-1", ".5" and "" do not.
        if (bean.available_mobi_amount.matches("^\\d+|\\d+\\.\\d+$")){

            // For example "0.00" parses to 0, which hides the mobi row and drops the deduction.
            if (Float.parseFloat(bean.available_mobi_amount) > 0 ){
                mMobiWrapper.setVisibility(VISIBLE);
            }else {
                mMobiWrapper.setVisibility(GONE);
                mobi = 0;
            }
        }else {
            mobi = 0;
            mMobiWrapper.setVisibility(GONE);
        }
        // The three format arguments are the total, available and deduction amounts, in that
        // order; Html.fromHtml renders the markup in the string resources.
        mMobiInfo.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_price_info),
                "" + bean.total_mobi_amount,
                "" + bean.available_mobi_amount, "" + bean.deduction)));
        mMobiTotalPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_total_price), "" + bean.price)));
        if (bean.deduction.matches("^\\d+|\\d+\\.\\d+$")){

            mMobiDecoPrice.setVisibility(VISIBLE);
            // With the deduction on, the current price is price minus deduction, so 99.0 and
            // "10.5" give 88.5; with it off, the full price is shown and the deduction row is
            // hidden but keeps its space.
            if (mobi == 1){
                mMobiDecoPrice.setVisibility(VISIBLE);
                mMobiDecoPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_deco_price), "" + bean.deduction)));
                mMobiCurPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_cur_price), "" + (bean.price - Float.parseFloat(bean.deduction)))));
            }else {
                mMobiDecoPrice.setVisibility(INVISIBLE);
                mMobiCurPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_cur_price), "" + bean.price)));
            }
        }else {
            // A non-numeric deduction hides the deduction row and leaves the current-price text as
            // it was.
            mMobiDecoPrice.setVisibility(INVISIBLE);
        }
    }

    @OnClick(R.id.price_buy_btn)
    public void showPayDialog(){

        // Rescans the list because selection changes happen inside the adapter; the last checked
        // item wins, and single selection leaves only one.
        for (StudyCourse.PackagesBean buyInfo : mAdapter.mList) {
            if (buyInfo.isCheck){
                bean = buyInfo;
            }
        }
        // Shows a toast asking the user to pick a package first when none was resolved.
        if (bean == null){
            ToastUtils.show("请选择套餐再来支付",Toast.LENGTH_SHORT);
        }else {
            float  price;
            // The deduction is subtracted only when mobi is on and the deduction is numeric;
            // otherwise the full price is charged.
            if (mobi == 0 || !bean.deduction.matches("^\\d+|\\d+\\.\\d+$")){
                price = bean.price;
            }else {
                // The deduction is parsed here after the same format check used in showMobiInfo.
                price = bean.price - Float.parseFloat(bean.deduction);
            }
            // Example: price 50 with deduction "50" gives 0, which skips third-party payment and
            // asks to confirm paying with mobi; a negative result matches neither branch and opens
            // nothing.
            if (price > 0){

                // The float becomes the amount shown in the dialog, so 88.5 becomes "88.5".
                payDialog(price+"");
            }else if (price == 0){
                // fully covered by mobi, no external payment needed
                ExplianDialog.getInstance(context,true)
                        .setTileAndDes("确定用魔币支付吗？","")
                        .setLeftAndRightName("取消","确定")
                        .setListener(new ExplianDialog.DoAction() {
                            @Override
                            public void doLeft() {

                            }

                            @Override
                            public void doRight() {
                                // Orders with type "mobi"; doOnNext in pay handles the paid_state
                                // reply for this type.
                                pay(bean.id, mStudyCourse.id,"mobi",""+mobi);
                            }
                        });
            }
        }

    }

    @OnClick(R.id.price_close_wrapper)
    public void close(){
        // Hides the card rather than removing it, so the selection and the mobi state remain when
        // it is shown again.
        setVisibility(GONE);
    }


    public void payDialog(String price){
        // Fills the buy-course text with the amount computed in showPayDialog.
        String buyInfo = String.format(getResources().getString(R.string.pay_buy_course_info), ""+price);

        payDialog = PayDialog.newInstance(buyInfo);
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                // Each option dismisses the dialog, logs an analytics event, shows the loading
                // animation and orders with package id 0 when no package was resolved.
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                ((ActionBarBaseActivity) context).showLoadingAnim();
                if (bean == null){
                    pay(0, mStudyCourse.id,"wechat",""+mobi);
                }else {
                    pay(bean.id, mStudyCourse.id,"wechat",""+mobi);
                }
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                ((ActionBarBaseActivity) context).showLoadingAnim();
                if (bean == null){
                    pay(0, mStudyCourse.id,"alipay",""+mobi);
                }else {
                    pay(bean.id, mStudyCourse.id,"alipay",""+mobi);
                }
            }
        });
        FragmentManager fm = ((ActionBarBaseActivity) context).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw.
        ft.add(payDialog, "pay");
        ft.commitAllowingStateLoss();
    }

    private void pay(final long package_id, long course_id, final String type, final String mobi) {
        ((ActionBarBaseActivity) context).showLoadingAnim();
        // The loading animation shown here is hidden by the subscriber on completion or on error.
        CourseApi_9_0.getOrder(package_id, course_id, type, mobi).subscribe(new SubscriberBase<LiveOrderWrapper>() {

            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                // A reply with prepare_order_info is a third-party order: it is turned back into
                // JSON and read again as the Alipay or WeChat order class chosen by type, since
                // the two payers need different fields.
                if (item != null && item.prepare_order_info != null){
                    String json = Api.apiGson().toJson(item.prepare_order_info);
                    IPay pays = null;
                    OrderInfo info = null;
                    if ("alipay".equals(type)){
                        info = Api.apiGson().fromJson(json,OrderInfoAli.class);
                        pays = PaysFactory.GetInstance(PayType.AliPay);
                    }
                    if ("wechat".equals(type)){
                        info = Api.apiGson().fromJson(json,OrderInfoWx.class);
                        ((OrderInfoWx)info).packagevalue = "Sign=WXPay";
                        pays = PaysFactory.GetInstance(PayType.WeixinPay);
                    }
                    pays.pay((ActionBarBaseActivity) context,info);
                }else if ("mobi".equals(type)){
                    // A mobi order reports its result through paid_state: 1 shows a success toast
                    // and calls onSuccess, but only when the host is a CourseDetailActivity; any
                    // other value shows a failure toast.
                    if (item.paid_state == 1){
                        if (context instanceof CourseDetailActivity){
                            ToastUtils.show("购买成功",Toast.LENGTH_SHORT);
                            ((CourseDetailActivity)context).onSuccess();
                        }
                    }else {
                        ToastUtils.show("购买失败",Toast.LENGTH_SHORT);
                    }
                }

            }
        });
    }

    public void payFree(long course_id){
        ((ActionBarBaseActivity) context).showLoadingAnim();
        // Requests an order with package id 0 through the two-argument getOrder and receives
        // results on the main thread; the reply goes only to the base subscriber's handling.
        CourseApi_9_0.getOrder(0L, course_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                super.doOnNext(item);

            }
        });
    }

    /**
     * Reports failed third-party payments: Alipay signals success with code "9000" and WeChat with
     * "0", so any other code shows the event's message, while success shows nothing here.
     */
    public void payOver(PayMessageEvent event){
        if (event.type == PayType.AliPay){
            if (!"9000".equals(event.code)){
                ToastUtils.show(event.message,Toast.LENGTH_SHORT);
            }
        }
        if (event.type == PayType.WeixinPay){
            if (!"0".equals(event.code)){
                ToastUtils.show(event.message,Toast.LENGTH_SHORT);
            }
        }
    }

}
