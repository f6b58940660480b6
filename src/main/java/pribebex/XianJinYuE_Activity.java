/*
 * Shows two amounts fetched from a server query, with a progress bar while loading and a retry
 * panel on network failure. onCreate binds the views, shows the amount panel, hides the other
 * panel and starts Asynctest_YUE; the retry TextView starts a fresh run. In the background the
 * task posts the first user record's DWDM as Cust_Code to YU_E and stores the parsed "rows" in the
 * shared field xianjin_date. onPostExecute then reads that field on the UI thread, and AsyncTask
 * guarantees it runs only after doInBackground has finished.
 */
package pribebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MytabCursor;
import utils.URLinterface;

public class XianJinYuE_Activity extends Activity
{
	private RelativeLayout netError, relay_xianjinyue, relay_butieyue;
	private TextView reAsyn,xianjin_yue,lxianjin_leijidakuang;
	private ProgressBar butiedikou_liaobiao_bar;
	/**
	 * Built once per instance from URLinterface.URL plus the fixed proname query parameter.
	 */
	private String YU_E=URLinterface.URL+"query?proname=JJ0005";
	/**
	 * Stays null until a response other than "neterror" is parsed; a later null response leaves
	 * the previous rows in place.
	 */
	private List xianjin_date=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(XianJinYuE_Activity.this);
		setContentView(R.layout.wode_yu_e);
		// Must run before the visibility calls below, since these fields stay null until
		// findViewById assigns them.
		init();
		
		relay_xianjinyue.setVisibility(View.VISIBLE);
		relay_butieyue.setVisibility(View.GONE);
		// Each run, first or retry, needs a new task object because an AsyncTask instance can
		// execute only once; the 0 argument is never read.
		Asynctest_YUE tesk = new Asynctest_YUE();
		tesk.execute(0);
		reAsyn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Asynctest_YUE tesks = new Asynctest_YUE();
				tesks.execute(0);
			}
		});
	}

	private void init()
	{
		netError=(RelativeLayout) findViewById(R.id.yue_neterror);
		reAsyn=(TextView) findViewById(R.id.yue_neterror_button);
		
		butiedikou_liaobiao_bar=(ProgressBar) findViewById(R.id.butiedikou_liaobiao_bar);
		xianjin_yue=(TextView) findViewById(R.id.xianjin_yu_e);
		lxianjin_leijidakuang=(TextView) findViewById(R.id.lxianjin_leijidakuang);
		
		relay_xianjinyue = (RelativeLayout) findViewById(R.id.relay_xianjinyue);
		relay_butieyue = (RelativeLayout) findViewById(R.id.relay_butieyue);
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event)
	{
		if (keyCode== KeyEvent.KEYCODE_BACK)
		{
			event.getRepeatCount();
		}
		// Returning false for every key, back included, leaves the event unhandled so the default
		// handling still applies.
		return false;
	}

	class Asynctest_YUE extends AsyncTask<Integer, Integer, String>
	{
		@Override
		protected String doInBackground(Integer... params)
		{
			String jsonString=null;
			Map<String, String> map1 = new HashMap<String, String>();
			try
			{
				// With an empty user list the post is sent with no parameters; a missing DWDM
				// throws JSONException, which is printed, and the request still goes out without
				// Cust_Code.
				if(MyApplication.getUser_date().size()>0){
				map1.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(YU_E, map1);
			 // A null response still falls through to return "", so onPostExecute shows the amount
			 // panel with whatever rows were stored earlier.
			 if(jsonString==null){
			 System.out.println("jsonString=null");
		        } else if (jsonString.equals("neterror")){
			      return "neterror";
			    }else{
			xianjin_date=JsonUtil.getList4JsonStringKey(jsonString, "rows");	
			    }		
			return "";
		}

		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute()
		{
			butiedikou_liaobiao_bar.setVisibility(View.VISIBLE);
			relay_xianjinyue.setVisibility(RelativeLayout.GONE);
			
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			butiedikou_liaobiao_bar.setVisibility(View.GONE); 
			// result is never null here, because doInBackground returns only "neterror" or "".
			if (result.equals("neterror"))
			{
				netError.setVisibility(View.VISIBLE);
				relay_xianjinyue.setVisibility(RelativeLayout.GONE);
			}
			else
			{
				netError.setVisibility(View.GONE);
				relay_xianjinyue.setVisibility(RelativeLayout.VISIBLE);
				try
				{
					// Only the first row is used; a null or empty list leaves both TextViews with
					// their current text.
					if(xianjin_date != null && xianjin_date.size() > 0){
					// Both values must be present and must not be the literal "null" that
					// getString gives for a JSON null. For example, agent_amount "null" with a
					// valid ljdke shows "¥ 0.00" in both fields. A missing key throws, is printed,
					// and leaves the text unchanged.
					if (((JSONObject) xianjin_date.get(0)).getString("agent_amount").toString() != null 
							&& ((JSONObject) xianjin_date.get(0)).getString("ljdke").toString() != null 
							&& !((JSONObject) xianjin_date.get(0)).getString("agent_amount").toString().equals("null")
							&&!((JSONObject) xianjin_date.get(0)).getString("ljdke").toString().equals("null"))
					{
					xianjin_yue.setText("¥ "+ MytabCursor.gs_Float(((JSONObject) xianjin_date.get(0)).getString("agent_amount").toString()));
					lxianjin_leijidakuang.setText("¥"+ MytabCursor.gs_Float(((JSONObject) xianjin_date.get(0)).getString("ljdke").toString()));
					}else{
						xianjin_yue.setText("¥ 0.00");
						lxianjin_leijidakuang.setText("¥ 0.00");
					}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
