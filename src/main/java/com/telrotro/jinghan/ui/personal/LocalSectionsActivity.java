/*
 * Lists the sections stored under the media directory in a RecyclerView, with the newest folder
 * first. A folder with a numeric name is read as a section id and restored from disk if a saved
 * SectionDetail exists. Otherwise its numeric subfolders are fetched asynchronously, saved, have
 * their files moved into the section's store directory, and are added to the top of the list. The
 * scroll, pause, resume and key handlers steer video playback in the adapter through
 * mSelectedItemPosition and MEApplication's global selection. SectionDownloader events update each
 * row's icon and progress bar, and a finished download reloads the whole list.
 */
package com.telrotro.jinghan.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LocalSectionsActivity extends ActionBarBaseActivity implements LocalSectionsAdapter.EventListener {

    @InjectView(R.id.personal_local_recyclerview)
    RecyclerView personal_local_recyclerview;
    @InjectView(R.id.personal_local_back)
    RelativeLayout personal_local_back;
    @InjectView(R.id.editbtn)
    RelativeLayout editbtn;
    @InjectView(R.id.edit)
    TextView edit;

    /**
     * Shared by the RecyclerView and the scroll listener, which asks it for the first and last
     * visible positions.
     */
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    List<SectionDetail> sectionDetails = new ArrayList<SectionDetail>();
    private LocalSectionsAdapter localSectionsAdapter;
    /**
     * -1 means no row is selected; setOnClickItem sets it when the adapter reports a click.
     */
    private int mSelectedItemPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_local_sections);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // Set before getCourseDirs runs its first sort. Runtimes that honour this property sort
        // object arrays with the legacy merge sort instead of TimSort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        personal_local_recyclerview.setLayoutManager(linearLayoutManager);
        MEApplication.get().gPreviewedSections.clear();
        initRecyclerView();
    }

    /**
     * Rebuilds the list from disk and makes a new adapter each time; it runs from onCreate and
     * again after a download completes. The same list object is cleared rather than replaced,
     * because asynchronously fetched sections are later prepended to it.
     */
    private void initRecyclerView() {
        sectionDetails.clear();
        getSectionDetails();
        localSectionsAdapter = new LocalSectionsAdapter(sectionDetails, personal_local_recyclerview, this,editbtn,edit);
        localSectionsAdapter.setEventListener(this);
        personal_local_recyclerview.setAdapter(localSectionsAdapter);
        personal_local_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Stops playback once the selected row leaves view. The first visible position
                // counts as in view, and with no selection yet (-1) any scroll stops the
                // video.
                if (!(mSelectedItemPosition >= mFirstVisibleItem && mSelectedItemPosition <= mLastVisibleItem))
                    localSectionsAdapter.stopVideo();
            }
        });
    }

    @OnClick({R.id.personal_local_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_local_back:
                finish();
                break;
        }
    }

    /**
     * Returns the media directory's entries ordered by last-modified time, newest first, or an
     * empty array when the directory is missing or has no entries.
     */
    private File[] getCourseDirs() {
        File coursesDir = new File(AppConfig.getMediaDir());
        File[] dirs;
        if (coursesDir.exists() && (dirs = coursesDir.listFiles()).length > 0) {
            try {
                // newest first
                Arrays.sort(dirs, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // For example, lhs at 100 and rhs at 200 give a diff of 100, which returns
                        // 1 and puts rhs first. The long difference is reduced to its sign instead
                        // of being cast to int, which could overflow and flip the order.
                        long diff = rhs.lastModified() - lhs.lastModified();
                        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else dirs = new File[0];
        return dirs;
    }

    /**
     * Entries that are not directories, or whose names do not parse as a long, are skipped. A
     * restored SectionDetail is added directly; anything else is treated as the older layout of
     * section subfolders.
     */
    private void getSectionDetails() {
        for (File courseDir : getCourseDirs()) {
            if (courseDir.isDirectory()) {
                long sid = 0;
                try {
                    sid = Long.parseLong(courseDir.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                SectionDetail sectionDetail = SectionDetail.syncRestoreFromFile(sid);
                if (sectionDetail != null) {
                    sectionDetails.add(sectionDetail);
                    continue;
                }
                getOldDownLoadSections(courseDir);
            }
        }
    }

    /**
     * Each non-empty subdirectory with a numeric name is fetched as a section. A course folder
     * whose listing is empty or null is deleted.
     */
    private void getOldDownLoadSections(File cousreDir) {
        File[] sectionDirOlds = cousreDir.listFiles();
        if (sectionDirOlds != null && sectionDirOlds.length > 0) {
            for (File sectionDirOld : sectionDirOlds) {
                if (sectionDirOld.isDirectory() && sectionDirOld.listFiles().length > 0) {
                    long sectionId = 0;
                    try {
                        sectionId = Long.parseLong(sectionDirOld.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    fetchSectionDetail(sectionId, sectionDirOld.getAbsolutePath());
                }
            }
        } else cousreDir.delete();
    }

    /**
     * Pairs the fetched detail with the old folder path under the keys "section" and "path".
     * Delivery happens on the main thread, and doOnNext reads the pair back by those keys.
     */
    private void fetchSectionDetail(long sectionId, final String sectionDirOld) {
        SectionDetail.getSectionDetail(sectionId).observeOn(AndroidSchedulers.mainThread()).map(new Func1<SectionDetail, HashMap<String, Object>>() {
            @Override
            public HashMap<String, Object> call(SectionDetail sectionDetail) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("section", sectionDetail);
                map.put("path", sectionDirOld);
                return map;
            }
        }).subscribe(new ObserverDynamicSquareContent(this));
    }

    /**
     * Receives each fetched section and reaches the activity only through getHost() to update its
     * list.
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<HashMap<String, Object>, LocalSectionsActivity> {

        public ObserverDynamicSquareContent(LocalSectionsActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(HashMap<String, Object> map) {
            if (map != null) {
                SectionDetail sectionDetail = (SectionDetail) map.get("section");
                String oldDirStr = (String) map.get("path");
                if (sectionDetail != null) {
                    try {
                        // The section is saved first so its store directory can be checked. The
                        // old files are moved and the old folder deleted only if that directory
                        // exists; otherwise they stay where they are.
                        sectionDetail.saveToLocal();
                        String dirStr = sectionDetail.getStoreDir();
                        File dataDir = new File(dirStr);
                        File oldDir = new File(oldDirStr);
                        if (dataDir.exists()) {
                            for (File file : oldDir.listFiles()) {
                                FileUtil.move(file, dataDir);
                            }
                            FileUtil.delFolder(oldDirStr);
                        }
                        // Index 0 puts migrated sections above those restored from disk. A
                        // FileNotFoundException from saveToLocal means the section is not added.
                        getHost().sectionDetails.add(0, sectionDetail);
                        getHost().localSectionsAdapter.notifyDataSetChanged();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void setOnClickItem(int position) {
        mSelectedItemPosition = position;
    }

    /**
     * If an item is selected app-wide, looks up its view holder in the adapter's weak map using
     * the position widened to long. It then clicks that holder's play button to resume playback. A
     * missing entry or a collected holder does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        if (MEApplication.get().gSelectedItemPosition > -1) {
            HashMap<Long, WeakReference<LocalSectionsAdapter.LocalSectionViewHolder>> hm = localSectionsAdapter.getSectionWeakViewMap();
            long mip = MEApplication.get().gSelectedItemPosition;
            if (null != hm && null != hm.get(mip)) {
                LocalSectionsAdapter.LocalSectionViewHolder holder = hm.get(mip).get();
                if (holder != null) {
                    holder.mVideoPlayBtn.performClick();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localSectionsAdapter != null) localSectionsAdapter.stopVideo();
        // Releases the wake lock that onResume acquired.
        DisplayAdapter.releaseWakeLock(this);
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter gets the key first; if its onBack returns true, the key counts as consumed
        // and the default handling is skipped.
        return !localSectionsAdapter.onBack(keyCode) ? super.onKeyDown(keyCode,event) : true;
    }


    /**
     * The row is found by section id through findViewHolderForItemId, so the adapter's item ids
     * must be section ids. Rows that are not currently laid out give null, and the event is
     * ignored.
     */
    public void onEventMainThread(SectionDownloader.StartEvent startEvent) {
        if (startEvent.sender != null) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(startEvent.sender.getSectionId());
            if (holder != null) {
                holder.downloadstate.setImageResource(R.drawable.btn_stop);
            }
        }
    }

    public void onEventMainThread(SectionDownloader.PauseEvent pauseEvent) {
        if (pauseEvent.sender != null) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(pauseEvent.sender.getSectionId());
            if (holder != null) {
                holder.downloadstate.setImageResource(R.drawable.btn_play);
            }
        }
    }


    /**
     * Acts only while the finished section's row is laid out. It unregisters from the sender's
     * bus, stops video and rebuilds the list so the section is read back from disk.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        if (event.sender != null) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());
            if (holder != null) {
                event.sender.getEventBus().unregister(this);
                localSectionsAdapter.stopVideo();
                initRecyclerView();
            }
        }
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        if (event.sender != null) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());
            if (holder != null) {
                // Byte counts are scaled to hundredths of a megabyte and rounded up. For example,
                // arg[0] = 5,242,880 gives a max of 500 and arg[1] = 1,048,576 gives 100, so the
                // bar shows one fifth.
                int progress = (int) Math.ceil(event.arg[1] / 1024f / 1024f * 100f);
                int max = (int) Math.ceil(event.arg[0] / 1024f / 1024f * 100f);
                holder.local_section_progress.setMax(max);
                holder.local_section_progress.setProgress(progress);
            }
        }
    }
}
