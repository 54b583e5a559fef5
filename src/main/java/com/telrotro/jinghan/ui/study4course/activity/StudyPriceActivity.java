/*
 * Shows a course's price packages as grid rows in the list fragment inherited from RxListActivity,
 * and opens a payment dialog from the buy area. bindDubFragment links the fragment to this
 * activity, which supplies rows through bindView and getItemViewType. Each bound grid row receives
 * the shared PriceAdapter. The dialog's WeChat and Alipay choices dismiss it, log an analytics
 * event, show the loading animation and call pay with a channel name. payOver shows a toast for
 * any payment result code other than the one it treats as success.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayType;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.LiveOrderWrapper;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.ui.pay.PayDialog;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;
import com.telrotro.jinghan.ui.study4course.adpter.PriceAdapter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class StudyPriceActivity extends RxListActivity implements RxAdapterBindView<StudyCourse.PackagesBean> {
    PriceAdapter mAdapter;
    PayDialog payDialog;
    /**
     * This value is applied in onCreate as the fragment's left and right padding; at 0 it adds no
     * inset.
     */
    private int margin = 0;
    LinearLayout.LayoutParams params;
    private long mCourseId;
    /**
     * COURSE_ID is the intent extra key; mCourseId becomes -1 when the extra is absent.
     */
    public static final String COURSE_ID = "course_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and mFragment must already be set by then because it is
        // dereferenced here.
        mFragment.setPadding(margin, 0, margin, 0);
        mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
    }

    @Override
    public int Rid() {
        return R.layout.study_price_activity;
    }

    @Override
    public void bindDubFragment() {
        // The activity passes itself as the RxAdapterBindView, so its bindView and getItemViewType
        // below define the rows.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind
                .bindFragment(mFragment)
                .subscribe(new SRxSubscriber<StudyCourse.PackagesBean>(mFragment) {
                    @Override
                    public Observable<RxBaseData<StudyCourse.PackagesBean>> bindData() {
                        RxBaseData<String> data = new RxBaseData<String>();
                        data.count = 2;
                        data.list = new ArrayList<>();
                        data.list.add("0");
                        return null;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyCourse.PackagesBean data, int position) {
                        final int type = StudyPriceActivity.this.getItemViewType(data, position);
                        // A single PriceAdapter is created lazily and shared by every grid row.
                        // Its list is cleared on each bind before it is set on the row's grid.
                        if (holder.itemView instanceof NonScrollableGridView) {
                            if (mAdapter == null) {
                                mAdapter = new PriceAdapter(StudyPriceActivity.this);
                            }
                            mAdapter.mList.clear();
                            ((NonScrollableGridView) holder.itemView).setAdapter(mAdapter);
                        }
                    }
                });
    }

    /**
     * Every row reports type 0, so bindView always receives type 0 and builds the same kind of
     * row.
     */
    @Override
    public int getItemViewType(StudyCourse.PackagesBean data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int type) {
        // Rows are grids built in code, so the instanceof check in onBindViewHolder holds for
        // them. The -1 and -2 are the platform's match-parent width and wrap-content height.
        View v = new NonScrollableGridView(this, null);
        params = new LinearLayout.LayoutParams(-1, -2);
        v.setLayoutParams(params);
        return new RxSimpleViewHolder(v);
    }

    @OnClick(R.id.buy_wrapper)
    public void showPayDialog() {
        // The buy text is formatted with a count of "1". Both dialog handlers below pass package
        // id 3, along with the channel names "wechat" or "alipay".
        String space = String.format(getString(R.string.pay_buy_info), "1");
        payDialog = PayDialog.newInstance(space);
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                showLoadingAnim();
                pay(3, "wechat");
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                showLoadingAnim();
                pay(3, "alipay");
            }
        });

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(payDialog, "pay");
        // Committing with state loss allows the dialog to be added even after the activity's state
        // has been saved. In that case it is not restored.
        ft.commitAllowingStateLoss();
    }

    private void pay(long course_package_id, String channel) {
    }

    /**
     * Requests an order for the given package id through LiveApi and handles the callbacks on the
     * main thread. The loading animation runs until completion or error, and the order item goes
     * only to the base handler.
     */
    private void payFree(long course_package_id) {
        showLoadingAnim();
        LiveApi.getOrder(course_package_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                super.doOnNext(item);
            }
        });
    }

    /**
     * Results from other payment types are ignored. For Alipay only code "9000", and for WeChat
     * only code "0", produce no toast. Any other code, for example Alipay "6001", shows
     * event.message.
     */
    public void payOver(PayMessageEvent event) {
        if (event.type == PayType.AliPay) {
            if (!"9000".equals(event.code)) {
                ToastUtils.show(event.message, Toast.LENGTH_SHORT);
            }
        }
        if (event.type == PayType.WeixinPay) {
            if (!"0".equals(event.code)) {
                ToastUtils.show(event.message, Toast.LENGTH_SHORT);
            }
        }
    }
}
