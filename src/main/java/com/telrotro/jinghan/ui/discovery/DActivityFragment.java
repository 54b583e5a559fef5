/*
 * Shows a web page inside a fragment: the target URL comes from the fragment arguments or setUrl,
 * gets the user's token, id, app version and language appended, and is loaded into a WebView.
 * JavaScript confirm dialogs are shown as native alerts. Every link the page follows is taken
 * over, either handed to JsCallUtil as a js-call or opened in WebViewActivity, so the embedded
 * page never navigates by itself. DefaultWebViewClient switches between the page and an error view
 * and drives the loading dialog.
 */
package com.telrotro.jinghan.ui.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.webview.JsCallUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class DActivityFragment extends BaseFragment {
    public static final String KEY_URL = "url";
    /**
     * Set by setUrl, but overwritten in doUrl whenever the arguments carry KEY_URL.
     */
    private String Url;

    public void setUrl(String url) {
        Url = url;
    }

    @InjectView(R.id.empty_view_root)
    protected View mEmptyView;

    @InjectView(R.id.webView)
    protected WebView webView;

    @InjectView(R.id.empty_view_indicator)
    protected ImageView mEmptyViewIndicator;
    protected View viewRoot;

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        initWebView();
        // Starts with the error view hidden; DefaultWebViewClient shows it again only after a load
        // error.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onFragmentDataBind() {
        doUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.webview_container);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    /**
     * Arguments win over setUrl, and an empty Url loads nothing. The country en-UK or en-US
     * becomes en, and any other country string passes through unchanged. A ? already in the URL
     * decides whether the parameters are joined with & or start a new query; e.g. page?id=3 with
     * token T, id 7, version 2.1 and country de-DE becomes
     * page?id=3&token=T&user_id=7&v=android_2.1&lang=de-DE.
     */
    public void doUrl(){
        if (getArguments() != null && getArguments().containsKey(KEY_URL)) {
            Url = getArguments().getString(KEY_URL);
        }
        if (!TextUtils.isEmpty(Url)) {
            String local = MEApplication.get().getCountry();
            String mUrlLangPostfix;
            if (local.equals("en-UK")) {
                mUrlLangPostfix = "en";
            } else if (local.equals("en-US")) {
                mUrlLangPostfix = "en";
            } else {
                mUrlLangPostfix = local;
            }
            if (!TextUtils.isEmpty(Url)) {
                String urlAll;
                if (Url.contains("?")) {
                    urlAll = Url
                            + "&token="
                            + Personalization.get().getUserAuthInfo().getToken() + "&user_id="
                            + Personalization.get().getUserAuthInfo().getId() + "&v=android_"
                            + MEApplication.getPackageInfo().versionName + "&lang="
                            + mUrlLangPostfix;

                } else {
                    urlAll = Url
                            + "?token="
                            + Personalization.get().getUserAuthInfo().getToken() + "&user_id="
                            + Personalization.get().getUserAuthInfo().getId() + "&v=android_"
                            + MEApplication.getPackageInfo().versionName + "&lang="
                            + mUrlLangPostfix;

                }
                webView.loadUrl(urlAll);
                // Hooks Bugly crash reporting onto the JavaScript of this WebView.
                CrashReport.setJavascriptMonitor(webView, false);
            } else {
                ToastUtils.show(getString(R.string.empty_url), Toast.LENGTH_SHORT);
            }
        }
    }

    public void onLoading() {
        showLoadingDialog();
    }

    public void onLoadComplete() {
        hideLoadingDialog();
    }

    protected void initWebView() {

        // Colour 0 is fully transparent, so the fragment background shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置不支持缩放
        webView.getSettings().setSupportZoom(false);

        // 设置不出现缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the app shows the dialog itself; the page's script
            // waits until result is confirmed or cancelled, which is why the dialog cannot be
            // dismissed without pressing one of its buttons.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setNeutralButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });

        // Passing true also drops cached files on disk, so each setup fetches the page afresh.
        webView.clearCache(true);
        webView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                if (url != null && url.contains("js-call:")) {
                    String curUrl = url.replace("js-call:", "");
                    if (curUrl.startsWith("{") && curUrl.endsWith("}")) {
                        result = JsCallUtil.handleJsCall(curUrl, getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url.replace("js-call:", ""));
                        startActivity(intent);
                        result = true;
                    }
                }
                if (!result){
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                return true;
            }
        });

    }

    /**
     * Keeps isInErrorState across page loads, so a failed load keeps the error view up until the
     * user taps it.
     */
    public class DefaultWebViewClient extends WebViewClient {

        boolean isInErrorState = false;

        public DefaultWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInErrorState = true;
            // The tap handler clears the error flag before reloading, so the following
            // onPageStarted shows the WebView again instead of the error view.
            mEmptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mEmptyViewIndicator.setImageResource(R.drawable.no_service);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInErrorState = false;
                    webView.reload();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the loading dialog opened in onPageStarted.
            DActivityFragment.this.onLoadComplete();
        }


        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            // While the error flag is set, any new page start keeps the web view hidden.
            if (!isInErrorState){
                mEmptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            DActivityFragment.this.onLoading();
            super.onPageStarted(view, url, favicon);
        }

    }
}
