/*
 * Shows the current agent's back-ordered products, loaded page by page from a server, and lets the
 * user search them through another screen and send an urge request for any row. onCreate binds the
 * views and click handlers, then starts AsyncQianHuoChaXun, which posts the agent code, page and
 * keyword. That task appends each returned row to list_qhcx, which AdaptQHCX reads directly, so
 * the shown pages accumulate. A search result clears the list, resets the page and reloads. Each
 * row's button runs AsyncCuiDan, which on success increments that row's ticket_num and refreshes
 * the list.
 */
package ralvevio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import melvatix.Quickly_Search;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class QianHuoChaXun extends BaseActivity {
    private ImageView qhcx_img_back;  //返回
    private ListView qhcx_lis_data;   //列表
    private LinearLayout qhcx_lin_num; //欠货的数目显示栏
    private TextView qhcx_txt_num;  //欠货的产品总数目

    private TextView qhcx_txt_search;  //快速搜索产品
    private RelativeLayout qhcx_lookNext; //查看下一页

    private AdaptQHCX adapt_qhcx = null;
    /**
     * Rows shared by the adapter and both tasks. It is changed only on the UI thread, in
     * onPostExecute and onActivityResult, so the adapter never sees a half-built page.
     */
    private ArrayList<HashMap<String, String>> list_qhcx = new ArrayList<HashMap<String, String>>();

    /**
     * Next page to request. doInBackground increments it after each post, so the first load sends
     * 1 and leaves 2.
     */
    private int page = 1;
    /**
     * Starts empty so the first load is unfiltered. A search result replaces it, and it is
     * URL-encoded when sent.
     */
    private String keyWord = "";  //搜索的关键字

    private View qhcx_noData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qianhuochaxun);
        initView();
        initOnClick();
        // Must come after initView, since onPostExecute writes to the views found there.
        new AsyncQianHuoChaXun().execute();
    }

    private void initOnClick() {
        qhcx_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        qhcx_txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code 6281 is the one onActivityResult checks before reading the
                // keyword.
                startActivityForResult(new Intent(QianHuoChaXun.this, Quickly_Search.class) ,6281);
            }
        });

        qhcx_lookNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches the page held in page and appends it below the rows already
                // shown.
                new AsyncQianHuoChaXun().execute();
            }
        });
    }

    private void initView() {
        qhcx_lin_num = (LinearLayout) findViewById(R.id.qhcx_lin_num);
        qhcx_lookNext = (RelativeLayout) findViewById(R.id.qhcx_lookNext);
        qhcx_noData = findViewById(R.id.qhcx_noData);
        qhcx_img_back = (ImageView) findViewById(R.id.qhcx_img_back);
        qhcx_txt_search = (TextView) findViewById(R.id.qhcx_txt_search);
        qhcx_txt_num = (TextView) findViewById(R.id.qhcx_txt_num);
        qhcx_lis_data = (ListView) findViewById(R.id.qhcx_lis_data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11103 with an intent is treated as a search. Any other result leaves
        // the current list and page untouched.
        if(requestCode == 6281  && resultCode == 11103 && data != null){
            page = 1;   //重置查询的页码
            keyWord = data.getStringExtra("keyWord");   //要搜索的关键字
            // Clearing and notifying before the reload stops the old rows showing while the new
            // first page loads. The adapter is still null if the first load has not finished.
            list_qhcx.clear();
            if(adapt_qhcx != null){
                adapt_qhcx.notifyDataSetChanged();
            }
            new AsyncQianHuoChaXun().execute();
        }
    }

    /**
     * Reads list_qhcx by position, so any change to the list must be followed by
     * notifyDataSetChanged.
     */
    private class AdaptQHCX extends BaseAdapter{
        @Override
        public int getCount() {
            return list_qhcx.size();
        }

        @Override
        public Object getItem(int i) {
            return list_qhcx.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            VH_qhcx hode = null ;
            // View-holder reuse: the subviews are looked up once per inflated row and then fetched
            // from the tag when the row is recycled.
            if(convertView == null ){
                hode = new VH_qhcx();
                convertView = LayoutInflater.from(QianHuoChaXun.this).inflate(R.layout.item_qhcx_data , null);
                hode.time = (TextView)convertView.findViewById(R.id.item_qhcx_xdsj);
                hode.name = (TextView)convertView.findViewById(R.id.item_qhcx_name);
                hode.dinghuo = (TextView)convertView.findViewById(R.id.item_qhcx_dh);
                hode.shifa = (TextView)convertView.findViewById(R.id.item_qhcx_sf);
                hode.qianhuo = (TextView)convertView.findViewById(R.id.item_qhcx_qh);
                hode.order = (TextView)convertView.findViewById(R.id.item_qhcx_ddbh);
                hode.cuidan = (TextView)convertView.findViewById(R.id.item_qhcx_cd);
                hode.img = (ImageView)convertView.findViewById(R.id.item_qhcx_img);
                convertView.setTag(hode);
            }else{
                hode = (VH_qhcx) convertView.getTag();
            }
            // The unit is appended to each of the three quantities below.
            String dw = list_qhcx.get(position).get("product_untl");
             hode.time.setText("下单时间 :" + list_qhcx.get(position).get("sh_date"));
            hode.name.setText(list_qhcx.get(position).get("series_name") + list_qhcx.get(position).get("product_code")  );

            hode.dinghuo.setText("订货: " + list_qhcx.get(position).get("fact_num") + dw);
            hode.shifa.setText("实发: " + list_qhcx.get(position).get("reved_num") + dw);
            hode.qianhuo.setText("欠货: " + list_qhcx.get(position).get("qhs") + dw);
            hode.order.setText("订单编号:" + list_qhcx.get(position).get("back_code"));
            // The image path is the base image URL, then a fixed folder, then the row's file name.
            ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/" + list_qhcx.get(position).get("product_image") , hode.img);

            // Captured when the row is bound. After AsyncCuiDan increments ticket_num and
            // notifies, the row is rebound and this holds the new count.
            final String cishu = list_qhcx.get(position).get("ticket_num");
            hode.cuidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n = 0 ;
                    try {
                        // A null or non-numeric count leaves n at 0, so the request is still sent.
                        n = Integer.parseInt(cishu);
                    }catch (Exception e ){}
                    // Counts from 0 to 2 send the request. Once three urges are made, the dialog shows.
                    if(n < 3 ){
                        // The id and position are both passed so the task can check that this
                        // position still holds the same row when the reply arrives.
                        new AsyncCuiDan(list_qhcx.get(position).get("id") , position).execute();
                    }else {
                        showNormalDialog("温馨提示", "催单已满三次,不可再催");
                    }
                }
            });
            return convertView;
        }

        class VH_qhcx{
            TextView dinghuo , shifa , qianhuo , order  , time  , name , cuidan;
            ImageView img ;
        }
    }

    //欠货查询接口
    private class AsyncQianHuoChaXun extends AsyncTask<Void , Void , String>{

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String,String> has = new HashMap<String, String>();
            has.put("agent_code" , MyUtil.getUserDataXX("DWDM" , QianHuoChaXun.this));
            has.put("page" , page + "");
            has.put("content" , MyUtil.textToUrlCode(keyWord));
            String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.GetQHCX, has);
            Log.e("欠货查询返回" , "参数="+has+"结果="+string);
            Log.e("欠货查询返回", "接口:"+URLinterface.URL+URLinterface.GetQHCX);
            // Incremented whatever the outcome. onPostExecute steps it back after an empty page or
            // a network error, so the same page is asked for again.
            page = page + 1 ;
            return string;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // HttpUtility's result of "neterror", or null, is treated as a network failure.
            if(s != null && !s.equals("neterror") ){
                // An empty page is found by a substring test on the raw text. For example, if page
                // 3 is empty, 3 is posted, page becomes 4, and this branch puts it back to 3.
                if(s.contains(":[]}")){ //表示到底了,不再请求加载数据
                    page = page - 1 ;   //这里-1.因当没有数据的时候也会增加
                    // page equal to 1 after the decrement means the very first page came back
                    // empty. In that case, with the keyWord check, the no-data view replaces the
                    // list and the count bar is hidden.
                    if(page == 1 &&  MyUtil.isString(keyWord)){
                        initNoDataView("温馨提示","您当前没有欠货产品哦~" , "" , qhcx_noData , qhcx_lis_data , null );
                        setNoDataView(-1, 0, 0, 0, 8);
                        qhcx_lin_num.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(QianHuoChaXun.this, "到底了" , 1000).show();
                    }
                }else{
                    qhcx_lin_num.setVisibility(View.VISIBLE);
                    dismissNoDataView(qhcx_lis_data , qhcx_noData);
                    // A non-empty reply is expected to hold a "rows" array. Each element's fields
                    // are copied as strings into one map per row.
                    JSONObject jso = JSONObject.parseObject(s);
                    JSONArray jsa = jso.getJSONArray("rows");
                    if(jsa.size() > 0 ){
                        for (int i = 0; i <jsa.size() ; i++) {
                            JSONObject jo = jsa.getJSONObject(i);
                            HashMap<String,String> has = new HashMap<String, String>();
                            has.put("sh_date" , jo.getString("sh_date"));
                            has.put("back_code" , jo.getString("back_code"));
                            has.put("agent_name" , jo.getString("agent_name"));
                            has.put("series_name" , jo.getString("series_name"));
                            has.put("product_code" , jo.getString("product_code"));
                            has.put("product_name" , jo.getString("product_name"));
                            has.put("product_untl" , jo.getString("product_untl"));
                            has.put("fact_num" , jo.getString("fact_num"));
                            has.put("reved_num" , jo.getString("reved_num"));
                            has.put("qhs" , jo.getString("qhs"));
                            has.put("ywy" , jo.getString("ywy"));
                            has.put("product_image" , jo.getString("product_image"));
                            has.put("id" , jo.getString("id"));
                            has.put("ticket_num" , jo.getString("ticket_num"));

                            // Appended rather than replaced, so earlier pages stay on screen.
                            list_qhcx.add(has);
                        }
                        // Shows the number of rows loaded so far, not a server total.
                        qhcx_txt_num.setText(list_qhcx.size() + "");
                    }
                }
            }else{
                showNormalDialog("网络提示" , "网络连接错误");
                page = page - 1 ;
            }

            //刷新适配器
            if(adapt_qhcx != null ){
                adapt_qhcx.notifyDataSetChanged();
            }else{
                adapt_qhcx = new AdaptQHCX();
                qhcx_lis_data.setAdapter(adapt_qhcx);
            }

            //查看下一页
            if(list_qhcx.size() <=  0){
                qhcx_lookNext.setVisibility(View.GONE);
            }else if(list_qhcx.size() > 5 && qhcx_lookNext.getVisibility() != View.VISIBLE){
                qhcx_lookNext.setVisibility(View.VISIBLE);
            }
        }
    }

    //催单接口
    private class AsyncCuiDan extends AsyncTask<Void , Void , String>{
        private String id = "";
        /**
         * -1 means no row to update after a successful request.
         */
        private int item = -1 ;  //要更新的催单

        public AsyncCuiDan(String id , int item ){
            this.id = id ;
            this.item = item;
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String,String> has = new HashMap<String, String>();
            has.put("id" , id );
            // The server is asked to update the urge record with this id.
            has.put("action" , "update");
            String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.CuiDan, has);
            Log.e("催单接口返回" , "参数="+has+"结果="+string);
            Log.e("催单接口返回", "接口:"+URLinterface.URL+URLinterface.CuiDan);
            return string;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s != null && !s.equals("neterror")){
                // Success is detected by the reply merely containing "ok".
                if(s.contains("ok")){
                    showNormalDialog("温馨提示" , "催单成功,商家会尽快发货");
                    if(item != -1 ){
                        try {
                            // A search may have cleared and reloaded the list while the request
                            // ran, so the row is updated only if this position still carries the
                            // same id. A shrunken list or a non-numeric count throws and is
                            // caught, skipping the update.
                            if(id.equals(list_qhcx.get(item).get("id"))){
                                int m = Integer.parseInt( list_qhcx.get(item).get("ticket_num"));
                                // For example, ticket_num "2" becomes "3", and the rebound row
                                // then shows the limit dialog on the next tap.
                                m++;
                                list_qhcx.get(item).put("ticket_num" ,m + "");  //催单次数+1
                                adapt_qhcx.notifyDataSetChanged();
                            }
                        }catch (Exception e){}
                    }
                }else{
                    showNormalDialog("温馨提示" , "催单失败:"+s );
                }
            }else{
                showNormalDialog("网络提示" , "网络连接错误:"+s );
            }
        }
    }
}
