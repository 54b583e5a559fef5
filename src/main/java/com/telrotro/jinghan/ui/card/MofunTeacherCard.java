/*
 * A FrameLayout card that inflates one of two layouts, chosen by a type passed at construction,
 * and fills it from either a system task or a teacher comment. With RODOM it inflates
 * mofunteacher_card2 and looks up imageView, sysname and syscontent by id. With NOT_RODOM it
 * inflates mofunteacher_card and lets ButterKnife fill the annotated fields. Each setData overload
 * writes into whichever fields are non-null, then installs a click handler on the root that opens
 * DubbingShowActivity with a msg_id and notifies the optional EventListener.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.SysTaskInfo;
import com.telrotro.jinghan.dto.card.TeacherCommentInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.server.api3.MofunTeacherApi;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MofunTeacherCard extends FrameLayout {


    /**
     * Holds what inflate returned; with attachToRoot true that is this card itself. Both setData
     * overloads and setOnCardOnClickListener attach their click handlers here.
     */
    private View view;

    /**
     * Values for type that pick the layout in init; any other value, including the default 0,
     * inflates nothing.
     */
    public static final int RODOM = 1;
    public static final int NOT_RODOM = 2;
    /**
     * Set only in the RODOM layout, by findViewById using the same ids the injected fields use. In
     * the NOT_RODOM case they stay null.
     */
    public ImageView imageView;
    public TextView sysname;
    public TextView syscontent;
    /**
     * Optional callbacks; every call site checks for null before invoking them.
     */
    EventListener eventListener;
    CompeleteEventListener compeleteEventListener;

    /**
     * Bound by ButterKnife only for the NOT_RODOM layout, so in the RODOM case these stay null.
     */
    @InjectView(R.id.mofunteacher_rootView)
    RelativeLayout rootView;
    @InjectView(R.id.mofunteacher_user_photo)
    CircleImageView userPhoto;
    @InjectView(R.id.mofunteacher_username)
    TextView username;
    @InjectView(R.id.mofunteacher_title)
    TextView title;
    @InjectView(R.id.mofunteacher_content)
    TextView content;
    @InjectView(R.id.mofunteacher_time)
    TextView time;


    private int type;
    /**
     * Used for image loading and starting activities; the single-argument constructor never sets
     * it.
     */
    private Context context;

    public MofunTeacherCard(Context context) {
        super(context);
    }


    /**
     * The only constructor that calls init, so it is the only path that inflates a layout. type is
     * assigned first because init reads it.
     */
    public MofunTeacherCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * Keeps the context but leaves type at 0, so no layout is inflated and view stays null.
     */
    public MofunTeacherCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }


    /**
     * Example: type 1 inflates mofunteacher_card2 and fills imageView, sysname and syscontent;
     * type 2 inflates mofunteacher_card and injects rootView through time.
     */
    private void init() {
        if (type == RODOM) {

            view = LayoutInflater.from(context).inflate(R.layout.mofunteacher_card2, this, true);
            imageView = (ImageView) findViewById(R.id.mofunteacher_user_photo);
            sysname = (TextView) findViewById(R.id.mofunteacher_username);
            syscontent = (TextView) findViewById(R.id.mofunteacher_title);

        } else if (type == NOT_RODOM) {

            view = LayoutInflater.from(context).inflate(R.layout.mofunteacher_card, this, true);
            // view is the card itself, so ButterKnife searches the ids among the children just
            // inflated.
            ButterKnife.inject(this, view);

        }
    }


    /**
     * Copies the image URL, title and content into the RODOM fields when they exist. A tap does
     * not navigate from sysTaskInfo; it asks MofunTeacherApi for a comment and opens the message
     * that comment names.
     */
    public void setData(final SysTaskInfo sysTaskInfo) {
        if (this.imageView != null) {
            PicassoEx.with(context).load(sysTaskInfo.img_url).into(this.imageView);
        }
        if (this.sysname != null) {
            this.sysname.setText(sysTaskInfo.title);
        }
        if (this.syscontent != null) {
            this.syscontent.setText(sysTaskInfo.content);
        }
        // Replaces any click listener set earlier, including one from setOnCardOnClickListener.
        this.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // observeOn(mainThread) delivers onNext and onError on the UI thread, where
                // starting an activity and calling the listeners are allowed.
                MofunTeacherApi.getSysTaskCommentInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TeacherCommentInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error goes to ExceptionUtil and onComplete still fires, so the
                        // completion listener hears about both success and failure.
                        ExceptionUtil.handleException(context, e);
                        if (compeleteEventListener != null) {
                            compeleteEventListener.onComplete();
                        }

                    }

                    @Override
                    public void onNext(TeacherCommentInfo item) {
                        Intent intent = new Intent(context, DubbingShowActivity.class);
                        intent.putExtra("msg_id", item.msg_info.msg_id);
                        context.startActivity(intent);
                        if (compeleteEventListener != null) {
                            compeleteEventListener.onComplete();
                        }

                    }
                });

                // Fires as soon as the request is started, without waiting for its result.
                if (eventListener != null) {
                    eventListener.onClickCallBack();
                }
            }
        });
    }

    /**
     * Fills the NOT_RODOM fields: the avatar at the 130x130 size chosen through GsonHelper, the
     * user name, the intv text and an invitation line.
     */
    public void setData(final TeacherCommentInfo teacherCommentInfo) {
        if (this.userPhoto != null) {
            PicassoEx.with(context).load(GsonHelper.getAsString(teacherCommentInfo.user_info.photo, "130x130")).into(this.userPhoto);

        }
        if (this.username != null) {
            this.username.setText(teacherCommentInfo.user_info.getName());
        }
        if (this.time != null) {
            this.time.setText(teacherCommentInfo.intv);
        }
        if (this.title != null) {
            // invite_string is used as a format whose one argument is the dubbed section's name
            // wrapped in a colored font tag. Html.fromHtml then renders that tag as colored text.
            String invite_string = String.format(getResources().getString(R.string.invite_string), "<font color='#0EA2F8'>" + teacherCommentInfo.msg_info.attachment.dub.section_info.name + "</font>");
            this.title.setText(Html.fromHtml(invite_string));
        }
        if (this.content != null) {
            // Null or empty content hides the view with GONE so it takes no space; any other
            // content makes it visible. setText runs in both cases.
            if (teacherCommentInfo.content == null || teacherCommentInfo.content.equals("")) {
                this.content.setVisibility(View.GONE);
            } else {
                this.content.setVisibility(View.VISIBLE);
            }

            this.content.setText(teacherCommentInfo.content);
        }
        // Unlike the system-task variant, this uses the msg_id already present in the comment: no
        // server call and no completion callback.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                intent.putExtra("msg_id", teacherCommentInfo.msg_info.msg_id);
                v.getContext().startActivity(intent);

                if (eventListener != null) {
                    eventListener.onClickCallBack();
                }
            }
        });

    }


    /**
     * Replaces the handler that setData installed, until setData is called again. Does nothing
     * while no layout is inflated.
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        if (this.view != null) {
            this.view.setOnClickListener(l);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCompeleteEventListener(CompeleteEventListener compeleteEventListener) {
        this.compeleteEventListener = compeleteEventListener;
    }

    /**
     * Works only when rootView was bound, which happens only in the NOT_RODOM layout.
     */
    public void setBackground(int drawable) {
        this.rootView.setBackgroundResource(drawable);
    }


    /**
     * Called after a tap has started navigation or the server request.
     */
    public static interface EventListener {
        public void onClickCallBack();
    }

    /**
     * Called when the system-task request ends, whether it succeeds or fails.
     */
    public static interface CompeleteEventListener {
        public void onComplete();
    }
}
