package com.telrotro.jinghan.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.NewPrimsgEvent;
import com.telrotro.jinghan.widget.RecordingMask;

/**
 * Base of the app's activities: an AppCompat activity with the full-screen loading mask
 * (showLoadingAnim), the loading dialog, fade helpers and a screenshot for blurred backdrops.
 * Subclasses inject their views themselves after setContentView.
 */
public class ActionBarBaseActivity extends ActionBarActivity {

    /**
     * Told when the loading mask shows, is hidden, or is cancelled by the back key (only when
     * setLoadingCancelable(true)).
     */
    public interface LoadingStateInterface {
        void onLoadingStart();

        void onLoadingComplete();

        void onLoadingCancel();
    }

    private RecordingMask.LoadingMask mLoadingMask;
    private boolean mLoadingCancelable;
    private LoadingStateInterface mLoadingStateListener;
    private ProgressDialog mLoadingDialog;

    public void showLoadingAnim() {
        showLoadingAnim(null);
    }

    /**
     * Covers the content with the loading mask, showing text under the spinner when given.
     */
    public void showLoadingAnim(String text) {
        if (mLoadingMask == null) {
            mLoadingMask = new RecordingMask.LoadingMask(this);
            mLoadingMask.attachTo((ViewGroup) findViewById(android.R.id.content));
        }
        mLoadingMask.setText(text);
        mLoadingMask.setProgress(0);
        mLoadingMask.bringToFront();
        mLoadingMask.show();
        if (mLoadingStateListener != null) {
            mLoadingStateListener.onLoadingStart();
        }
    }

    public void hideLoadingAnim() {
        if (mLoadingMask != null && mLoadingMask.isShowing()) {
            mLoadingMask.hide();
            if (mLoadingStateListener != null) {
                mLoadingStateListener.onLoadingComplete();
            }
        }
    }

    private boolean isLoadingAnimShowing() {
        return mLoadingMask != null && mLoadingMask.isShowing();
    }

    public void setLoadingAnimProgress(int progress) {
        if (mLoadingMask != null) {
            mLoadingMask.setProgress(progress);
        }
    }

    /**
     * Changes the text under the spinner of the loading mask.
     */
    public void setLoadingAnimText(String text) {
        if (mLoadingMask != null) {
            mLoadingMask.setText(text);
        }
    }

    public void setLoadingCancelable(boolean cancelable) {
        mLoadingCancelable = cancelable;
    }

    public boolean getLoadingCancelable() {
        return mLoadingCancelable;
    }

    public void setLoadingStateListener(LoadingStateInterface listener) {
        mLoadingStateListener = listener;
    }

    /**
     * The loading mask that a RecordingMask.LoadingMask put on parent, or null.
     */
    public View getLoadingMaskOn(FrameLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecordingMask.LoadingMask) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // A cancelable loading mask is cancelled by the back key, which goes no further.
        if (mLoadingCancelable && isLoadingAnimShowing()) {
            mLoadingMask.hide();
            mLoadingCancelable = false;
            if (mLoadingStateListener != null) {
                mLoadingStateListener.onLoadingCancel();
            }
            return;
        }
        super.onBackPressed();
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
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

    /**
     * Shows the progress in percent on the loading dialog while it is showing.
     */
    public void setLoadingProgress(int progress) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(getString(R.string.loading) + " " + progress + "%");
        }
    }

    public void viewFadeInAnim(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public void viewFadeOutAnim(final View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * The window as it is drawn now.
     */
    public Bitmap captureScreen() {
        View decor = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A new private message, for screens that listen on PushMsgReceiver's new-message bus and
     * show it in their own way.
     */
    public void onEventMainThread(NewPrimsgEvent primsg) {
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
