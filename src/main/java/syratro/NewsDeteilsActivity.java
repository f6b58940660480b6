/*
 * Shows one news item, taking the title, content and URL from the intent extras. When
 * MyUtil.isString(news_url) is true, the HTML content is shown in a text view and the WebView is
 * hidden; the URL is still loaded either way. The WebView keeps link clicks inside itself, turns
 * JavaScript alerts into native dialogs, hands downloads to other apps through ACTION_VIEW, and
 * lets the back key step through its history before closing the screen.
 */
package syratro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import utils.MyUtil;

/**
 * 新闻的具体详情
 * */
public class NewsDeteilsActivity extends Activity {
	private WebView news_detial_webView;
	private TextView news_deteils_title_text;
	private TextView news_detial_txt;
	private String news_url = "";
	private String title = "";
	private String content = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_deteils_activity);
		title = this.getIntent().getStringExtra("title");
		news_url = this.getIntent().getStringExtra("news_url");
		// Each extra goes through MyUtil.setString with a fallback: "" for the URL, "新闻详情" for the
		// title and "暂无具体内容" for the content.
		news_url = MyUtil.setString(news_url, "");
		title = MyUtil.setString(title, "新闻详情");
		content = MyUtil.setString(this.getIntent().getStringExtra("content"),
				"暂无具体内容");
		Log.e("接受到的网页路径", "" + title + "news_url=" + news_url + "content="
				+ content);
		news_detial_webView = (WebView) findViewById(R.id.news_detial_webView);
		ImageView back = (ImageView) findViewById(R.id.news_deteils_back);
		news_deteils_title_text = (TextView) findViewById(R.id.news_deteils_title_text);
		news_deteils_title_text.setText(title);
		news_detial_txt = (TextView) findViewById(R.id.news_detial_txt);
		// In this case the content text replaces the web page on screen.
		if (MyUtil.isString(news_url)) {
			news_detial_txt.setVisibility(View.VISIBLE);
			news_detial_txt.setText(Html.fromHtml(content));
			news_detial_webView.setVisibility(View.GONE);
		}
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		news_detial_webView.loadUrl(news_url);
		WebSettings settings = news_detial_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale one.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The wide viewport and overview mode scale the page to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		news_detial_webView.setDownloadListener(new MyDownloadListenter());
		// 点击网页里面的链接还是在当前的webview打开
		news_detial_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// 设置启用JavaScript Alert响应事件
		news_detial_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, final String message,
					JsResult result) {
				Log.d("main", "onJsAlert:" + message);
				// The dialog is posted to the UI thread while result.confirm() releases the script
				// at once, so the page keeps running without waiting; OK reloads the page and
				// Cancel only closes the dialog.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						new AlertDialog.Builder(NewsDeteilsActivity.this)
								.setTitle("提示")
								.setMessage(message)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												news_detial_webView.reload();
											}
										})
								.setNegativeButton("取消", null).show();
					}
				});
				result.confirm();
				return true;
			}
		});
	}

	/*
	 * 下载链接交给系统打开
	 */
	class MyDownloadListenter implements DownloadListener {

		/**
		 * Downloads go to whichever app handles ACTION_VIEW for the URL. If no app does,
		 * the download is skipped.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			System.out.println("url ==== >" + url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("NewsDeteilsActivity", "no app for download: " + url, e);
			}
		}
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent
	// event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history; only when none is left does the activity
		// get the key and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && news_detial_webView.canGoBack()) { // 表示按返回键
			// 时的操作
			news_detial_webView.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
