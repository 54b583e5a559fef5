/*
 * Shows a slide-in action menu (reply, delete, feedback, copy, cancel) over a half-transparent
 * backdrop and reports the chosen action to an OnReplyListener. toggleFragment records the
 * listener, reply type and ownership, adds the fragment to the back stack and fades the backdrop
 * in. Once the fade-in ends, it wires each button to dismiss the menu and call the matching
 * listener method. onFragmentDataBind uses typeFlag and isMine to pick which of reply, feedback
 * and delete are visible. removeFragment undoes a show by popping the back stack and fading the
 * backdrop out, and is_show and bg_locker make it run only once per show.
 */
package com.telrotro.jinghan.ui.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.BaseFragment;

public class ReplyFragment extends BaseFragment {
    /**
     * Backdrop view created anew by each toggleFragment call and removed from rootView when
     * removeFragment's fade-out ends; null before the first show.
     */
    LinearLayout llPageBg;
    /**
     * True from the back-stack pop until the backdrop fade-out ends. removeFragment ignores calls during that time, so a
     * second tap cannot pop the back stack twice.
     */
    public boolean bg_locker = false;
    /**
     * Set true by toggleFragment and false when the backdrop fade-out ends; removeFragment does
     * nothing while it is false, so a dismiss without a prior show pops nothing.
     */
    public boolean is_show = false;
    @InjectView(R.id.reply)
    Button mReply;
    @InjectView(R.id.delete)
    Button mDelete;
    @InjectView(R.id.feedback)
    Button mFeedback;
    @InjectView(R.id.cancel)
    Button mCancel;
    @InjectView(R.id.pop_layout)
    LinearLayout mPopLayout;
    @InjectView(R.id.copy)
    Button mCopy;
    /**
     * With these defaults (REPLY_TYPE_SELF, isMine true), feedback and delete are shown and reply
     * is hidden unless a setter or toggleFragment changes them.
     */
    private int typeFlag = REPLY_TYPE_SELF;
    private boolean isMine = true;
    /**
     * Values used for typeFlag; any other value matches no case in onFragmentDataBind, leaving the
     * three buttons as the layout declares them.
     */
    public static final int REPLY_TYPE_SELF = 1;
    public static final int REPLY_TYPE_OTHER = 2;
    /**
     * Set by toggleFragment; the button handlers call the listener without a null check, so one
     * must be passed.
     */
    OnReplyListener onReplyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.comment_function_list);
        ButterKnife.inject(this,super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {

    }

    @Override
    protected void onFragmentDataBind() {
        // Re-binds the button fields to the current view root so the visibility changes below
        // reach the views on screen.
        ButterKnife.inject(this,getFragmentViewRoot());
        // Visibility table (copy and cancel are never touched): not mine + SELF shows only delete;
        // not mine + OTHER shows reply and feedback; mine + SELF shows feedback and delete; mine +
        // OTHER shows all three. For example, toggleFragment(..., REPLY_TYPE_OTHER, false) leaves
        // delete GONE.
        if(!isMine) {
            switch (typeFlag) {
                case REPLY_TYPE_SELF:
                    mFeedback.setVisibility(View.GONE);
                    mReply.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
                case REPLY_TYPE_OTHER:
                    mReply.setVisibility(View.VISIBLE);
                    mFeedback.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    break;
            }
        }else{
            switch (typeFlag) {
                case REPLY_TYPE_SELF:
                    mFeedback.setVisibility(View.VISIBLE);
                    mReply.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
                case REPLY_TYPE_OTHER:
                    mReply.setVisibility(View.VISIBLE);
                    mFeedback.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Takes effect only if called before onFragmentDataBind runs; toggleFragment overwrites both
     * this and setReplyIsMine with its own arguments.
     */
    public void setReplyType(int type){
        this.typeFlag = type;
    }

    public void setReplyIsMine(boolean isMine){
        this.isMine = isMine;
    }

    public void toggleFragment(final FragmentManager fragmentManager,final Context context,final FrameLayout rootView,int containId,final OnReplyListener onReplyListener,int type,boolean isMine){
        is_show = true;
        this.onReplyListener = onReplyListener;
        // Type and ownership are stored before the transaction is committed; commits run
        // asynchronously, so the values are already in place when the fragment builds its views.
        this.typeFlag = type;
        this.isMine = isMine;
        FragmentTransaction transaction =  fragmentManager.beginTransaction();
        // The enter animation plays on this add and the pop-exit animation on removeFragment's
        // popBackStack; exit and pop-enter are 0, meaning none.
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter,0,0,R.anim.fragmentv_slide_top_exit);
        transaction.add(containId,this,"ReplyFragment");
        transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if the activity has already saved its state, at
        // the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();

        // Full-size backdrop added on top of rootView's existing children.
        llPageBg = new LinearLayout(context);
        // Fills the parent in both directions so the backdrop covers the whole of rootView.
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPageBg.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
        // Alpha stays at 1; the visible fade comes from the animation below.
        llPageBg.setAlpha(1.0f);
        rootView.addView(llPageBg);

        // Fades the backdrop from transparent to its half-transparent color over 500 ms; fillAfter
        // keeps the end state once the animation finishes.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        llPageBg.startAnimation(animationSet);

        // The listener is attached after startAnimation and is still in time, because the start
        // and end callbacks fire during later draw passes on the same thread.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ButterKnife.inject(this, getFragmentViewRoot());
                // Backdrop taps dismiss the menu only from the start of the fade-in.
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Buttons get their handlers only after the 500 ms fade-in ends, so earlier taps
                // trigger nothing from this code. Each handler starts the dismissal first, then
                // calls the listener taken from toggleFragment's parameter.
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onCancel();
                    }
                });
                mReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onReply();
                    }
                });
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onDelete();
                    }
                });
                mFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Feedback asks for confirmation in a separate dialog built on the passed
                        // context; onFeedBack fires only on the positive button, and the negative
                        // one just dismisses.
                        new AlertDialog.Builder(context).setTitle(R.string.delete_alert_report).setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onReplyListener.onFeedBack();
                            }

                        }).setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create().show();
                        // The menu is dismissed right after the dialog is shown, without waiting
                        // for the user's answer.
                        removeFragment(fragmentManager, rootView);
                    }
                });
                mCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onCopy();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });





    }

    public LinearLayout getLlPageBg() {
        return llPageBg;
    }
    /**
     * Pops the back stack, which plays the pop-exit slide, and fades the backdrop from 1 to 0 over
     * 300 ms. When the fade ends, the backdrop leaves rootView and both flags reset, so
     * toggleFragment can show the menu again; calls during those 300 ms return at once.
     */
    public void removeFragment(final FragmentManager fragmentManager, final FrameLayout rootView){
        if(!bg_locker) {
            if(is_show) {
                bg_locker = true;
                fragmentManager.popBackStack();
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                animationSet.addAnimation(alphaAnimation);
                llPageBg.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        bg_locker = true;
                        // An empty click listener keeps the backdrop clickable, so it still
                        // absorbs taps during the fade-out without starting another dismissal.
                        llPageBg.setOnClickListener( new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rootView.removeView(llPageBg);
                        is_show = false;
                        bg_locker = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Callbacks for the menu's buttons. Each is called just after the dismissal starts, except
     * onFeedBack, which fires only on the confirmation dialog's positive answer.
     */
    public interface OnReplyListener{
        void onReply();
        void onDelete();
        void onFeedBack();
        void onCopy();
        void onCancel();
    }
}
