/*
 * Drives a favourites list of microblog posts in a RecyclerView made of a head row, data rows and
 * a footer, on top of HeadFooterAdapterEdit. A data row's list index is its adapter position minus
 * one, because the head takes position 0. Each row shows either a post card or, when the post's
 * details are null, a deleted panel whose button drops the favourite. Clicking a card either opens
 * the post or, in referred mode, returns the post as JSON to the calling activity. The removal
 * callbacks edit the shared items list and then call notifyDataSetChanged.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.util.VerticalImageSpan;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MicroblogShowAdapter extends HeadFooterAdapterEdit{
    public ItemClickEvent mItemClickEventListener;

    public interface ItemClickEvent {
        public void OnClick(int position);
    }
     /**
      * The list is held by reference and mutated in place by the removal callbacks, so the caller
      * that passed it in sees the same removals.
      */
     private List<MyFavorite> items;
    ShowContentFragment fragment;
    private CustomAudioPlayer audioPlayer;
    /**
     * Optional listener; when it is set, each card click reports its adapter position before any
     * navigation happens.
     */
    RecordPositionEvent event;
    /**
     * Icon sizes in pixels, computed once in the constructor. They are used both to shrink the
     * title's width budget and as drawable bounds in setSpanIcon.
     */
    private int audioIconWidth;
    private int audioIconHeight;
    private int movieIconWidth;
    private int movieIconHeight;
    private int topIconWidth;
    private int topIconHeight;
    private int bestIconWidth;
    private int bestIconHeight;

    private int hasLiveWidth;
    private int hasLiveHeight;
    private int isLiveWidth;
    private int isLiveHeight;

    private int fontWidth;

    /**
     * True when the list is used to pick a post for the caller. It hides the delete buttons and
     * switches card clicks to returning a result. Only the five-argument constructor sets it;
     * otherwise it stays false.
     */
    private boolean mIsReferered;

    /**
     * Normal browsing mode, with mIsReferered left false. The fragment must already be attached,
     * because getActivity() is passed to the superclass and used later for resources.
     */
    protected MicroblogShowAdapter(List<MyFavorite> items, ShowContentFragment fragment, boolean isDeleteState, CustomAudioPlayer audioPlayer) {
        super(fragment.getActivity(), isDeleteState);
        this.items = items;
        this.audioPlayer = audioPlayer;
        this.fragment = fragment;
        audioIconWidth = DisplayAdapter.dip2px(18);
        audioIconHeight = DisplayAdapter.dip2px(13);

        movieIconWidth = DisplayAdapter.dip2px(18);
        movieIconHeight = DisplayAdapter.dip2px(13);

        topIconWidth = DisplayAdapter.dip2px(24);
        topIconHeight = DisplayAdapter.dip2px(13);

        bestIconWidth = DisplayAdapter.dip2px(13);
        bestIconHeight = DisplayAdapter.dip2px(13);

        fontWidth = DisplayAdapter.dip2px(16);

        hasLiveWidth = DisplayAdapter.dip2px(24);
        hasLiveHeight = DisplayAdapter.dip2px(13);
        isLiveWidth = DisplayAdapter.dip2px(32);
        isLiveHeight = DisplayAdapter.dip2px(13);

    }

    /**
     * Same setup as the four-argument constructor, plus the referred-mode flag that controls
     * delete visibility and click behaviour.
     */
    protected MicroblogShowAdapter(List<MyFavorite> items, ShowContentFragment fragment, boolean isDeleteState, CustomAudioPlayer audioPlayer, boolean isReferered) {
        super(fragment.getActivity(), isDeleteState);
        this.items = items;
        this.audioPlayer = audioPlayer;
        this.fragment = fragment;
        this.mIsReferered = isReferered;
        audioIconWidth = DisplayAdapter.dip2px(18);
        audioIconHeight = DisplayAdapter.dip2px(13);

        movieIconWidth = DisplayAdapter.dip2px(18);
        movieIconHeight = DisplayAdapter.dip2px(13);

        topIconWidth = DisplayAdapter.dip2px(24);
        topIconHeight = DisplayAdapter.dip2px(13);

        bestIconWidth = DisplayAdapter.dip2px(13);
        bestIconHeight = DisplayAdapter.dip2px(13);

        fontWidth = DisplayAdapter.dip2px(16);

        // Live icon sizes.
        hasLiveWidth = DisplayAdapter.dip2px(24);
        hasLiveHeight = DisplayAdapter.dip2px(13);
        isLiveWidth = DisplayAdapter.dip2px(32);
        isLiveHeight = DisplayAdapter.dip2px(13);

    }
    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExplainShowViewHolder holder = (ExplainShowViewHolder) viewHolder;
        // root is assigned before the superclass bind, so the base class's edit-mode handling
        // works on the card wrapper.
        holder.root = holder.mCardWrapper;
        super.onBindItemViewHolder(holder, position);

        // Position 0 is the head row, so for example adapter position 1 binds items.get(0).
        final MyFavorite item = items.get(position - 1);
        final MicroBlogDetail microBlogDetail = item.msg_info;
        // A null msg_info marks a favourite whose post is gone; that case goes to the else branch,
        // which shows the deleted panel.
        if (microBlogDetail != null) {
            holder.mWorkDeletedWrapper.setVisibility(View.GONE);
            holder.mCardWrapper.setVisibility(View.VISIBLE);
            // Only free == 1 hides the mobi icon; every other value shows it.
            if (microBlogDetail.free == 1) {
                holder.mProgramCardMobi.setVisibility(View.GONE);
            } else {
                holder.mProgramCardMobi.setVisibility(View.VISIBLE);
            }

            UserInfo userInfo = microBlogDetail.user_info;
            if (userInfo != null) {
                // Asks GsonHelper for the 130x130 variant of the photo field as the URL to load.
                String photo =
                        GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(photo).into(holder.mProgramCardUserPhoto);
                holder.mProgramCardUsername.setText(microBlogDetail.user_info.getName());

                userInfo.getApprove();
                // Only approve == 1 shows the teacher icon; the result of the call on the line
                // above is not used.
                if(userInfo.getApprove()==1){
                    holder.mTeacherIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.mTeacherIcon.setVisibility(View.GONE);
                }
            } else {
                // Holders are recycled, so these fields are cleared here; otherwise a previous
                // row's photo, name or icon would stay visible.
                holder.mProgramCardUserPhoto.setImageDrawable(null);
                holder.mProgramCardUsername.setText("");
                holder.mTeacherIcon.setVisibility(View.GONE);
            }

            // This text is replaced a few lines below by microBlogDetail.intv, so intv is what
            // ends up displayed.
            holder.mProgramCardTime.setText(item.time);

            if (microBlogDetail.thumbnail != null) {
                // The thumbnail is a JSON object whose "file" member holds the image URL.
                String thumbnail = microBlogDetail.thumbnail.get("file").getAsString();
                PicassoEx.with(mContext).load(thumbnail).into(holder.mProgramCardImage);
                holder.mProgramCardImage.setVisibility(View.VISIBLE);
            } else {
                holder.mProgramCardImage.setVisibility(View.GONE);
            }
            holder.mProgramCardContent.setText(microBlogDetail.intro);
            // Appending "" turns the number into a string; passing an int to setText would make
            // Android treat it as a string resource ID.
            holder.mProgramCardPraiseCount.setText( microBlogDetail.praise + "");
            holder.mProgramCardViewCount.setText( microBlogDetail.view_num + "");
            holder.mProgramCardTime.setText(microBlogDetail.intv);

            // A new listener is created on every bind and captures this row's bind-time position,
            // including the head offset, and its detail object.
            holder.mProgramCardRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.recordPosition(position);
                    }
                    if (mIsReferered) {
                        /*选择后返回*/
                        if (microBlogDetail.free == 0) {
                            ToastUtils.show(fragment.getString(R.string.expl_include_mobi_toast), Toast.LENGTH_SHORT);
                        } else if (microBlogDetail.is_visible == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("request_my_fav_type", "request_fav_program");
                            // The caller reads the result code 21 and these two extra keys. The
                            // post travels as JSON built by Api.apiGson().
                            intent.putExtra("request_my_fav_data", Api.apiGson().toJson(microBlogDetail));
                            ((Activity) mContext).setResult(21, intent);
                            ((Activity) mContext).finish();
                        } else {
                            ToastUtils.show(fragment.getString(R.string.expl_include_toast), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Normal mode opens the post by msg_id. Request code 1 routes the result
                        // back to the fragment's onActivityResult.
                        Intent intent = new Intent(fragment.getActivity(), MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id", microBlogDetail.msg_id);
                        intent.putExtras(bundle);
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            });
            if (mIsReferered) {
                holder.mDeleteBtn.setVisibility(View.GONE);
            } else {
                holder.mDeleteBtn.setVisibility(View.VISIBLE);
                holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing unless the base class is in delete state.
                        if (isDeleteState) {
                            UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
                            // The request uses the logged-in user's ID. Results are delivered on
                            // the main thread, so the list change and the refresh happen on the UI
                            // thread.
                            MyFavoritiesApi.removeFavMsg(userAuthInfo.getId(), microBlogDetail.msg_id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HashMap>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ExceptionUtil.handleException(mContext, e);
                                        }

                                        @Override
                                        public void onNext(HashMap hashMap) {
                                            // The item is removed only when the response's
                                            // "result" entry equals "ok"; any other reply leaves
                                            // the list unchanged. Removal is by element, not by
                                            // index, so rows that shifted after binding are still
                                            // handled correctly.
                                            if (hashMap != null && "ok".equals(hashMap
                                                    .get("result"))) {
                                                items.remove(item);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
            if (holder.mProgramCardTitle != null) {
                boolean hasAudio = false;
                boolean hasMoive = false;
                boolean isTop = false;
                boolean isBest = false;
                boolean hasPic = false;
                boolean hasLive = false;
                boolean isLive = false;
                // Each tag flag is true only when its field equals exactly 1. A null tag leaves
                // audio, video, top and best all false.
                if (microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.audio == 1) {
                    hasAudio = true;
                }
                if (microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.section == 1) {
                    hasMoive = true;
                }
                if (microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.top == 1) {
                    isTop = true;
                }
                if (microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.hg == 1) {
                    isBest = true;
                }
                if (microBlogDetail != null && microBlogDetail.thumbnail != null) {
                    hasPic = true;
                }
                if (microBlogDetail != null && microBlogDetail.has_live == 1) {
                    hasLive = true;
                }
                if (microBlogDetail != null && microBlogDetail.live_status == 1) {
                    isLive = true;
                }

                if (microBlogDetail != null ) {
                    String titleString = microBlogDetail.title;
                    // Builds the title from the truncated text followed by the tag icons; see
                    // measureMaxTextWidthByImageSpan for the width budget.
                    measureMaxTextWidthByImageSpan(holder.mProgramCardTitle, titleString, hasAudio, hasMoive, isTop, isBest, hasPic,hasLive, isLive);
                }
            }

        } else { //已删除的
            holder.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            holder.mCardWrapper.setVisibility(View.GONE);

            holder.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail object is null here, so the ID comes from the favourite record
                    // itself.
                    MyFavoritiesApi.removeMsgFavs(item.msg_id)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            // Unlike the card's delete path, this removes the item on any response
                            // without checking the result field.
                            items.remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public void setEvent(RecordPositionEvent event) {
        // Passing null turns off position reporting on card clicks.
        this.event = event;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the view itself while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_top_item, parent, false);
        return new HeadViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_end_item, parent, false);
        // The footer uses the base class's plain FootViewHolder; onBindFootViewHolder leaves it
        // unchanged.
        return new HeadFooterAdapter.FootViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_explain_item, parent, false);
        return new ExplainShowViewHolder(view);
    }

    @Override
    public int getDataCount() {
        // Counts only data items; a null list counts as zero rather than throwing.
        return items == null ? 0 : items.size();
    }

    public void setItemClickEventListener( ItemClickEvent listener) {
        this.mItemClickEventListener = listener;
    }

    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        @InjectView(R.id.head_item)
        LinearLayout mHeadItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Fields are package-private so that the injector class in the same package can assign them;
     * ButterKnife.inject in the constructor fills them before first use.
     */
    public static class ExplainShowViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {

        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.program_card_image)
        SimpleDraweeView mProgramCardImage;
        @InjectView(R.id.program_card_title)
        TextView mProgramCardTitle;
        @InjectView(R.id.program_card_content)
        TextView mProgramCardContent;
        @InjectView(R.id.content_wrapper)
        LinearLayout mContentWrapper;
        @InjectView(R.id.program_card_user_photo)
        CircleImageView mProgramCardUserPhoto;
        @InjectView(R.id.program_card_username)
        TextView mProgramCardUsername;
        @InjectView(R.id.program_card_time)
        TextView mProgramCardTime;
        @InjectView(R.id.program_card_view)
        ImageView mProgramCardView;
        @InjectView(R.id.program_card_view_count)
        TextView mProgramCardViewCount;
        @InjectView(R.id.program_card_prise)
        ImageView mProgramCardPrise;
        @InjectView(R.id.program_card_praise_count)
        TextView mProgramCardPraiseCount;
        @InjectView(R.id.card_wrapper)
        RelativeLayout mCardWrapper;
        @InjectView(R.id.cancel_fav)
        TextView mCancelFav;
        @InjectView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        @InjectView(R.id.program_card_rootView)
        FrameLayout mProgramCardRootView;
        @InjectView(R.id.program_card_teacher_icon)
        ImageView mTeacherIcon;
        @InjectView(R.id.program_card_mobi)
        ImageView mProgramCardMobi;

        public ExplainShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * 按可用宽度（扣除标签图标宽度）截断标题并在末尾追加标签图标
     */
    private void measureMaxTextWidthByImageSpan(TextView textView, String txt, boolean hasAudio, boolean hasMoive, boolean isTop, boolean isBest, boolean hasPic,boolean haslive, boolean isLive) {
        // Only the audio, video, top and best icons reduce the budget; the live icons appended
        // later are not subtracted.
        int iconWith = 0;

        iconWith += hasAudio ? audioIconWidth:0;
        iconWith += hasMoive ? movieIconWidth:0;
        iconWith += isTop ? topIconWidth:0;
        iconWith += isBest ? bestIconWidth:0;

        // For example, on a 1080 px wide screen where 180 dp is 540 px, with audio (54 px) and top
        // (72 px) icons, the budget is (1080 − 540) × 2 − 126 − 30 = 924 px. The × 2 lets the
        // truncated text fill about two lines of the remaining width.
        int textLength = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(fragment.getActivity(), 180)) * 2 - iconWith - 30;

        Paint paint = textView.getPaint();

        // The paint's text size is synced to the view's, so the measurement matches how the text
        // is actually drawn.
        paint.setTextSize(textView.getTextSize());
        // Text wider than the budget is cut at the end and ends with an ellipsis; shorter text
        // comes back unchanged.
        String temp = ((String) TextUtils.ellipsize(txt, (TextPaint) paint, textLength, TextUtils.TruncateAt.END));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // setText runs before the icons are appended, so they follow the truncated title in this
        // order: audio, video, top, best, then live.
        textView.setText(temp);
        //最后追加标签图标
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
            // isLive only matters when haslive is set; it chooses the live-now icon over the plain
            // live icon.
            if(isLive) {
                setSpanIcon(textView, R.drawable.tag_living);
            }else{
                setSpanIcon(textView, R.drawable.tag_live);
            }
        }
    }


    /**
     * Each call appends one icon to the TextView's existing text, so successive calls accumulate.
     * An unknown id leaves the size at zero and the placeholder empty, so nothing visible is
     * added.
     */
    private void setSpanIcon(TextView textView, int id) {
        int w = 0, h = 0;
        String name = "";
        switch (id) {
            case R.drawable.tag_programlist_audio:
                w = audioIconWidth;
                h = audioIconHeight;
                name = "audio";
                break;
            case R.drawable.tag_programlist_sticky:
                w = topIconWidth;
                h = topIconHeight;
                name = "top";
                break;
            case R.drawable.tag_programlist_vedio:
                w = movieIconWidth;
                h = movieIconHeight;
                name = "movie";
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
        Drawable d = fragment.getActivity().getResources().getDrawable(id);
        // The left bound is 6, so the drawable is drawn from x = 6 to w, which makes it 6 px
        // narrower than the width counted in the budget.
        d.setBounds(6, 0, w, h);
        VerticalImageSpan imgSpan = new VerticalImageSpan(d);
        SpannableString spanString = new SpannableString(name);
        // The image span covers the whole placeholder word so that the word itself is not shown.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from extending the span.
        spanString.setSpan(imgSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanString);
    }

}
