/*
 * A list-row widget that shows one search-result user in one of three layouts, chosen once at
 * construction by type. Construction inflates the layout and binds views through init; setData
 * then fills the row from a User and wires the click handlers. Follow and unfollow taps call
 * MESearchConfig, update the User's is_follow value on completion and notify the EventListener,
 * while the delete tap is handed to the EventOtherListner. The User passed to setData is shared
 * with those handlers, which change its follow state and checked flag in place.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserView extends RelativeLayout {
    /**
     * Layout selectors for type: NORMAL inflates search_ret_user_item, HAS_CHECK
     * interest_user_item and RECOMMEND remmend_user_item.
     */
    public static final int NORMAL = 0;
    public static final int HAS_CHECK = 1;
    public static final int RECOMMEND = 2;

    Context mContext;
    View view_root;
    /**
     * Set only for HAS_CHECK; stays null in the other layouts.
     */
    public CheckBox mCheckBox;
    EventListener eventListener;
    /**
     * Receives delete taps from mDelFocus; set through setDelListner.
     */
    EventOtherListner mDelListner;
    //interface
    @InjectView(R.id.imgUserThumbnails)
    CircleImageView mImgUserThumbnails;
    @InjectView(R.id.txtUserName)
    TextView mTxtUserName;
    @InjectView(R.id.user_panel_wrapper)
    LinearLayout mUserPanelWrapper;
    @InjectView(R.id.gender)
    ImageView mGender;
    //normal
    TextView mTxtFanCount;
    /**
     * These view fields are looked up by init only for the layout that contains them and otherwise
     * stay null, which is why setData checks each one for null.
     */
    TextView mTxtWorkCount;
    TextView mAddFocus;
    TextView mFocused;
    TextView mBothFocus;
    //remmend
    TextView mDelFocus;
    TextView mTxtIdentify;
    //normal底部黑条、intrerset_adapter无
    View mImgBottomSubLine;
    /**
     * One of NORMAL, HAS_CHECK or RECOMMEND; fixed after construction and read again by the card
     * click handler.
     */
    int type;

    public SearchUserView(Context context) {
        this(context, null);
    }

    public SearchUserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.show_attr);
        // The XML attribute show_type_7 picks the layout; when it is absent the default 0 selects
        // NORMAL.
        type = t.getInt(R.styleable.show_attr_show_type_7, 0);
        // The TypedArray is released once the value is read, as the framework requires.
        t.recycle();
        init();
    }

    /**
     * Lets code choose the layout directly, without XML attributes.
     */
    public SearchUserView(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
        init();
    }

    /***
     * 初始化 设置 view
     */
    public void init() {
        // Each branch inflates its layout into this view with attachToRoot true and looks up only
        // the extra views that layout holds; both the NORMAL and RECOMMEND layouts carry addFocus,
        // focused and imgBottomSubLine.
        if (type == NORMAL) {
            view_root = LayoutInflater.from(mContext).inflate(R.layout.search_ret_user_item, this, true);
            mTxtFanCount = (TextView) view_root.findViewById(R.id.txtFanCount);
            mTxtWorkCount = (TextView) view_root.findViewById(R.id.txtWorkCount);
            mAddFocus = (TextView) view_root.findViewById(R.id.addFocus);
            mFocused = (TextView) view_root.findViewById(R.id.focused);
            mBothFocus = (TextView) view_root.findViewById(R.id.bothFocus);
            mImgBottomSubLine = view_root.findViewById(R.id.imgBottomSubLine);
        }
        if (type == HAS_CHECK) {
            view_root = LayoutInflater.from(mContext).inflate(R.layout.interest_user_item, this, true);
            mCheckBox = (CheckBox) view_root.findViewById(R.id.user_check);
            mTxtIdentify = (TextView) view_root.findViewById(R.id.txtIdentify);
        }
        if (type == RECOMMEND) {
            view_root = LayoutInflater.from(mContext).inflate(R.layout.remmend_user_item, this, true);
            mTxtIdentify = (TextView) view_root.findViewById(R.id.txtIdentify);
            mAddFocus = (TextView) view_root.findViewById(R.id.addFocus);
            mFocused = (TextView) view_root.findViewById(R.id.focused);
            mDelFocus = (TextView) view_root.findViewById(R.id.delFocus);
            mImgBottomSubLine = view_root.findViewById(R.id.imgBottomSubLine);
        }
        // Injection must follow inflation, since the four annotated views exist only inside the
        // inflated layout.
        ButterKnife.inject(this, view_root);

    }

    /**
     * 设置UI接口事件
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /***
     * 分三套布局 normal,has_check,recommend
     */
    public void setData(final User u) {
        // A null user leaves the row unchanged.
        if (u != null) {
            if (mImgBottomSubLine != null) {
                mImgBottomSubLine.setVisibility(View.VISIBLE);
            }
            // With a photo map the 80x80 entry is loaded and the avatar opens the profile; without
            // one the placeholder is shown and the click listener is removed, so a handler from a
            // user bound earlier does not remain.
            if (u.photo != null) {
                PicassoEx.with(mContext).load(u.photo.get("80x80")).into(mImgUserThumbnails);
                mImgUserThumbnails.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, UserProfileActivity.class);
                        intent.putExtra("user_id", (int) u.user_id);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                PicassoEx.with(mContext).load(R.drawable.pic_avatar_placeholder).into(mImgUserThumbnails);
                mImgUserThumbnails.setOnClickListener(null);
            }

            mTxtUserName.setText(u.name);
            if (mTxtFanCount != null) {
                // The formatted string is parsed as HTML so markup in the resource is rendered.
                String fans = String.format(getResources().getString(R.string.search_ret_fans), u.fans_count);
                mTxtFanCount.setText(Html.fromHtml(fans));
            }
            if (mTxtWorkCount != null) {
                // Works shown are dubs plus explanations, e.g. dub_count 3 and expl_count 4 give
                // 7.
                String work_count = String.format(getResources().getString(R.string.search_ret_work_count), u.dub_count + u.expl_count);
                mTxtWorkCount.setText(Html.fromHtml(work_count));
            }
            // mGender is shown only when approve equals 1.
            if (u.approve == 1) {
                mGender.setVisibility(View.VISIBLE);
            } else {
                mGender.setVisibility(View.GONE);
            }


            // All follow buttons are hidden first so at most one is visible after the switch; a
            // null rel_status or an is_follow value outside -1 to 2 leaves all of them hidden.
            if (mAddFocus != null) {
                mAddFocus.setVisibility(View.GONE);
            }
            if (mFocused != null) {
                mFocused.setVisibility(View.GONE);
            }
            if (mBothFocus != null) {
                mBothFocus.setVisibility(GONE);
            }
            if (mTxtIdentify != null) {
                mTxtIdentify.setText(u.intro);
            }

            if (u.rel_status != null) {
                // is_follow maps to buttons: -1 or 1 shows add, 0 shows focused, 2 shows both.
                switch (u.rel_status.getIs_follow()) {
                    case -1:
                    case 1:
                        if (mAddFocus != null) {
                            mAddFocus.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        if (mFocused != null) {
                            mFocused.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (mBothFocus != null) {
                            mBothFocus.setVisibility(VISIBLE);
                        }
                        break;
                }
            }

            if (mAddFocus != null) {
                mAddFocus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success is_follow 1 becomes 2 and any other value becomes 0, e.g. -1
                        // becomes 0. Only the model changes here; the buttons change when setData
                        // runs again. addFocusCallBack fires before onClickCallBack.
                        MESearchConfig.addFocus(u.user_id, new SubscriberBase() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                if (u.rel_status.getIs_follow() == 1) {
                                    u.rel_status.setIs_follow(2);
                                } else {
                                    u.rel_status.setIs_follow(0);
                                }
                                if (eventListener != null) {
                                    eventListener.addFocusCallBack();
                                    eventListener.onClickCallBack();
                                }
                            }

                            @Override
                            public void doOnNext(Object item) {
                                super.doOnNext(item);
                            }
                        });
                    }
                });
            }

            if (mFocused != null) {
                mFocused.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After removal is_follow becomes -1; onClickCallBack fires before
                        // removeFocusCallBack.
                        MESearchConfig.removeFocus(u.user_id, new SubscriberBase() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                u.rel_status.setIs_follow(-1);
                                if (eventListener != null) {
                                    eventListener.onClickCallBack();
                                    eventListener.removeFocusCallBack();
                                }
                            }

                            @Override
                            public void doOnNext(Object item) {
                                super.doOnNext(item);
                            }
                        });
                    }
                });
            }

            if (mBothFocus != null) {
                mBothFocus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing from the both state sets is_follow to 1 and fires only
                        // onClickCallBack.
                        MESearchConfig.removeFocus(u.user_id, new SubscriberBase() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                u.rel_status.setIs_follow(1);
                                if (eventListener != null) {
                                    eventListener.onClickCallBack();
                                }
                            }

                            @Override
                            public void doOnNext(Object item) {
                                super.doOnNext(item);
                            }
                        });
                    }
                });
            }

            if (mDelFocus != null) {
                mDelFocus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete is handed to the listener; with none set the tap does
                        // nothing.
                        if (mDelListner != null) {
                            mDelListner.del();
                        }
                    }
                });
            }
            mUserPanelWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NORMAL opens the user's profile, HAS_CHECK flips the user's isChecked flag
                    // and mirrors it on the checkbox, and RECOMMEND does neither;
                    // onClickCardCallBack fires for every type.
                    if (type == NORMAL) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, UserProfileActivity.class);
                        intent.putExtra("user_id", (int) u.user_id);
                        mContext.startActivity(intent);
                    }
                    if (type == HAS_CHECK) {
                        u.isChecked = !u.isChecked;
                        mCheckBox.setChecked(u.isChecked);
                    }
                    if (eventListener != null) {
                        eventListener.onClickCardCallBack();
                    }
                }
            });
            // Keeps the checkbox in step with the model each time a user is bound.
            if (mCheckBox != null) mCheckBox.setChecked(u.isChecked);
        }
    }

    public void setDelListner(EventOtherListner mListner) {
        this.mDelListner = mListner;
    }

    /**
     * Notified after follow changes complete and after a card tap.
     */
    public interface EventListener {
        void addFocusCallBack();

        void removeFocusCallBack();

        void onClickCallBack();

        void onClickCardCallBack();
    }

    /**
     * del is invoked from the delete button, which only the RECOMMEND layout holds.
     */
    public interface EventOtherListner {
        void more();

        void del();
    }
}
