/*
 * Loads the address from the Url extra into a WebView with JavaScript enabled, without setting up
 * an action bar, and maps the Back key to page history.
 */
package com.fennotro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import z2.AppWebViewClient;

public class WebViewActivityNoToolbar extends AppCompatActivity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_no_toolbar);

        webView = findViewById(R.id.webview);
        // The view starts GONE, and nothing in this class makes it visible.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this, 2));

        Intent intent = getIntent();
        // Without a Url extra, nothing is loaded.
        if (intent.hasExtra("Url")) {
            String url = intent.getStringExtra("Url");

            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while the WebView has history; otherwise the default
        // handling closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
