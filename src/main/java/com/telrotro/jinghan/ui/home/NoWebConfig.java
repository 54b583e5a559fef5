/*
 * Static helpers that swap the fragment in the host activity's R.id.root container. One installs
 * the offline placeholder; the other puts a real page back by tab index. Only the main and course
 * indexes are handled. noWebToast shows a short no-connection message.
 */
package com.telrotro.jinghan.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.channel.ChannelFragment_7_2;
import com.telrotro.jinghan.ui.square.HomeFragment;
import com.telrotro.jinghan.util.ToastUtils;

public class NoWebConfig {
    public static final int MAIN_INDEX = 0;
    public static final int COURSE_INDEX = 1;
    public static final int SQUARE_INDEX = 2;
    public static final int MY_INDEX = 3;

    private NoWebFragment fragment;

    public static void replaceNoWebFragment(BaseFragment from) {
        FragmentManager manager = from.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        NoWebFragment fragment = new NoWebFragment();
        transaction.replace(R.id.root, fragment).commit();
    }

    /**
     * Callers pass the host activity's current tab; SQUARE_INDEX, MY_INDEX or any other value
     * leaves the transaction uncommitted, so the current fragment stays.
     */
    public static void replaceRightFragment(BaseFragment from, int tag) {
        FragmentTransaction transaction = from.getActivity().getSupportFragmentManager().beginTransaction();
        switch (tag) {
            case MAIN_INDEX:
                transaction.replace(R.id.root, new HomeFragment()).commit();
                break;
            case COURSE_INDEX:
                BaseFragment fragment = new ChannelFragment_7_2();
                transaction.replace(R.id.root, fragment).commit();
                // refresh receives an empty Bundle and is called on the new instance right after
                // commit(), which only schedules the replacement.
                fragment.refresh(new Bundle());
                break;
            default:
                break;

        }
    }

    public static void noWebToast() {
        ToastUtils.show(MEApplication.get().getString(R.string.no_connect_to_mofun), Toast.LENGTH_SHORT);
    }


}
