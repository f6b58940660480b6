/*
 * Shows a paged list of records (shop name, date, amount, manager name, bank icon) for the
 * signed-in user's unit, filtered by a date range, a manager name and a search keyword, with a
 * totals line above it. The filter state lives in qyjlStr, startStr, endStr and key, and page
 * holds the number of the next page to fetch. AsyncChaHuiKuang reads those fields, appends rows to
 * list_chk, and then starts AsyncGetHuiKuang to refresh the totals with the same filters. A single
 * popup view, inflated once, holds both the date filter and the manager filter; initDialogView
 * chooses which part is visible before showSelectPop displays it. Confirming or resetting a
 * filter, or coming back from the search screen, clears the list and starts again from page 1.
 */
package ralvevio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import melvatix.Quickly_Search;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 查回款界面
 */
public class ChaHuiKuang extends BaseActivity {
    // 标题栏
    private ImageView chk_back;
    private TextView chk_title; // 统计周期
    private LinearLayout chk_xz, chk_search;
    // dialog
    private PopupWindow popupWindow;
    /**
     * Inflated once in initView and reused by every PopupWindow that showSelectPop creates, so
     * picker labels and the grid selection keep their state between openings.
     */
    private View dialogView;
    private ListView dialog_chk_px;
    private LinearLayout dialog_chk_rq;
    private GridView dialog_chk_qyjl;
    private TextView dialog_chk_chongzhiTxt;
    private TextView dialog_chk_quedingTxt;
    private View dialog_chk_close;
    private TextView dialog_chk_start;
    private TextView dialog_chk_end; // 日期

    // 中间部分
    private LinearLayout chk_riqi, chk_qyjl;
    private TextView chk_riqi_txt, chk_qyjl_txt;
    private ImageView chk_riqi_img, chk_qyjl_img;

    private View chk_nodata;

    private ListView chk_lis_data; // 数据
    private RelativeLayout chk_lookNext;// 点击下一页

    private TextView chk_all;

    /**
     * Today's date when the screen was created, with a zero-based month as DatePickerDialog
     * expects. Both date pickers open at this date and it is never updated.
     */
    private int year, moth, day;

    /**
     * Set to "qyjl" or "rq" when a filter tab opens the popup, and to "" after a search. The
     * confirm and reset handlers branch on it.
     */
    private String clickWitch = "";// 判断点击的是哪个按钮

    private Dialog doing; // 等待对话框
    /**
     * Manager rows from AsyncGetQYJL, each holding "lxfs" and "yhxm". The grid adapter reads this
     * list directly.
     */
    private ArrayList<HashMap<String, String>> list_qyjl = new ArrayList<HashMap<String, String>>();
    /**
     * Accumulated record rows across the pages loaded so far. It is cleared only when a filter or
     * search restarts at page 1.
     */
    private ArrayList<HashMap<String, String>> list_chk = new ArrayList<HashMap<String, String>>();
    private AdapterQYJL adapt_qyjl = null;
    private AdaptChaHuiKuang adapt_chk = null;

    /**
     * Committed filters sent with every list and total request. An empty qyjlStr or key is still
     * sent, after URL encoding.
     */
    private String qyjlStr = "", startStr = "", endStr = "", key = "";
    /**
     * Number of the next page to request. It starts at 1 and is advanced and stepped back only in
     * AsyncChaHuiKuang.
     */
    private int page = 1;

    /**
     * User role from stored user data. When it equals 区域经理, the manager filter defaults to the
     * user's own "XM" value.
     */
    private String yhjb = "";

