/*
 * Opens or closes the panel through toggleFragment. On opening it keeps the fragment manager,
 * container, activity, share params and listener for later use, adds this fragment to the back
 * stack and lays a fading backdrop over the container. Tapping a target passes its icon id to
 * share(), which picks the ShareContentRouter call, and then closes the panel; the cancel button
 * and backdrop taps also close it. Closing pops the back stack and fades the backdrop before
 * removing it. is_show guards both directions, so a second close does nothing.
 */
package com.telrotro.jinghan.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.ShareContentRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel: a grid of targets (WeChat friends, moments and favourites, QQ, QQ Zone,
 * Weibo and, unless isShowPrivate is false, a private message). It slides into the caller's
 * container over a half-transparent backdrop, like ReplyFragment, and hands the chosen target to
 * ShareContentRouter with the params and listener given to toggleFragment.
 */
public class NewShareFragment extends BaseFragment {
    /**
     * True from toggleFragment until the backdrop has faded out.
     */
    public boolean is_show = false;
    /**
     * Offers the in-app private message target; callers set it before toggleFragment.
     */
    public boolean isShowPrivate = true;

    /**
     * The backdrop added by the latest toggle; removeFragment captures it before fading so the
     * right view is removed.
     */
    private LinearLayout llPageBg;
    /**
     * Set by toggleFragment and read by share() and the no-argument removeFragment; null until the
     * first toggle.
     */
    private FragmentManager mFragmentManager;
    private FrameLayout mRootView;
    private Activity mActivity;
    private CommonShareParamsEx mShareParams;
    private ShareContentRouter.OnShareListener mOnShareListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreateView is called, and that call's view is returned.
        setContentView(R.layout.share_fragment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentDataBind() {
        // The list is built each time the view is bound, so isShowPrivate must be set before then:
        // six targets, or seven with the private message.
        final List<ShareItem> items = getShareItems();
        GridView grid = (GridView) getFragmentViewRoot().findViewById(R.id.content_grid_view);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is reused only when it is a TextView; each row is a centred label with its
                // icon above it, set as the top compound drawable.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(items.get(position).displayName);
                view.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).iconResourceID, 0, 0);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The icon id doubles as the target key for share(), so each icon must appear only
                // once in the list.
                share(items.get(position).iconResourceID);
                // The panel closes as soon as the router call returns.
                removeFragment();
            }
        });
        getFragmentViewRoot().findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
                if (mOnShareListener != null) {
                    // Only cancel notifies the listener; closing through a target or the backdrop
                    // does not.
                    mOnShareListener.onShareCancel();
                }
            }
        });
    }

    private List<ShareItem> getShareItems() {
        List<ShareItem> items = new ArrayList<>();
        addItem(items, R.drawable.ic_share_wechat, R.string.share_wechat);
        addItem(items, R.drawable.ic_share_wechat_circle, R.string.share_time_line);
        addItem(items, R.drawable.ic_share_wechat_fav, R.string.share_wechat_fav);
        addItem(items, R.drawable.ic_share_qq, R.string.share_qq);
        addItem(items, R.drawable.ic_share_qzone, R.string.share_qqzone);
        addItem(items, R.drawable.ic_share_weibo, R.string.share_weibo);
        if (isShowPrivate) {
            addItem(items, R.drawable.ic_share_primsg, R.string.share_primsg);
        }
        return items;
    }

    private void addItem(List<ShareItem> items, int icon, int name) {
        ShareItem item = new ShareItem();
        item.type = ShareItem.ICON_TYPE_SHARE_3RD;
        item.iconResourceID = icon;
        item.displayName = getString(name);
        items.add(item);
    }

    private void share(int icon) {
        // An icon that matches none of these branches shares nothing.
        if (icon == R.drawable.ic_share_wechat) {
            ShareContentRouter.shareWeixinFriend(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_wechat_circle) {
            ShareContentRouter.shareWeixinCircle(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_wechat_fav) {
            ShareContentRouter.shareWeixinFav(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_qq) {
            ShareContentRouter.shareQQ(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_qzone) {
            ShareContentRouter.shareQQZone(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_weibo) {
            ShareContentRouter.shareWeibo(mShareParams, mActivity, mOnShareListener);
        } else if (icon == R.drawable.ic_share_primsg) {
            ShareContentRouter.shareInnerMessage(mShareParams, mActivity, mOnShareListener);
        }
    }

    /**
     * Shows the panel in containId with the given params, or hides it when it is showing.
     */
    public void toggleFragment(FragmentManager fragmentManager, Activity activity, FrameLayout rootView, int containId,
                               CommonShareParamsEx shareParams, ShareContentRouter.OnShareListener onShareListener) {
        // A toggle while the panel is shown closes it with the manager and container passed now,
        // not the stored ones.
        if (is_show) {
            removeFragment(fragmentManager, rootView);
            return;
        }
        is_show = true;
        mFragmentManager = fragmentManager;
        mRootView = rootView;
        mActivity = activity;
        mShareParams = shareParams;
        mOnShareListener = onShareListener;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The panel slides in from the bottom; the last animation plays when removeFragment pops
        // the back stack.
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter, 0, 0, R.anim.fragmentv_slide_top_exit);
        transaction.add(containId, this, "NewShareFragment");
        // The add goes on the back stack so popBackStack in removeFragment undoes it.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the panel open even after the activity has saved its state.
        transaction.commitAllowingStateLoss();

        llPageBg = new LinearLayout(activity);
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPageBg.setBackgroundColor(activity.getResources().getColor(R.color.half_transparent));
        // Added now; the panel's view joins the container later, when the transaction runs, on top.
        rootView.addView(llPageBg);
        // A backdrop tap closes the panel without calling onShareCancel.
        llPageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        // Fades the backdrop in over 500 ms, and fillAfter keeps it at full opacity afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        llPageBg.startAnimation(alphaAnimation);
    }

    public void removeFragment() {
        removeFragment(mFragmentManager, mRootView);
    }

    /**
     * Pops the panel and fades the backdrop out; does nothing while not shown.
     */
    public void removeFragment(FragmentManager fragmentManager, final FrameLayout rootView) {
        // Before any toggle the stored manager is null, so the no-argument form returns here.
        if (!is_show || fragmentManager == null) {
            return;
        }
        fragmentManager.popBackStack();
        // A local copy, so the end listener removes this backdrop even if a new toggle replaces
        // llPageBg before the 300 ms fade ends.
        final LinearLayout pageBg = llPageBg;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.removeView(pageBg);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The fading backdrop stops taking clicks.
        pageBg.setOnClickListener(null);
        pageBg.startAnimation(alphaAnimation);
        // is_show drops at once, before the fade ends, so a toggle made during the fade opens a
        // new panel and backdrop.
        is_show = false;
    }
}
