/*
 * Opens the URL from the "website" extra in a WebView set up for JavaScript, zooming and fitting
 * the page width. While a page loads, MyWebViewClient shows a single ProgressDialog and disables
 * the WebView. When loading finishes, it dismisses the dialog and re-enables the view, and clicked
 * links load in the same view. onDestroy dismisses any dialog that is still open.
 */
package cn.rongcloud.schooltree.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;

@SuppressLint("SetJavaScriptEnabled")
public class TreeWebActivity extends PublicBaseActivity {
    private WebView mWebView = null;
    private MyWebViewClient mMyWebViewClient;
    String WebSiteurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_web);
        setTitle(R.string.rongcloud_web);
        TextView right_text = (TextView)findViewById(R.id.AddSubimtHomeWork);
        right_text.setVisibility(View.INVISIBLE);
        WebSiteurl = getIntent().getStringExtra("website");
        mWebView = (WebView) findViewById(R.id.rongweb_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its full width, scaled to
        // fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mMyWebViewClient = new MyWebViewClient();
        // Loading starts through the direct shouldOverrideUrlLoading call, which calls loadUrl.
        // The onPageFinished calls on either side act only if a dialog is showing; otherwise they
        // do nothing.
        mMyWebViewClient.onPageFinished(mWebView,WebSiteurl);
        mMyWebViewClient.shouldOverrideUrlLoading(mWebView,WebSiteurl);
        mMyWebViewClient.onPageFinished(mWebView,WebSiteurl);
        mWebView.setWebViewClient(mMyWebViewClient);


    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window it was created on,
        // and nulling it stops a second dismiss.
        if (mMyWebViewClient != null && mMyWebViewClient.progressDialog != null) {
            mMyWebViewClient.progressDialog.dismiss();
            mMyWebViewClient.progressDialog = null;
        }
        super.onDestroy();
    }

    class MyWebViewClient extends WebViewClient {
        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The null check keeps a single dialog when several page starts, such as redirects,
            // arrive before a finish.
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(TreeWebActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                // The view stays disabled until onPageFinished dismisses the dialog.
                mWebView.setEnabled(false);

            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the field lets the next page start create a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                mWebView.setEnabled(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL is already handled, and loading it here
            // keeps every clicked link inside this activity.
            view.loadUrl(url);
            return true;
        }

    }
}
