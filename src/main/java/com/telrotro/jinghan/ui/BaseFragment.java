package com.telrotro.jinghan.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;

/**
 * Base of the app's fragments. The content view is inflated once by setContentView and kept
 * (getFragmentViewRoot), so a fragment that comes back from the back stack shows the same views.
 * After the view is created, onFragmentLayoutInit, onFragmentLayoutComplete and then
 * onFragmentDataBind run; refresh runs
 * onFragmentDataBind again, or leaves it to the view's creation when the fragment has none yet.
 */
public class BaseFragment extends Fragment {

    private View mFragmentViewRoot;
    private ProgressDialog mLoadingDialog;

    /**
     * Inflates the layout as this fragment's root view, unless a root view exists already.
     */
    public void setContentView(int layoutResId) {
        if (mFragmentViewRoot == null) {
            mFragmentViewRoot = LayoutInflater.from(getActivity()).inflate(layoutResId, null, false);
        }
    }

    public View getFragmentViewRoot() {
        return mFragmentViewRoot;
    }

    /**
     * The root view set by setContentView, taken off the container it was in before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mFragmentViewRoot != null && mFragmentViewRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFragmentViewRoot.getParent()).removeView(mFragmentViewRoot);
        }
        return mFragmentViewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentLayoutInit();
        onFragmentLayoutComplete();
        onFragmentDataBind();
    }

    /**
     * Sets up the views; runs each time the view is created.
     */
    protected void onFragmentLayoutInit() {
    }

    /**
     * Runs when the views are set up, before the data is bound.
     */
    protected void onFragmentLayoutComplete() {
    }

    /**
     * Fills the views with data; runs after onFragmentLayoutInit and on refresh.
     */
    protected void onFragmentDataBind() {
    }

    /**
     * A null leaves empty arguments, so a fragment added without any can still read them and be
     * refreshed with data later.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args == null ? new Bundle() : args);
    }

    public void refresh() {
        refresh(null);
    }

    /**
     * Binds the data again, with the given values put into the fragment's arguments. Before the fragment has a view, the bind is left to the view's creation.
     */
    public void refresh(Bundle data) {
        if (data != null) {
            if (getArguments() != null) {
                getArguments().putAll(data);
            } else if (!isAdded()) {
                setArguments(data);
            }
        }
        if (getView() != null) {
            onFragmentDataBind();
        }
    }

    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage(getString(R.string.loading));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialogAnim() {
        showLoadingDialog();
    }

    public void hideLoadingDialogAnim() {
        hideLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        super.onDestroyView();
    }
}