    /**
     * Shared image options for the bank icon in each list row. bank_icon is shown while loading,
     * for an empty URI and on failure.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chahuikuang);
        // Seeds year, moth and day for the date pickers. Time.month is zero-based, which matches
        // DatePickerDialog.
        Time time = new Time(); // 初始化当前时间
        time.setToNow();
        year = time.year;
        moth = time.month;
        day = time.monthDay;
        // The default range is the current month. It must be set before initView, which writes it
        // into the title and the popup date labels.
        startStr = MyUtil.getMonthFirstDay();
        endStr = MyUtil.getMonthLastDay();

        // yhjb has to be known before initData, which locks the manager label for the 区域经理 role.
        yhjb = MyUtil.getUserDataXX("YHZ", ChaHuiKuang.this);
        if (yhjb.equals("区域经理")) {
            qyjlStr = MyUtil.getUserDataXX("XM", ChaHuiKuang.this);
        }

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bank_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bank_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bank_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100))// 图片加载好后渐入的动画时间
                .build(); // 构建完成
        // initView runs first because initData and initOnClick use the views it looks up. The
        // first page then loads with the default filters.
        initView();
        initData();
        initOnClick();
        new AsyncChaHuiKuang().execute();
    }

    private void initView() {
        chk_back = (ImageView) findViewById(R.id.chk_back);
        chk_title = (TextView) findViewById(R.id.chk_title);
        chk_title.setText("统计周期:" + startStr + "到" + endStr);
        chk_xz = (LinearLayout) findViewById(R.id.chk_xz);
        chk_search = (LinearLayout) findViewById(R.id.chk_search);
        chk_riqi = (LinearLayout) findViewById(R.id.chk_riqi);
        chk_qyjl = (LinearLayout) findViewById(R.id.chk_qyjl);
        chk_riqi_txt = (TextView) findViewById(R.id.chk_riqi_txt);
        chk_qyjl_txt = (TextView) findViewById(R.id.chk_qyjl_txt);
        chk_riqi_img = (ImageView) findViewById(R.id.chk_riqi_img);
        chk_qyjl_img = (ImageView) findViewById(R.id.chk_qyjl_img);
        chk_lis_data = (ListView) findViewById(R.id.chk_lis_data);
        chk_lookNext = (RelativeLayout) findViewById(R.id.chk_lookNext);
        chk_nodata = findViewById(R.id.chk_nodata);
        chk_all = (TextView) findViewById(R.id.chk_all);
        // dialog
        dialogView = LayoutInflater.from(ChaHuiKuang.this).inflate(
                R.layout.dialog_cxl_xz, null);
        dialog_chk_px = (ListView) dialogView.findViewById(R.id.dialog_cxl_px);
        dialog_chk_rq = (LinearLayout) dialogView
                .findViewById(R.id.dialog_cxl_rq);
        dialog_chk_end = (TextView) dialogView.findViewById(R.id.dialog_cxl_end);
        // The popup labels start equal to the committed range. The confirm handler reads them back
        // as the new startStr and endStr.
        dialog_chk_end.setText(endStr);
        dialog_chk_start = (TextView) dialogView.findViewById(R.id.dialog_cxl_start);
        dialog_chk_start.setText(startStr);
        dialog_chk_qyjl = (GridView) dialogView
                .findViewById(R.id.dialog_cxl_qyjl);
        dialog_chk_chongzhiTxt = (TextView) dialogView
                .findViewById(R.id.dialog_cxl_chongzhiTxt);
        dialog_chk_quedingTxt = (TextView) dialogView
                .findViewById(R.id.dialog_cxl_quedingTxt);
        dialog_chk_close = dialogView.findViewById(R.id.dialog_cxl_close);
    }

    /**
     * For the 区域经理 role the manager label shows qyjlStr in red with its arrow hidden, the same
     * look as a confirmed choice. The manager list is then fetched for the grid.
     */
    private void initData() {
        if (yhjb.equals("区域经理")) {
            chk_qyjl_txt.setText(qyjlStr);
            chk_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
            chk_qyjl_img.setVisibility(View.GONE);
        }
        new AsyncGetQYJL().execute();
    }

