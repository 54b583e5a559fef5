/*
 * Shows a paged list of teacher comments in a PageRecycleView, in one of two modes chosen by the
 * MENU argument. On first load, mode 1 requests the list directly. Mode 0 first fetches a
 * SysTaskInfo through SysTaskObserver, stores it on the fragment, and only then requests the first
 * page. TeacherCommentObserver passes each page to the view and sets whether more pages exist. In
 * mode 0 it also prepends an empty item on the first page so that row 0 can show the task card,
 * and in both modes it writes the returned count into a label on the host activity. The adapter
 * callbacks choose view type and binding from menu and position.
 */
package com.telrotro.jinghan.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.SysTaskInfo;
import com.telrotro.jinghan.dto.card.TeacherCommentInfo;
import com.telrotro.jinghan.dto.card.TeacherCommentInfoWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.MofunTeacherApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.MofunTeacherCard;
import com.telrotro.jinghan.widget.PageRecycleView;

import rx.android.schedulers.AndroidSchedulers;

public class MofunTeacherFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.inject in onFragmentLayoutInit. The observers reach it through
     * getHost(), and the view injector's reset sets it back to null.
     */
    @InjectView(R.id.page_recyclerView)
    PageRecycleView page_recyclerView;

    /**
     * Used both as the request size and as the end-of-list test in TeacherCommentObserver. A page of 20 items
     * means more may follow; a page of 13 is treated as the last.
     */
    private static final int pageSize = 20;

    /**
     * Read once from the MENU argument and also sent as the first argument of
     * getTeacherCommentData. 0 adds the task header row and waits for the task before requesting
     * the list; 1 shows the plain list.
     */
    private int menu;
    public static final String MENU = "menu";
    /**
     * Written by SysTaskObserver just before the first list request in mode 0, and read only when
     * binding row 0, so it stays null in mode 1.
     */
    SysTaskInfo sysTaskInfo;

    @Override
    protected void onFragmentLayoutInit() {
        // Injection has to come first, because every statement below goes through
        // page_recyclerView.
        ButterKnife.inject(this, getFragmentViewRoot());
        // Bundle.getInt returns 0 when MENU is absent, so a missing key selects mode 0;
        // getArguments itself must not be null.
        menu = getArguments().getInt(MENU);

        page_recyclerView.setIsNeedRefresh(false);
        page_recyclerView.setPageSize(pageSize);
        page_recyclerView.setIsNeedTopBunton(false);
        page_recyclerView.setCallBack(new PageRecycleView.CallBack() {
            @Override
            public void initRecyclerView(RecyclerView recyclerView) {

            }

            @Override
            public void firstLoadData(int pagesize) {
                // TeacherCommentObserver hides this dialog when the list arrives. In mode 0 the task is fetched
                // first, and SysTaskObserver then requests the list.
                showLoadingDialog();
                if (menu == 0) {
                    loadSysTask();
                } else if (menu == 1) {
                    loadData(0, pagesize);
                }
            }

            @Override
            public void refreshData(int pagesize) {

            }

            @Override
            public void lodeNextPage(int cursor, int pagesize) {
                // Both modes page through loadData. Mode 0's first page comes from SysTaskObserver with
                // cursor 0.
                loadData(cursor, pagesize);
            }

            @Override
            public void onRecyclerViewScrollStateChanged() {

            }

            @Override
            public void onRecyclerViewScrolled() {

            }
        });

        page_recyclerView.setAdapterCallBack(new PageRecycleView.AdapterCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int navigationType) {
                RecyclerView.ViewHolder viewHolder = null;
                // Mode 0 builds card style 1 for view type 0 (the header row) and style 2 for
                // every other row; mode 1 always builds style 2.
                if (menu == 0) {
                    if (navigationType == 0) {
                        MofunTeacherCard msgCard = new MofunTeacherCard(viewGroup.getContext(), 1);
                        viewHolder = new MofunTeacherHolder(msgCard);
                    } else {
                        MofunTeacherCard msgCard = new MofunTeacherCard(viewGroup.getContext(), 2);
                        viewHolder = new MofunTeacherHolder(msgCard);
                    }
                } else if (menu == 1) {
                    MofunTeacherCard msgCard = new MofunTeacherCard(viewGroup.getContext(), 2);
                    viewHolder = new MofunTeacherHolder(msgCard);
                }
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                final MofunTeacherHolder mofunTeacherHolder = (MofunTeacherHolder)viewHolder;
                // Position 0 in mode 0 holds the empty placeholder that TeacherCommentObserver inserted, so it
                // is bound from sysTaskInfo instead. If sysTaskInfo is null the row is left
                // unbound.
                if (menu == 0 && i == 0) {
                    if (sysTaskInfo != null) {
                        mofunTeacherHolder.itemView.setData(sysTaskInfo);
                        // Clicking the task card shows the loading dialog, which stays up until
                        // the card reports completion through the listener set next.
                        mofunTeacherHolder.itemView.setEventListener(new MofunTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("system_mission_momentor_mypage_7_0");
                                showLoadingDialog();
                            }
                        });
                        mofunTeacherHolder.itemView.setCompeleteEventListener(new MofunTeacherCard.CompeleteEventListener() {
                            @Override
                            public void onComplete() {
                                hideLoadingDialog();
                            }
                        });
                    }
                } else {
                    // Adapter positions match indices in getItems() directly, so in mode 0 the
                    // first real comment is at index 1, after the placeholder.
                    TeacherCommentInfo teacherCommentInfo = (TeacherCommentInfo)page_recyclerView.getItems().get(i);
                    mofunTeacherHolder.itemView.setData(teacherCommentInfo);
                    // The two listeners differ only in the analytics event they log, chosen by
                    // mode.
                    if (menu == 0) {
                        mofunTeacherHolder.itemView.setEventListener(new MofunTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("undone_momentor_mypage_7_0");
                            }
                        });
                    } else {
                        mofunTeacherHolder.itemView.setEventListener(new MofunTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("done_momentor_mypage_7_0");
                            }
                        });
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Must stay in step with the header check in onBindViewHolder and with the
                // placeholder that TeacherCommentObserver inserts.
                if (menu == 0 && position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.mofun_teacher_fragment);
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends menu, page size and cursor, and delivers the result on the main thread because the
     * observer updates views. The cursor is handed to the observer so it can tell the first page
     * (0) from later ones.
     */
    private void loadData(int cursor, int pageSize) {
        MofunTeacherApi.getTeacherCommentData(menu, pageSize, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TeacherCommentObserver(this, cursor));
    }

    /**
     * Called only in mode 0; the observer then starts the first list request itself.
     */
    private void loadSysTask() {
        MofunTeacherApi.getSysTaskInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SysTaskObserver(this));
    }

    /**
     * The field hides RecyclerView.ViewHolder.itemView with a MofunTeacherCard-typed reference to
     * the same card, so binding code can call card methods without a cast.
     */
    public static class MofunTeacherHolder extends RecyclerView.ViewHolder{
        MofunTeacherCard itemView;
        public MofunTeacherHolder(MofunTeacherCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * A static class, so the fragment is reached only through getHost() and is not captured as an
     * outer instance.
     */
    public static class TeacherCommentObserver extends SubscriberWithWeakHost<TeacherCommentInfoWrapper, MofunTeacherFragment> {
        /**
         * Cursor of the request this observer answers; 0 marks the first page.
         */
        int cursor = 0;

        public TeacherCommentObserver(MofunTeacherFragment host, int cursor) {
            super(host);
            this.cursor = cursor;
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable exception) {
            super.doOnError(exception);
        }

        @Override
        public void doOnNext(TeacherCommentInfoWrapper teacherCommentInfoWrapper) {
            // A null wrapper changes nothing, so the loading dialog stays shown.
            if (teacherCommentInfoWrapper != null) {
                getHost().hideLoadingDialog();
                // The size test runs before the placeholder is added. A first page of 20 comments
                // sets HasNextPage(true) even though the list then holds 21 items.
                if (teacherCommentInfoWrapper.list.size() < pageSize) {
                    getHost().page_recyclerView.HasNextPage(false);
                } else {
                    getHost().page_recyclerView.HasNextPage(true);
                }

                if (getHost().menu == 0) {
                    // The placeholder is inserted only on the first page, so later pages add no
                    // extra header rows.
                    if (cursor == 0) {
                        //表示第一次载入数和
                        teacherCommentInfoWrapper.list.add(0, new TeacherCommentInfo());    // 为了显示系统任务，插入空数据
                    }
                    getHost().page_recyclerView.initData(teacherCommentInfoWrapper.list);
                } else if (getHost().menu == 1) {
                    getHost().page_recyclerView.initData(teacherCommentInfoWrapper.list);
                }

                if (getHost().menu == 0) {
                    // The label uses the count from the response, not the list size. The cast
                    // assumes the host activity is a MofunTeacherActivity and throws otherwise;
                    // mode 1 writes to commented instead of non_comment.
                    String text = String.format(getHost().getResources().getString(R.string.uncomment), teacherCommentInfoWrapper.count);
                    MofunTeacherActivity mofunTeacherActivity = (MofunTeacherActivity)getHost().getActivity();
                    mofunTeacherActivity.non_comment.setText(text);
                } else if (getHost().menu == 1) {
                    String text = String.format(getHost().getResources().getString(R.string.commented), teacherCommentInfoWrapper.count);
                    MofunTeacherActivity mofunTeacherActivity = (MofunTeacherActivity)getHost().getActivity();
                    mofunTeacherActivity.commented.setText(text);
                }
            }
        }
    }

    /**
     * Used only in mode 0, to fetch the task before the list.
     */
    public static class SysTaskObserver extends SubscriberWithWeakHost<SysTaskInfo, MofunTeacherFragment> {
        public SysTaskObserver(MofunTeacherFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable exception) {
            super.doOnError(exception);
        }

        @Override
        public void doOnNext(SysTaskInfo _sysTaskInfo) {
            if (_sysTaskInfo != null) {
                // The task is stored before loadData so it is in place when row 0 is bound after
                // the list arrives. A null task sends no list request.
                getHost().sysTaskInfo = _sysTaskInfo;
                getHost().loadData(0, pageSize);
            }
        }
    }
}
