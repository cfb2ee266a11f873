/*
 * Shows the URL from the "website" extra in a full-screen WebView, titled with the "filename"
 * extra. MyWebViewClient shows a progress dialog and disables the WebView from page start until
 * the page finishes, and onDestroy closes any dialog still up. onCreate starts the load by calling
 * the client's methods directly and only then installs the client on the WebView.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;

public class OpenGifFileShowActivity extends PublicBaseActivity
{
	String WebSiteurl;
	private WebView mWebView = null;
	private MyWebViewClient webViewClient;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rong_web);
		((TextView)findViewById(R.id.AddSubimtHomeWork)).setVisibility(View.GONE);
		WebSiteurl = getIntent().getStringExtra("website");
		String FileName = getIntent().getStringExtra("filename");
		setTitle(FileName);
		mWebView = (WebView) findViewById(R.id.rongweb_webview);
		// JavaScript, a wide viewport and overview mode let the page fit the screen width, and
		// built-in zoom lets the user scale it.
		mWebView.getSettings().setJavaScriptEnabled(true);  
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true); //显示放大缩小 controler
		mWebView.getSettings().setSupportZoom(true); //可以缩放
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
		mWebView.getSettings().setLoadWithOverviewMode(true);
		webViewClient = new  MyWebViewClient();
		// Called directly, onPageFinished does nothing because no dialog exists yet; the load
		// itself starts from shouldOverrideUrlLoading, which calls loadUrl.
		webViewClient.onPageFinished(mWebView, WebSiteurl);
		webViewClient.shouldOverrideUrlLoading(mWebView, WebSiteurl);
		webViewClient.onPageFinished(mWebView, WebSiteurl);
		mWebView.setWebViewClient(webViewClient);
	}

	@Override
	protected void onDestroy()
	{
		// A dialog still up from an unfinished load is dismissed with the screen.
		if (webViewClient != null && webViewClient.progressDialog != null) {
			webViewClient.progressDialog.dismiss();
			webViewClient.progressDialog = null;
		}
		super.onDestroy();
	}
	
	class MyWebViewClient extends WebViewClient {
		/**
		 * Null when no load is showing a dialog; it is set in onPageStarted and cleared in
		 * onPageFinished or onDestroy.
		 */
		ProgressDialog progressDialog;
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only one dialog is created: a page start while a dialog is already up reuses it.
			if(progressDialog == null){
				progressDialog = new ProgressDialog(OpenGifFileShowActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				// 设置mWebView不可操作
				mWebView.setEnabled(false);
			}
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// 取消对话框
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
				// 设置mWebView可以操作
				mWebView.setEnabled(true);
			}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this WebView instead of being passed to another app.
			view.loadUrl(url);
			return true;
		}
	}
	

}
