/*
 * Feeds the home screen RecyclerView. Position 0 is always the header. When square.activity is
 * non-empty, an activity banner row sits at square.activity_position, and every other row shows
 * one HomeData entry as a program, album or dub card. getItemCount, getItemViewType and
 * onBindViewHolder share one position mapping: the entry index is position-1 before the banner and
 * position-2 after it. The header's live section follows isLiving, and setLiving rebinds all rows
 * when it changes. The header's buttons open list screens through HeadViewHolder.toDetail.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.HomeRecommendWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.square.Square;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.HomeRecommendCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.widget.AdvertismentScrollBanner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on, so each
     * must stay distinct from the others.
     */
    public static int HEAD=0;
    public static int ITEM=1;
    public static int ACTIVITY=2;
    public static int EXPL=3;
    public static int ALBUM=4;
    public static int DUB=5;
    public static final String FRIST_IN_APP="homefragmentAdapter_first_in_app";
    SharedPreferences sharedPreferences= Database.getSharedPreferences();
    public List<HomeRecommendWrapper.HomeData> homeDataStructs=new ArrayList<>();
    /**
     * Built on the first bind of the banner row and reused after that. Later binds don't pass new
     * square.activity data to it.
     */
    AdvertismentScrollBanner adBanner;
    /**
     * Adapter position of the banner row. The constructor overwrites the initial 5 with
     * square.activity_position.
     */
    int activity_position=5;
    private Context mContext;
    private LayoutInflater mInflater;
    public Square square;
    RecyclerView recyclerView;
    private boolean isLiving = false;
    /**
     * square must be non-null. Its activity_position is read here, and its activity list is read
     * on every count, type and bind call.
     */
    public HomeFragmentAdapter(Square square, List<HomeRecommendWrapper.HomeData> homeDataStructs, Context context, RecyclerView recyclerView){
        mContext=context;
        this.square=square;
        this.homeDataStructs=homeDataStructs;
        this.recyclerView=recyclerView;
        activity_position=square.activity_position;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHasStableIds(true);
    }

    /**
     * Stores the live flag and rebinds every row, because only onBindViewHolder applies the flag
     * to the header's live section.
     */
    public void setLiving(boolean living) {
        isLiving = living;
        notifyDataSetChanged();
    }

    /**
     * Builds one holder per view type. HEAD and ACTIVITY inflate layouts and fill their fields
     * through ButterKnife, while EXPL, ALBUM and DUB wrap card views built in code. Any other
     * code, ITEM included, falls back to a dub card holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==HEAD) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.square_home_head, viewGroup, false);
            holder = new HeadViewHolder(v,mContext);
        }else if (viewType==ACTIVITY){
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.square_home_activity, viewGroup, false);
            holder = new ADViewHolder(v,mContext);
        }else if (viewType==EXPL){
            ProgramCard view=new ProgramCard(mContext,1);
            holder = new ProgramViewHolder(view);
        }else if (viewType==ALBUM){
            AlbumCard view=new AlbumCard(mContext);
            holder = new AlbumViewHolder(view);
        }else if (viewType ==DUB){
            HomeRecommendCard view=new HomeRecommendCard(mContext, HomeRecommendCard.PADDING);
            holder = new DubViewHolder(view);
        }else {
            HomeRecommendCard view=new HomeRecommendCard(mContext, HomeRecommendCard.PADDING);
            holder = new DubViewHolder(view);
        }
        return holder;
    }

    /**
     * Maps a position to a view type with the same offsets that onBindViewHolder uses. For
     * example, with activity_position 5 and a non-empty activity list, position 3 reads entry 2,
     * position 5 is ACTIVITY and position 7 reads entry 5. A null list, and any entry whose
     * target_type matches none of the three known types, fall through to EXPL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==0)
            return HEAD;
        if (position==activity_position);
        if (homeDataStructs!=null && position >0){

            // With no activity data there is no banner row, so every position after the header
            // maps to entry position-1.
            if (square.activity==null|| square.activity.size()==0){
                if (homeDataStructs.get(position-1).target_type== HomeRecommendWrapper.TARGET_TYPE_EXPL){
                    return EXPL;
                }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_ALBUM){
                    return ALBUM;
                }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_DUB){
                    return DUB;
                }

            }else {
                // the activity banner occupies one row, so items after it are shifted by one
                if (activity_position>position){
                    if (homeDataStructs.get(position-1).target_type== HomeRecommendWrapper.TARGET_TYPE_EXPL){
                        return EXPL;
                    }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_ALBUM){
                        return ALBUM;
                    }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_DUB){
                        return DUB;
                    }
                }else if (activity_position==position){
                    if (square.activity!=null&&square.activity.size()!=0){
                        return ACTIVITY;
                    }else if (homeDataStructs.get(position-1).target_type== HomeRecommendWrapper.TARGET_TYPE_EXPL){
                        return EXPL;
                    }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_ALBUM){
                        return ALBUM;
                    }else if (homeDataStructs.get(position-1).target_type==HomeRecommendWrapper.TARGET_TYPE_DUB){
                        return DUB;
                    }
                }else {
                    // position-2 skips both the header and the banner row. For example, position 6
                    // with the banner at 5 reads entry 4.
                    if (homeDataStructs.get(position - 2).target_type == HomeRecommendWrapper.TARGET_TYPE_EXPL) {
                        return EXPL;
                    } else if (homeDataStructs.get(position - 2).target_type == HomeRecommendWrapper.TARGET_TYPE_ALBUM) {
                        return ALBUM;
                    } else if (homeDataStructs.get(position - 2).target_type == HomeRecommendWrapper.TARGET_TYPE_DUB) {
                        return DUB;
                    }
                }
            }
        }
        return EXPL;
    }

    /**
     * Each row's id is its position, so an id names a row slot rather than a HomeData entry, and
     * it does not follow an entry when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds a row with the same position mapping as getItemViewType, so the holder cast in each
     * branch matches the type that was created for that position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position==0){
            HeadViewHolder headViewHolder= (HeadViewHolder) holder;
            // The banner height is nine-sixteenths of the screen width in pixels, minus
            // dip2px(20). For example, a width of 1080 gives 1080*9/16 = 607 after integer
            // division, before the subtraction.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayAdapter.getWidthPixels()*9/16-DisplayAdapter.dip2px(mContext,20));
            headViewHolder.banner_place.setLayoutParams(lp);
            if (isLiving) {
                headViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.relativeLayout.setVisibility(View.GONE);
            }
        }else if (position>0&&position<activity_position){
            HomeRecommendWrapper.HomeData homeData=homeDataStructs.get(position-1);
            initItemCard(homeData,holder);
        }else if(square.activity!=null&&square.activity.size()!=0){
            if (position==activity_position){
                ADViewHolder adViewHolder= (ADViewHolder) holder;
                if (square.activity!=null&&square.activity.size()>0){
                    adViewHolder.ad_banner_place.setVisibility(View.VISIBLE);
                    // The banner widget is built only on its first bind. Rebinding the row, for
                    // example after setLiving, keeps the existing banner.
                    if (adBanner ==null){
                        adBanner = new AdvertismentScrollBanner(mContext, adViewHolder.ad_banner_place, 680, 150);
                        adBanner.updateBanner(square.activity);
                    }
                } else {
                    adViewHolder.ad_banner_place.setVisibility(View.GONE);
                }
            }else{
                HomeRecommendWrapper.HomeData homeData=homeDataStructs.get(position-2);
                initItemCard(homeData,holder);
            }
        }else{
            // With no activity data there is no banner row, so positions at or past
            // activity_position still read entry position-1.
            HomeRecommendWrapper.HomeData homeData=homeDataStructs.get(position-1);
            initItemCard(homeData,holder);
        }
    }

    /**
     * Fills a card holder from one entry and picks the holder cast by target_type. The holder must
     * be the type that getItemViewType gave this position, or the cast throws ClassCastException.
     * An entry with any other target_type leaves the holder unbound.
     */
    public void initItemCard(HomeRecommendWrapper.HomeData homeDataStruct,RecyclerView.ViewHolder holder){
        if (homeDataStruct.target_type==HomeRecommendWrapper.TARGET_TYPE_EXPL){
            Program program=homeDataStruct.expl_info;
            // Sets free on the Program object held inside homeDataStructs itself, so the change
            // stays on that entry after the bind.
            program.free=1;
            ProgramViewHolder programViewHolder= (ProgramViewHolder) holder;
            programViewHolder.itemView.isNeedOptimize=false;
            programViewHolder.itemView.setData(program, true);
            // Each bind replaces the card's listener. A click logs an event through AppEvent, and
            // OnNeedPaid does nothing.
            programViewHolder.itemView.setEventListener(new ProgramCard.EventListener() {
                @Override
                public void OnNeedPaid() {

                }

                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("personal_recommend_program_homepage_7_0");
                }
            });

        }else if (homeDataStruct.target_type==HomeRecommendWrapper.TARGET_TYPE_ALBUM){
            Album album=homeDataStruct.album_info;
            AlbumViewHolder albumViewHolder= (AlbumViewHolder) holder;
            albumViewHolder.itemView.setData(album);
            // Replaced on each bind, like the program listener. A click logs an album event.
            albumViewHolder.itemView.setEventListener(new AlbumCard.EventListener() {
                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("collections_recommend_homepage_711");
                }
            });
        }else if(homeDataStruct.target_type==HomeRecommendWrapper.TARGET_TYPE_DUB){
            DubViewHolder dubViewHolder= (DubViewHolder) holder;
            dubViewHolder.itemView.setData(homeDataStruct);
        }
    }

    /**
     * Counts the header, one row per entry, and one banner row only when activity data exists and
     * the list reaches the banner slot. For example, with activity_position 5, three entries give
     * 3+1=4 rows because 4<5 means no banner. Four entries give 4+1=5, which is not below 5, so
     * there are 6 rows with the banner at position 5. A null list yields only the header.
     */
    @Override
    public int getItemCount() {
        if (homeDataStructs==null)
            return 1;
        if (square.activity==null||square.activity.size()==0){
            return homeDataStructs.size()+1;
        }else if (homeDataStructs.size()+1<activity_position){
            return homeDataStructs.size()+1;
        }else
        return homeDataStructs.size()+2;
    }

    /**
     * Holds the header's banner area and live section. ButterKnife.inject fills both fields and
     * wires toDetail to the four list buttons.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.banner_place) View banner_place;
        @InjectView(R.id.new_live_wrapper) RelativeLayout relativeLayout;
        private Context context;
        public HeadViewHolder(View itemView,Context context) {
            super(itemView);
            this.context=context;
            ButterKnife.inject(this, itemView);
        }

        /**
         * Starts a screen chosen by the clicked id and logs an event for each id. The first intent
         * targets CooperateBillboardActivity. Only the cooperation entry keeps that intent, adding
         * a menu extra, while the audio, explain and activity entries replace it. An unlisted id
         * starts the first intent with no extras.
         */
        @OnClick({R.id.audio_list, R.id.explain_list, R.id.cooperation_list, R.id.activity_list})
        public void toDetail(View view) {
            Intent intent=new Intent(context,CooperateBillboardActivity.class);
            switch (view.getId()){
                case R.id.audio_list:
                    AppEvent.onEvent("dubshow_list_homepage_7_0");
                    intent = new Intent(context, HotOrNewActivity.class);
                    intent.putExtra("type", HomeFragment.AUDIO);
                    break;
                case R.id.explain_list:
                    AppEvent.onEvent("program_list_homepage_7_0");
                    intent = new Intent(context, HotOrNewActivity.class);
                    intent.putExtra("type", HomeFragment.EXPLAIN);
                    break;
                case R.id.cooperation_list:
                    AppEvent.onEvent("co_dubshow_list_homepage_7_0");
                    intent.putExtra("menu", HomeFragment.REQUEST_COOPERATION);
                    break;
                case R.id.activity_list:
                    AppEvent.onEvent("homepage_live_7_2");
                    intent=new Intent(context,LiveBillboardActivity.class);
                    break;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Each card holder stores its card in a typed itemView field that hides the base class's
     * itemView, so initItemCard can call card methods without a cast.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder{
        ProgramCard itemView;
        public ProgramViewHolder(ProgramCard itemView) {
            super(itemView);
            this.itemView=itemView;
        }
    }

    public static class DubViewHolder extends RecyclerView.ViewHolder{
        HomeRecommendCard itemView;
        public DubViewHolder(HomeRecommendCard itemView) {
            super(itemView);
            this.itemView=itemView;
        }
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder{
        AlbumCard itemView;
        public AlbumViewHolder(AlbumCard itemView) {
            super(itemView);
            this.itemView=itemView;
        }
    }

    /**
     * Holds the banner row's container, which onBindViewHolder fills with the scrolling banner and
     * shows or hides.
     */
    public static class ADViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.ad_banner_place) LinearLayout ad_banner_place;
        private Context context;
        public ADViewHolder(View itemView,Context context) {
            super(itemView);
            this.context=context;
            ButterKnife.inject(this, itemView);
        }
    }

}