    private void initOnClick() {
        chk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChaHuiKuang.this.finish();
            }
        });
        // Request code 7031 is matched in onActivityResult, which applies the returned keyword.
        chk_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChaHuiKuang.this,
                        Quickly_Search.class), 7031);
            }
        });

        // Both filter tabs record which popup is open, reset its visible sections, and show a
        // fresh PopupWindow below chk_xz.
        chk_qyjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWitch = "qyjl";
                initDialogView(clickWitch);
                showSelectPop();
            }
        });
        chk_riqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWitch = "rq";
                initDialogView(clickWitch);
                showSelectPop();
            }
        });
        dialog_chk_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is shown in the popup at once. startStr, the title and date label
                // outside the popup change only when the choice is confirmed.
                Dialog dialog = new DatePickerDialog(ChaHuiKuang.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String monStr;
                                String dayStr;
                                // monthOfYear is zero-based, so 1 is added, and single-digit
                                // months and days get a leading zero. For example, monthOfYear 2
                                // and dayOfMonth 5 produce "-03-05".
                                if (monthOfYear + 1 < 10) {
                                    monStr = "0" + (monthOfYear + 1);
                                } else {
                                    monStr = (monthOfYear + 1) + "";
                                }
                                if (dayOfMonth < 10) {
                                    dayStr = "0" + dayOfMonth;
                                } else {
                                    dayStr = dayOfMonth + "";
                                }
                                dialog_chk_start.setText(year + "-" + monStr + "-" + dayStr);
                            }
                        }, year, moth, day);
                dialog.show();
            }
        });
        dialog_chk_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works like the start picker but writes the end label. It also opens at the
                // creation-day date, not at the label's current text.
                Dialog dialog = new DatePickerDialog(ChaHuiKuang.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String monStr;
                                String dayStr;
                                if (monthOfYear + 1 < 10) {
                                    monStr = "0" + (monthOfYear + 1);
                                } else {
                                    monStr = (monthOfYear + 1) + "";
                                }
                                if (dayOfMonth < 10) {
                                    dayStr = "0" + dayOfMonth;
                                } else {
                                    dayStr = dayOfMonth + "";
                                }
                                dialog_chk_end.setText(year + "-" + monStr + "-" + dayStr);

                            }
                        }, year, moth, day);
                dialog.show();

            }
        });
        dialog_chk_qyjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap changes qyjlStr at once and highlights the row. The label outside the
                // popup and the list change only when confirm is pressed.
                qyjlStr = list_qyjl.get(position).get("yhxm");
                adapt_qyjl.setSelect(position);
            }
        });
        dialog_chk_quedingTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("选择的参数", "qyjlStr=" + qyjlStr + "startStr=" + startStr
                        + "endStr=" + endStr);
                // For "qyjl", qyjlStr was already set by the grid tap, so this branch only updates
                // the outside label.
                if (clickWitch.equals("qyjl")) {
                    chk_qyjl_txt.setText(qyjlStr);
                    chk_qyjl_txt.setTextColor(getResources().getColor(
                            R.color.mred));
                    chk_qyjl_img.setVisibility(View.GONE);
                } else if (clickWitch.equals("rq")) {
                    String start = dialog_chk_start.getText().toString();
                    String end = dialog_chk_end.getText().toString();
                    // 比较日期大小
                    if (MyUtil.BiJiaoRiQi(start, end)) {
                        showNormalDialog("温馨提示", "开始的日期不能大于结束的日期");
                        return;
                    } else {
                        startStr = start;
                        endStr = end;
                        chk_riqi_txt.setText(startStr + "~" + endStr);
                        chk_riqi_txt.setTextColor(getResources().getColor(
                                R.color.mred));
                        chk_riqi_img.setVisibility(View.GONE);
                        chk_title.setText("统计周期:" + startStr + "到" + endStr);
                    }
                }
                // Runs for either filter, and also when clickWitch is empty. It drops any search
                // keyword and reloads from page 1.
                initAllData();
            }
        });
        dialog_chk_chongzhiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting dates restores the current month in the fields, the popup labels and
                // the title, and returns the date tab to its unselected look.
                if (clickWitch.equals("rq")) {
                    startStr = MyUtil.getMonthFirstDay();
                    endStr = MyUtil.getMonthLastDay();
                    dialog_chk_end.setText(MyUtil.getMonthLastDay());
                    dialog_chk_start.setText(MyUtil.getMonthFirstDay());
                    chk_title.setText("统计周期:" + startStr + "到" + endStr);
                    chk_riqi_txt.setText("日期");
                    chk_riqi_txt.setTextColor(getResources().getColor(
                            R.color.black));
                    chk_riqi_img.setVisibility(View.VISIBLE);
                } else if (clickWitch.equals("qyjl")) {
                    // setSelect(-1) removes the grid highlight. The adapter can still be null if
                    // the manager list has not loaded or came back empty.
                    qyjlStr = "";
                    if (adapt_qyjl != null) {
                        adapt_qyjl.setSelect(-1);
                    }
                    chk_qyjl_txt.setText("区域经理");
                    chk_qyjl_txt.setTextColor(getResources().getColor(
                            R.color.black));
                    chk_qyjl_img.setVisibility(View.VISIBLE);
                }
                initAllData();
            }
        });
        // Fetches the page held in page with the current filters and appends the rows to list_chk.
        chk_lookNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncChaHuiKuang().execute();
            }
        });
    }

    private void showSelectPop() {
        // A new focusable full-size window is built each time around the same dialogView. Because
        // it is focusable and touchable outside, it can be dismissed by an outside touch without
        // confirming.
        popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(chk_xz);
    }

    /**
     * Dismisses any popup still showing, then shows only the section matching str. The callers in
     * this class pass only "qyjl" or "rq", so dialog_chk_px stays hidden.
     */
    private void initDialogView(String str) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = null;
        }
        dialog_chk_close.setVisibility(View.VISIBLE);
        if (str.equals("px")) {
            dialog_chk_px.setVisibility(View.VISIBLE);
        } else {
            dialog_chk_px.setVisibility(View.GONE);
        }
        if (str.equals("rq")) {
            dialog_chk_rq.setVisibility(View.VISIBLE);
        } else {
            dialog_chk_rq.setVisibility(View.GONE);
        }
        if (str.equals("qyjl")) {
            dialog_chk_qyjl.setVisibility(View.VISIBLE);
        } else {
            dialog_chk_qyjl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11103 with non-null data is handled. The branch rebuilds the default
        // filters as onCreate and initData set them, keeps the returned keyword, and loads page 1.
        if (requestCode == 7031 && resultCode == 11103 && data != null) {
            page = 1;
            clickWitch = "";
            if (yhjb.equals("区域经理")) {
                qyjlStr = MyUtil.getUserDataXX("XM", ChaHuiKuang.this);
                chk_qyjl_txt.setText(qyjlStr);
                chk_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
                chk_qyjl_img.setVisibility(View.GONE);
            } else {
                qyjlStr = "";
                chk_qyjl_txt.setText("区域经理");
                chk_qyjl_txt.setTextColor(getResources().getColor(
                        R.color.black));
                chk_qyjl_img.setVisibility(View.VISIBLE);
            }
            chk_riqi_txt.setText("日期");
            chk_riqi_txt.setTextColor(getResources().getColor(R.color.black));
            chk_riqi_img.setVisibility(View.VISIBLE);
            startStr = MyUtil.getMonthFirstDay();
            endStr = MyUtil.getMonthLastDay();
            chk_title.setText("统计周期:" + startStr + "到" + endStr);
            dialog_chk_start.setText(startStr);
            dialog_chk_end.setText(endStr);

            list_chk.clear();
            // Unlike initAllData, this path sets key rather than clearing it, so the search runs
            // together with the default month and manager filters.
            key = data.getStringExtra("keyWord");
            new AsyncChaHuiKuang().execute();
        }
    }

    /**
     * Filters and search do not combine: key is cleared here, so any confirm or reset replaces an
     * active search.
     */
    private void initAllData() {
        key = "";
        page = 1;
        list_chk.clear();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new AsyncChaHuiKuang().execute();
    }

    /**
     * 定义一个区域经理的适配器
     */
    private class AdapterQYJL extends BaseAdapter {
        private class ViewHoderGDR {
            ImageView headImg;
            TextView name;
            ImageView select;
            TextView line;
        }

        /**
         * Index of the highlighted manager row, where -1 means no row is highlighted. setSelect
         * redraws the grid so the change shows at once.
         */
        private int selectItem = -1;

        private void setSelect(int item) {
            this.selectItem = item;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list_qyjl.size();
        }

        @Override
        public Object getItem(int position) {
            return list_qyjl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoderGDR hode;
            // Rows are recycled through a holder kept in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChaHuiKuang.this).inflate(
                        R.layout.item_qyjl, null);
                hode = new ViewHoderGDR();
                hode.select = (ImageView) convertView.findViewById(R.id.item_qyjl_img);
                hode.headImg = (ImageView) convertView
                        .findViewById(R.id.item_qyjl_headimg);
                hode.name = (TextView) convertView.findViewById(R.id.item_qyjl_name);
                hode.line = (TextView) convertView.findViewById(R.id.item_qyjl_line);
                convertView.setTag(hode);
            } else {
                hode = (ViewHoderGDR) convertView.getTag();
            }
            hode.name.setText(list_qyjl.get(position).get("yhxm"));
            // Both branches set line color, tick visibility and name color, so a recycled row
            // never keeps the previous row's highlight.
            if (position == selectItem) {
                hode.line.setBackgroundColor(Color.parseColor("#ff5d5d"));
                hode.select.setVisibility(View.VISIBLE);
                hode.name.setTextColor(Color.parseColor("#ff5d5d"));
            } else {
                hode.line.setBackgroundColor(Color.parseColor("#ffffff"));
                hode.select.setVisibility(View.GONE);
                hode.name.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }
    }

    /**
     * 定义一个查回款的适配器
     */
    private class AdaptChaHuiKuang extends BaseAdapter {
        private class ViewHodeYi {
            ImageView img;
            TextView name;
            TextView time;
            TextView money;
            TextView ywy;
        }

        @Override
        public int getCount() {
            return list_chk.size();
        }

        @Override
        public Object getItem(int position) {
            return list_chk.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodeYi hode;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChaHuiKuang.this).inflate(
                        R.layout.item_chk, null);
                hode = new ViewHodeYi();
                hode.name = (TextView) convertView.findViewById(R.id.item_chk_shopName);
                hode.time = (TextView) convertView.findViewById(R.id.item_chk_time);
                hode.money = (TextView) convertView.findViewById(R.id.item_chk_money);
                hode.ywy = (TextView) convertView.findViewById(R.id.item_chk_ywy);
                hode.img = (ImageView) convertView
                        .findViewById(R.id.item_chk_backImg);
                convertView.setTag(hode);
            } else {
                hode = (ViewHodeYi) convertView.getTag();
            }
            // The row is reset before loading (resetViewBeforeLoading), so a recycled row does not
            // show the previous bank icon while the new one loads.
            ImageLoader.getInstance()
                    .displayImage(list_chk.get(position).get("bank_image"), hode.img,
                            options);// 显示图片

            Log.e("银行图片路径", String.valueOf(list_chk.get(position).get("bank_image")));
            hode.name.setText(list_chk.get(position).get("agent_name"));
            hode.time.setText(list_chk.get(position).get("rq"));
            hode.ywy.setText("区域经理: " + list_chk.get(position).get("ywy"));
            // back_amount is formatted by MyUtil.Format and prefixed with ¥.
            hode.money.setText("¥" + MyUtil.Format(list_chk.get(position).get("back_amount")));
            return convertView;
        }
    }

    /**
     * 定义一个异步加载(查回款)
     */
    private class AsyncChaHuiKuang extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The request carries the unit code, the URL-encoded keyword and manager, the current
            // page, and the committed start and end dates.
            HashMap<String, String> has = new HashMap<String, String>();
            has.put("agent_code", MyUtil.getUserDataXX("DWDM", ChaHuiKuang.this));
            has.put("content", MyUtil.textToUrlCode(key));
            has.put("page", page + "");
            has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
            has.put("order_date1", startStr);
            has.put("order_date2", endStr);
            String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.YiQueRen, has);
            Log.e("查回款数据接口返回","参数="+has+"结果="+string);
            Log.e("查回款数据接口返回", "接口:" + URLinterface.URL + URLinterface.YiQueRen);
            // page advances after every request, whatever the outcome. onPostExecute steps it back
            // on a null, network-error or empty result, so it always names the next page to fetch. For example,
            // loading page 3 leaves page at 4; if page 3 is empty it drops back to 3, which is
            // above 1, so the end-of-list toast is shown.
            page++;
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The wait dialog from onPreExecute is dismissed only while the activity is not
            // finishing, and the field is cleared for the next load.
            if (doing != null && !isFinishing()) {
                doing.dismiss();
                doing = null;
            }
            // A null reply undoes the page advance. If page is then above 1, a later page failed
            // and a toast appears. If page is 1, MyUtil.isString(key) decides between the
            // placeholder view and a toast.
            if (result == null) {
                page--;
                if (page > 1) {
                    Toast.makeText(ChaHuiKuang.this, "系统异常，请联系系统管理员", 1000).show();
                } else if (page == 1 && MyUtil.isString(key)) {
                    initNoDataView("", "系统异常，请联系系统管理员", "", chk_nodata,
                            chk_lis_data, null);
                    setNoDataView(-1, 0, 0, 0, View.GONE);
                } else if (page == 1 && !MyUtil.isString(key)) {
                    Toast.makeText(ChaHuiKuang.this, "系统异常，请联系系统管理员", 1000).show();
                }
            } else {
                // A "neterror" reply undoes the page advance and shows a dialog. The rows already
                // loaded stay in place.
                if(result.equals("neterror")){
                    page--;
                    showNormalDialog("网络提示","网络连接错误:"+result);
                }else if (result.contains(":[]}")) {
                    page--;
                    if (page > 1) {
                        Toast.makeText(ChaHuiKuang.this, "到底了!", 1000).show();
                    } else if (page == 1 && MyUtil.isString(key)) {
                        initNoDataView("", "你当前没有回款数据", "", chk_nodata,
                                chk_lis_data, null);
                        setNoDataView(-1, 0, 0, 0, View.GONE);
                    } else if (page == 1 && !MyUtil.isString(key)) {
                        initNoDataView("", "没有搜索到相关数据", "", chk_nodata,
                                chk_lis_data, null);
                        setNoDataView(-1, 0, 0, 0, View.GONE);
                    }
                } else {
                    dismissNoDataView(chk_lis_data, chk_nodata);
                    // Each object in "rows" becomes one map of string fields appended after the
                    // existing rows, so loading more pages keeps earlier results.
                    JSONArray jsa = JSONObject
                            .parseObject(result).getJSONArray("rows");
                    if (jsa.size() > 0) {
                        for (int i = 0; i < jsa.size(); i++) {
                            JSONObject jo = jsa.getJSONObject(i);
                            HashMap<String, String> has = new HashMap<String, String>();
                            has.put("rq", jo.getString("rq"));
                            has.put("back_code", jo.getString("back_code"));
                            has.put("agent_name", jo.getString("agent_name"));
                            has.put("back_amount", jo.getString("back_amount"));
                            has.put("back_demo", jo.getString("back_demo"));
                            has.put("back_sts", jo.getString("back_sts"));
                            has.put("bank_name", jo.getString("bank_name"));
                            has.put("end_date", jo.getString("end_date"));
                            has.put("bank_image", jo.getString("bank_image"));
                            has.put("ywy", jo.getString("ywy"));
                            list_chk.add(has);
                        }
                    }
                }
            }

            // Runs after every outcome, including a failed load or a load of more pages, so the
            // total is fetched again each time.
            new AsyncGetHuiKuang().execute();

            // The adapter is created on the first completed load. After that, a notify redraws it
            // over the same list_chk.
            if (adapt_chk == null) {
                adapt_chk = new AdaptChaHuiKuang();
                chk_lis_data.setAdapter(adapt_chk);
            } else {
                adapt_chk.notifyDataSetChanged();
            }
            // The list height is recomputed after each change, because MyUtil.setListViewHeight
            // sizes the list to its rows.
            MyUtil.setListViewHeight(chk_lis_data);
            // The next-page bar hides when there are no rows and shows once more than 5 rows
            // exist. For example, 3 rows leave its visibility unchanged, while 10 rows make it
            // visible.
            if (list_chk.size() <= 0) {
                chk_lookNext.setVisibility(View.GONE);
            } else if (list_chk.size() > 5
                    && chk_lookNext.getVisibility() != View.VISIBLE) {
                chk_lookNext.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new wait dialog is created for each load, and onPostExecute dismisses it.
            doing = MyUtil.doingDialog(ChaHuiKuang.this, "请稍候...");
            doing.show();
        }
    }

    /**
     * 总计回款金额
     */
    private class AsyncGetHuiKuang extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Uses the same filters as the list request but without the unit code or page, so the
            // total covers every page of the current filter.
            HashMap<String, String> has = new HashMap<String, String>();
            has.put("content", MyUtil.textToUrlCode(key));
            has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
            has.put("order_date1", startStr);
            has.put("order_date2", endStr);
            String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.ChaHuiKuangZongJi, has);
            Log.e("查回款总计接口", "参数=" + has + "结果=" + string);
            Log.e("查回款总计接口", "接口:" + URLinterface.URL + URLinterface.ChaHuiKuangZongJi);
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or "neterror" reply leaves the previous total text unchanged.
            if (result != null && !result.equals("neterror")) {

                // An empty reply shows a zero count and a 0.00 amount.
                if (result.contains(":[]}")) {
                    chk_all.setText("共计" + "0" + "家,0.00" + "元");
                } else {
                    JSONArray jsa = JSONObject
                            .parseObject(result).getJSONArray("rows");
                    if (jsa.size() > 0) {
                        // Only the first row is read. Its "num" and formatted "back_amount" fill
                        // the totals line.
                        JSONObject joDan = jsa.getJSONObject(0);
                        chk_all.setText("共计" + joDan.getString("num")
                                + "笔,"
                                + MyUtil.Format(joDan.getString("back_amount"))
                                + "元");

                    }
                }
            }

        }
    }

    /**
     * 定义一个获取区域经理的接口
     */
    private class AsyncGetQYJL extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> has = new HashMap<String, String>();
            // The manager name is sent only for the 区域经理 role. Other roles send an empty parameter
            // map.
            if(yhjb.equals("区域经理")){
                has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
            }
            String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.GetQYJL, has);
            Log.e("获取区域经理列表接口返回", "接口:" + URLinterface.URL + URLinterface.GetQYJL);
            Log.e("获取区域经理列表接口返回", "参数=" + has + "结果=" + string);
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rows are parsed only when MyUtil.isString(result) is false, the reply is not
            // "neterror", and it is not the empty-rows marker.
            if (!MyUtil.isString(result) && !result.equals("neterror")
                    && !result.contains(":[]}")) {
                JSONArray jsa = JSONObject
                        .parseObject(result).getJSONArray("rows");
                if (jsa.size() > 0) {
                    for (int i = 0; i < jsa.size(); i++) {
                        JSONObject jo = jsa.getJSONObject(i);
                        HashMap<String, String> has = new HashMap<String, String>();
                        has.put("lxfs", jo.getString("lxfs"));
                        has.put("yhxm", jo.getString("yhxm"));
                        // Rows are appended without clearing list_qyjl. The list is filled once,
                        // from initData.
                        list_qyjl.add(has);
                    }
                    // The grid adapter is created only when at least one manager row arrives.
                    // Until then, dialog_chk_qyjl has no adapter and adapt_qyjl stays null.
                    if (adapt_qyjl == null) {
                        adapt_qyjl = new AdapterQYJL();
                        dialog_chk_qyjl.setAdapter(adapt_qyjl);
                    } else {
                        adapt_qyjl.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
