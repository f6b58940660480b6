/*
 * Shows one news item: it reads a news id from the launching intent and posts it to the
 * news-detail endpoint on a background thread. On the UI thread it parses the JSON reply. Bad
 * replies show an error dialog, and replies with no news show a notice. Otherwise the first row's
 * title goes into the title view, and its content is wrapped in an HTML page and loaded into the
 * WebView. initView runs before the task starts so the views exist when onPostExecute uses them.
 */
package ralvevio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.HashMap;

import utils.HttpUtility;
import utils.URLinterface;

public class HomeNewDeailtActivity extends BaseActivity
{
	private ImageView home_news_back;// 返回
	private TextView new_title;
	private WebView home_new_webview;// 可以加载html代码的webview
	String newsidString;// 新闻id
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new_deailt);
		initView();
		newsidString=getIntent().getStringExtra("newsid");//获取传来的新闻id
		// If the intent has no "newsid" extra, the id is null and goes into the request map as
		// null.
		new AsyncGetNewsDeailt(newsidString).execute();
	}

	private void initView()
	{
		home_news_back = (ImageView) findViewById(R.id.home_news_back);
		home_news_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		home_new_webview = (WebView) findViewById(R.id.home_new_webview);
		new_title=(TextView) findViewById(R.id.news_tet_title);
	}

	// 请求新闻详情接口
	private class AsyncGetNewsDeailt extends AsyncTask<Void, Void, String>
	{
		String newsid = "";

		public AsyncGetNewsDeailt(String news_id)
		{
			this.newsid = news_id;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			HashMap<String, String> has = new HashMap<String, String>();// 接口参数
			has.put("newid", newsid);
			String postUrl1 = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlNewDeailt, has);
			Log.e("新闻详情请求接口", "参数=" + has + "结果=" + postUrl1);
			Log.e("新闻详情请求接口", "接口:" + URLinterface.URL + URLinterface.urlNewDeailt);
			return postUrl1;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Null or "neterror" means the request itself failed, so no parsing is attempted.
			if (result == null || result.equals("neterror"))
			{
				showNormalDialog("温馨提示", "数据错误,请联系赶礼人员");
				return;
			}
			else if (result.contains(":[]}"))
			{
				// This raw text check runs before parsing, so any reply containing ":[]}" anywhere
				// lands here, with the reply appended to the message.
				showNormalDialog("温馨提示", "当前公司没有新闻数据" + result);
			}
			else
			{
				JSONArray jsonArray;
				try
				{
					JSONObject parseObject = JSONObject.parseObject(result);
					jsonArray = parseObject == null ? null : parseObject.getJSONArray("rows");
				}
				catch (RuntimeException e)
				{
					// Malformed JSON is treated the same as a reply without a "rows" array.
					jsonArray = null;
				}
				if (jsonArray == null)
				{
					showNormalDialog("温馨提示", "数据错误,请联系赶礼人员");
					return;
				}
				// Only the first row is shown; an empty "rows" array shows the no-news dialog.
				if (jsonArray.isEmpty())
				{
					showNormalDialog("温馨提示", "当前公司没有新闻数据");
					return;
				}
				JSONObject js = jsonArray.getJSONObject(0);
				// The viewport meta tag and the img rule shrink wide images to the screen width.
				String HEADER = "<!DOCTYPE HTML html>\n" + "<head><meta charset=\"utf-8\"/>\n" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0,maximum-scale=1.0, user-scalable=no\"/>\n" + "</head>\n" + "<body>\n" + "<style> \n" +
						"img{max-width:100%!important;height:auto!important}\n" + " </style>";
				String END = "</body></html>";
				// 提取新闻标题
				String title = js.getString("title");
				new_title.setText(title);
				// 提取新闻内容
				String content = js.getString("content");
				content = HEADER + content + END;
				home_new_webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		}
	}
}
