/*
 * A custom FrameLayout that renders one program entry in one of six layouts, chosen by an integer
 * type. init inflates that layout and looks up only the widgets it contains, so the other fields
 * stay null. setData then fills each non-null widget from a Program: counts, author, thumbnail,
 * review state, and a title trimmed to fit with tag icons appended as image spans. It also
 * installs click handling. A card click either opens the detail activity or reports through
 * EventListener that payment is needed. Menu and praise actions go out through OnUserActionEvent
 * and OnPraiseListener, which must be set before the user taps.
 */
package com.telrotro.jinghan.ui.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.telrotro.jinghan.util.VerticalImageSpan;
import com.telrotro.jinghan.widget.MenuPopWindow;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProgramCard extends FrameLayout {

    private Context context;

    private View view;

    public TextView confrimButton;

    public LinearLayout countWrapper;

    private TextView explState;

    /**
     * When true, setData loads the real thumbnail only if isOnScreen is also true. Both flags are
     * read during setData, so set them before calling it.
     */
    public boolean isNeedOptimize;

    public boolean isOnScreen = false;

    /**
     * Chooses the layout in init and the title width formula when measuring. Built from XML, it
     * comes from the show_type_2 attribute with a default of 0, which matches none of the six
     * constants.
     */
    private int type;

    /**
     * The three injected views are filled by the generated injector rather than by init.
     */
    @InjectView(R.id.program_card_rootView)
    public RelativeLayout rootView;
    @InjectView(R.id.program_card_title)
    public TextView title;
    /**
     * The widgets below are assigned by init only for the layouts that contain them; every other
     * one stays null, which is why setData tests each before use.
     */
    public TextView number;
    public ImageView programThumbnail;
    public ImageView teacherIcon;
    public ImageView famous;
    @InjectView(R.id.program_card_time)
    public TextView time;
    public TextView viewCount;
    public TextView commentCount;
    public TextView praiseCount;
    public CircleImageView userPhoto;
    public TextView username;
    public ImageView praise;
    public RelativeLayout praiseWrapper;
    public ImageButton menu;
    public ImageView mobi;
    public TextView content;
    public SimpleDraweeView image;
    /**
     * Notified only from the praise wrapper, which exists only in the HAS_PIC_NO_MENU_HEAD_TOP
     * layout.
     */
    OnPraiseListener onPraiseListener;
    public OnUserActionEvent onUserActionEventListener;

    EventListener eventListener;
    public String referer;
    /**
     * Layout types; each selects one layout resource in init and one width formula for the title.
     */
    public static final int HAS_PIC_NO_MENU = 1;
    public static final int HAS_PIC_HAS_MENU = 2;
    public static final int HAS_PIC_NO_MENU_HEAD_TOP = 3;
    //这个的模板是单纯用在我的作品界面，相比于其他界面多了一个确认修改信息的菜单项
    public static final int MY_WORK_PROGRAM_CARD = 4;
    public static final int INNER_PROGRAM_CARD = 5;
    public static final int HAS_PIC_NO_MENU_FLAT = 6;

    /**
     * Icon sizes in pixels, converted from dp once in init. The widths are both subtracted from
     * the title budget and used as span bounds, so the space reserved matches the space drawn.
     */
    private int audioIconHeight;
    private int audioIconWidth;
    private int movieIconHeight;
    private int movieIconWidth;
    private int topIconHeight;
    private int topIconWidth;
    private int bestIconHeight;
    private int bestIconWidth;
    private int hasLiveHeight;
    private int hasLiveWidth;
    private int isLiveHeight;
    private int isLiveWidth;
    private int fontWidth;

    /**
     * Lets the viewer open a non-free program. It is written by setData or setPayStatus and read
     * only when the card is clicked, so a later setPayStatus affects the next click.
     */
    private boolean mIsPaid = false;

    /**
     * Called at the start of every click handled by the listener that setData installs, before the
     * payment check.
     */
    PreEvent mPreEvent;

    /**
     * Intent action added when the hosting activity is AlbumMicroblogListActivity_7_2, letting the
     * detail screen tell where it was opened from.
     */
    public static final String ACTION_FROM_ALBUM = "ACTION_FROM_ALBUM";

    /**
     * The styled attribute is read before init because init branches on type.
     */
    public ProgramCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        type = ta.getInt(R.styleable.show_attr_show_type_2, 0);
        ta.recycle();
        this.context = context;
        init();
    }

    /**
     * Defaults to the plain picture layout without a menu.
     */
    public ProgramCard(Context context) {
        this(context, HAS_PIC_NO_MENU);
    }

    public ProgramCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * Converts all icon sizes, then inflates the layout for type into this card. If type matches
     * no constant, nothing is inflated and view stays null.
     */
    public void init() {
        audioIconWidth = DisplayAdapter.dip2px(18);
        audioIconHeight = DisplayAdapter.dip2px(13);

        movieIconWidth = DisplayAdapter.dip2px(18);
        movieIconHeight = DisplayAdapter.dip2px(13);

        topIconWidth = DisplayAdapter.dip2px(24);
        topIconHeight = DisplayAdapter.dip2px(13);

        bestIconWidth = DisplayAdapter.dip2px(13);
        bestIconHeight = DisplayAdapter.dip2px(13);

        hasLiveWidth = DisplayAdapter.dip2px(24);
        hasLiveHeight = DisplayAdapter.dip2px(13);

        isLiveWidth = DisplayAdapter.dip2px(32);
        isLiveHeight = DisplayAdapter.dip2px(13);
        fontWidth = DisplayAdapter.dip2px(16);
        if (type == HAS_PIC_NO_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card, this, true);
            number = (TextView) findViewById(R.id.audio_card_number);
            username = (TextView) findViewById(R.id.program_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.program_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.program_card_teacher_icon);
            mobi = (ImageView) findViewById(R.id.program_card_mobi);
            image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            viewCount = (TextView) findViewById(R.id.program_card_view_count);
            praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            content = (TextView) findViewById(R.id.program_card_content);

            // The rank badge starts hidden; only setHotNum shows it.
            number.setVisibility(View.GONE);
        } else if (type == HAS_PIC_HAS_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card3, this, true);
            menu = (ImageButton) findViewById(R.id.program_card_menu);
            famous = (ImageView) findViewById(R.id.program_card_famous);
            image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            viewCount = (TextView) findViewById(R.id.program_card_view_count);
            explState = (TextView) findViewById(R.id.expl_state);
            countWrapper = (LinearLayout) findViewById(R.id.linearLayout4);
            commentCount = (TextView) findViewById(R.id.program_card_comment_count);
            praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            content = (TextView) findViewById(R.id.program_card_content);
        } else if (type == HAS_PIC_NO_MENU_HEAD_TOP) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card5, this, true);
            image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            username = (TextView) findViewById(R.id.program_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.program_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.program_card_teacher_icon);
            praiseWrapper = (RelativeLayout) findViewById(R.id.praise_wrapper);
            praise = (ImageView) findViewById(R.id.praise);
            mobi = (ImageView) findViewById(R.id.program_card_mobi);
            praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            content = (TextView) findViewById(R.id.program_card_content);
        } else if (type == MY_WORK_PROGRAM_CARD) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card6, this, true);
            confrimButton = (TextView) findViewById(R.id.inner_program_insert);
            famous = (ImageView) findViewById(R.id.program_card_famous);
            image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            viewCount = (TextView) findViewById(R.id.program_card_view_count);
            explState = (TextView) findViewById(R.id.expl_state);
            countWrapper = (LinearLayout) findViewById(R.id.linearLayout4);
            praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            content = (TextView) findViewById(R.id.program_card_content);
        } else if (type == INNER_PROGRAM_CARD) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card7, this, true);
            programThumbnail = (ImageView) findViewById(R.id.program_thumbnail);
            praiseCount = (TextView) findViewById(R.id.program_card_praise_count);
            content = (TextView) findViewById(R.id.program_card_content);
        } else if (type == HAS_PIC_NO_MENU_FLAT) {
            view = LayoutInflater.from(context).inflate(R.layout.program_card8, this, true);
            username = (TextView) findViewById(R.id.program_card_username);
            image = (SimpleDraweeView) findViewById(R.id.program_card_image);
            viewCount = (TextView) findViewById(R.id.program_card_view_count);
            // mTopLine is found only in the flat layout and is null for every other type.
            mTopLine = findViewById(R.id.top_line);
        }

        // Runs after inflation so the injector searches the layout that was just attached.
        ButterKnife.inject(this, view);

    }

    /**
     * The referer stays in a field and is read when the card is clicked, where it is sent with
     * msg_id to the detail activity.
     */
    public void setData(final Program program, boolean isPaid, String referer) {
        this.referer = referer;
        setData(program, isPaid);
    }

    /**
     * Fills the card as paid, then replaces the icon-decorated title with plain text: the title,
     * or the content when the title is empty. If both are empty, the raw title value is set.
     */
    public void setDataNoTag(Program program) {
        setData(program, true);
        if (program != null) {
            String titleString = program.title;
            if (!TextUtils.isEmpty(program.title)) {
                titleString = program.title;
            } else if (!TextUtils.isEmpty(program.content)) {
                titleString = program.content;
            }
            title.setText(titleString);
        }
    }

    /**
     * Fills every widget that the current layout has. Several steps read program fields without a
     * null check, so callers must pass a non-null program.
     */
    public void setData(final Program program, boolean isPaid) {
        mIsPaid = isPaid;
        //暂时用这个来设置是否显示menu
        if (menu != null) {
            // The menu is shown only when the logged-in user's id equals the program's user_id.
            if (Personalization.get().getAuthInfo().getId() == program.user_id) {
                menu.setVisibility(VISIBLE);
            } else {
                menu.setVisibility(GONE);
                time.setPadding(0, 0, 0, 0);
            }
            menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first menu item deletes after confirmation, the second marks the program
                    // famous, and the third toggles the limit. The popup also receives 0, whether
                    // is_top is 1, and the current check_status.
                    MenuPopWindow mMenuPopWin = new MenuPopWindow((Activity) context, new MenuPopWindow.OnMenuClickListener() {
                        @Override
                        public void onFirstClick() {
                            // Only the dialog's positive button forwards to OnRemoveMicroblog, and
                            // nothing happens without a listener.
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.confirm_delete)
                                    .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (onUserActionEventListener != null) {
                                                onUserActionEventListener.OnRemoveMicroblog();
                                            }
                                        }
                                    }).create().show();
                        }

                        @Override
                        public void onSecondClick() {
                            if (onUserActionEventListener != null) {
                                onUserActionEventListener.OnSetFamous();
                            }
                        }

                        @Override
                        public void onThirdClick() {
                            // Status 3 is the one explState labels expl_state_hidden. A hidden
                            // program therefore asks for limit 0; any other status asks for 1.
                            if (program.check_status == 3) {
                                if (onUserActionEventListener != null) {
                                    onUserActionEventListener.OnSetLimit(0);
                                }
                            } else {
                                if (onUserActionEventListener != null) {
                                    onUserActionEventListener.OnSetLimit(1);
                                }
                            }

                        }
                    }, 0, program.is_top == 1, program.check_status);
                    mMenuPopWin.showAsDropDown(ProgramCard.this.menu, 0, 0);
                }
            });
        }

        // The confirm button exists only in the MY_WORK_PROGRAM_CARD layout. It fires the same
        // onClickCallBack that a normal card click fires after opening the detail screen.
        if (confrimButton != null) {
            confrimButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onClickCallBack();
                    }
                }
            });
        }

        // user_name is applied second, so a non-empty user_name overrides the name taken from
        // user_info.
        if (username != null) {
            if (program.user_info != null) {
                username.setText(program.user_info.getName());
            }
            if (!TextUtils.isEmpty(program.user_name)) {
                username.setText(program.user_name);
            }
        }
        if (userPhoto != null && program.user_info != null) {
            //加载用户图片
            PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(program.user_info.photo, "50x50")).into(userPhoto);
        }
        if (teacherIcon != null) {
            // An approve value of 1 shows the teacher badge; a missing user_info hides it.
            if (program.user_info != null && program.user_info.getApprove() == 1) {
                teacherIcon.setVisibility(VISIBLE);
            } else {
                teacherIcon.setVisibility(GONE);
            }
        }

        if (famous != null) {
            if (program.is_top == 0) {
                famous.setVisibility(GONE);
            } else {
                famous.setVisibility(VISIBLE);
            }
        }
        if (mobi != null) {
            // free == 0 shows the mobi badge. The same free flag decides at click time whether
            // payment is required.
            if (program.free == 0) {
                mobi.setVisibility(VISIBLE);
            } else {
                mobi.setVisibility(GONE);
            }
        }
        if (viewCount != null) {
            // Concatenating with "" passes a String. Calling setText with a bare int would look
            // the number up as a string resource id.
            viewCount.setText("" + program.view_num);
        }
        if (commentCount != null) {
            commentCount.setText("" + program.comment_num);
        }
        if (time != null) {
            time.setText(program.intv);
        }
        if (praiseCount != null) {
            praiseCount.setText("" + program.praise);
        }
        // The listener receives the wrapper, icon and count views so it can update them itself.
        // is_praised is read from rel_status at tap time, not when the card is bound.
        if (praiseWrapper != null && program != null && program.rel_status != null) {
            praiseWrapper.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (onPraiseListener != null) {
                        onPraiseListener.onPraiseListener(praiseWrapper, praise, praiseCount, program.rel_status.is_praised);
                    }
                }
            });
        }
        if (content != null) {
            // An empty or null intro shows a default string in the expalain_detail color instead
            // of a blank line.
            if (program.intro == null || program.intro.equals("")) {
                content.setTextColor(context.getResources().getColor(R.color.expalain_detail));
                content.setText(context.getResources().getString(R.string.expalin_detail));
            } else {
                content.setTextColor(context.getResources().getColor(R.color.home_username));
                content.setText(program.intro);
            }
        }

        if (image != null) {
            if (program != null && program.thumbnail != null) {
                // With optimization on, an off-screen card is given a fixed resource URI in this
                // app's package instead of the network thumbnail. Calling setImage later swaps in
                // the real one.
                if (isNeedOptimize) {
                    if (isOnScreen) {
                        Uri uri = Uri.parse(program.thumbnail.file);
                        image.setImageURI(uri);
                    } else {
                        // placeholder drawable while the card is off screen
                        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130838628");
                        image.setImageURI(uri);
                    }
                } else {
                    Uri uri = Uri.parse(program.thumbnail.file);
                    image.setImageURI(uri);
                }
                // The image view is shown whenever a thumbnail exists, even when the resource URI
                // was used.
                image.setVisibility(VISIBLE);
            } else {
                image.setVisibility(GONE);
            }
        }

        //标签图标
        if (this.title != null) {
            // Every tag flag requires a non-null tag object, so a program without tags gets no
            // icons.
            boolean hasAudio = false, hasMoive = false, isTop = false, isBest = false, hasPic = false, hasLive = false, isLive = false;
            if (program != null && program.tag != null && program.tag.audio == 1) {
                hasAudio = true;
            }
            if (program != null && program.tag != null && program.tag.section == 1) {
                // section == 1 is what marks the program as having video, which selects the video
                // tag icon.
                hasMoive = true;
            }
            if (program != null && program.tag != null && program.tag.top == 1) {
                isTop = true;
            }
            if (program != null && program.tag != null && program.tag.hg == 1) {
                isBest = true;
            }
            if (program != null && program.thumbnail != null) {
                hasPic = true;
            }
            if (program != null && program.has_live == 1) {
                hasLive = true;
            }
            if (program != null && program.live_status == 1) {
                isLive = true;
            }

            // When both title and content are empty, the title view is left untouched, so a reused
            // card keeps its previous text.
            if (program != null) {
                String title = program.title;
                if (!TextUtils.isEmpty(program.title)) {
                    String titleString = program.title;
                    measureMaxTextWidthByImageSpan(this.title, titleString, hasAudio, hasMoive, isTop, isBest, hasPic, hasLive, isLive);
                } else if (!TextUtils.isEmpty(program.content)) {
                    String titleString = program.content;
                    measureMaxTextWidthByImageSpan(this.title, titleString, hasAudio, hasMoive, isTop, isBest, hasPic, hasLive, isLive);
                }
            }

        }

        // MY_WORK cards get no card-wide click here; their only action is the confirm button.
        if (type != MY_WORK_PROGRAM_CARD) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mPreEvent != null) {
                        mPreEvent.preClickCallBack();
                    }

                    // Opening is blocked only when the viewer has not paid and the program is not
                    // free. For example, mIsPaid false with free 0 calls OnNeedPaid, while free 1
                    // opens the detail screen regardless of mIsPaid.
                    if (!mIsPaid && program.free != 1) {
                        if (eventListener != null) {
                            eventListener.OnNeedPaid();
                        }


                    } else {
                        Intent intent = new Intent(context, MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id", program.msg_id);
                        bundle.putString("referer", referer);
                        // The action is chosen from the hosting activity's class, not from the
                        // referer.
                        if (context instanceof AlbumMicroblogListActivity_7_2) {
                            intent.setAction(ACTION_FROM_ALBUM);
                        }
                        intent.putExtras(bundle);
                        ((ActionBarBaseActivity) context).startActivityForResult(intent, 1);
                        if (eventListener != null) {
                            eventListener.onClickCallBack();
                        }
                    }

                }
            });
        }

        // Only the inner card has programThumbnail; it loads through PicassoEx rather than the
        // Drawee view used by other layouts.
        if (programThumbnail != null) {
            if (program != null && program.thumbnail != null) {
                PicassoEx.with(context).load(program.thumbnail.file).into(programThumbnail);
                programThumbnail.setVisibility(VISIBLE);
            } else {
                programThumbnail.setVisibility(GONE);
            }
        }

        // When intro is non-empty, content ends with the intro text, just as in the earlier
        // content block.
        if (content != null && program != null && !TextUtils.isEmpty(program.intro)) {
            content.setText(program.intro);
        }

        // The count row is hidden first and shown again only for states other than 0, 2 and 3. So
        // 0 (in review), 2 (failed) and 3 (hidden) each replace the counts with a colored label.
        if (explState != null) {
            if (countWrapper != null)
                countWrapper.setVisibility(View.GONE);
            if (program.check_status == 0) {
                explState.setVisibility(View.VISIBLE);
                explState.setTextColor(Color.parseColor("#4cc5c4"));
                explState.setText(context.getString(R.string.expl_state_progress));

            } else if (program.check_status == 2) {
                explState.setVisibility(View.VISIBLE);
                explState.setTextColor(Color.parseColor("#fe8787"));
                explState.setText(context.getString(R.string.expl_state_fail));
            } else if (program.check_status == 3) {
                explState.setVisibility(View.VISIBLE);
                explState.setTextColor(Color.parseColor("#969696"));
                explState.setText(context.getString(R.string.expl_state_hidden));

            } else {
                explState.setVisibility(View.GONE);
                if (countWrapper != null)
                    countWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts the detail object into a Program by round-tripping through the API's Gson. Fields
     * are matched by their JSON names, and those Program lacks are dropped.
     */
    public void setData(MicroBlogDetail data, boolean ispaid) {
        String json = Api.apiGson().toJson(data);
        Program program = Api.apiGson().fromJson(json, Program.class);
        setData(program, ispaid);
    }

    /**
     * 1 shows the selected heart with a red count; any other value restores the normal look.
     * Nothing changes unless the layout has a praise wrapper.
     */
    public void switchPraise(int is_praised) {
        if (is_praised == 1) {
            if (praiseWrapper != null) {
                if (praise != null) {
                    praise.setImageResource(R.drawable.btn_like_selected);
                }
                if (praiseCount != null) {
                    praiseCount.setTextColor(Color.parseColor("#ff6363"));
                }
            }
        } else {
            if (praiseWrapper != null) {
                if (praise != null) {
                    praise.setImageResource(R.drawable.btn_like_normal);
                }
                if (praiseCount != null) {
                    praiseCount.setTextColor(getResources().getColor(R.color.expalain_detail));
                }
            }
        }
    }

    /**
     * Changes only what the next click does; the shown widgets are not refreshed.
     */
    public void setPayStatus(boolean isPaid) {
        mIsPaid = isPaid;
    }

    /**
     * Loads the network thumbnail regardless of isNeedOptimize and isOnScreen, for example once an
     * off-screen card scrolls into view.
     */
    public void setImage(Program program) {
        if (image != null && program != null && program.thumbnail != null) {
            Uri uri = Uri.parse(program.thumbnail.file);
            image.setImageURI(uri);
        }
    }

    /**
     * Without a thumbnail, the title is indented 27 dp. Ranks 1 to 3 get their own badge
     * backgrounds and any other index shares one. The badge exists only in the HAS_PIC_NO_MENU
     * layout.
     */
    public void setHotNum(Program program, int index) {
        if (program == null || program.thumbnail == null) {
            int left = DisplayAdapter.dip2px(27);
            title.setPadding(left, 0, 0, 0);
        } else {
            title.setPadding(0, 0, 0, 0);
        }
        if (number != null) {
            number.setVisibility(VISIBLE);
            number.setText("" + index);
            if (index == 1) {
                number.setBackgroundResource(R.drawable.pic_rank_number_1_bg);
            } else if (index == 2) {
                number.setBackgroundResource(R.drawable.pic_rank_number_2_bg);
            } else if (index == 3) {
                number.setBackgroundResource(R.drawable.pic_rank_number_3_bg);
            } else {
                number.setBackgroundResource(R.drawable.pic_rank_number_others_bg);
            }
        }
    }

    public View mTopLine;

    /**
     * Computes the pixels left for text across two lines, then ellipsizes and appends the icons.
     * Example: on a 1080 px screen where 180 dp is 540 px, with audio and top icons of 54 and 72
     * px, the budget is (1080 - 540) * 2 - 126 - 30 = 924 px.
     */
    private void measureMaxTextWidthByImageSpan(TextView textView, String txt, boolean hasAudio, boolean hasMoive, boolean isTop, boolean isBest, boolean hasPic, boolean haslive, boolean isLive) {
        int iconWith = 0;
        iconWith += hasAudio ? audioIconWidth : 0;
        iconWith += hasMoive ? movieIconWidth : 0;
        iconWith += isTop ? topIconWidth : 0;
        iconWith += isBest ? bestIconWidth : 0;
        // Only one of the two live widths is counted, matching the single live icon appended
        // below.
        iconWith += haslive && !isLive ? hasLiveWidth : 0;
        iconWith += haslive && isLive ? isLiveWidth : 0;


        int textLength = 0;
        // An unknown type leaves textLength at 0, so the budget becomes -30.
        if (type == HAS_PIC_NO_MENU || type == HAS_PIC_NO_MENU_FLAT) {
            if (hasPic) {
                textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 180)) * 2 - iconWith;
            } else {
                textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 40)) * 2 - iconWith;
            }
        } else if (type == HAS_PIC_HAS_MENU || type == MY_WORK_PROGRAM_CARD || type == INNER_PROGRAM_CARD) {
            if (hasPic) {
                textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 180)) * 2 - iconWith;


            } else {
                textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 40)) * 2 - iconWith;
            }

        } else if (type == HAS_PIC_NO_MENU_HEAD_TOP) {
            textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 170)) * 2 - iconWith;
        }

        textLength -= 30;

        Paint paint = textView.getPaint();
        // The paint size is synced to the view so measurement matches what is drawn.
        paint.setTextSize(textView.getTextSize());
        //除去图标的宽度
        txt = (String) TextUtils.ellipsize(txt, (TextPaint) paint, textLength, TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(txt);

        // Icons are appended after the ellipsized text in a fixed order: audio, video, sticky,
        // popular, then live. Live shows either the living or the live drawable.
        if (hasAudio) {
            setSpanIcon(textView, R.drawable.tag_programlist_audio);
        }
        if (hasMoive) {
            setSpanIcon(textView, R.drawable.tag_programlist_vedio);
        }
        if (isTop) {
            setSpanIcon(textView, R.drawable.tag_programlist_sticky);
        }
        if (isBest) {
            setSpanIcon(textView, R.drawable.tag_programlist_popular);
        }
        if (haslive) {

            if (isLive) {
                setSpanIcon(textView, R.drawable.tag_living);
            } else {
                setSpanIcon(textView, R.drawable.tag_live);
            }
        }
    }

    /**
     * Maps a tag drawable to its size and a short placeholder word. The span covers that word, so
     * the icon is drawn in its place. Any other id leaves the size at 0 and the word empty, and
     * the span then covers no characters.
     */
    private void setSpanIcon(TextView textView, int id) {
        int w = 0;
        int h = 0;
        String name = "";
        switch (id) {
            case R.drawable.tag_programlist_audio:
                w = audioIconWidth;
                h = audioIconHeight;
                name = "audio";
                break;
            case R.drawable.tag_programlist_vedio:
                w = movieIconWidth;
                h = movieIconHeight;
                name = "movie";
                break;
            case R.drawable.tag_programlist_sticky:
                w = topIconWidth;
                h = topIconHeight;
                name = "top";
                break;
            case R.drawable.tag_programlist_popular:
                w = bestIconWidth;
                h = bestIconHeight;
                name = "best";
                break;
            case R.drawable.tag_live:
                w = hasLiveWidth;
                h = hasLiveHeight;
                name = "hasLive";
                break;
            case R.drawable.tag_living:
                w = isLiveWidth;
                h = isLiveHeight;
                name = "isLive";
                break;
            default:
                break;
        }


        Drawable d = getResources().getDrawable(id);

        // Bounds start at x = 6, leaving a small gap before the icon inside its w by h box.
        d.setBounds(6, 0, w, h);
        VerticalImageSpan imgSpan = new VerticalImageSpan(d);
        SpannableString spanString = new SpannableString(name);
        spanString.setSpan(imgSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending keeps earlier spans, so successive calls place icons one after another.
        textView.append(spanString);
    }

    /**
     * Replaces the listener setData installed. Call it after setData, because setData installs its
     * own for every type except MY_WORK_PROGRAM_CARD.
     */
    public void setOnCardOnClickListener(View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Receives the praise views so the implementer can update the icon and count, for example
     * through switchPraise.
     */
    public interface OnPraiseListener {
        public void onPraiseListener(RelativeLayout wrapper, ImageView icon, TextView countView, int isPraised);

    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    /**
     * onClickCallBack fires after the detail screen opens or the confirm button is tapped;
     * OnNeedPaid fires when a click is blocked for payment.
     */
    public interface EventListener {
        public void onClickCallBack();

        public void OnNeedPaid();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Sets the background on the injected root layout rather than on this FrameLayout.
     */
    public void setBackground(int drawable) {
        rootView.setBackgroundResource(drawable);
    }

    /**
     * Callbacks for the owner menu; OnSetLimit receives 0 when the program is hidden and 1
     * otherwise.
     */
    public interface OnUserActionEvent {
        public void OnRemoveMicroblog();

        public void OnSetFamous();

        public void OnSetLimit(int state);
    }

    public void setOnUserActionEventListener(OnUserActionEvent listener) {
        this.onUserActionEventListener = listener;
    }

    /**
     * Runs before the payment check on every card click that setData handles.
     */
    public interface PreEvent {
        void preClickCallBack();
    }

    public void setPreEvent(PreEvent preEvent) {
        mPreEvent = preEvent;
    }
}
