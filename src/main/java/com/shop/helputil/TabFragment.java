/*
 * Fragment that shows server-fetched rows in a ListView. onCreateView inflates the layout and
 * starts getProductAsyn. Its background step posts the user's code to PRODUCT_URL, and
 * onPostExecute parses the JSON rows into string maps in mlist, then attaches a tabListview
 * adapter over that list. The adapter builds each row from those maps: it picks a type icon from
 * back_type, formats amounts to two decimals and loads the product image by URL. newInstance puts
 * a title in the arguments, and onCreate copies it into mTitle.
 */
package com.shop.helputil;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.URLinterface;

public class TabFragment extends Fragment {
    /**
     * Argument key for the title; newInstance and onCreate use the same literal value.
     */
    public static final String TITLE = "title";
    private ListView mListView;
    /**
     * Built once per instance from URLinterface.URL; doInBackground supplies the request body.
     */
    private String PRODUCT_URL = String.valueOf(URLinterface.URL) + "query?proname=MJ0045";
    /**
     * Kept when the fragment was created without an arguments bundle.
     */
    private String mTitle = "Defaut Value";
    /**
     * onPostExecute adds one map per JSON row here, and the adapter reads this same list by
     * reference.
     */
    private List<Map<String, String>> mlist = new ArrayList();
    private List<String> mDatas = new ArrayList();

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mTitle = getArguments().getString("title");
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        this.mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // A new fetch starts each time the view is created, e.g. on return from the back stack.
        // mlist is emptied first, so its rows replace the earlier ones.
        this.mlist.clear();
        new getProductAsyn().execute(new Void[0]);
        return view;
    }

    /**
     * Passing the title through the arguments bundle lets the framework restore it when it
     * re-creates the fragment.
     */
    public static TabFragment newInstance(String title) {
        TabFragment tabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    class getProductAsyn extends AsyncTask<Void, Void, String> {
        getProductAsyn() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(Void... arg0) {
            // The body has one entry, Back_Code = "XS" plus the DWDM field of the first user
            // record. If that field is missing, the JSONException is printed and the request is
            // sent with an empty map.
            Map<String, String> map = new HashMap<>();
            try {
                String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
                map.put("Back_Code", "XS" + agentCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw response is handed to onPostExecute; the literal "neterror" is treated there
            // as a failed request.
            String jsonString = HttpUtility.postUrl(TabFragment.this.PRODUCT_URL, map);
            return jsonString;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Three results are skipped: null, "neterror", and the empty-rows body when it matches
            // that exact text. Any other body is parsed, and a non-JSON body throws a
            // JSONException that is caught below.
            if (result != null && !result.equals("{\"rows\":[]}") && !result.equals("neterror")) {
                try {
                    JSONObject js = new JSONObject(result);
                    JSONArray jsa = js.getJSONArray("rows");
                    // Each row is copied key by key into a new map. getString throws if a key is
                    // missing, which ends the loop: rows already added stay in mlist and no
                    // adapter is set.
                    for (int i = 0; i < jsa.length(); i++) {
                        JSONObject jsb = jsa.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("store_no", jsb.getString("store_no"));
                        map.put("disaccount_price", jsb.getString("disaccount_price"));
                        map.put("back_code", jsb.getString("back_code"));
                        map.put("pack_num", jsb.getString("pack_num"));
                        // The map's product_id key takes the row's reven_num value.
                        map.put("product_id", jsb.getString("reven_num"));
                        map.put("product_name", jsb.getString("product_name"));
                        map.put("fact_num", jsb.getString("fact_num"));
                        map.put("product_mj", jsb.getString("product_mj"));
                        map.put("type_ls", jsb.getString("type_ls"));
                        map.put("complete_date", jsb.getString("complete_date"));
                        map.put("dif_num", jsb.getString("dif_num"));
                        map.put("id", jsb.getString("id"));
                        map.put("back_amount", jsb.getString("back_amount"));
                        map.put("back_reason", jsb.getString("back_reason"));
                        map.put("product_size", jsb.getString("product_size"));
                        map.put("type_agent", jsb.getString("type_agent"));
                        map.put("back_type", jsb.getString("back_type"));
                        map.put("product_image", jsb.getString("product_image"));
                        map.put("zk", jsb.getString("zk"));
                        map.put("pcs_dj", jsb.getString("pcs_dj"));
                        map.put("fact_amount", jsb.getString("fact_amount"));
                        map.put("ticket_num", jsb.getString("ticket_num"));
                        map.put("product_price", jsb.getString("product_price"));
                        map.put("product_color", jsb.getString("product_color"));
                        map.put("series_name", jsb.getString("series_name"));
                        map.put("ware_code", jsb.getString("ware_code"));
                        map.put("pxh", jsb.getString("pxh"));
                        map.put("store_num", jsb.getString("store_num"));
                        map.put("reved_num", jsb.getString("reved_num"));
                        map.put("back_num", jsb.getString("back_num"));
                        map.put("price_type", jsb.getString("price_type"));
                        map.put("pack_memo", jsb.getString("pack_memo"));
                        map.put("product_code", jsb.getString("product_code"));
                        map.put("product_untl", jsb.getString("product_untl"));
                        map.put("pack_nums", jsb.getString("pack_nums"));
                        map.put("product_info", jsb.getString("product_info"));
                        map.put("check_num", jsb.getString("check_num"));
                        map.put("series_code", jsb.getString("series_code"));
                        TabFragment.this.mlist.add(map);
                    }
                    // Each successful fetch sets a new adapter over the same mlist.
                    TabFragment.this.mListView.setAdapter(new tabListview(TabFragment.this.mlist));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter whose count is the list size; each row view is built from the map at its position.
     */
    class tabListview extends BaseAdapter {
        List<Map<String, String>> list = new ArrayList();

        public tabListview(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.list.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int arg0) {
            return null;
        }

        @Override // android.widget.Adapter
        public long getItemId(int arg0) {
            return 0L;
        }

        @Override // android.widget.Adapter
        @SuppressLint({"NewApi"})
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A new row view is inflated on every call with the application context, and
            // convertView is not reused.
            View inflate = LayoutInflater.from(TabFragment.this.getActivity().getApplicationContext()).inflate(R.layout.settlement_listview_item, null);
            CheckBox check = (CheckBox) inflate.findViewById(R.id.jinhuodan_check);
            // INVISIBLE keeps the checkbox's space so the row layout stays aligned.
            check.setVisibility(4);
            TextView jinhuodan_title = (TextView) inflate.findViewById(R.id.jinhuodan_biaoti);
            TextView jinhuodan_pice = (TextView) inflate.findViewById(R.id.jinhuodan_jiage);
            TextView jinhuodan_danjia = (TextView) inflate.findViewById(R.id.jinhuodan_danjia);
            TextView jinhuodan_num1 = (TextView) inflate.findViewById(R.id.jinhuodan_shuliang);
            final ImageView typeImage = (ImageView) inflate.findViewById(R.id.shopcar_listview_typeimage);
            // This placeholder count is overwritten below with the row's back_num.
            jinhuodan_num1.setText("10");
            jinhuodan_num1.setBackgroundColor(TabFragment.this.getResources().getColor(R.color.white));
            ImageView shangping_show = (ImageView) inflate.findViewById(R.id.jinhuodan_tupian);
            String backType = this.list.get(position).get("back_type");
            // A back_type of one character or less hides the type icon. Longer values pick one of
            // four icons, and a value matching none of them leaves the layout's default. Only the
            // first type also makes the quantity view non-focusable and non-clickable.
            if (backType.length() > 1) {
                if (backType.equals("代金券")) {
                    typeImage.setBackground(TabFragment.this.getResources().getDrawable(R.drawable.voucher_icon));
                    jinhuodan_num1.setFocusable(false);
                    jinhuodan_num1.setFocusableInTouchMode(false);
                    jinhuodan_num1.setClickable(false);
                } else if (backType.equals("配套")) {
                    typeImage.setBackground(TabFragment.this.getResources().getDrawable(R.drawable.mating_icon));
                } else if (backType.equals("满就送")) {
                    typeImage.setBackground(TabFragment.this.getResources().getDrawable(R.drawable.give_icon));
                } else if (backType.equals("套餐")) {
                    typeImage.setBackground(TabFragment.this.getResources().getDrawable(R.drawable.combo_icon));
                }
            } else {
                typeImage.setVisibility(8);
            }
            jinhuodan_title.setText(this.list.get(position).get("product_info"));
            // "#0.00" keeps two decimals and at least one integer digit; for example, back_amount
            // "12.5" shows as "¥ 12.50" and product_price "3" shows as " x 3.00". A non-numeric
            // value throws NumberFormatException from parseDouble.
            DecimalFormat df = new DecimalFormat("#0.00");
            double pice = Double.parseDouble(this.list.get(position).get("back_amount"));
            jinhuodan_pice.setText("¥ " + df.format(pice));
            double pice2 = Double.parseDouble(this.list.get(position).get("product_price"));
            jinhuodan_danjia.setText(" x " + df.format(pice2));
            jinhuodan_num1.setText(this.list.get(position).get("back_num"));
            // The image URL is Image_URL followed by "salsa/product_photo/" and the row's
            // product_image file name.
            IMAGEUtils.displayImage(String.valueOf(URLinterface.Image_URL) + "salsa/product_photo/" + this.list.get(position).get("product_image"), shangping_show);
            return inflate;
        }
    }
}
