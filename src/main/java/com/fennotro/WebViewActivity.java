/*
 * Shows a web page in a WebView with JavaScript enabled, under an action bar that has an Up arrow.
 * The page title and address are both taken from the launching intent.
 */
package com.fennotro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import z2.AppWebViewClient;

public class WebViewActivity extends AppCompatActivity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this));

        Intent intent = getIntent();
        // Both extras are required; if either one is missing, the title is left as it is and
        // nothing is loaded.
        if (intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");

            getSupportActionBar().setTitle(title);
            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key steps back through the page history first and closes the screen
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up calls onBackPressed directly rather than going through onKeyDown, so it leaves the
        // screen even when the WebView has history.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
