/*
 * Shows a full-screen, see-through dialog where the user rates a course from 1 to 5 with star-like
 * icons, writes a comment and submits it. newInstance stores the course id in the fragment
 * arguments, and onCreateView reads it back after binding views. click keeps the icon selection
 * and mLevel in step, and on commit sends id, text and level through StudyApi. The request runs on
 * an io thread with results delivered on the main thread, where an "ok" status shows a toast and
 * closes the dialog. Tapping the dimmed area outside the inner panel also closes it.
 */
package com.telrotro.jinghan.ui.study4learn;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDialog extends DialogFragment {
    @InjectView(R.id.icon1)
    ImageView mIcon1;
    @InjectView(R.id.icon2)
    ImageView mIcon2;
    @InjectView(R.id.icon3)
    ImageView mIcon3;
    @InjectView(R.id.icon4)
    ImageView mIcon4;
    @InjectView(R.id.icon5)
    ImageView mIcon5;
    @InjectView(R.id.content_edit)
    EditText mContentEdit;
    @InjectView(R.id.commit_btn)
    TextView mCommitBtn;
    @InjectView(R.id.comment_inner_wrapper)
    LinearLayout mCommentInnerWrapper;
    @InjectView(R.id.comment_wrapper)
    FrameLayout mCommentWrapper;
    @InjectView(R.id.level_icon_wrapper)
    LinearLayout mLevelIconWrapper;

    /**
     * Rating sent on commit, from 1 to 5; it starts at 5 to match all five icons being selected
     * when the view is created.
     */
    private int mLevel = 5;
    /**
     * Null until onCreateView reads it from the arguments; commit sends whatever is stored here.
     */
    private String mCourseId;


    /**
     * The id goes into the arguments Bundle under "course_id" rather than a field, because the
     * framework restores a fragment's arguments when it recreates the fragment.
     */
    public static CommentDialog newInstance(String courseId) {
        CommentDialog instance = new CommentDialog();
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; data must
     * come through newInstance.
     */
    public CommentDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme lets the dialog cover the whole screen while what is
        // behind it stays visible.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to the full display in pixels, so the root view's click area covers
        // the screen.
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        dialogWindow.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.study_comment, container, false);
        // Fills every field annotated with InjectView and attaches the click handlers; all
        // m-prefixed view fields are null before this line.
        ButterKnife.inject(this, view);
        mIcon1.setSelected(true);
        mCourseId = getArguments().getString("course_id");
        // The root view spans the screen, so a tap anywhere not handled by a child dismisses the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog.this.dismiss();
            }
        });
        // The empty listener makes the inner panel clickable, so taps on it are consumed there
        // instead of falling through to the root view and closing the dialog.
        mCommentInnerWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // All five icons start selected, matching the default mLevel of 5.
        mIcon1.setSelected(true);
        mIcon2.setSelected(true);
        mIcon3.setSelected(true);
        mIcon4.setSelected(true);
        mIcon5.setSelected(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Tapping icon n selects icons 1 to n, clears the rest and sets mLevel to n; for example icon3
     * leaves icons 1 to 3 selected, 4 and 5 cleared, and mLevel at 3.
     */
    @OnClick({R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.commit_btn})
    public void click(View view) {

        switch (view.getId()) {
            case R.id.icon2:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(false);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 2;
                break;
            case R.id.icon1:
                mIcon1.setSelected(true);
                mIcon2.setSelected(false);
                mIcon3.setSelected(false);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 1;
                break;
            case R.id.icon3:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(false);
                mIcon5.setSelected(false);
                mLevel = 3;
                break;
            case R.id.icon4:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(true);
                mIcon5.setSelected(false);
                mLevel = 4;
                break;
            case R.id.icon5:
                mIcon1.setSelected(true);
                mIcon2.setSelected(true);
                mIcon3.setSelected(true);
                mIcon4.setSelected(true);
                mIcon5.setSelected(true);
                mLevel = 5;
                break;
            case R.id.commit_btn:
                // TextUtils.isEmpty counts null and zero-length text as empty, so only a blank
                // field is refused; text of only spaces passes and is sent.
                if (TextUtils.isEmpty(mContentEdit.getText())) {
                    ToastUtils.show("评论不能为空", Toast.LENGTH_SHORT);
                    break;
                }

                // Every commit tap with non-empty text sends its own request. The work is
                // subscribed on the io scheduler and observed on the main thread, so the toast and
                // dismiss below run on the UI thread. Errors go to SubscriberBase.
                StudyApi.commentCourse(mCourseId, mContentEdit.getText().toString(), mLevel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);
                                // Writing the literal first means a missing status gives false
                                // instead of an exception. Any status other than "ok" leaves the
                                // dialog open with the text kept.
                                if ("ok".equals(item.get("status"))) {
                                    ToastUtils.show("评价成功", Toast.LENGTH_SHORT);
                                    CommentDialog.this.dismiss();
                                }
                            }
                        });

                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


}
