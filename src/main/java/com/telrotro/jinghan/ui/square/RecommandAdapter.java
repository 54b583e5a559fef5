/*
 * Binds home-square recommendation items to rows built from square_home_item_recommand. Each row
 * shows the author's avatar and name, a "recommended by" line built from the editor's name, and
 * the content text. It also shows an image strip a quarter of the screen width tall. Rows whose
 * attachment is a dubbing show also get a thumbnail, a badge or partner avatar chosen by the dub
 * status, and a click that opens DubbingShowActivity. Avatar taps open UserProfileActivity with
 * the user's id. ItemViewHolder gets its views through ButterKnife, and the adapter reuses the
 * list held by the SquareRecommendListInfo it is given.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.square.RecommendMsgInfoItem;
import com.telrotro.jinghan.dto.square.SquareRecommendListInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecommandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<RecommendMsgInfoItem> recommendMsgInfoItems = new ArrayList<RecommendMsgInfoItem>();
    /**
     * attachment_type value for a dubbing show, the only type given a thumbnail and click target.
     */
    public static final int AUDIO_SHOW = 3; // 配音秀
    public static final int EXPLAIN_SHOW = 4; // 答案讲解
    private Context mContext;
    private LayoutInflater mInflater;

    public RecommandAdapter(SquareRecommendListInfo squareRecommendListInfo, Context context) {
        mContext = context;
        // Keeps the caller's list object, not a copy, so getItemCount follows any change made to
        // it.
        recommendMsgInfoItems = squareRecommendListInfo.list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stable ids are just positions, see getItemId, so an id follows the slot and not the
        // item.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.square_home_item_recommand, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecommendMsgInfoItem recommendMsgInfoItem = recommendMsgInfoItems.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.square_home_username.setText(recommendMsgInfoItem.msg_info.user_info.getName());
        // Takes the 130x130 entry from the user's photo data for the round avatar, with the same
        // placeholder used while loading and on error.
        String photo = GsonHelper.getAsString(recommendMsgInfoItem.msg_info.user_info.photo, "130x130");
        PicassoEx.with(mContext).load(photo).placeholder(R.drawable.pic_avatar_bg).error(R.drawable.pic_avatar_bg)
                .into((itemViewHolder.square_home_user_photo));
        itemViewHolder.square_home_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("user_id", recommendMsgInfoItem.msg_info.user_info.getId());
                mContext.startActivity(intent);
            }
        });

        // Limits the recommender line to half the screen less 55dp. At 1080px wide and density 3
        // that is 540 - 165 = 375px.
        int maxWidth = DisplayAdapter.getWidthPixels() / 2 - DisplayAdapter.dip2px(mContext,
                55.0F);
        itemViewHolder.square_home_username_other.setMaxWidth(maxWidth);


        String teacher_recommended_text = mContext.getResources().getString(
                R.string.teacher_recommended_text);
        // The string resource is a format pattern, and the filled result is parsed as HTML, so the
        // editor's name appears inside whatever markup the resource holds.
        String htmlTxt = String.format(teacher_recommended_text, recommendMsgInfoItem.editor_info
                .getName());
        itemViewHolder.square_home_username_other.setText(Html.fromHtml(htmlTxt));

        itemViewHolder.square_home_content.setText(recommendMsgInfoItem.content);

        // The image height tracks screen width: 1080px gives a 270px-tall strip, with 2px and 3px
        // side margins.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayAdapter.getWidthPixels() / 4);
        rp.setMargins(2, 0, 3, 0);
        itemViewHolder.image.setLayoutParams(rp);

        if (recommendMsgInfoItem.msg_info.attachment_type == AUDIO_SHOW) {// 配音秀
            itemViewHolder.square_home_explain_name.setVisibility(View.GONE);
            itemViewHolder.image.setImageURI(Uri.parse(recommendMsgInfoItem.msg_info.attachment.dub.section_info
                    .getThumbnail_260x160()));
            // Statuses 0 and 1 show the male badge, 2 the female badge, and 3 the partner's avatar
            // instead of any badge. -1 hides all three.
            if (recommendMsgInfoItem.msg_info.attachment.dub.status == 0
                    || recommendMsgInfoItem.msg_info.attachment.dub.status == 1) {

                itemViewHolder.cooperation_male.setVisibility(View.VISIBLE);
                itemViewHolder.cooperation_female.setVisibility(View.GONE);
                itemViewHolder.square_home_user_photo_patner.setVisibility(View.GONE);

            } else if (recommendMsgInfoItem.msg_info.attachment.dub.status == 2) {
                itemViewHolder.cooperation_male.setVisibility(View.GONE);
                itemViewHolder.cooperation_female.setVisibility(View.VISIBLE);
                itemViewHolder.square_home_user_photo_patner.setVisibility(View.GONE);
            } else if (recommendMsgInfoItem.msg_info.attachment.dub.status == 3) {
                itemViewHolder.cooperation_male.setVisibility(View.GONE);
                itemViewHolder.cooperation_female.setVisibility(View.GONE);

                itemViewHolder.square_home_user_photo_patner.setVisibility(View.VISIBLE);
                // The partner avatar uses the 80x80 photo entry and, like the main avatar, opens
                // that user's profile when tapped.
                String photo_patner = recommendMsgInfoItem.msg_info.attachment.dub.partner_user_info.photo.get(
                        "80x80").getAsString();
                PicassoEx.with(mContext).load(photo_patner).placeholder(R.drawable.pic_avatar_bg)
                        .error(R.drawable.pic_avatar_bg).into(itemViewHolder.square_home_user_photo_patner);
                itemViewHolder.square_home_user_photo_patner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserProfileActivity.class);
                        intent.putExtra("user_id", recommendMsgInfoItem.msg_info.attachment.dub.partner_user_info.getId());
                        mContext.startActivity(intent);
                    }
                });
            } else if (recommendMsgInfoItem.msg_info.attachment.dub.status == -1) {
                itemViewHolder.cooperation_male.setVisibility(View.GONE);
                itemViewHolder.cooperation_female.setVisibility(View.GONE);
                itemViewHolder.square_home_user_photo_patner.setVisibility(View.GONE);
            }

            // Logs the recommendation-click event before opening the dubbing show for this message
            // id.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("detail_momentor_recommend_list_homepage_7_0");
                    Intent intent = new Intent(v.getContext(),
                            DubbingShowActivity.class);
                    intent.putExtra("msg_id", recommendMsgInfoItem.msg_info.msg_id);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // Non-dubbing rows clear the image, hide every badge and drop the click listener, so a
            // recycled holder keeps no thumbnail or click from an earlier dubbing row.
            itemViewHolder.image.setImageURI((Uri) null);
            itemViewHolder.cooperation_male.setVisibility(View.GONE);
            itemViewHolder.cooperation_female.setVisibility(View.GONE);
            itemViewHolder.square_home_user_photo_patner.setVisibility(View.GONE);
            itemViewHolder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Unlike the billboard adapter, this has no null check: it expects the list from the
        // constructor to be present.
        return recommendMsgInfoItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.content)
        LinearLayout content;
        @InjectView(R.id.image)
        SimpleDraweeView image;
        /**
         * Hides the base itemView field with one of the same type and value.
         */
        View itemView;
        @InjectView(R.id.square_home_user_photo)
        CircleImageView square_home_user_photo;
        @InjectView(R.id.square_home_user_photo_patner)
        CircleImageView square_home_user_photo_patner;

        @InjectView(R.id.cooperation_female)
        ImageView cooperation_female;

        @InjectView(R.id.cooperation_male)
        ImageView cooperation_male;
        @InjectView(R.id.square_home_explain_name)
        TextView square_home_explain_name;
        @InjectView(R.id.square_home_username)
        TextView square_home_username;
        @InjectView(R.id.square_home_content)
        TextView square_home_content;
        @InjectView(R.id.square_home_username_other)
        TextView square_home_username_other;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Binds the annotated fields from itemView through
            // RecommandAdapter$ItemViewHolder$$ViewInjector, so this must run before
            // onBindViewHolder uses them.
            ButterKnife.inject(this, itemView);
        }
    }
}
