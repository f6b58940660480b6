/*
 * Search picker for quick restocking: the user types a keyword with suggestions or taps an earlier
 * search, and the chosen text is returned under the extra keyss with RESULT_OK. The history comes
 * from MyApplication.getSelect_history and feeds both the auto-complete suggestions and the list
 * view, so a list position refers to the same entry in both. Typed keywords that are not empty are
 * passed to MyApplication.addString before the screen returns. Seven category labels are also
 * drawn as radio buttons inside a scroll view that init sets invisible.
 */
package melvatix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import utils.Exit_Util;
import utils.MyApplication;

/**
 * 快速进货界面搜索页面；
 */
public class kuaisujinhuo_Serace_Activity extends Activity {
    private HorizontalScrollView horizontalScrollView1;
    private ListView kuaisujinhuo_select_listview;
    private RadioGroup kuaisujinhuoselsect_group;
    private RadioButton kuaisujinhuoselectButton;
    private TextView text_sousuo_s;
    private ArrayAdapter<String> adapterselect;
    private AutoCompleteTextView auto;
    /**
     * History taken from MyApplication; the suggestion adapter and the list adapter both read this
     * one field.
     */
    private List<String> list = MyApplication.getSelect_history();
    private List kuaisujinhuoselect_list = new ArrayList();
    private String history;
    private ImageView danpin_select_back;

    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Exit_Util.getInstance().addActivity(this);
        setContentView(R.layout.valrelia_select);
        init();
        init_date();
        // The buttons are built after init_date has filled the labels; run earlier, the group
        // would stay empty.
        createSelectButton(kuaisujinhuoselect_list);
        adapterselect = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1, list);
        auto.setAdapter(adapterselect);
        text_sousuo_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                history = auto.getText().toString();
                // Only text that is not empty is added to history, but even empty text is encoded
                // and returned below.
                if (history != null && !history.equals("")) {
                    MyApplication.addString(history);
                }
                try {
                    // Encoding twice turns "a b" into "a+b" and then into "a%2Bb", so the caller
                    // receives the doubly encoded form.
                    history = URLEncoder.encode(history, "utf-8");
                    history = URLEncoder.encode(history, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The result travels on the intent that started this screen and is handed back
                // through setResult.
                getIntent().putExtra("keyss", history); // 将查询结果放回Intent中；
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        danpin_select_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                kuaisujinhuo_Serace_Activity.this.finish();
            }
        });
        // 点击事件
        kuaisujinhuo_select_listview
                .setAdapter(new NewProduct_selectAdapt());
        kuaisujinhuo_select_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes the same list the adapter shows; the tapped entry
                        // is encoded twice, like typed text, but is not added to history again.
                        if (list.size() > 0) {
                            String select_key2 = list.get(position);
                            try {
                                select_key2 = URLEncoder.encode(select_key2,
                                        "utf-8");
                                select_key2 = URLEncoder.encode(select_key2,
                                        "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            getIntent().putExtra("keyss", select_key2);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                });
    }

    private void init() {
        horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        // INVISIBLE hides the category strip while it still takes up its space in the layout.
        horizontalScrollView1.setVisibility(View.INVISIBLE);
        kuaisujinhuo_select_listview = (ListView) findViewById(R.id.valrelia_select_listview);
        kuaisujinhuoselsect_group = (RadioGroup) findViewById(R.id.valrelia_group);
        text_sousuo_s = (TextView) findViewById(R.id.text_sousuo);
        danpin_select_back = (ImageView) findViewById(R.id.danpin_select_back);
        auto = (AutoCompleteTextView) findViewById(R.id.searchdanpinjinhuo);
    }

    /**
     * Labels are added in display order, and each index becomes that radio button's id in
     * createSelectButton.
     */
    private void init_date() {
        kuaisujinhuoselect_list.add("电器");
        kuaisujinhuoselect_list.add("扣板");
        kuaisujinhuoselect_list.add("配件");
        kuaisujinhuoselect_list.add("物料");
        kuaisujinhuoselect_list.add("促销");
        kuaisujinhuoselect_list.add("空");
        kuaisujinhuoselect_list.add("银");

    }

    // 显示分类名字
    @SuppressLint("ResourceAsColor")
    protected void createSelectButton(List leixing) {
        // Each label becomes a RadioButton whose id is its index, with a fixed height of 80
        // pixels, followed by a 1-pixel divider view, so the group holds two children per label,
        // fourteen for seven labels.
        for (int i = 0; i < leixing.size(); i++) {
            String o = (String) leixing.get(i);
            kuaisujinhuoselectButton = (RadioButton) getLayoutInflater()
                    .inflate(R.layout.radiobutton, null);
            kuaisujinhuoselectButton.setText(o);
            kuaisujinhuoselectButton.setId(i);
            kuaisujinhuoselectButton.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 80));
            kuaisujinhuoselsect_group.addView(kuaisujinhuoselectButton);
            View vi = new View(this);
            vi.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            vi.setBackgroundColor(getResources().getColor(R.color.f7f7f7));
            kuaisujinhuoselsect_group.addView(vi);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        // Keys go on to the superclass, so back closes this screen without setResult and the
        // caller gets RESULT_CANCELED.
        return super.onKeyDown(keyCode, event);
    }

    class NewProduct_selectAdapt extends BaseAdapter {
        private TextView keys;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row passed in by the list is reused; keys is overwritten on every call, so it only
            // refers to the row bound last.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.selsect_listview_item, null);
            }
            keys = (TextView) convertView.findViewById(R.id.text_keys);
            // Appending an empty string turns a null entry into the text "null" instead of
            // failing.
            keys.setText(list.get(position) + "");

            return convertView;
        }

    }
}
