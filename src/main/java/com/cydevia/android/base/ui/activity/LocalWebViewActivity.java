package com.cydevia.android.base.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydevia.android.base.R;
import com.cydevia.android.base.ui.BootstrapActivity;

/**
 * Shows a web page inside the app. Its data is a link from buildLinkUri, carrying the page's url
 * and the screen title; a page under /android_res/raw is read from the app's raw resources.
 */
public class LocalWebViewActivity extends BootstrapActivity {

    /**
     * Site root (scheme and host) of a URL such as the campaign's image base URL, e.g.
     * "https://host:8443" for "https://host:8443/images/shop". A URL without a host is returned as
     * it is.
     */
    public static String getBaseUri(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * Link that opens url in this screen with title, e.g.
     * "com.example.app://web?url=https%3A%2F%2Fhost%2Fapp%2Fterms.php&title=Terms". The scheme is
     * the package name, which the manifest's intent filter for this activity matches.
     */
    public static Uri buildLinkUri(String packageName, String url, String title) {
        return new Uri.Builder().scheme(packageName).authority("web")
                .appendQueryParameter("url", url)
                .appendQueryParameter("title", title)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Uri link = getIntent().getData();
        setTitle(link.getQueryParameter("title"));
        String url = link.getQueryParameter("url");
        Uri page = Uri.parse(url);

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links inside the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (isRawResourceUri(page)) {
            webView.loadDataWithBaseURL(null, getTextFromRawResourceFromUri(page), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
