/*
 * Search screen that lists earlier keywords, copies a tapped one into the input, and returns the
 * typed keyword to the caller with result code 11103. History lives in the static keyString, which
 * onCreate loads from TusSharedPreference and splits into kayData for the list. Each new keyword
 * is prepended and written back, and the clear-history row empties both the string and the list.
 */
package melvatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;

import utils.MyUtil;

/**
 * * 保存关键字用tus
 * 存储格式 ：保存最新的关键字keyString，最新关键字放最前面，形式如下
 * 关键字1&&关键字2&&关键字3
 */
public class Quickly_Search extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView seatch;
    private EditText seatchInput;
    private String keyWord = "";
    private ListView listview;
    private ArrayList<String> kayData = new ArrayList<String>();
    /**
     * Static, so the joined history string is shared by every instance of this screen and outlives
     * it until onCreate reloads it from preferences.
     */
    private static String keyString = "";
    private TusSharedPreference tus = new TusSharedPreference(this);
    private RelativeLayout clearhistory;
    /**
     * Marks that the typed keyword already appears in kayData, which keeps it from being saved
     * twice.
     */
    private Boolean isKey = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        setContentView(R.layout.order_seatch_activity);
        init();
        init_OnClick();
        keyString = tus.getSearchKey();
        // When MyUtil.isString reports true, or the stored value is the literal text "null", the
        // history starts empty.
        if (MyUtil.isString(keyString) || "null".equals(keyString)) {
            keyString = "";
        } else {
            // split drops trailing empty strings, so a stored "b&&a&&" yields just b and a.
            String[] s = keyString.split(("&&"));
            if (s.length > 0) {
                for (int i = 0; i < s.length; i++) {
                    kayData.add(s[i]);
                }
            }

        }
        listview.setAdapter(new seatchAdapter());
        Log.e("保存的关键字", kayData.toString() + "原始数据" + keyString + "changdu"
                + kayData.size());
    }

    private void init_OnClick() {
        back.setOnClickListener(this);
        seatch.setOnClickListener(this);
        clearhistory.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A tap only fills the input; the search runs when the search button is pressed.
                seatchInput.setText(kayData.get(arg2));
            }
        });
    }

    private void init() {
        seatch = (TextView) findViewById(R.id.order_prompt_button);
        back = (ImageView) findViewById(R.id.order_back_search);
        seatchInput = (EditText) findViewById(R.id.order_edittext_seatch);
        listview = (ListView) findViewById(R.id.orderseatch_listview);
        clearhistory = (RelativeLayout) findViewById(R.id.clearhistorys);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_back_search:
                finish();
                break;
            case R.id.order_prompt_button:
                keyWord = seatchInput.getText().toString();
                // Empty input shows a prompt and keeps the screen open, saving and returning
                // nothing.
                if (keyWord == null || keyWord.equals("")) {
                    MyUtil.doingDialog(Quickly_Search.this, "请输入搜索内容", 1000);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("keyWord", keyWord);
                for (int i = 0; i < kayData.size(); i++) {
                    if (kayData.get(i).equals(keyWord)) {
                        isKey = true;
                        break;
                    }
                }
                // New keywords go in front, so searching a and then b stores "b&&a&&"; a repeated
                // keyword keeps its old place.
                if (!isKey) {
                    keyString = keyWord + ("&&") + keyString;
                    Log.e("保存的关键字xingde shuju ", keyString + "keyWord=" + keyWord);
                    tus.saveSearchKey(keyString);
                }
                // The keyword goes back to the caller in the extra keyWord under result code
                // 11103, whether or not it was new.
                setResult(11103, intent);
                finish();
                break;
            case R.id.clearhistorys:
                keyString = "";
                kayData.clear();
                tus.saveSearchKey(keyString);
                // A new adapter is set so the emptied list is redrawn at once.
                listview.setAdapter(new seatchAdapter());
                break;
            default:
                break;
        }
    }

    class seatchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return kayData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return kayData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {

            // A row passed in by the list is reused, and only its text is set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(Quickly_Search.this).inflate(
                        R.layout.maintenance_search_listview_item, null);
            }
            TextView text = (TextView) convertView
                    .findViewById(R.id.maintenance_text);
            text.setText(kayData.get(arg0));

            return convertView;
        }

    }
}
