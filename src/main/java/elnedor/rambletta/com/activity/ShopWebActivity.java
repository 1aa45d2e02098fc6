/*
 * Shows the shop page from the SHOP_LINK string resource in a WebView with JavaScript enabled, and
 * keeps every link that is followed inside that view. A progress view is shown when a page starts
 * loading and hidden when it finishes. The back key first steps back through the page history, and
 * only closes the activity once there is nothing left to go back to.
 */
package elnedor.rambletta.com.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rambletta.weight_me.R;

public class ShopWebActivity extends BaseActivity {

    private WebView webView;

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, false, getString(R.string.YOUWELL_SHOP_TITLE));

        webView = (WebView) findViewById(R.id.webView);
        progress = findViewById(R.id.progress);
        webView.setWebViewClient(new ShopWebClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.SHOP_LINK));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists, so the activity is not closed after goBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            progress.setVisibility(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            progress.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    private class ShopWebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }
}
