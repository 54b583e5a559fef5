/*
 * Shows one user's posts in a paged list, built from an inflated layout whose list view is bound
 * in the constructor. Callers may set the user id, page size, request path, extra headers and a
 * footer, then call init, which wires the list and issues the first request. Each fetch asks the
 * microblog API for getCount() items at offset mCursor, appends the page to mWorkList on the main
 * thread and reports start, completion or error to the EventListener. Reaching the last row
 * advances the cursor by one page, and owner actions inside rows (delete, feature, limit) call the
 * API and then update or reload the list.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.util.ShowCallBackEventListener;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioShowCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class WorksView {

    /**
     * Page size used whenever mCount is left at 0.
     */
    private static final int MAX_COUNT = 20;
    private static final String API_PATH_MSG_MY_LIST = "mb/my_list";
    /**
     * Zero means "the signed-in user"; getUserId swaps it for that user's id on first use.
     */
    private int mUserId = 0;
    private int mCount = 0;
    /**
     * Offset of the next page in the server list; moves in steps of getCount() and goes back to 0
     * on reloads.
     */
    private int mCursor = 0;
    /**
     * Last positive count reported by the server, passed to OnLoadWorksComplete.
     */
    private int total;
    /**
     * Set for the whole time a request is in flight so the last-item listener does not start a
     * second page fetch.
     */
    private boolean mIsLoading = false;
    private boolean mIsShowPartnerFlag = false;
    private boolean mIsShowFamous = true;
    private boolean mIsShowMenu = true;
    /**
     * Default footer, used by getFooter unless setFooter supplied one.
     */
    private View mRootFooter;
    private View footer;
    private View mViewRoot;
    /**
     * Header views collected here are only attached to the list in init, so they must be added
     * before init runs.
     */
    private List<View> headers;
    private Context context;
    private EventListener mEventListener;

    @InjectView(R.id.works)
    PullToRefreshListViewExtend mWorks;

    private String url;
    private WorksAdapter adapter;
    private List<MicroBlogDetail> mWorkList;

    /**
     * Inflates both layouts with no parent and injects mWorks from the root; the list is not
     * filled until init is called.
     */
    public WorksView(Context context, int userId, EventListener eventListener) {
        this.mUserId = userId;
        this.context = context;
        mEventListener = eventListener;
        mRootFooter = LayoutInflater.from(context).inflate(R.layout.works_list_footer,null);
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.works_view,null);
        ButterKnife.inject(this,mViewRoot);

        headers = new ArrayList<>();

    }

    public int getUserId() {
        // Resolves 0 to the signed-in user's id and stores it, so later calls keep that id even if
        // the signed-in user changes.
        mUserId = mUserId==0?Personalization.get().getUserAuthInfo().getId():mUserId;
        return mUserId;
    }

    public void setFooter(View footer) {
        this.footer = footer;
    }

    /**
     * A footer set through setFooter replaces the default one; it must contain a view with id
     * footer_img, which the load callback looks up.
     */
    public View getFooter() {
        return footer!=null?footer:mRootFooter;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    /**
     * Any non-zero count is used as given, so setCount(0) restores the default of 20 items per
     * request.
     */
    public int getCount() {
        return mCount==0?MAX_COUNT:mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Both null and "" fall back to the default request path.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url)?API_PATH_MSG_MY_LIST:url;
    }

    public void addHeader(View headerView){
        headers.add(headerView);
    }

    public void addHeader(List<View> headerViews){
        headers.addAll(headerViews);
    }

    public PullToRefreshListViewExtend getListView() {
        return mWorks;
    }

    /**
     * mWorkList is created in init, so this is valid only after init has run.
     */
    public int getLoadedItemCount(){
        return mWorkList.size();
    }

    /**
     * Stores the three display switches that getView reads for every row, then runs the normal
     * init.
     */
    public void init(boolean isShowPartnerFlag,boolean isShowFamous, boolean isShowMenu){
        this.mIsShowPartnerFlag = isShowPartnerFlag;
        this.mIsShowFamous = isShowFamous;
        this.mIsShowMenu = isShowMenu;
        init();
    }

    /**
     * Creates a fresh list and adapter each time; the headers and footer are added again on every
     * call.
     */
    public void init(){
        mWorkList = new ArrayList<>();
        adapter = new WorksAdapter();

        if (headers != null && headers.size() >0){
            for(View header:headers){
                getListView().getRefreshableView().addHeaderView(header);
            }
        }

        // Headers and footer are added before setAdapter, which older ListView versions require.
        getListView().getRefreshableView().addFooterView(getFooter());
        getListView().setAdapter(adapter);
        // Pull gestures are turned off on the list; further pages are requested by the last-item
        // listener below.
        mWorks.setMode(PullToRefreshBase.Mode.DISABLED);
        getListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // While a request is pending the event is ignored; otherwise the cursor moves one
                // page ahead, e.g. 0 to 20 and then to 40 with the default count.
                if (!mIsLoading) {
                    mCursor += getCount();
                    fetchUserWorks();
                }
            }
        });
        // A pull-down refresh restarts from offset 0 and empties the rows first, so old entries
        // are not mixed with the new first page.
        mWorks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mWorks.setRefreshing(true);
                mCursor = 0;
                mWorkList.clear();
                adapter.notifyDataSetChanged();
                fetchUserWorks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The first page is requested at offset 0 as soon as wiring is done.
        fetchUserWorks();
    }

    /**
     * Each call fetches one page at the current cursor; callers move or reset mCursor before
     * calling it.
     */
    private void fetchUserWorks() {
        if (mEventListener!= null)mEventListener.OnLoadWorksStart();
        mIsLoading = true;
        // Sends page size, offset, resolved user id and request path; results are delivered on the
        // main thread because the callbacks touch views and the adapter.
        MicroBlogApi.getMyMofunshow(getCount(),mCursor,getUserId(),0L,0L,getUrl(),true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {

                        // Ends the refresh indicator and unlocks paging once the stream finishes.
                        mWorks.onRefreshComplete();
                        mIsLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mWorks.onRefreshComplete();
                        mIsLoading = false;
                        // Undoes the cursor step taken before the request, e.g. 40 goes back to 20
                        // with count 20, and Math.max keeps a failed first page at 0.
                        mCursor = Math.max(0, mCursor - getCount());
                        // The listener only gets the error message, wrapped in a user-friendly
                        // exception.
                        if (mEventListener != null) mEventListener.OnLoadWorksError(new MEException.MEUserFriendlyException(e.getMessage()));
                    }

                    @Override
                    public void onNext(MicroBlogWrapper microBlogWrapper) {
                        // A page is appended, never replaced, so reloads must clear mWorkList
                        // before fetching.
                        if (microBlogWrapper != null) {
                            mWorkList.addAll(microBlogWrapper.list);
                            adapter.notifyDataSetChanged();
                            if (mEventListener != null){
                                // A zero count from the server leaves the previous total in place.
                                if (microBlogWrapper.count > 0) total = microBlogWrapper.count;
                                // The second value is the number of rows loaded so far, not the
                                // size of this page.
                                mEventListener.OnLoadWorksComplete(total,adapter.getCount());
                            }
                            // Shows the footer image once loaded rows reach the server count, e.g.
                            // 45 loaded of 45; a server count of 0 also meets this test.
                            if (mWorkList.size() >= microBlogWrapper.count) getFooter().findViewById(R.id.footer_img).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Start is raised before every request, Complete after each non-null page and Error on a
     * failed request, all on the main thread except Start, which runs on the caller's thread.
     */
    public interface EventListener{
        void OnLoadWorksStart();

        void OnLoadWorksComplete(int total, int count);

        void OnLoadWorksError(MEException.MEUserFriendlyException exception);
    }

    /**
     * Reads rows straight from mWorkList and also receives dub-card events, because each dub card
     * gets this adapter as its event listener.
     */
    public class WorksAdapter extends BaseAdapter implements ShowCallBackEventListener {


        @Override
        public int getCount() {
            return mWorkList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWorkList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The post's msg_id serves as the row id.
            return mWorkList.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // Recycled rows reuse the holder stored in their tag, so each branch below must reset
            // the visibility of everything it changes.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.work_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final MicroBlogDetail program = mWorkList.get(position);

            // Rows with attachment_type 3 use the audio show card; all other rows use the program
            // card.
            if (program.attachment_type == 3) {
                vh.mProgramCard.setVisibility(View.GONE);
                vh.mDubShow.setVisibility(View.VISIBLE);
                vh.mDubShow.setData(program);
                vh.mDubShow.setEventListener(this);
                // The menu and separator are hidden when menus are switched off or the post
                // belongs to someone else.
                if (!mIsShowMenu || program.user_id != Personalization.get().getUserAuthInfo().getId()) {
                    vh.mDubShow.menu.setVisibility(View.GONE);
                    vh.mDubShow.seporateLine.setVisibility(View.GONE);
                }
                if (program.user_id != Personalization.get().getUserAuthInfo().getId()) {
                    vh.mDubShow.menu.setVisibility(View.GONE);
                    vh.mDubShow.seporateLine.setVisibility(View.GONE);
                }

                // The partner tag needs the flag, a dub attachment and a dub status other than -1.
                if (mIsShowPartnerFlag && program.attachment != null && program.attachment.dub != null && program.attachment.dub.status != -1) {
                    vh.mDubShow.partner.setVisibility(View.VISIBLE);
                } else {
                    vh.mDubShow.partner.setVisibility(View.GONE);
                }

                // Hide the partner tag when dubbing is not allowed
                if (program.attachment != null && program.attachment.dub != null
                        && program.attachment.dub.allow_dubbing==0 && vh.mDubShow.partner != null ){
                    vh.mDubShow.partner.setVisibility(View.GONE);
                }

                // The famous badge shows only when enabled and the post has is_top equal to 1.
                if (mIsShowFamous && program.is_top == 1) {
                    vh.mDubShow.famous.setVisibility(View.VISIBLE);
                } else {
                    vh.mDubShow.famous.setVisibility(View.GONE);
                }

            } else {
                vh.mDubShow.setVisibility(View.GONE);
                vh.mProgramCard.setVisibility(View.VISIBLE);
                // ProgramCard takes a Program, so the fields it displays are copied out of the
                // post into a new object on every bind.
                final Program _program = new Program();
                _program.msg_id = program.msg_id;
                _program.intro = program.intro;
                _program.title = program.title;
                _program.view_num = program.view_num;
                _program.praise = program.praise;
                _program.tag = program.tag;
                _program.is_top = (int) program.is_top;
                _program.user_id = program.user_id;
                _program.check_status = program.check_status;
                _program.intv = program.intv;
                _program.comment_num = program.comment_num;
                _program.has_live = program.has_live;
                _program.live_status = program.live_status;

                // Only the "file" entry of the thumbnail is carried over, and only when a
                // thumbnail is present.
                if (program.thumbnail!=null) {
                    Program.Image image = new Program.Image();
                    image.file = program.thumbnail.get("file").getAsString();
                    _program.thumbnail = image;
                }

                vh.mProgramCard.setData(_program, true);
                // A new listener is attached on every bind, so it always refers to the post
                // currently shown in this row.
                vh.mProgramCard.setOnUserActionEventListener(new ProgramCard.OnUserActionEvent() {
                    @Override
                    public void OnRemoveMicroblog() {
                        // The row is dropped once the server confirms the delete. If the request
                        // fails, the row stays and the error is shown.
                        MicroBlogApi.removeMicromsg(_program.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<HashMap<String, String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNext(HashMap<String, String> result) {
                                        // Removes the bound detail object itself rather than a
                                        // position, so the right entry goes even if rows have
                                        // moved since binding.
                                        mWorkList.remove(program);
                                        WorksAdapter.this.notifyDataSetChanged();
                                        Toast.makeText(context, MEApplication.get().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void OnSetFamous() {
                        // Sends true when the copied is_top is 0, asking to set the flag;
                        // otherwise it asks to clear it.
                        MicroBlogApi.setFamous(_program.is_top == 0, _program.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<HashMap<String, String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNext(HashMap<String, String> result) {
                                        // Flips the flag locally after the server accepts the
                                        // change; the redraw rebinds the row with a new copy
                                        // holding the flipped value.
                                        program.is_top = program.is_top == 0 ? 1 : 0;
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.show(context.getString(R.string.report_success), Toast.LENGTH_SHORT);
                                    }
                                });

                    }

                    @Override
                    public void OnSetLimit(final int limit) {
                        // The local check_status is changed only in the completion callback, so a
                        // failed request leaves the row as it was.
                        MicroBlogApi.updateExplainLimit(_program.msg_id,limit)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<HashMap>() {

                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                        // A limit of 1 sets check_status to 3, and any other limit
                                        // sets it to 1.
                                        if (limit==1) {
                                            program.check_status = 3;
                                        } else {
                                            program.check_status = 1;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                    }

                                    @Override
                                    public void doOnNext(HashMap item) {
                                        super.doOnNext(item);
                                    }
                                });
                    }
                });
            }
            return convertView;
        }

        /**
         * Reloads from the first page, clearing the rows and redrawing before the request so stale
         * entries don't linger.
         */
        @Override
        public void OnSetTop() {
            mCursor = 0;
            mWorkList.clear();
            notifyDataSetChanged();
            fetchUserWorks();
        }

        /**
         * Same full reload as OnSetTop: cursor back to 0, rows cleared, first page fetched again.
         */
        @Override
        public void OnDeleteMyWork() {
            mCursor = 0;
            mWorkList.clear();
            notifyDataSetChanged();
            fetchUserWorks();
        }

        @Override
        public void OnActionStart() {

        }

        /**
         * Holds the two cards of one row, injected once when the row view is first inflated.
         */
        public class ViewHolder {
            @InjectView(R.id.dub_show)
            AudioShowCard mDubShow;
            @InjectView(R.id.program_card)
            ProgramCard mProgramCard;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
