/*
 * Hosts a web page in a fragment whose inflated layout is built once and reused across view
 * recreations. The first onCreateView inflates the layout, binds the views, attaches a loading
 * mask and configures the WebView through initWebView; later calls only detach the cached root
 * from its old parent. initWebView enables JavaScript, turns zoom off and shows page confirm
 * prompts as native alert dialogs. DefaultWebViewClient switches between the page and an
 * empty-state view by its error flag, and after an error a tap on the empty view reloads the page.
 */
package com.telrotro.jinghan.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.RecordingMask;

public class WebViewFragment extends Fragment {
    @InjectView(R.id.webView)
    protected WebView webView;
    @InjectView(R.id.empty_view_root)
    protected View mEmptyView;
    @InjectView(R.id.empty_view_indicator)
    protected ImageView mEmptyViewIndicator;

    protected RecordingMask.LoadingMask loadingMask;

    /**
     * Cached root view; it is non-null after the first onCreateView, so later calls reuse it
     * instead of inflating again.
     */
    protected View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root still attached to a previous container
        // is removed before it is returned.
        if (null != viewRoot) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.webview_container, null);
            ButterKnife.inject(this, viewRoot);
            loadingMask = new RecordingMask.LoadingMask(getActivity());
            // The cast requires the root of the webview_container layout to be a RelativeLayout.
            loadingMask.attachTo((RelativeLayout) viewRoot);
            initWebView();
            mEmptyView.setVisibility(View.GONE);
        }
        return viewRoot;
    }

    public void onLoading() {
        if (getActivity() instanceof ActionBarBaseActivity)
            ;
    }

    public void onLoadComplete() {
        if (getActivity() instanceof ActionBarBaseActivity)
            ;
    }

    protected void initWebView() {
        // A fully transparent colour, so the container behind the page shows through.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

        //设置是否支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 不允许缩放
        webView.getSettings().setSupportZoom(false);
        // 关闭内置缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        // Lets the page's viewport meta tag decide the layout width.
        webView.getSettings().setUseWideViewPort(true);
        //设置启动页面交互的效率优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //网页中的JS确认框以应用弹出框显示
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the app shows the prompt itself; the page's confirm
            // call waits until result.confirm or result.cancel is called from a dialog button.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNeutralButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                // Without this, a back press or outside touch could close the dialog without
                // resolving result.
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
        });
    }

    //处理页面加载与出错状态的WebViewClient
    public class DefaultWebViewClient extends WebViewClient {
        /**
         * Set on a load error and cleared only when the user taps the empty view to retry.
         */
        boolean isInErrorState = false;
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInErrorState = true;
            mEmptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mEmptyViewIndicator.setImageResource(R.drawable.no_service);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before reload so the next onPageStarted shows the page instead of
                    // the error view.
                    isInErrorState = false;
                    webView.reload();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onLoadComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While an error is pending, a new page start keeps the empty view in front; otherwise
            // the page is shown.
            if (!isInErrorState) {
                mEmptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            onLoading();
            super.onPageStarted(view, url, favicon);
        }
    }
}
