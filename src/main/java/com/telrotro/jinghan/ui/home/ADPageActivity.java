/*
 * Shows a full-screen ad whose image URL, tap action, countdown length and skippable flag all come
 * from intent extras. The image is taken from the local image cache when a file with the same name
 * exists, and otherwise is loaded from the URL with Picasso. A ValueAnimator serves only as a
 * timer that finishes the activity when it ends; the skip button finishes it earlier. onDestroy
 * cancels the timer.
 */
package com.telrotro.jinghan.ui.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;
import com.squareup.picasso.PicassoEx;

import java.io.File;

public class ADPageActivity extends ActionBarBaseActivity{
    private static final String TAG = "ADPageActivity";
    /**
     * The value differs from the constant's name, so callers must pass the constant itself, not a
     * literal. The extra holds a URL whose last path segment is used to look up the cache.
     */
    public static final String KEY_AD_IMAGE_URL_PATH = "KEY_AD_IMAGE_LOCAL_PATH";
    public static final String KEY_AD_ACTION_DATA = "KEY_AD_ACTION_DATA";
    public static final String KEY_AD_SKIP_TIME = "KEY_AD_SKIP_TIME";
    public static final String KEY_AD_SKIPABLE = "KEY_AD_SKIPABLE";
    @InjectView(R.id.ad_image)
    ImageView adImage;
    @InjectView(R.id.click_skip_btn)
    TextView clickSkipBtn;
    ValueAnimator adValueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        ButterKnife.inject(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // loadImage may call finish() on an empty URL, but onCreate still runs the remaining
        // steps, because finish() does not return early.
        loadImage(getIntent().getStringExtra(KEY_AD_IMAGE_URL_PATH));
        initAction(getIntent().getStringExtra(KEY_AD_ACTION_DATA));
        initButton();
        // A missing skip time gives 0, so the timer lasts 0 ms and the activity finishes almost
        // immediately. A missing skippable flag defaults to true.
        skipCountDown(getIntent().getIntExtra(KEY_AD_SKIP_TIME, 0)
                , getIntent().getBooleanExtra(KEY_AD_SKIPABLE , true));
    }

    private void initAction(final String stringExtra) {
        // With no action data the image stays unclickable.
        if(stringExtra != null) {
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("ad_start_711");
                    // The activity does not finish here; its countdown keeps running.
                    DispatcherActivityUtils.startActivityForData(ADPageActivity.this, stringExtra);
                }
            });
        }
    }

    private void skipCountDown(int skip_time, boolean skipable) {
        // When not skippable the button is gone, so only the end of the countdown closes the ad.
        if(skipable) {
            clickSkipBtn.setVisibility(View.VISIBLE);
        } else {
            clickSkipBtn.setVisibility(View.GONE);
        }
        // The animated values are never read, since no update listener is added. For example,
        // skip_time 3 gives a 3000 ms linear run whose end triggers finish().
        adValueAnimator = ValueAnimator.ofInt(0, skip_time);
        adValueAnimator.setDuration(skip_time * 1000);
        adValueAnimator.setInterpolator(new LinearInterpolator());
        adValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android also calls onAnimationEnd after cancel(), so the cancel in onDestroy
                // reaches this line too.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        adValueAnimator.start();
    }

    private void initButton() {
        clickSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppEvent.onEvent("skip_ad_start_711");
            }
        });
    }

    private void loadImage(String image_url) {
        if(TextUtils.isEmpty(image_url)) {
            finish();
        } else {
            // The cache file name is the text after the last '/', for example "a/b/ad.png" gives
            // "ad.png". With no '/', lastIndexOf returns -1 and the whole string is used.
            String fileName = image_url.substring(image_url.lastIndexOf("/") + 1);
            String path = AppConfig.getIMG_CACHE_PATH_ALL() + "/" + fileName;
            File localFile = new File(path);
            if(localFile.exists()) {
                adImage.setImageURI(Uri.parse(path));
            } else {
                Log.e(TAG , "No image storage");
                PicassoEx.with(this).load(image_url).into(adImage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a timer that is still running from finishing an activity that is
        // already being destroyed.
        if(adValueAnimator != null) {
            adValueAnimator.cancel();
        }
        super.onDestroy();
    }
}
