/*
 * Handles showing and hiding the invite sheet. toggleFragment adds the fragment in a back-stacked
 * transaction and puts a new backdrop into the caller's FrameLayout, fading it in. removeFragment
 * pops the back stack, fades the backdrop out, and removes it once the fade ends. The is_show flag
 * guards both methods, so a repeated show or hide does nothing. Each button closes the sheet first
 * and then tells the listener. A tap on the backdrop only closes the sheet.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.BaseFragment;

/**
 * Bottom sheet on a dub: invite a partner to dub with (only when exitCooperation is set, that is
 * when the viewer's own dub is open to cooperation) or invite a teacher to comment. It slides into
 * the caller's container over a half-transparent backdrop, like ReplyFragment.
 */
public class InviteCommentFragment extends BaseFragment {
    /**
     * Set by the host before toggleFragment: shows the invite-partner button.
     */
    public boolean exitCooperation = false;
    /**
     * True from toggleFragment until removeFragment. It is public so a host can check it, for
     * instance when handling back.
     */
    public boolean is_show = false;

    /**
     * The backdrop is created anew on each show and removed from mRootView after it fades out.
     */
    private LinearLayout llPageBg;
    /**
     * These three are saved in toggleFragment so that the click handlers can close the sheet and
     * report to the listener afterwards.
     */
    private FragmentManager mFragmentManager;
    private FrameLayout mRootView;
    private OnInviteListener mOnInviteListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreateView, and the view that super returns is used.
        setContentView(R.layout.invite_comment_panel);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentDataBind() {
        View root = getFragmentViewRoot();
        View invitePartner = root.findViewById(R.id.invite_partner);
        // exitCooperation is read here, at bind time, so the host has to set it before the sheet
        // is bound.
        invitePartner.setVisibility(exitCooperation ? View.VISIBLE : View.GONE);
        invitePartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the listener runs, so anything the listener opens is
                // not covered by the backdrop.
                removeFragment(mFragmentManager, mRootView);
                mOnInviteListener.onPartnerInvited();
            }
        });
        root.findViewById(R.id.invite_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment(mFragmentManager, mRootView);
                mOnInviteListener.onTeacherInvited();
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment(mFragmentManager, mRootView);
                mOnInviteListener.onCancel();
            }
        });
    }

    /**
     * Shows the sheet in containId; onInviteListener gets the chosen action.
     */
    public void toggleFragment(FragmentManager fragmentManager, Context context, FrameLayout rootView, int containId,
                               OnInviteListener onInviteListener) {
        if (is_show) {
            return;
        }
        is_show = true;
        mFragmentManager = fragmentManager;
        mRootView = rootView;
        mOnInviteListener = onInviteListener;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The slide-in from the bottom is used when the sheet is added, and the exit animation
        // when popBackStack takes it out.
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter, 0, 0, R.anim.fragmentv_slide_top_exit);
        transaction.add(containId, this, "InviteCommentFragment");
        // The back-stack entry is what removeFragment's popBackStack undoes.
        transaction.addToBackStack(null);
        // This commits even after the host's state has been saved; the transaction is then not
        // kept if the host is restored.
        transaction.commitAllowingStateLoss();

        llPageBg = new LinearLayout(context);
        // -1 by -1 is MATCH_PARENT in both directions, so the backdrop covers the whole root.
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        llPageBg.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
        rootView.addView(llPageBg);
        llPageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the backdrop closes the sheet without calling onCancel.
                removeFragment(mFragmentManager, mRootView);
            }
        });
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        // Fill-after keeps the backdrop opaque once the 500 ms fade-in is over.
        alphaAnimation.setFillAfter(true);
        llPageBg.startAnimation(alphaAnimation);
    }

    /**
     * Pops the sheet and fades the backdrop out; does nothing while not shown.
     */
    public void removeFragment(FragmentManager fragmentManager, final FrameLayout rootView) {
        if (!is_show) {
            return;
        }
        // popBackStack takes out whatever entry is on top, which is the sheet as long as nothing
        // was pushed after it.
        fragmentManager.popBackStack();
        // A local copy is used so that the end of this fade removes this backdrop, even if a new
        // show has already replaced llPageBg.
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
                // The view is removed only after the 300 ms fade, so the backdrop stays visible
                // while it fades.
                rootView.removeView(pageBg);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The click listener is cleared, so taps during the fade do nothing.
        pageBg.setOnClickListener(null);
        pageBg.startAnimation(alphaAnimation);
        // The flag is cleared right away, not when the fade ends, so the sheet can be shown again
        // while the old backdrop is still fading.
        is_show = false;
    }

    public interface OnInviteListener {
        void onPartnerInvited();

        void onTeacherInvited();

        void onCancel();
    }
}
