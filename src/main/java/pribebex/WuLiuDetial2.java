/*
 * Shows a single text for the code passed as the "back_code" extra. onCreate starts GetWuLiu2Asyn,
 * which posts that code to GetWuLiuDetial2_URL off the UI thread. onPostExecute shows the "tyms"
 * field of the first returned row, or a timed message when there are no rows or the request
 * failed.
 */
package pribebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.Map;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class WuLiuDetial2 extends Activity {

	private TextView wuliudetial2;
	private String OrderCode = "";
	private ImageView zhuangxiang2_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is the order the
		// window feature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.wuliudetial2);
		// Null when the extra is absent; the null is still put into the request map.
		OrderCode = getIntent().getStringExtra("back_code");
		wuliudetial2 = (TextView) findViewById(R.id.wuliudetial2);
		zhuangxiang2_back = (ImageView) findViewById(R.id.zhuangxiang2_back);
		zhuangxiang2_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		new  GetWuLiu2Asyn().execute();
	}

	class GetWuLiu2Asyn extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("back_code", OrderCode);
			String jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.GetWuLiuDetial2_URL, map);
			Log.e("物流详情2返回数据","参数:"+map.toString()+"接口:"+URLinterface.URL
					+ URLinterface.GetWuLiuDetial2_URL+"返回"+jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A result flagged by MyUtil.isString, or the literal "neterror", goes to the failure
			// message instead of being parsed.
			if (!MyUtil.isString(result) && !"neterror".equals(result)) {
				JSONObject jo = JSONObject.parseObject(result);
				JSONArray jsa = jo.getJSONArray("rows");
				if (jsa.size() > 0) {
					// Only the first row is shown; any further rows are ignored.
					jo = jsa.getJSONObject(0);
					wuliudetial2.setText(jo.getString("tyms"));					
				} else {
					MyUtil.doingDialog(WuLiuDetial2.this, "没有物流信息", 2000);
				}
			} else {
				MyUtil.doingDialog(WuLiuDetial2.this, "连接服务器失败!", 3000);
			}

		}
	}

}
