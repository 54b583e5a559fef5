/*
 * Offline placeholder page: it inflates the no-network layout and consumes every touch on its
 * root. A tap on the image is the retry action. It shows a loading dialog and, when the network is
 * up, asks the host HomeActivity for its current tab and has NoWebConfig replace this fragment
 * with that tab's page. Otherwise it hides the dialog after 500 ms.
 */
package com.telrotro.jinghan.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.NetworkUtil;

public class NoWebFragment extends BaseFragment {
    public static final String TAG = "TAG";
    private int tag_value = 0;
    /**
     * Bound to the thread that creates the fragment, so the delayed hide runs on that thread.
     */
    Handler handler = new Handler();
    @InjectView(R.id.root)
    LinearLayout mRoot;
    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.no_web);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        // Returning true consumes every touch on the root, so touches never pass beyond this view.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {

    }

    @OnClick(R.id.pic_noweb)
    public void click(View view) {
        showLoadingDialog();
        if (NetworkUtil.isNetConnecting()) {
            // The cast requires the host activity to be a HomeActivity; any other host throws
            // ClassCastException.
            tag_value = ((HomeActivity) getActivity()).getHostTab();
            NoWebConfig.replaceRightFragment(this, tag_value);
        } else {
            // The dialog stays up for at least 500 ms before it is hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            }, 500);

        }

    }

}
