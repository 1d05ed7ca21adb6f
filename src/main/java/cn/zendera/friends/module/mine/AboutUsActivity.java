/*
 * Shows one web page in a WebView, chosen by the integer "index" intent extra. initParam maps
 * index to a URL, and initData sets the matching title, sets up the WebView and loads that URL.
 * The title bar's back button and the system back key both step back through the WebView history
 * first. They close the screen only when there is no page to go back to.
 */
package cn.zendera.friends.module.mine;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityAboutUsBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding, AboutUsViewModel> {
    private int index;
    private String url;

    @Override
    public AboutUsViewModel initViewModel() {
        return new AboutUsViewModel();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Index 0, 1 and 4 pick fixed pages, 3 takes the URL from the "url" extra, and 2 gives an
        // empty URL; any other value leaves url null.
        index = getIntent().getIntExtra("index", 0);
        if (index == 0) {
            url = "https://app-site.example/protocol.html";
        } else if (index == 1) {
            url = "https://app-site.example/about.html";
        } else if (index == 2) {
            url = "";
        } else if (index == 3) {
            url = getIntent().getStringExtra("url");
        } else if (index == 4) {
            url = "https://app-site.example/user_statement.html";
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Depends on the index that initParam set; index 2 and unknown values leave the title as
        // the layout defines it.
        if (index == 0) {
            binding.tvTitle.setText(getResources().getString(R.string.txt_user_agreement));
        } else if (index == 1) {
            binding.tvTitle.setText(getResources().getString(R.string.txt_about_us));
        } else if (index == 2) {
        } else if (index == 3) {
            binding.tvTitle.setText(getResources().getString(R.string.txt_report));
        } else if (index == 4) {
            binding.tvTitle.setText(getResources().getString(R.string.txt_statement));
        }

        initWebview();
        HigtApiEffects.setStatusBar(this, true);

        binding.ivBack.setOnClickListener(view -> {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack();
            } else {
                finish();
            }
        });
    }

    private void initWebview() {
        WebSettings webSettings = binding.webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Exposes JsInteraction to page scripts under the name "app"; scripts can call only its
        // methods marked @JavascriptInterface.
        binding.webview.addJavascriptInterface(new JsInteraction(), "app");
        // From API 11, zoom uses built-in pinch gestures with the on-screen zoom buttons hidden.
        // On older versions, getZoomButtonsController is called through reflection, and any
        // exception is printed and otherwise ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        } else {
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("getZoomButtonsController").invoke(binding.webview, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.webview.loadUrl(url);
        binding.webview.setWebChromeClient(new WebChromeClient());
        // Client keeps link navigation inside this WebView, which is what lets the back handling
        // step through the history.
        binding.webview.setWebViewClient(new Client());
    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * 供js调用的类
     */
    public class JsInteraction {

        /**
         * Lets page script call app.toast(), which returns the fixed string "app".
         */
        @JavascriptInterface
        public String toast() {
            return "app";
        }
    }

    /**
     * Loads every requested URL in the same WebView and returns true, so the navigation is not
     * passed elsewhere.
     */
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate check fails.
            handler.cancel();
        }
    }

}
