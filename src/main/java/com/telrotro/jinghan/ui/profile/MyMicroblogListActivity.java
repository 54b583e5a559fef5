/*
 * Lists the signed-in user's microblog posts in pages of MAX_COUNT, with pull-to-refresh and
 * load-more on touch release. Fetches go through fetchMyMicroblog, which reads the shared cursor
 * and mIsOnCreate. A refresh resets both, and the observer advances the cursor and sets the
 * load-more gate as pages arrive. Cards rendered by MyMicroblogAdapter can delete a post, toggle
 * its top state or change its explain limit. Each of these calls MicroBlogApi and then updates the
 * local Program and redraws through bookends.
 */
package com.telrotro.jinghan.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.Bookends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MyMicroblogListActivity extends ActionBarBaseActivity
{

    /**
     * Intent extra key for the count shown in the title. A missing extra reads as 0.
     */
    public static final String EXPLCOUNT = "expl_count";
    private MyMicroblogAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list for the adapter. It is emptied only when a first page arrives, and each later
     * page is appended to it.
     */
    private List<Program> myPrograms;
    /**
     * Offset of the next page. It grows by MAX_COUNT per non-empty page, whatever that page's
     * actual size.
     */
    private int cursor = 0;
    /**
     * True while the next result should be treated as a first page. Set at start and on refresh,
     * and cleared by the first non-empty page.
     */
    private boolean mIsOnCreate = true;
    /**
     * Load-more gate. It is cleared as soon as a load-more starts and set again by a non-empty
     * page with more remaining or by a failed load-more. This keeps repeated touches from stacking
     * requests.
     */
    private boolean mIsLoadingMore = false;
    public static final int MAX_COUNT = 20;

    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microblog_list)
    RecyclerView mMicroblogList;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.error)
    ImageView mError;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;

    /**
     * 状态栏返回键
     */
    @OnClick(R.id.cancel_button_wrapper)
    public void back()
    {
        finish();
    }

    /**
     * Read from the intent once in onCreate and used only for the title.
     */
    private int explCount;

    /**
     * Wraps the adapter so a footer view can follow the post rows. The RecyclerView is given this
     * wrapper, not the adapter itself.
     */
    private Bookends<MyMicroblogAdapter> bookends;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_microblog_list);
        // The views are injected right after setContentView, because every later step in onCreate
        // uses the injected fields.
        ButterKnife.inject(this);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }

        AppEvent.onEvent("user_center_my_articles_7_1");
        linearLayoutManager = new LinearLayoutManager(this);
        mMicroblogList.setLayoutManager(linearLayoutManager);
        mSwipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A refresh rewinds to the first page. The next non-empty result then replaces the list
        // instead of appending to it.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchMyMicroblog();
            }
        });
        myPrograms = new ArrayList<>();
        adapter = new MyMicroblogAdapter();
        bookends = new Bookends<>(adapter);
        // The footer is inflated with no parent, so its layout params are set by hand. They make
        // it full width and 200dp tall.
        View footer = getLayoutInflater().inflate(R.layout.myfavorities_end_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayAdapter.dip2px(this, 200));
        footer.setLayoutParams(lp);
        bookends.addFooter(footer);
        mMicroblogList.setAdapter(bookends);
        // Load-more is checked when a finger lifts, not on scroll events. It runs only if the last
        // adapter position is fully visible and the gate is open. The gate is closed before the
        // task starts, which blocks a second request until the result reopens it.
        mMicroblogList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        int lastPosition = mMicroblogList.getAdapter().getItemCount() - 1;
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if(lastVisiblePosition == lastPosition)
                        {
                            if (mIsLoadingMore)
                            {
                                mIsLoadingMore = false;
                                new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the RecyclerView, so normal scrolling still
                // works.
                return false;
            }
        });

        {
            // The loading image's drawable must be an AnimationDrawable, or this cast throws. The
            // animation runs until onCompleted or onError hides its wrapper.
            AnimationDrawable drawable = (AnimationDrawable) mLoadingImage.getDrawable();
            drawable.start();
        }
        // The first fetch starts with cursor 0 and mIsOnCreate true.
        fetchMyMicroblog();
        explCount = getIntent().getIntExtra(EXPLCOUNT, 0);
        // The title string is a format pattern that takes the post count. For example, an extra of
        // 5 fills its placeholder with 5.
        mTitle.setText(String.format(getString(R.string.my_microblog_count_title), explCount));
    }

    //加载更多
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the bottom spinner on the main thread before the fetch. onNext, onCompleted or
            // onError hides it again.
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Once the task finishes, the fetch runs from the main thread with the current cursor.
            // This makes it the next page, since mIsOnCreate is false after a non-empty first
            // page.
            mSwipeLayout.setRefreshing(true);
            fetchMyMicroblog();
        }
    }

    /**
     * 获取用户的微访谈列表(每次请求20条)
     */
    private void fetchMyMicroblog() {
        // Requests MAX_COUNT posts starting at cursor for the signed-in user. observeOn moves
        // every callback below to the main thread, where they change views and the shared list.
        MicroBlogApi.fetchMyMicroblogList(Personalization.get().getAuthInfo().getId(), cursor, MAX_COUNT)
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Observer<ProgramWrapper>() {
                       @Override
                       public void onCompleted()
                       {
                           mSwipeLayout.setRefreshing(false);
                           mLoadingImageWrapper.setVisibility(View.GONE);
                           mLoadMoreIndicator.setVisibility(View.GONE);
                           // Once the stream completes, an empty list shows the error image in
                           // place of the list.
                           if (myPrograms.size() == 0) {
                               mError.setVisibility(View.VISIBLE);
                           }else
                               mError.setVisibility(View.GONE);
                       }

                       @Override
                       public void onError(Throwable e)
                       {
                           e.printStackTrace();
                           mSwipeLayout.setRefreshing(false);
                           mLoadingImageWrapper.setVisibility(View.GONE);
                           mLoadMoreIndicator.setVisibility(View.GONE);
                           // Stops the spinners and shows the message. The list and cursor stay as
                           // they were, and a failed load-more opens the gate again.
                           if (!mIsOnCreate) mIsLoadingMore = true;
                           ToastUtils.show(e.getMessage(),Toast.LENGTH_SHORT);
                       }

                       @Override
                       public void onNext(ProgramWrapper programWrapper)
                       {
                           if (programWrapper != null)
                           {
                               // A null or empty page leaves cursor and mIsLoadingMore unchanged.
                               // It leaves the list too, unless it is the first page, which
                               // empties it.
                               if (programWrapper.list != null && programWrapper.list.size() > 0)
                               {
                                   if (mIsOnCreate)
                                   {
                                       myPrograms.clear();
                                       mIsOnCreate = false;
                                   } else mLoadMoreIndicator.setVisibility(View.GONE);
                                   // Worked example with a count of 45: pages end at a cursor of
                                   // 20, then 40, then 60. The gate stays open after the first two
                                   // pages, because 20 and 40 are below 45. It closes after the
                                   // third, because 60 is not below 45.
                                   cursor += MAX_COUNT;
                                   myPrograms.addAll(programWrapper.list);
                                   bookends.notifyDataSetChanged();
                                   int count = programWrapper.count;
                                   // 作品为0,或者cursor>=count,就不loadmore
                                   if (myPrograms.size() == 0 || cursor >= count) {
                                       mIsLoadingMore = false;
                                   }
                                   else mIsLoadingMore = true;
                              }
                               else if (mIsOnCreate)
                               {
                                   myPrograms.clear();
                                   bookends.notifyDataSetChanged();
                               }
                          }
                       }
                   });
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder
    {
        ProgramCard mProgramCard;
        public ProgramViewHolder(View itemView) {
            super(itemView);
            // The item view must be a ProgramCard, which onCreateViewHolder always supplies.
            mProgramCard = (ProgramCard) itemView;
        }
    }
    /**
     * MyMicroblogAdapter 作品适配器
     */
    private class MyMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every row uses a ProgramCard built in code with mode 2. No layout is inflated and no
            // view type is checked.
            ProgramCard programCard = new ProgramCard(MyMicroblogListActivity.this, 2);
            return new ProgramViewHolder(programCard);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            // Positions index myPrograms directly, so the footer is not part of this adapter's
            // positions.
            final Program program = myPrograms.get(position);
            ProgramViewHolder holder = (ProgramViewHolder) viewHolder;

            holder.mProgramCard.setData(program, true);
            holder.mProgramCard.setOnUserActionEventListener(new ProgramCard.OnUserActionEvent() {

                @Override
                public void OnRemoveMicroblog() {
                    // The row is removed locally before the server call. The list stays shortened
                    // even if the request fails, when only the stack trace is printed.
                    myPrograms.remove(position);
                    bookends.notifyDataSetChanged();
                    MicroBlogApi.removeMicromsg(program.msg_id)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Observer<HashMap<String, String>>() {
                                   @Override
                                   public void onCompleted()
                                   {

                                   }

                                   @Override
                                   public void onError(Throwable e)
                                   {
                                       e.printStackTrace();
                                   }

                                   @Override
                                   public void onNext(HashMap<String, String> result)
                                   {
                                       MyMicroblogAdapter.this.notifyDataSetChanged();
                                       Toast.makeText(MyMicroblogListActivity.this,
                                               MEApplication.get().getString(R.string.delete_success),Toast.LENGTH_SHORT).show();
                                   }
                               });
                }

                @Override
                public void OnSetFamous() {
                    // The flag sent is true when the post is not yet on top (is_top 0) and false
                    // otherwise. It asks the server for the opposite of the current state.
                    MicroBlogApi.setFamous(program.is_top == 0,program.msg_id)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<HashMap<String, String>>()
                              {
                                  @Override
                                  public void onCompleted()
                                  {

                                  }

                                  @Override
                                  public void onError(Throwable e)
                                  {
                                      e.printStackTrace();
                                      ToastUtils.show(e.getMessage(),Toast.LENGTH_SHORT);
                                  }

                                  @Override
                                  public void onNext(HashMap<String, String> result)
                                  {
                                      // The local state changes only after the server answers. A
                                      // value of 0 becomes 1, and any other value becomes 0.
                                      program.is_top = program.is_top==0?1:0;
                                      bookends.notifyDataSetChanged();
                                      ToastUtils.show(getString(R.string.report_success),Toast.LENGTH_SHORT);
                                  }
                              });

                }

                @Override
                public void OnSetLimit(final int limit) {
                    MicroBlogApi
                             .updateExplainLimit(program.msg_id,limit)
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new SubscriberBase<HashMap>()
                             {
                                 @Override
                                 public void doOnCompleted()
                                 {
                                     super.doOnCompleted();
                                     // The status is set once the request completes. A limit of 1
                                     // gives status 3, and any other limit gives status 1.
                                     if (limit == 1)
                                     {
                                         program.check_status = 3;
                                     } else
                                     {
                                         program.check_status = 1;
                                     }
                                     bookends.notifyDataSetChanged();
                                 }

                                 @Override
                                 public void doOnError(Throwable e)
                                 {
                                     super.doOnError(e);

                                 }

                                 @Override
                                 public void doOnNext(HashMap item)
                                 {
                                     super.doOnNext(item);
                                 }
                             });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the posts. The footer is added by bookends, not by this adapter.
            return myPrograms.size();
        }
    }
}
