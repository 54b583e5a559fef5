/*
 * Final registration step that offers recommended albums and users, with a select-all checkbox, a
 * button that swaps in another random set of albums, and a confirm that sends the picks to the
 * server and closes the activity. The host supplies data through setAlbum2User, and
 * onFragmentDataBind fills AlbumSelectAdapter from its album_list and UserSelectAdapter from its
 * user_list. Checked state lives on the Album and User objects themselves; select-all writes it
 * and set() reads it. Each server call goes through UserApi with results observed on the main
 * thread, and a loading dialog covers it until completion or error.
 */
package com.telrotro.jinghan.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.user.adapter.AlbumSelectAdapter;
import com.telrotro.jinghan.ui.user.adapter.UserSelectAdapter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class UserStep3Fragment extends BaseFragment {
    @InjectView(R.id.bt_next_program)
    TextView mBtNextProgram;
    @InjectView(R.id.grid_program)
    NonScrollableGridView mGridProgram;
    @InjectView(R.id.check)
    CheckBox mCheck;
    @InjectView(R.id.bt_confirm)
    TextView mBtConfirm;
    @InjectView(R.id.grid_user)
    NonScrollableGridView mGridUser;
    /**
     * User picks are read from user_list here, while album picks are read from the adapter's list,
     * because a swap replaces albums only in the adapter.
     */
    Album2User mAlbum2User;
    AlbumSelectAdapter mAdapter;
    UserSelectAdapter mUserSelectAdapter;
    NextEvent mEvent;

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.user_three_step_2);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    public void setAlbum2User(Album2User album2User) {
        this.mAlbum2User = album2User;
    }

    @Override
    protected void onFragmentLayoutInit() {

        ButterKnife.inject(this, getFragmentViewRoot());
        // Select-all writes the flag into every user in mAlbum2User and every album shown by
        // mAdapter. It needs
        // mAlbum2User to be set and both adapters to be created by onFragmentDataBind before the
        // box changes, or it throws.
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter's user list holds the same User objects added from user_list, so
                // flagging them here is what the user grid redraws.
                for (int i = 0; i < mAlbum2User.user_list.size(); i++) {
                    mAlbum2User.user_list.get(i).isChecked = isChecked;
                }

                // Albums are flagged through the adapter's list so that albums swapped in by
                // next-program are covered too.
                for (Object data : mAdapter.mList) {
                    if (data instanceof Album)
                        ((Album) data).isChecked = isChecked;
                }
                AppEvent.onEvent("register_follow_up_recommendation_select_all_9_0");
                mAdapter.notifyDataSetChanged();
                mUserSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
        // With no data set nothing is bound and both adapters stay null.
        if (mAlbum2User != null) {
            if (mAdapter == null)
                mAdapter = new AlbumSelectAdapter(getActivity());
            // Clearing before addAll keeps a second bind from duplicating the entries.
            mAdapter.mList.clear();
            mAdapter.mList.addAll(mAlbum2User.album_list);
            mGridProgram.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            if (mUserSelectAdapter == null)
                mUserSelectAdapter = new UserSelectAdapter(getActivity());
            mUserSelectAdapter.mList.clear();
            mUserSelectAdapter.mList.addAll(mAlbum2User.user_list);
            mGridUser.setAdapter(mUserSelectAdapter);
            mUserSelectAdapter.notifyDataSetChanged();

        }
    }

    @OnClick({R.id.check_wrapper, R.id.bt_confirm, R.id.bt_next_program})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.check_wrapper:
                // Toggling the box fires the checked-change listener, so a tap on the wrapper acts
                // as select-all or deselect-all.
                mCheck.setChecked(!mCheck.isChecked());
                break;
            case R.id.bt_confirm:
                set();

                break;
            case R.id.bt_next_program:
                showLoadingDialog();
                // The random albums replace only the adapter's list; album_list in mAlbum2User
                // stays unchanged. The event is logged at tap time, before any result arrives.
                UserApi.geTagRelativeAlbumRandom()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<List<Album>>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnNext(List<Album> item) {
                                super.doOnNext(item);
                                mAdapter.mList.clear();
                                mAdapter.mList.addAll(item);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                AppEvent.onEvent("register_follow_up_recommendation_subscribe_article_collection_alternate_9_0");
                break;
        }
    }


    /**
     * Joins checked ids in list order, for example albums 5 and 9 checked give "5,9" and no users
     * checked give ""; items of other types are skipped. It needs both mAdapter and mAlbum2User to
     * be set.
     */
    public void set() {
        showLoadingDialog();
        StringBuffer album_ids = new StringBuffer();
        StringBuffer user_ids = new StringBuffer();

        for (Object data : mAdapter.mList) {
            if (data instanceof Album) {
                if (((Album) data).isChecked) {
                    if (album_ids.length() > 0)
                        album_ids.append(",");
                    album_ids.append(((Album) data).id);
                }
            }
        }

        for (Object data : mAlbum2User.user_list) {
            if (data instanceof User) {
                if (((User) data).isChecked) {
                    if (user_ids.length() > 0)
                        user_ids.append(",");
                    user_ids.append(((User) data).user_id);
                }
            }
        }

        // Completion finishes the activity; an error only hides the dialog, so the user stays on
        // this page and can retry. The response map passed to doOnNext is not used.
        UserApi.setAll(album_ids.toString(), user_ids.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        getActivity().finish();
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
