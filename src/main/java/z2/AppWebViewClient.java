/*
 * Loads every link in the same WebView and gives the user load feedback that depends on kind. Kind
 * 1 shows one progress dialog from page start to page finish, and kind 2 makes the view visible
 * when a page finishes. progressDialog is the only state shared between the two callbacks.
 */
package z2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the screen's WebView. Kind 1 (WebViewActivity) shows a progress dialog while a
 * page loads; kind 2 (WebViewActivityNoToolbar, whose WebView starts hidden) shows the WebView once
 * the page has finished.
 */
public final class AppWebViewClient extends WebViewClient {
    public final Activity activity;
    public final int kind;
    public ProgressDialog progressDialog;

    public AppWebViewClient(Activity activity) {
        this(activity, 1);
    }

    public AppWebViewClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here tells WebView the app has handled it, so
        // navigation stays inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The null check keeps a second dialog from stacking when onPageStarted fires again before
        // the page finishes. The finishing check avoids attaching a dialog to an activity that is
        // going away.
        if (kind == 1 && progressDialog == null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "Loading...", true, true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (kind == 2) {
            view.setVisibility(View.VISIBLE);
        } else if (progressDialog != null) {
            // The dialog is cancelable, so the user may already have closed it with back. That is
            // why isShowing is checked before dismissing.
            if (progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            // Clearing the field lets the next page load open a fresh dialog.
            progressDialog = null;
        }
    }
}
