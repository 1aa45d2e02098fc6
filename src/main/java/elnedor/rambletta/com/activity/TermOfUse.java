/*
 * Shows the legal agreement in a WebView. The text is an asset file chosen by the language stored
 * in SharedPrefManager, and links are kept inside the view.
 */
package elnedor.rambletta.com.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.utils.SharedPrefManager;

public class TermOfUse extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_term_of_use;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar(this, false, R.string.LEGAL_AGREEMENT);
        String language = SharedPrefManager.getLang(this);
        // With no stored language, English is used.
        if (language == null) {
            language = "en";
        }
        WebView view = (WebView) findViewById(R.id.webView1);
        view.setWebViewClient(new AppWebViewClients());
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setUseWideViewPort(true);


        // "en" and "default" both load en.txt. Any language not listed here falls to the default
        // case, which loads en.html.
        switch (language) {
            case "en":
                view.loadUrl("file:///android_asset/en.txt");
                break;
            case "default":
                view.loadUrl("file:///android_asset/en.txt");
                break;
            case "de":
                view.loadUrl("file:///android_asset/de.txt");
                break;
            case "fr":
                view.loadUrl("file:///android_asset/fr.txt");
                break;
            case "ru":
                view.loadUrl("file:///android_asset/ru.txt");
                break;
            default:
                view.loadUrl("file:///android_asset/en.html");
                break;
        }

    }

    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }
}
