/*
 * Shows the no-result page of a search and picks its image from the "error" argument. Only for an
 * empty course search does it offer a button that sends the keyword to the server as a
 * recommendation. onFragmentDataBind reads the arguments and hides both wrappers before the switch
 * reveals what that error kind needs. A send with a non-empty keyword posts it together with the
 * user id from Personalization. When that call completes, the recommend button is hidden and the
 * thanks message is shown.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.HashMap;

public class SearchRetErrorFragment extends BaseFragment {


    private String error;
    private String keyword;

    @InjectView(R.id.errThumbnails)
    ImageView err_thumbnails;
    @InjectView(R.id.btnRecommendWrapper)
    LinearLayout recommend_wrapper;
    @InjectView(R.id.showThanksWrapper)
    LinearLayout show_thanks_wrapper;

    @OnClick({R.id.btnRecommendWrapper, R.id.btnSendRecommend})
    public void sendRecommend(final View v) {
        // A null or empty keyword sends nothing and leaves the page as it is.
        if (keyword != null && !keyword.equals("")) {
            Api2.Search().recommend(Personalization.get().getUserAuthInfo().getId(), keyword).subscribe(new OnRecommendResult());
        }
    }

    @Override
    protected void onFragmentLayoutInit() {

        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        error = getArguments().getString("error");
        keyword = getArguments().getString("keyword");

        // Both wrappers start hidden because the fragment may be bound again with a different
        // error.
        recommend_wrapper.setVisibility(View.GONE);
        show_thanks_wrapper.setVisibility(View.GONE);

        // A null or unrecognised error string keeps the current image and shows neither wrapper.
        if (error != null) {
            switch (error) {
                case "course_empty":
                    err_thumbnails.setImageResource(R.drawable.pic_search_noresult_section);
                    recommend_wrapper.setVisibility(View.VISIBLE);
                    break;
                case "all_empty":
                case "micro_empty":
                    err_thumbnails.setImageResource(R.drawable.pic_search_noresult_all);
                    break;
                case "user_empty":
                    err_thumbnails.setImageResource(R.drawable.pic_search_noresult_mofuner);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_ret_err);
        return getFragmentViewRoot();
    }

    /**
     * Only completion changes the page. An error is printed and the recommend button stays
     * visible.
     */
    private class OnRecommendResult extends SubscriberBase<HashMap> {

        /**
         * The response body is not used.
         */
        @Override
        public void doOnNext(HashMap ret) {

        }

        @Override
        public void doOnCompleted() {
            recommend_wrapper.setVisibility(View.GONE);
            show_thanks_wrapper.setVisibility(View.VISIBLE);
        }

        @Override
        public void doOnError(Throwable e) {
            e.printStackTrace();
        }
    }
}
