/*
 * Runs an RxLinearListFragment in Robolectric against an in-memory list of 25 strings and checks
 * how the paged binding loads, appends, replaces and builds rows. setUp binds a view factory that
 * tags each row view with its view type. It also subscribes a subscriber whose bindData slices the
 * server list at the fragment's cursor and records every cursor it is asked for. show attaches the
 * fragment and drains the main looper, and the first page is already bound when it returns. Each
 * test then changes the server list or the cursor, calls refresh and drains the looper again
 * before asserting.
 */
package com.telrotro.jinghan.ui.rx;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged list that most lists bind to: pages append at the cursor, a load from cursor 0
 * replaces the rows, an empty result shows the empty view, rows are made by view type.
 */
@RunWith(RobolectricTestRunner.class)
public class SRxListFragmentBindTest {

    private FragmentActivity activity;
    private RxLinearListFragment fragment;
    /** What the server has: page loads read from here. */
    private final List<String> server = new ArrayList<String>();
    /**
     * Each cursor bindData was called with, in call order; the second entry shows where an
     * appended page started.
     */
    private final List<Integer> requestedCursors = new ArrayList<Integer>();
    /**
     * Counts doOnCompleted calls; the first test expects one for each of its two loads.
     */
    private int completions;

    @Before
    public void setUp() {
        // The first load yields 20 rows, so 25 items leave a second page of 5 for the append test.
        for (int i = 0; i < 25; i++) {
            server.add("item" + i);
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RxLinearListFragment();
        SRxListFragmentBind.bindView(new RxAdapterBindView<String>() {
            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // The tag records which view type made this view, so the row test can check that
                // createViewHolder passed the type through.
                view.setTag(viewType);
                return new RxSimpleViewHolder(view);
            }

            @Override
            public int getItemViewType(String data, int position) {
                // item0, item10 and item20 get type 1, and every other item gets type 0.
                return data.endsWith("0") ? 1 : 0;
            }
        });
        SRxListFragmentBind.bindFragment(fragment).subscribe(new SRxSubscriber<String>(fragment) {
            @Override
            public Observable<RxBaseData<String>> bindData() {
                requestedCursors.add(fragment.cursor);
                RxBaseData<String> page = new RxBaseData<String>();
                page.count = server.size();
                // Math.min clamps both bounds, so a cursor at or past the end gives an empty page
                // instead of an exception; with cursor 20 this is subList(20, 25), item20 to
                // item24. The copy matters because subList is a view of server, and the later
                // server.clear() calls would otherwise break a page already handed out.
                page.list = new ArrayList<String>(server.subList(Math.min(fragment.cursor, server.size()),
                        Math.min(fragment.cursor + fragment.PAGE_COUNT, server.size())));
                return Observable.just(page);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
                ((TextView) holder.itemView).setText(item);
            }

            @Override
            public void doOnCompleted() {
                completions++;
            }
        });
    }

    private void show() {
        // commitNow attaches the fragment at once, and idling the looper runs the posted load so
        // the first page is in the adapter before any assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    private View emptyView() {
        return fragment.getView().findViewById(R.id.empty_view_root);
    }

    @Test
    public void firstPageLoadsWhenShownAndTheNextPageAppendsAtTheCursor() {
        show();
        // After the first load the cursor has moved to the end of the 20 rows, and TOTAL_COUNT
        // holds page.count.
        assertEquals(20, fragment.adapter.size());
        assertEquals(20, fragment.cursor);
        assertEquals(25, fragment.TOTAL_COUNT);

        // With the cursor at 20, this refresh asks for the second page and adds its 5 rows after
        // the first 20 instead of replacing them.
        fragment.refresh(null);
        shadowOf(getMainLooper()).idle();

        assertEquals(25, fragment.adapter.size());
        assertEquals(25, fragment.cursor);
        assertEquals("item24", fragment.adapter.getList().get(24));
        assertEquals(2, requestedCursors.size());
        assertEquals(Integer.valueOf(20), requestedCursors.get(1));
        assertEquals(2, completions);
        assertEquals(View.GONE, emptyView().getVisibility());
    }

    @Test
    public void reloadFromCursorZeroReplacesTheRowsAndEmptyResultShowsTheEmptyView() {
        show();
        server.clear();
        server.add("only");
        // Setting the cursor back to 0 makes the next load replace the rows instead of appending,
        // so 20 old rows become 1.
        fragment.cursor = 0;
        fragment.refresh(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, fragment.adapter.size());
        assertEquals("only", fragment.adapter.getList().get(0));
        assertEquals(View.GONE, emptyView().getVisibility());

        server.clear();
        fragment.cursor = 0;
        fragment.refresh(null);
        shadowOf(getMainLooper()).idle();
        // An empty page from cursor 0 leaves no rows, and the empty view becomes visible.
        assertEquals(0, fragment.adapter.size());
        assertEquals(View.VISIBLE, emptyView().getVisibility());
    }

    @Test
    public void rowsAreMadeByTheirViewTypeAndFilledWithTheirItem() {
        show();
        // The cast reaches the framework's createViewHolder and bindViewHolder, so a row can be
        // built and filled without laying out a RecyclerView.
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) fragment.adapter;
        FrameLayout parent = new FrameLayout(activity);
        // Position 10 holds item10, which ends in "0" and so has type 1.
        int type = adapter.getItemViewType(10);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, type);
        adapter.bindViewHolder(holder, 10);
        assertEquals(1, holder.itemView.getTag());
        assertEquals("item10", ((TextView) holder.itemView).getText().toString());
        // item11 does not end in "0", so its type is 0.
        assertEquals(0, adapter.getItemViewType(11));
    }
}
