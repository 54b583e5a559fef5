/*
 * Shows a teacher's profile as an overlay with a box for an invitation message. toggleFragment
 * adds the fragment to a container through a back-stack transaction, lays a half-transparent mask
 * over rootView and fades it in; only once that fade runs are the mask, the invite button and the
 * card made to respond to taps. A tap on the mask, or a valid invitation, goes through
 * removeFragment, which pops the transaction, fades the mask out and removes it, with the two
 * flags keeping repeat calls from overlapping. onFragmentDataBind fills the profile from userInfo,
 * which has to be assigned beforehand.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.teacher.Teacher;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherMessageFragment extends BaseFragment {

    @InjectView(R.id.teacher_photo)
    CircleImageView teacher_photo;
    @InjectView(R.id.teacher_name)
    TextView teacher_name;
    @InjectView(R.id.comment_count)
    TextView comment_count;
    @InjectView(R.id.degree)
    TextView degree;
    @InjectView(R.id.degree_percent)
    TextView degree_percent;
    @InjectView(R.id.introduce)
    TextView introduce;

    @InjectView(R.id.voice_to_teacher)
    EditText voice_to_teacher;
    @InjectView(R.id.invite_commit)
    TextView invite_commit;
    @InjectView(R.id.content)
    RelativeLayout content;
    @InjectView(R.id.certification)
    TextView mCertification;
    @InjectView(R.id.certification_wrapper)
    LinearLayout mCertificationWrapper;

    /**
     * The mask view is created anew on each toggleFragment call and stays null until then;
     * removeFragment and getLlPageBg work on whichever mask the last toggle made.
     */
    LinearLayout llPageBg;
    /**
     * Source of every profile field in onFragmentDataBind; when it is null, the views keep
     * whatever the layout gave them.
     */
    UserInfo userInfo;
    /**
     * bg_locker is true from the pop until the closing fade ends. is_show is true from
     * toggleFragment until the mask is removed. removeFragment acts only when is_show is true and
     * bg_locker is false.
     */
    public boolean bg_locker = false;
    public boolean is_show = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.teacher_message);
        ButterKnife.inject(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
    }

    @Override
    protected void onFragmentDataBind() {
        // Rebinds against the current view root so the fields point at the views on screen before
        // they are filled.
        ButterKnife.inject(this, getFragmentViewRoot());
        if (userInfo != null) {
            // The photo URL comes from userInfo.photo through GsonHelper with the given size
            // string, and Picasso loads it into the circle image asynchronously.
            String photo_url = GsonHelper.getAsString(userInfo.photo, "130x130");
            PicassoEx.with(getActivity()).load(photo_url).into(teacher_photo);
            // The teacher entry of approve_info is parsed into a Teacher and may come back null.
            // The certification row and each teacher-derived text are set only when a Teacher
            // exists, and with no teacher or an empty certification the row is GONE.
            Teacher teacher = Api.apiGson().fromJson(userInfo.approve_info.get("teacher"), Teacher.class);
            if (teacher != null && !TextUtils.isEmpty(teacher.certification)) {
                mCertificationWrapper.setVisibility(View.VISIBLE);
                mCertification.setText(teacher.certification);
            } else {
                mCertificationWrapper.setVisibility(View.GONE);
            }
            if (teacher != null) {
                // Appending "" hands setText a String, so the count is shown as text rather than,
                // for an int, looked up as a resource id.
                comment_count.setText(teacher.comment_count+"");
                // The level is followed by the localised degree string, so level 3 shows as "3"
                // plus that suffix.
                degree.setText(teacher.level+getActivity().getResources().getString(R.string.degree));
            }
            teacher_name.setText(userInfo.getName());
            if (teacher != null) {
                // An accept_percent of 85 shows as "85%".
                degree_percent.setText(teacher.accept_percent + "%");
            }
            introduce.setText(userInfo.getIntro());

        }
    }

    /**
     * Must be called before any removeFragment: it marks the overlay shown and keeps the callback
     * that a valid invitation is sent to.
     */
    public void toggleFragment(final FragmentManager fragmentManager, final Context context, final FrameLayout rootView, final int containId, final OnCommitInvite onCommitInvite) {
        is_show = true;
        this.onCommitInvite = onCommitInvite;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The enter animation fades in when the fragment is added and the pop-exit animation fades
        // out when removeFragment pops the stack; the other two slots get no animation.
        transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
        transaction.add(containId, this, "TeacherMessageFragment");
        // Recording the add on the back stack is what lets removeFragment undo it with
        // popBackStack.
        transaction.addToBackStack(null);
        transaction.commit();
        //半透明遮罩背景
        llPageBg = new LinearLayout(context);
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ));
        llPageBg.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
        llPageBg.setAlpha(1);
        rootView.addView(llPageBg);
        AlphaAnimation alphaAnimation = null;
        AnimationSet animationSet = new AnimationSet(true);
        // Fades the mask from 0 to 1 over 500 ms; setFillAfter holds it at full alpha after the
        // animation ends instead of letting it snap back.
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        llPageBg.startAnimation(animationSet);
        // The listener is attached after startAnimation but still receives every callback, because
        // the set does not begin until the mask is next drawn.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ButterKnife.inject(this, getFragmentViewRoot());
                // Until the fade-in starts, a tap on the mask does nothing; from then on it closes
                // the overlay.
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 邀请老师提交
                 * */
                invite_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text longer than 50 characters keeps the overlay open and shows a toast;
                        // exactly 50 characters is accepted.
                        if (voice_to_teacher.getText().toString().length() > 50) {
                            ToastUtils.show(getActivity().getResources().getString(R.string.most_to_teacher), Toast.LENGTH_SHORT);
                        } else {
                            // The overlay is closed first, then the text goes to the callback,
                            // then the box is cleared for the next opening. popBackStack is
                            // asynchronous, so the text is still in the box when it is read.
                            removeFragment(fragmentManager, rootView);
                            onCommitInvite.onCommitInvite(voice_to_teacher.getText().toString());
                            voice_to_teacher.setText("");
                        }

                    }
                });
                // Giving the card a listener makes it consume its own taps, so touching the card
                // does not reach the views behind it.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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
     * Runs at most once per shown overlay: bg_locker is set before anything else, so a second tap
     * during the 300 ms fade-out stops at the guard.
     */
    public void removeFragment(final FragmentManager fragmentManager, final FrameLayout rootView) {
        if (!bg_locker && is_show) {
            bg_locker = true;
            fragmentManager.popBackStack();
            AlphaAnimation alphaAnimation = null;
            AnimationSet animationSet = new AnimationSet(true);
            // The reverse fade goes from 1 to 0 over 300 ms, and setFillAfter keeps the mask
            // invisible until onAnimationEnd removes it.
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);
            llPageBg.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bg_locker = true;
                    // Swapping in an empty listener stops further mask taps from calling
                    // removeFragment while the mask fades.
                    llPageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing the mask and clearing both flags returns the fragment to its
                    // initial state, so toggleFragment can show it again.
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

    /**
     * Set by toggleFragment and called only from the invite button, with text of at most 50
     * characters.
     */
    OnCommitInvite onCommitInvite;

    public interface OnCommitInvite {
        public void onCommitInvite(String words);
    }
}
