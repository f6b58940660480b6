/*
 * Shows an account statement one month at a time. The screen opens on the current calendar month,
 * and the previous and next controls move timeData and nowYear, clear the list, then start a
 * getStatementsAsyn task with the year and a two-digit month. That task posts a customer code and
 * the date to STATEMENTS_URL on a worker thread. Its onPostExecute fills the shared list from the
 * JSON "rows", shows the network-error or no-data panel, and sets the opening and closing balance
 * labels. statementsAdapter renders the list, and tapping a row whose opr_zy starts with the
 * deduction prefix opens OrderDeteilsActivity for that row's back_code.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class StatementsActivity extends Activity{
	private ImageView back ;
	private RelativeLayout lastMouth,nextMouth,notDate,netError;
	private TextView year,mouth,reAsyn,topBalance,bottonBalance;
	private ListView listview;
	/**
	 * Holds {year, month 1-12} of the month on screen; the month buttons change it in place.
	 */
	private int[] timeData;
	private String STATEMENTS_URL= URLinterface.URL + "query?proname=JJ0008";
	/**
	 * Mirrors timeData[0]; requests and the year label read nowYear, so both are moved together
	 * whenever the month wraps.
	 */
	private int nowYear=0;
	private StringBuffer sstr = new StringBuffer();
	/**
	 * Shared row store, filled by onPostExecute and handed by reference to every new
	 * statementsAdapter, so clearing it empties the visible list.
	 */
	private List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.statements_activity);
		// Views must be bound before the labels below are set, otherwise year and mouth are still
		// null.
		initViews();
		timeData=getTime();
		year.setText(timeData[0]+"年");
		mouth.setText(timeData[1]+"月");
		nowYear=timeData[0];
		lastMouth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the list and attaching a fresh adapter blanks the screen at once, so
				// the previous month's rows are not shown while the new request runs.
				list.clear();
				listview.setAdapter(new statementsAdapter(list));
				int mst=0;
				int yst=0;
				// Stepping back from month 1 wraps to December of the year before, e.g. 1/2024
				// becomes 12/2023; any other month just decrements.
				if (timeData[1]>1) {
					 mst=timeData[1];
					 mst--;
					 timeData[1]=mst;
					 mouth.setText(timeData[1]+"月");
					 Map<String, String> partMap=new HashMap<String, String>();
					 // Months below 10 are zero-padded, so the server gets "03" rather than "3";
					 // every request built here pads the same way.
					 if(timeData[1]>9){
	   			    	    partMap.put("mouth", String.valueOf(timeData[1]));
	   			      }else{
	   			    	  partMap.put("mouth", "0"+timeData[1]);
	   			      }
					 partMap.put("year", String.valueOf(nowYear));
     		         new getStatementsAsyn().execute(partMap);
				}else {
					 yst=timeData[0];
					 yst--;
					 timeData[1]=12;
					 timeData[0]=yst;
					 mouth.setText(timeData[1]+"月");
					 nowYear--;
					 year.setText(nowYear+"年");
					 Map<String, String> partMap=new HashMap<String, String>();
					 if(timeData[1]>9){
	   			    	    partMap.put("mouth", String.valueOf(timeData[1]));
	   			      }else{
	   			    	  partMap.put("mouth", "0"+timeData[1]);
	   			      }
					 partMap.put("year", String.valueOf(nowYear));
     		         new getStatementsAsyn().execute(partMap);
				}
			}
		});
		nextMouth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.clear();
				listview.setAdapter(new statementsAdapter(list));
				int mst=0;
				int yst=0;
				// Stepping forward from December wraps to month 1 of the next year, e.g. 12/2023
				// becomes 1/2024.
				if(timeData[1]<12){
					 mst=timeData[1];
					 mst++;
					 timeData[1]=mst;
					 mouth.setText(timeData[1]+"月");
					 Map<String, String> partMap=new HashMap<String, String>();
					 if(timeData[1]>9){
	   			    	    partMap.put("mouth", String.valueOf(timeData[1]));
	   			      }else{
	   			    	  partMap.put("mouth", "0"+timeData[1]);
	   			      }
					 partMap.put("year", String.valueOf(nowYear));
     		         new getStatementsAsyn().execute(partMap);
				}else{
					 yst=timeData[0];
					 yst++;
					 timeData[1]=1;
					 timeData[0]=yst;
					 mouth.setText(timeData[1]+"月");
					 nowYear++;
					 year.setText(nowYear+"年");
					 Map<String, String> partMap=new HashMap<String, String>();
					 if(timeData[1]>9){
	   			    	    partMap.put("mouth", String.valueOf(timeData[1]));
	   			      }else{
	   			    	  partMap.put("mouth", "0"+timeData[1]);
	   			      }
					 partMap.put("year", String.valueOf(nowYear));
     		         new getStatementsAsyn().execute(partMap);
				}
			}
		});

		// Initial request for the current month, sent once when the screen is created.
		Map<String, String> xtMap=new HashMap<String, String>();
	     if(timeData[1]>9){
  	    	 xtMap.put("mouth", String.valueOf(timeData[1]));
   		}else{
   			xtMap.put("mouth", "0"+timeData[1]);
   		}
	    xtMap.put("year", String.valueOf(nowYear));
		new getStatementsAsyn().execute(xtMap);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows whose opr_zy starts with the deduction prefix open order details; the
				// "sts" extra appends a fixed suffix naming this statement screen as the caller.
				if(list.get(position).get("opr_zy").startsWith("发货扣款")){
		    	Intent i=new Intent((new Intent(StatementsActivity.this, OrderDeteilsActivity.class)));
		    	i.putExtra("back_code", list.get(position).get("back_code"));
		    	i.putExtra("sts", list.get(position).get("opr_zy")+"from对账单");
			    startActivity(i);
		          }
			
			}
			
			
		});
		// The retry text inside the network-error panel re-requests the month currently shown,
		// without changing timeData.
		reAsyn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.clear();
				listview.setAdapter(new statementsAdapter(list));
				Map<String, String> refMap=new HashMap<String, String>();
				if(timeData[1]>9){
  	    	 refMap.put("mouth", String.valueOf(timeData[1]));
     		}else{
     			refMap.put("mouth", "0"+timeData[1]);
     		}
    		refMap.put("year", String.valueOf(nowYear));
  		    new getStatementsAsyn().execute(refMap);
			}
		});
	}
	private void initViews() {
		this.back=(ImageView) findViewById(R.id.statements_back);
		this.lastMouth=(RelativeLayout) findViewById(R.id.mastatements_lastmonth);
		this.nextMouth=(RelativeLayout) findViewById(R.id.mastatements_nextmonth);
		this.year=(TextView) findViewById(R.id.mastatements_year);
		this.mouth=(TextView) findViewById(R.id.mastatements_mouth);
		this.topBalance=(TextView) findViewById(R.id.statements_balance_top);
		this.bottonBalance=(TextView)findViewById(R.id.statements_balance_botton);
		this.listview=(ListView) findViewById(R.id.statements_listview);
		this.notDate=(RelativeLayout) findViewById(R.id.dzd_notdate);
		this.netError=(RelativeLayout) findViewById(R.id.dzd_neterror);
		this.reAsyn=(TextView) findViewById(R.id.dzd_neterror_button);
	}
	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives 1-12; e.g. MONTH 0 yields {year, 1}.
	 */
	private int[] getTime(){
		   Calendar cal=Calendar.getInstance();
			  int timeYear = cal.get(Calendar.YEAR);
			  int timeMouth= cal.get(Calendar.MONTH)+1;  
			  int [] data={timeYear,timeMouth};
		  return data;
		}
	
	/**
	 * doInBackground runs on a worker thread and returns the raw response text; onPostExecute then
	 * receives it on the UI thread.
	 */
	class getStatementsAsyn extends AsyncTask<Map<String, String>, Void, String>{

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String url=""; 
			Map<String, String> map=new HashMap<String, String>();
			try {
				// If reading the customer code throws, the exception is only printed and the
				// request is still posted with whatever entries were put before the failure.
				map.put("Cust_Code", MyUtil.getUserDataXX("DWDM", StatementsActivity.this));
				map.put("Year", params[0].get("year"));
				map.put("Month", params[0].get("mouth"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The postUrl result is returned unchanged; the text "neterror" is treated as a
			// transport failure in onPostExecute.
			url=HttpUtility.postUrl(STATEMENTS_URL, map);
			return url;
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves every view as it was.
			if(result!=null){
			topBalance.setText("");
			bottonBalance.setText("");
		     // Three outcomes: the literal "neterror" shows the network panel, an exactly empty
		     // rows object shows the no-data panel, and anything else is parsed as statement rows.
		     if(result.equals("neterror")){
		    	   //网络错误图像输出
		    	notDate.setVisibility(View.GONE);
		    	netError.setVisibility(View.VISIBLE);
		     }else if(result.equals("{\"rows\":[]}")){
		    	 //对账单数据为空
		    	netError.setVisibility(View.GONE);
		    	notDate.setVisibility(View.VISIBLE);
		     }else{
		    	 netError.setVisibility(View.GONE);
		    	 notDate.setVisibility(View.GONE);
		   	 try {
		   		 // Cleared again so parsed rows are not appended after rows already in the list.
		   		 list.clear();
			   		   JSONArray statementsJson=new JSONObject(result).getJSONArray("rows");
			   		 for (int i = 0; i < statementsJson.length(); i++) {
			   			 Map<String, String>maMap=new HashMap<String, String>();
					   		JSONObject jobject=statementsJson.getJSONObject(i);
					   // Each field is read with getString, so one row missing any of these keys
					   // throws JSONException and the catch below drops the whole list.
					   maMap.put("store_amount", jobject.getString("store_amount"));//结余
					   maMap.put("total_amount", jobject.getString("total_amount"));
					   maMap.put("opr_date", jobject.getString("opr_date"));
					   maMap.put("opr_memo", jobject.getString("opr_memo"));
					   maMap.put("opr_zy", jobject.getString("opr_zy"));
					   maMap.put("yf_amount", jobject.getString("yf_amount"));
					   maMap.put("bte", jobject.getString("bte"));
					   maMap.put("init_amount", jobject.getString("init_amount"));//上期结余
					   maMap.put("back_code", jobject.getString("back_code"));
					   maMap.put("mark", jobject.getString("mark"));
					   list.add(maMap);
				}
			   		 listview.setAdapter(new statementsAdapter(list));
			   		 // The opening balance comes from the first row's init_amount and the closing
			   		 // balance from the last row's store_amount, so the server's row order decides
			   		 // both.
			   		 topBalance.setText("上期结余："+"¥"+list.get(0).get("init_amount"));
			   		 bottonBalance.setText("结余："+list.get(list.size()-1).get("store_amount"));
				} catch (JSONException e) {
					// On unparsable JSON the list is emptied and the network panel is shown, which
					// offers the retry button.
					e.printStackTrace();
					list.clear();
					listview.setAdapter(new statementsAdapter(list));
					netError.setVisibility(View.VISIBLE);
				}
		   	}
		   }
		}
	}
	
	
	/**
	 * Wraps the given list by reference; getView inflates a row view per position and fills it
	 * with title, date, memo and the mark amount.
	 */
	class statementsAdapter extends BaseAdapter{

		List<Map<String, String>>mList=new ArrayList<Map<String,String>>();
		public statementsAdapter(List<Map<String, String>> list) {
		  mList=list;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    View view = LayoutInflater.from(StatementsActivity.this).inflate(R.layout.statements_listview_item, null);
		    TextView title=(TextView) view.findViewById(R.id.statements_listview_title);
		    TextView time=(TextView) view.findViewById(R.id.statements_listview_time);
		    TextView number=(TextView) view.findViewById(R.id.statements_listview_number);
		    TextView money=(TextView) view.findViewById(R.id.statements_listview_money);
		    title.setText(mList.get(position).get("opr_zy"));
		    time.setText(mList.get(position).get("opr_date"));
		    number.setText(mList.get(position).get("opr_memo"));
		    // The amount colour follows the sign of mark: negative values are black, zero or
		    // positive use c32b16c, e.g. "-20.5" is black and "15" is c32b16c.
		    String mMoney=mList.get(position).get("mark");
		    
		    try {
		    	  double mdor=Double.parseDouble(mMoney);
		    	 if(mdor<0){
		    		 money.setTextColor(getResources().getColor(R.color.black));
		    		  money.setText(mMoney);
		    	 }else{
		    		 money.setTextColor(getResources().getColor(R.color.c32b16c));
					  money.setText(mMoney);
		    	 }
			} catch (Exception e) {
				 money.setTextColor(getResources().getColor(R.color.c32b16c));
				  money.setText(mMoney);
			}
		     
		    
			return view;
		}
		
	}
}
