/*
 * Shows the quick-restock order list, with rows loaded through MytabCursor.find() over a
 * MyDatabaseHelper database. Each row's quantity field writes straight back through cur2.setdate
 * and then refreshes the grand total. The list li is loaded once in onCreate, and both the adapter
 * and zongjia read it by position, so li, cur2 and the total text are the state they share. When
 * li is empty, the list, bottom bar and edit link are hidden and a button back to
 * QuickShopActivity appears. Edit opens Jin_Huo_Dan_Bian_Ji_Avtivity, checkout opens
 * TianXieDingDan, and the back arrow returns to QuickShopActivity and finishes this screen.
 */
package melvatix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.List;

import pelvabex.Jin_Huo_Dan_Bian_Ji_Avtivity;
import pelvabex.TianXieDingDan;

import utils.Exit_Util;
import utils.IMAGEUtils;
import utils.MyDatabaseHelper;
import utils.MytabCursor;
import utils.Produce;
import utils.URLinterface;

import syratro.QuickShopActivity;

public class KuaiSuJinHuo_JinHuoDan extends Activity {
    private ImageView jinhuodan_back;
    private Button to_jinhuos;
    private TextView bianji_text;
    private LinearLayout lin_06;
    /**
     * Cursor helper over the writable database opened in onCreate; it supplies quantities and
     * prices and takes writes from each row's quantity watcher, so it depends on helper staying
     * open until onDestroy.
     */
    private MytabCursor cur2;
    private ListView listview_jinhuodan;
    private MyAdapter myAdapter;
    private TextView chanpinzongjia_text;
    private TextView text_qujiesuan;
    private Button btn_allSelected;
    private TextView text_selectnum;
    private TextView text_title_bianji;
    private ImageView no_num_imgs;
    private int selectNum_jinhuodan;
    /**
     * Filled by date_init with the value 1 for every index of li, so three products give {0:1,
     * 1:1, 2:1}.
     */
    private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> allpiceMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    /**
     * Products loaded once in onCreate; adapter positions and the loop in zongjia are indexes into
     * this list, and each entry is cast to Produce.
     */
    private List li = null;
    private SQLiteOpenHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Exit_Util.getInstance().addActivity(this);
        setContentView(R.layout.shop_activity);
        lin_06 = (LinearLayout) this.findViewById(R.id.li_06);
        helper = new MyDatabaseHelper(this);
        cur2 = new MytabCursor(helper.getWritableDatabase());
        // Loaded before init because init writes li.size() into the selected-count text; calling
        // init first would read a null list.
        li = cur2.find();
        init();
        // With no products, only the empty-state image and the go-shopping button stay visible,
        // and the list, bottom bar and edit link are hidden.
        if (li.size() == 0) {
            to_jinhuos.setVisibility(View.VISIBLE);
            no_num_imgs.setVisibility(View.VISIBLE);
            listview_jinhuodan.setVisibility(View.GONE);
            lin_06.setVisibility(View.GONE);
            bianji_text.setVisibility(View.GONE);
        }
        jinhuodan_back.setVisibility(View.VISIBLE);
        jinhuodan_back.setOnClickListener(new JInHuoDan_BackOnClickListener());
        bianji_text.setOnClickListener(new BianJiOnClickListener());
        text_qujiesuan.setOnClickListener(new QuJieSuanOnClickListener());
        date_init();
        selectNum_jinhuodan = li.size();
        // -----------------------渲染适配器----------------------------------
        myAdapter = new MyAdapter();
        listview_jinhuodan.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        // The first total is computed from the quantities stored through cur2, not from numMap.
        chanpinzongjia_text.setText(zongjia() + "");
        to_jinhuos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent hi = new Intent(KuaiSuJinHuo_JinHuoDan.this,
                        QuickShopActivity.class);
                startActivity(hi);
                // Finishing here keeps this screen from staying under QuickShopActivity in the
                // back stack.
                KuaiSuJinHuo_JinHuoDan.this.finish();
            }
        });
    }

    private void date_init() {
        for (int i = 0; i < li.size(); i++) {
            numMap.put(i, 1);
        }

    }

    private void init() {
        to_jinhuos = (Button) findViewById(R.id.to_jinhuo);
        no_num_imgs = (ImageView) findViewById(R.id.no_num_img);
        chanpinzongjia_text = (TextView) findViewById(R.id.chanpinzongjia_text);
        text_qujiesuan = (TextView) findViewById(R.id.text_qujiesuan);
        listview_jinhuodan = (ListView) findViewById(R.id.list_jinhuodan);
        jinhuodan_back = (ImageView) findViewById(R.id.back_jinhuodan);
        bianji_text = (TextView) findViewById(R.id.text_title_bianji);
        text_selectnum = (TextView) findViewById(R.id.tv_selected);
        // The selected count starts as the full number of products in li.
        text_selectnum.setText(li.size() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Redraws rows so each quantity field reads its value from cur2 again; li itself
                // is not reloaded here.
                myAdapter.notifyDataSetChanged();
                break;

            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Sums quantity times unit price for every product in li, with both values looked up from cur2
     * by product id, then formats the sum with MytabCursor.gs_Float. For example, quantities 2 and
     * 1 at prices 3.5 and 10 give 2*3.5 + 1*10 = 17.0 before formatting; an empty li gives 0.0.
     */
    private String zongjia() {
        float allmoney = 0;
        for (int i = 0; i < li.size(); i++) {
            float f = Integer.valueOf(cur2.getNum(((Produce) li.get(i)).getId()));
            allmoney += Float.valueOf(cur2.getPice(((Produce) li.get(i)).getId())) * f;
        }
        String allmoneys = MytabCursor.gs_Float(allmoney + "");
        return allmoneys;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        // Returns false for every key without calling the superclass, so this method neither
        // consumes nor forwards any key press.
        return false;
    }

    @Override
    protected void onDestroy() {
        // After the helper is closed here, cur2 must not be used again.
        helper.close();
        super.onDestroy();
    }

    class BianJiOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent in = new Intent(KuaiSuJinHuo_JinHuoDan.this,
                    Jin_Huo_Dan_Bian_Ji_Avtivity.class);
            // Tells the editor it was opened from this quick-restock list.
            in.putExtra("from", "kuaisu");
            startActivity(in);
        }
    }

    class QuJieSuanOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent in2 = new Intent(KuaiSuJinHuo_JinHuoDan.this,
                    TianXieDingDan.class);
            startActivity(in2);
        }

    }

    class JInHuoDan_BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent into = new Intent(KuaiSuJinHuo_JinHuoDan.this,
                    QuickShopActivity.class);
            startActivity(into);
            KuaiSuJinHuo_JinHuoDan.this.finish();
        }
    }

    @SuppressLint("UseSparseArrays")
    class MyAdapter extends BaseAdapter {
        int y = 0;
        /**
         * Holds the last quantity parsed by any row's watcher, starting at 1.
         */
        int x = 1;

        @Override
        public int getCount() {
            return li.size();
        }

        @Override
        public Object getItem(int position) {
            return li.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh row is inflated on every call, so each row's EditText carries exactly one
            // watcher, bound to this position.
            View inflate = getLayoutInflater().inflate(
                    R.layout.jinhuodan_list_item, null);
            CheckBox chBox = (CheckBox) inflate
                    .findViewById(R.id.jinhuodan_check);
            // The checkbox keeps its space but is hidden, so rows keep their layout while
            // selection is not offered on this screen.
            chBox.setVisibility(View.INVISIBLE);
            TextView jinhuodan_title = (TextView) inflate
                    .findViewById(R.id.jinhuodan_biaoti);
            TextView jinhuodan_pice = (TextView) inflate
                    .findViewById(R.id.jinhuodan_jiage);
            EditText jinhuodan_num = (EditText) inflate
                    .findViewById(R.id.jinhuodan_shuliang);
            // The line's stored number, set before the watcher is attached, so it does not
            // trigger a database write.
            jinhuodan_num.setText(cur2.getNum(((Produce) li.get(position)).getId()) + "");
            ImageView shangping_show = (ImageView) inflate
                    .findViewById(R.id.jinhuodan_tupian);
            jinhuodan_title.setText(((Produce) li.get(position)).getName());
            jinhuodan_pice.setText("¥"
                    + MytabCursor.gs_Float(((Produce) li.get(position))
                    .getPice()));
            // The image path is the base URL, then a fixed product-photo folder, then the
            // product's picture name.
            IMAGEUtils.displayImage(URLinterface.Image_URL
                            + "salsa/product_photo/"
                            + ((Produce) li.get(position)).getPic(),
                    shangping_show);
            jinhuodan_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String number = s.toString();
                    // A cleared field counts as quantity 0, which is stored for this product like
                    // any other number.
                    if (number.equals("")) {
                        number = "0";
                    }
                    String ss = ((Produce) li.get(position)).getId();
                    // Integer.parseInt accepts only an integer within int range. Any other text
                    // is ignored here.
                    int value;
                    try {
                        value = Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                        // Returning here leaves both the stored quantity and the total unchanged;
                        // for example, "12a" or "99999999999" saves nothing.
                        return;
                    }
                    // Stored before the total is recomputed, because zongjia reads each quantity
                    // back through cur2 rather than from the text field.
                    cur2.setdate(ss, value);
                    chanpinzongjia_text.setText(zongjia() + "");
                    // number has already parsed as an int above, so this second parse cannot
                    // throw.
                    x = Integer
                            .parseInt(new StringBuilder(String.valueOf(number))
                                    .toString());
                }
            });
            return inflate;
        }

    }

}
