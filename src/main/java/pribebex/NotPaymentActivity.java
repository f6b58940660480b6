/*
 * Shows the current user's orders awaiting payment and runs payment through a chain of dialogs and
 * AsyncTasks. onCreate starts NotPayAsyn, whose rows go through handler to PaymentAdapter, plus
 * isHuiKuan for the amount banner and getRemittanceAsyn for the footer and the text SubmitDialog
 * shows. The payment path is Asynctest_ZhangHuYuE, DialogPayment, isPayDialog, isPayPawwordAsyn,
 * the payPassword keypad, then validationPayPassword or updatePayPassword, ending in
 * Asynctest_LiJiZhiFu. These steps hand data on through activity fields such as accountBalance,
 * bank_name, isSetPayPassword, payPasswordString and textLength, so each step relies on the one
 * before having set them.
 */
package pribebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

public class NotPaymentActivity extends Activity {

    /**
     * Every endpoint is URLinterface.URL plus a servlet path and a proname parameter, posted to
     * with HttpUtility.postUrl by one task each: this one by Asynctest_YiFuKuan, ZhangHuYuE_URL
     * and YinHangDate_URL by Asynctest_ZhangHuYuE, notPayUrl by NotPayAsyn, LiJiZhiFu_URL by
     * Asynctest_LiJiZhiFu, HuiKuanJine_URL by isHuiKuan, the three password URLs by
     * isPayPawwordAsyn, updatePayPassword and validationPayPassword, and REMITTANCE_URL by
     * getRemittanceAsyn.
     */
    private String YiFuKuang_URL = URLinterface.URL + "work?proname=IN0002";
    private String ZhangHuYuE_URL = URLinterface.URL + "query?proname=JJ0015";
    private String YinHangDate_URL = URLinterface.URL + "query?proname=JJ0019";
    private String notPayUrl = URLinterface.URL + "query?proname=JJ0024";
    private String LiJiZhiFu_URL = URLinterface.URL + "work?proname=IN0003";
    private String HuiKuanJine_URL = URLinterface.URL + "query?proname=JJ0026";
    private String ISPAYPASSWORD_URL = URLinterface.URL + "query?proname=JJ0034";
    private String SETPAYPASSWORD_URL = URLinterface.URL + "work?proname=IN0006";
    private String VALIDATIONPAYPASSWORD_URL = URLinterface.URL + "query?proname=JJ0033";
    private String REMITTANCE_URL = URLinterface.URL + "query?proname=MJ0047";

    /**
     * Drawable IDs appended by setupViews; DialogPayment calls setupViews each time it builds a
     * dialog, so the list grows by seven entries per dialog, repeating the same IDs.
     */
    private ArrayList<Integer> arrayList = new ArrayList<>();// 银行图片列表

    private ListView paymentListview;
    private TextView allMoney;
    private TextView gotoPay;

    /**
     * One map per pending order, keyed back_code, back_date, yf_amount, back_num, productInfo and
     * arr_address; NotPayAsyn clears and refills it, and the row click listener set in handler
     * indexes it by list position, so the adapter rows and this list must stay in the same order.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    private ImageView paymentBack;

    private ProgressBar mprogressBar;
    private LinearLayout paymentBotton;
    private RelativeLayout notDate;
    private RelativeLayout juchi;
    private TextView juchitext;
    private ImageView closejuchi;
    /**
     * Name of the bank picked in checkBankDialog; the empty string means no choice yet, which the
     * submit button in DialogPayment checks before sending a remittance.
     */
    private String bank_name = "";
    /**
     * Rows of the bank query, held as JSONObjects with a bank_name key; filled by
     * Asynctest_ZhangHuYuE and read by position in checkBankDialog and checkBankAdapter, so it
     * must be loaded before the bank dialog opens.
     */
    private List yinhang_date;
    private List yu_e = new ArrayList();
    /**
     * Balance text taken from agent_amount; it stays empty until Asynctest_ZhangHuYuE gets a row,
     * and DialogPayment parses it as a number, so it must hold one before that dialog is built.
     */
    private String accountBalance = "";
    /**
     * Amount due that DialogPayment shows and compares with accountBalance; it starts at 0, and at
     * 0 any non-negative balance passes that comparison.
     */
    private double someMoney = 0;
    private String allDdnumber = "";
    private TextView checkBank;
    private Button submit;
    private String huikuanjine;
    /**
     * Sent as jsdh with a remittance and as Back_Code with an immediate payment; it starts as the
     * empty string.
     */
    private String whichGet = "";
    private RelativeLayout netError;
    private TextView reAsyn;
    /**
     * Digits typed on the payPassword keypad. After k presses, for k up to 5, this holds k
     * characters and textLength equals k; the sixth press appends a sixth digit without raising
     * textLength, dismisses the popup and sends the string.
     */
    private String payPasswordString = "";
    /**
     * Number of filled password boxes, from 0 to 5; both this and payPasswordString are reset at
     * the start of payPassword and after each password reply.
     */
    private int textLength = 0;
    /**
     * Set by isPayPawwordAsyn from the server reply; payPassword uses it for the title and to pick
     * validationPayPassword when true or updatePayPassword when false once six digits are in.
     */
    private boolean isSetPayPassword = false;
    /**
     * Prompt built by getRemittanceAsyn; until that reply arrives, or if it fails, SubmitDialog
     * shows whatever this holds, starting with the empty string.
     */
    private String remittanceText = "";
    /**
     * Two fixed decimals with at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
     * "0.50"; used for the banner amount.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 以下为完全去掉顶部bar代码
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature has to be requested before setContentView, and the layout has to be
        // set before init, because its findViewById calls search this layout.
        setContentView(R.layout.payment_activity);
        init();
        // The bottom bar stays hidden until handler receives 0x11 after the order list parses, so
        // the pay button is not offered before rows are shown.
        paymentBotton.setVisibility(View.GONE);
        paymentBack.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        gotoPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows remittanceText as it stands at tap time, so a tap before getRemittanceAsyn
                // finishes shows the older or empty text.
                SubmitDialog(remittanceText);
            }
        });

        reAsyn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retry from the network-error panel; a fresh task object is created because an
                // AsyncTask instance can be executed only once.
                NotPayAsyn asy = new NotPayAsyn();
                asy.execute("");
            }
        });
        NotPayAsyn asy = new NotPayAsyn();
        asy.execute("");
        // Row taps are handled by the listener handler sets on PaymentAdapter; this list-level
        // listener does nothing.
        paymentListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });

        // Alongside the list request, onCreate queues the banner-amount and prompt requests; each
        // of the three updates only its own views and fields.
        new isHuiKuan().execute("");
        closejuchi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing only hides the banner; the amount text set by isHuiKuan is left in
                // place.
                juchi.setVisibility(View.GONE);
            }
        });

        //采购规则提示语
        new getRemittanceAsyn().execute();
    }


    /**
     * Looks up the views this activity uses from payment_activity; it must run after
     * setContentView and before any listener or task touches these fields.
     */
    private void init() {
        paymentListview = (ListView) findViewById(R.id.payment_listview);
        allMoney = (TextView) findViewById(R.id.allmoney);
        gotoPay = (TextView) findViewById(R.id.gotopay);
        paymentBack = (ImageView) findViewById(R.id.payment_back);
        mprogressBar = (ProgressBar) findViewById(R.id.progressBar_payment);
        paymentBotton = (LinearLayout) findViewById(R.id.botton_payment);
        juchi = (RelativeLayout) findViewById(R.id.payment_juchi);
        juchitext = (TextView) findViewById(R.id.payment_juchi_number);
        closejuchi = (ImageView) findViewById(R.id.close_juchi);
        //设置焦点控制
        juchi.setFocusable(false);
        paymentListview.setFocusable(true);

        notDate = (RelativeLayout) findViewById(R.id.payment_notdate);
        netError = (RelativeLayout) findViewById(R.id.payment_neterror);
        reAsyn = (TextView) findViewById(R.id.payment_neterror_button);

    }

    /**
     * 加载银行图片
     */
    public void setupViews() {
        // Appends without clearing, so each call adds the same seven drawable IDs again.
        arrayList.add(R.drawable.construction_bank);
        arrayList.add(R.drawable.communications_bank);
        arrayList.add(R.drawable.agricultural_bank);
        arrayList.add(R.drawable.bankofchina_bank);
        arrayList.add(R.drawable.industrialcommercial_bank);
        arrayList.add(R.drawable.merchants_bank);
        arrayList.add(R.drawable.postalsavings_bank);
    }

    /**
     * 定义适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Image IDs shown one per row; getItem hands back the position itself rather than the ID,
         * and getItemId also uses the position.
         */
        private ArrayList<Integer> arrayList;
        private Context context;

        public MyAdapter(ArrayList<Integer> arrayList, Context context) {
            this.arrayList = arrayList;
            this.context = context;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater li = getLayoutInflater();
            // A recycled row is reused when the ListView passes one and item is inflated only when
            // convertView is null; the image is set every time so a reused row does not keep its
            // previous picture.
            if (convertView == null) {
                convertView = li.inflate(R.layout.item, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView1);
            imageView.setImageResource(arrayList.get(position));
            return convertView;
        }
    }

    /**
     * 方法：弹出提示框
     */
    private void SubmitDialog(String str) {
        // Plain notice: the dialog shows str, and both of its buttons only dismiss it, so no
        // payment starts from here.
        Log.e("弹窗提示", "str=" + str);
        View clearView = LayoutInflater.from(this).inflate(
                R.layout.dialog_submit_item, null);

        TextView clearHistory = (TextView) clearView
                .findViewById(R.id.sureclear_text);
        TextView falseHistory = (TextView) clearView
                .findViewById(R.id.notclear_text);
        TextView dialogtext = (TextView) clearView
                .findViewById(R.id.shifutishi_text);
        // Uses the exit_dialog style and stretches the inflated view to the full dialog with
        // MATCH_PARENT in both directions.
        final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
        clearDialog.setCancelable(true);
        clearDialog.setContentView(clearView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dialogtext.setText(str);
        clearHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
            }
        });

        falseHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
            }
        });
        // 显示确认对话框
        clearDialog.show();
    }

    /**
     * 方法：弹出选择付款方式框
     *
     */
    private Dialog DialogPayment() {
        // Builds, but does not show, the payment-method dialog; the caller shows it. It reads
        // someMoney and accountBalance, so Asynctest_ZhangHuYuE must have set a numeric balance
        // first.
        View paymentView = LayoutInflater.from(this).inflate(R.layout.paydialog_item, null);
        TextView shifu = (TextView) paymentView.findViewById(R.id.payment_shifu);
        TextView yue = (TextView) paymentView.findViewById(R.id.payment_yue);
        ImageView pay = (ImageView) paymentView.findViewById(R.id.payment_pay_pay);
        ImageView schkd = (ImageView) paymentView.findViewById(R.id.payment_huikuandan);
        TextView notMoney = (TextView) paymentView.findViewById(R.id.not_money_text);
        RelativeLayout isispaypay = (RelativeLayout) paymentView.findViewById(R.id.isispaypay);
        // checkBank and submit are stored in fields because checkBankDialog writes the chosen bank
        // into checkBank and Asynctest_YiFuKuan toggles submit; each new payment dialog overwrites
        // them, so they point at the newest dialog.
        checkBank = (TextView) paymentView.findViewById(R.id.checkback_text);
        submit = (Button) paymentView.findViewById(R.id.payment_submit);
        final EditText hkjine = (EditText) paymentView.findViewById(R.id.payment_hkjine);
        RelativeLayout layout = (RelativeLayout) paymentView.findViewById(R.id.payment_close);
        LinearLayout layout1 = (LinearLayout) paymentView.findViewById(R.id.botton_lin);
        final RelativeLayout huikuandan_re = (RelativeLayout) paymentView.findViewById(R.id.huikuandan_re);
        final RelativeLayout bottonRela = (RelativeLayout) paymentView.findViewById(R.id.botton_rela);
        final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
        TextView yhjine = (TextView) paymentView.findViewById(R.id.yhjine);
        clearDialog.setCancelable(true);
        clearDialog.setContentView(paymentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        shifu.setText("¥" + someMoney);
        yue.setText("¥" + accountBalance);

        // Difference between amount due and balance: someMoney 100 with accountBalance "30.5"
        // shows "¥69.5", and a balance larger than the amount gives a negative figure.
        yhjine.setText("¥" + (someMoney - Double.parseDouble(accountBalance)));
        // The remittance section and bottom bar start hidden; nothing in this method shows them.
        huikuandan_re.setVisibility(View.GONE);
        bottonRela.setVisibility(View.GONE);

        schkd.setBackgroundResource(R.drawable.just_moment_moneyorder_normal);
        // Immediate payment is offered only when the balance covers the amount, and an equal
        // balance, such as 100 against 100, counts as covered; otherwise the pay image is greyed,
        // made unclickable and the not-enough-money note is shown.
        if (Float.valueOf(accountBalance) >= someMoney) {
            isispaypay.setVisibility(View.VISIBLE);
            pay.setBackgroundResource(R.drawable.immediate_payment_normal);
            pay.setClickable(true);
            pay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearDialog.dismiss();
                    // Closes this dialog and opens the confirmation step that leads to the
                    // password keypad.
                    isPayDialog();
                    clearDialog.dismiss();
                }
            });
            schkd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearDialog.dismiss();
                }
            });
        } else {
            isispaypay.setVisibility(View.GONE);
            pay.setBackgroundResource(R.drawable.immediate_payment_no);
            notMoney.setVisibility(View.VISIBLE);
            pay.setClickable(false);
            schkd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clearDialog.dismiss();

                }
            });
        }
        // Adds the bank images to arrayList again on every build of this dialog.
        setupViews();
        // These override the earlier setCancelable(true): the back key and outside taps no longer
        // close this dialog, so it closes through its own buttons.
        clearDialog.setCanceledOnTouchOutside(false);
        clearDialog.setCancelable(false);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A remittance needs a chosen bank; without one a toast asks for it and nothing is
                // sent.
                if (bank_name.equals("")) {
                    Toast.makeText(NotPaymentActivity.this, "请选择银行", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Asynctest_YiFuKuan my = new Asynctest_YiFuKuan();
                    // The typed amount is passed as text; Asynctest_YiFuKuan rejects it only when
                    // it is empty.
                    my.execute(hkjine.getText().toString());
                }

            }
        });


        return clearDialog;
    }

    /**
     * 方法：弹出选择银行框
     */
    private String checkBankDialog() {
        // Shows the bank list and returns at once, because Dialog.show does not block; the
        // returned bank_name is the value from before this choice, and the new choice lands later
        // in bank_name and checkBank through the item listener.
        View checkBankView = LayoutInflater.from(this).inflate(R.layout.dialog_checkbank_item, null);
        ListView listview = (ListView) checkBankView.findViewById(R.id.checkbank_listview);
        listview.setAdapter(new checkBankAdapter(yinhang_date));
        final Dialog checkBankDialog = new Dialog(this, R.style.exit_dialog);
        checkBankDialog.setCancelable(true);
        checkBankDialog.setContentView(checkBankView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Unlike the payment dialogs, this one may be closed by the back key or an outside tap,
        // which leaves bank_name unchanged.
        checkBankDialog.setCanceledOnTouchOutside(true);
        checkBankDialog.setCancelable(true);

        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                                    long arg3) {
                try {
                    // The row position indexes yinhang_date directly, which matches because
                    // checkBankAdapter draws row n from the same element.
                    bank_name = ((JSONObject) yinhang_date.get(arg2)).getString("bank_name");
                    checkBank.setText(bank_name);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed even when the row lacks bank_name, in which case the earlier choice is
                // kept.
                checkBankDialog.dismiss();
            }
        });
        checkBankDialog.show();
        return bank_name;
    }

    /**
     * 是否关闭
     */
    private Dialog isCloseDialog() {
        // Asks whether to leave: the confirm button dismisses and finishes the activity, while the
        // other builds a fresh payment dialog, which re-reads someMoney and accountBalance and
        // replaces the checkBank and submit fields.
        View paymentView = LayoutInflater.from(this).inflate(R.layout.isclose_dialog_item, null);
        TextView close = (TextView) paymentView.findViewById(R.id.sure_isclose);
        TextView notclose = (TextView) paymentView.findViewById(R.id.not_isclose);
        final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
        clearDialog.setCancelable(true);
        clearDialog.setContentView(paymentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clearDialog.setCanceledOnTouchOutside(false);
        clearDialog.setCancelable(false);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
                finish();
            }
        });
        notclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
                Dialog paymentDialog = DialogPayment();
                paymentDialog.show();
            }
        });
        return clearDialog;

    }

    /**
     * Confirmation before payment: the confirm button starts isPayPawwordAsyn, whose reply decides
     * whether the keypad asks for an existing password or a new one, and the other button just
     * closes.
     */
    private void isPayDialog() {
        View paymentView = LayoutInflater.from(this).inflate(R.layout.dialog_ispay, null);
        TextView pay = (TextView) paymentView.findViewById(R.id.sure_pay);
        TextView close = (TextView) paymentView.findViewById(R.id.not_pay);
        final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
        clearDialog.setCancelable(true);
        clearDialog.setContentView(paymentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clearDialog.setCanceledOnTouchOutside(false);
        clearDialog.setCancelable(false);
        pay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
                isPayPawwordAsyn ispp = new isPayPawwordAsyn();
                ispp.execute();
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearDialog.dismiss();
            }
        });
        clearDialog.show();
    }

    private void payPassword() {
        // Clears keypad state so every popup starts with empty boxes, whatever a failed or
        // abandoned attempt left behind.
        payPasswordString = "";
        textLength = 0;
        View pwView = LayoutInflater.from(this).inflate(R.layout.paypassword_pw_item, null);
        final PopupWindow Pw = new PopupWindow(pwView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Pw.setAnimationStyle(R.style.popup);
        Pw.setFocusable(true);
        // A background drawable is set together with setOutsideTouchable so the popup can be
        // dismissed by touches outside it.
        Pw.setBackgroundDrawable(new BitmapDrawable(NotPaymentActivity.this.getResources()));
        Pw.setOutsideTouchable(true);
        Pw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line before, so only SOFT_INPUT_ADJUST_RESIZE
        // remains in effect.
        Pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final TextView text1 = (TextView) pwView.findViewById(R.id.paypassword_text1);
        final TextView text2 = (TextView) pwView.findViewById(R.id.paypassword_text2);
        final TextView text3 = (TextView) pwView.findViewById(R.id.paypassword_text3);
        final TextView text4 = (TextView) pwView.findViewById(R.id.paypassword_text4);
        final TextView text5 = (TextView) pwView.findViewById(R.id.paypassword_text5);
        final TextView text6 = (TextView) pwView.findViewById(R.id.paypassword_text6);


        TextView input1 = (TextView) pwView.findViewById(R.id.paypassword_input1);
        TextView input2 = (TextView) pwView.findViewById(R.id.paypassword_input2);
        TextView input3 = (TextView) pwView.findViewById(R.id.paypassword_input3);
        TextView input4 = (TextView) pwView.findViewById(R.id.paypassword_input4);
        TextView input5 = (TextView) pwView.findViewById(R.id.paypassword_input5);
        TextView input6 = (TextView) pwView.findViewById(R.id.paypassword_input6);
        TextView input7 = (TextView) pwView.findViewById(R.id.paypassword_input7);
        TextView input8 = (TextView) pwView.findViewById(R.id.paypassword_input8);
        TextView input9 = (TextView) pwView.findViewById(R.id.paypassword_input9);
        TextView input0 = (TextView) pwView.findViewById(R.id.paypassword_input0);
        TextView detele = (TextView) pwView.findViewById(R.id.paypassword_input_detele);

        TextView title = (TextView) pwView.findViewById(R.id.paypassword_title);
        RelativeLayout close = (RelativeLayout) pwView.findViewById(R.id.paypassword_close);
        // The same keypad serves both flows; isSetPayPassword picks the title here and, after the
        // sixth digit, the task that receives the digits.
        if (isSetPayPassword) {
            // 已经设置支付密码
            title.setText("请输入支付密码");
        } else {
            title.setText("请设置支付密码");
        }

        // Closing sends no request; the typed digits remain in payPasswordString until the next
        // payPassword call resets them.
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Pw.dismiss();
            }
        });

        // Each digit key follows one pattern: in state k from 0 to 4 it fills box k+1, appends its
        // digit and increments textLength, and in state 5 it fills the sixth box, appends,
        // dismisses and sends the six-character string. Pressing 1,2,3,4,5,0 sends "123450" to
        // validationPayPassword or updatePayPassword.
        input0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "0";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "0";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "0";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "0";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "0";
                        break;
                    // textLength is not incremented here, so it stays 5 until the reply handler or
                    // the next payPassword call resets it.
                    case 5:
                        text6.setText("●");
                        payPasswordString += "0";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Same handling as key 0, appending "1"; its sixth press also ends entry.
        input1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "1";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "1";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "1";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "1";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "1";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "1";
                        Pw.dismiss();

                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Same handling as key 0, appending "2".
        input2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "2";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "2";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "2";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "2";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "2";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "2";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "3".
        input3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "3";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "3";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "3";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "3";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "3";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "3";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "4".
        input4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "4";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "4";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "4";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "4";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "4";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "4";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "5".
        input5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "5";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "5";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "5";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "5";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "5";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "5";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "6".
        input6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "6";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "6";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "6";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "6";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "6";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "6";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "7".
        input7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "7";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "7";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "7";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "7";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "7";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "7";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Same handling as key 0, appending "8"; in state 3 the digit is appended before the
        // increment, which gives the same result.
        input8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "8";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "8";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "8";
                        break;
                    case 3:
                        text4.setText("●");
                        payPasswordString += "8";
                        textLength++;
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "8";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "8";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as key 0, appending "9".
        input9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("●");
                        textLength++;
                        payPasswordString += "9";
                        break;
                    case 1:
                        text2.setText("●");
                        textLength++;
                        payPasswordString += "9";
                        break;
                    case 2:
                        text3.setText("●");
                        textLength++;
                        payPasswordString += "9";
                        break;
                    case 3:
                        text4.setText("●");
                        textLength++;
                        payPasswordString += "9";
                        break;
                    case 4:
                        text5.setText("●");
                        textLength++;
                        payPasswordString += "9";
                        break;
                    case 5:
                        text6.setText("●");
                        payPasswordString += "9";
                        Pw.dismiss();
                        if (isSetPayPassword) {
                            // 已经设置支付密码
                            new validationPayPassword().execute(payPasswordString);
                        } else {
                            new updatePayPassword().execute(payPasswordString);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Delete in state k from 1 to 5 clears box k, drops the last digit and decrements
        // textLength: in state 3 with "123" it clears text3 and leaves "12" in state 2. In state 0
        // it only clears text1 and the already empty string.
        detele.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (textLength) {
                    case 0:
                        text1.setText("");
                        payPasswordString = "";
                        break;
                    case 1:
                        text1.setText("");
                        textLength--;
                        payPasswordString = payPasswordString.substring(0,
                                payPasswordString.length() - 1);
                        break;
                    case 2:
                        text2.setText("");
                        textLength--;
                        payPasswordString = payPasswordString.substring(0,
                                payPasswordString.length() - 1);
                        break;
                    case 3:
                        text3.setText("");
                        textLength--;
                        payPasswordString = payPasswordString.substring(0,
                                payPasswordString.length() - 1);
                        break;
                    case 4:
                        text4.setText("");
                        textLength--;
                        payPasswordString = payPasswordString.substring(0,
                                payPasswordString.length() - 1);
                        break;
                    // There is no case for a full sixth box because the sixth digit dismisses the
                    // popup at once.
                    case 5:
                        text5.setText("");
                        textLength--;
                        payPasswordString = payPasswordString.substring(0,
                                payPasswordString.length() - 1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Shown anchored to the bottom of the window, over the current screen.
        Pw.showAtLocation(pwView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 创建异步请求,汇款单付款
     */
    class Asynctest_YiFuKuan extends AsyncTask<String, Integer, String> {

        /**
         * arg0[0] is the amount from the payment dialog's EditText; it is also kept in
         * huikuanjine.
         */
        @Override
        protected String doInBackground(String... arg0) {
            Map<String, String> mm = new HashMap<String, String>();
            huikuanjine = arg0[0];
            String s = "";
            // An empty or null amount skips the request and reports huikuagshujuchucuo, which
            // onPostExecute turns into the re-enter amount toast.
            if (huikuanjine != null && !huikuanjine.equals("")) {
                try {
                    // Parameters are added only when a user record is loaded; otherwise the post
                    // goes out with an empty map.
                    if (MyApplication.getUser_date().size() > 0) {
                        mm.put("Agent_Code", MyUtil.getUserDataXX("DWDM", NotPaymentActivity.this));
                        mm.put("YHDM", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", NotPaymentActivity.this)));
                        // The bank name is URL-encoded twice: a space becomes "+" after the first
                        // pass and "%2B" after the second, and each percent sign produced by the
                        // first pass becomes "%25".
                        String encodedBankName = URLEncoder.encode(bank_name, "utf-8");
                        encodedBankName = URLEncoder.encode(encodedBankName, "utf-8");
                        mm.put("Order_Amount", huikuanjine);
                        mm.put("BankName", encodedBankName);
                        mm.put("jsdh", whichGet);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a JSON reply with result "ok"; another result value gives "false",
                // and text that is not JSON or lacks result is caught below as qingqiushibai.
                String jsonStringss = HttpUtility.postUrl(YiFuKuang_URL, mm);
                try {
                    if (new JSONObject(jsonStringss).getString("result").equals(
                            "ok")) {
                        s = "ok";
                    } else {
                        s = "false";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "qingqiushibai";
                }
            } else {
                s = "huikuagshujuchucuo";
            }


            return s;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Submit stays unclickable while the request runs and is made clickable again in
            // onPostExecute, so one tap sends one remittance at a time.
            submit.setClickable(false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            submit.setClickable(true);
            // Each status word from doInBackground maps to one centred toast; success also
            // finishes the activity.
            if (result.equals("ok")) {
                Toast tt1 = Toast.makeText(getApplication(),
                        "汇款单已提交!", 1000);
                tt1.setGravity(Gravity.CENTER, 0, 0);
                tt1.show();
                finish();
            } else if (result.equals("false")) {
                Toast tt2 = Toast.makeText(getApplication(),
                        "汇款单提交失败!", 1000);
                tt2.setGravity(Gravity.CENTER, 0, 0);
                tt2.show();
            } else if (result.equals("qingqiushibai")) {
                Toast tt3 = Toast.makeText(getApplication(),
                        "网络错误,汇款单提交失败!请检查网络", 1000);
                tt3.setGravity(Gravity.CENTER, 0, 0);
                tt3.show();
            } else if (result.equals("huikuagshujuchucuo")) {
                Toast tt4 = Toast.makeText(getApplication(),
                        "汇款金额输入错误!请重新输入!", 1000);
                tt4.setGravity(Gravity.CENTER, 0, 0);
                tt4.show();
            }

        }
    }

    /**
     * 查询银行数据、账户余额，然后弹出付款方式框
     */
    class Asynctest_ZhangHuYuE extends AsyncTask<Integer, Integer, String> {

        /**
         * Runs two posts in sequence: the bank list with no parameters, then the balance for the
         * agent code from the first user record.
         */
        @Override
        protected String doInBackground(Integer... arg0) {
            Map<String, String> m = new HashMap<String, String>();
            try {
                if (MyApplication.getUser_date().size() > 0) {
                    m.put("Agent_Code", ((JSONObject) MyApplication.getUser_date().get(0))
                            .getString("DWDM"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> mmm = new HashMap<String, String>();
            String jsonString_yinhang = HttpUtility.postUrl(YinHangDate_URL,
                    mmm);
            String jsonString = HttpUtility.postUrl(ZhangHuYuE_URL, m);
            // 账户余额
            yu_e = JsonUtil.getList4JsonStringKey(jsonString, "rows");
            // 银行
            yinhang_date = JsonUtil.getList4JsonStringKey(jsonString_yinhang,
                    "rows");
            // onPostExecute reads yu_e itself; this returned string is only the list's text form.
            String accamout = "" + String.valueOf(yu_e);
            return accamout;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only the first balance row is read; with no rows accountBalance keeps its
                // previous value, which is empty on the first run.
                if (yu_e.size() > 0) {
                    accountBalance = ((JSONObject) yu_e.get(0)).getString(
                            "agent_amount").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty balance is treated as a network failure: a toast shows and no payment
            // dialog opens.
            if (accountBalance.equals("")) {
                Toast.makeText(NotPaymentActivity.this, "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            Dialog paymentDialog = DialogPayment();
            paymentDialog.show();
        }
    }

    /**
     * 创建异步请求，立即支付
     */
    class Asynctest_LiJiZhiFu extends AsyncTask<Integer, Integer, String> {

        /**
         * Pays for the order identified by whichGet, posting it as Back_Code together with action
         * call.
         */
        @Override
        protected String doInBackground(Integer... arg0) {
            Map<String, String> m = new HashMap<String, String>();
            System.out.println("------------->" + whichGet);
            m.put("Back_Code", whichGet);
            m.put("action", "call");
            String jsonString = HttpUtility.postUrl(LiJiZhiFu_URL, m);
            String s = "";
            try {
                // Same result mapping as the remittance task: result "ok" gives ok, another value
                // false, and a reply that is not valid JSON qingqiushibai.
                if (new JSONObject(jsonString).getString("result").equals("ok")) {
                    s = "ok";
                } else {
                    s = "false";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                s = "qingqiushibai";
            }

            return s;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Success shows a toast and finishes the activity; failures leave the screen open so
            // the user can pay again.
            if (result.equals("ok")) {
                Toast to1 = Toast.makeText(getApplication(),
                        "支付成功!请耐心等待发货", 1000);
                to1.setGravity(Gravity.CENTER, 0, 0);
                to1.show();
                finish();
            } else if (result.equals("false")) {
                Toast to2 = Toast.makeText(getApplication(),
                        "支付失败!请重新支付", 1000);
                to2.setGravity(Gravity.CENTER, 0, 0);
                to2.show();
            } else if (result.equals("qingqiushibai")) {
                Toast to3 = Toast.makeText(getApplication(),
                        "网络错误,支付失败!请检查网络", 1000);
                to3.setGravity(Gravity.CENTER, 0, 0);
                to3.show();
            }

        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only on the first key-down of a press, not on auto-repeats;
        // every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                finish();
            }
            return false;
        }
        return false;
    }

    /**
     * Loads the pending orders: doInBackground reduces the reply to a status word or the raw JSON,
     * and onPostExecute switches panels or parses rows into dataList.
     */
    class NotPayAsyn extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows while the request runs; onPostExecute hides it in every case.
            mprogressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mprogressBar.setVisibility(View.GONE);
            // The error panel is hidden first so a successful retry clears a previous failure.
            netError.setVisibility(View.GONE);

            // nodata shows the empty panel and leaves the list and bottom bar as they were.
            if (result.equals("nodata")) {
                notDate.setVisibility(View.VISIBLE);
            } else if (result.equals("neterror")) {
                netError.setVisibility(View.VISIBLE);
            } else if (result.equals("URInull")) {
                Toast to1 = Toast.makeText(getApplication(),
                        "未获取到待付款数据请重试！", 1000);
                to1.setGravity(Gravity.CENTER, 0, 0);
                to1.show();
            } else {
                try {
                    System.out.println("所有数据" + result);
                    // Cleared before parsing so a retry does not duplicate rows.
                    dataList.clear();
                    JSONObject JO = new JSONObject(result);
                    JSONArray jb = JO.getJSONArray("rows");
                    for (int i = 0; i < jb.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject jsb = jb.getJSONObject(i);
                        map.put("back_code", jsb.getString("back_code"));
                        map.put("back_date", jsb.getString("back_date"));
                        map.put("yf_amount", jsb.getString("yf_amount"));
                        map.put("back_num", jsb.getString("back_num"));
                        // The server key productinfo is stored under productInfo, with a capital
                        // I.
                        map.put("productInfo", jsb.getString("productinfo"));

                        map.put("arr_address", jsb.getString("arr_address"));

                        dataList.add(map);
                    }
                    // The adapter is attached through handler with message 0x11 rather than
                    // directly here.
                    handler.sendEmptyMessage(0x11);
                } catch (Exception e) {
                    // A missing key or malformed row stops parsing; rows already added stay in
                    // dataList, but handler is not messaged, so no adapter is set.
                    System.out.println("错误信息：" + e.toString());
                }

            }

        }

        @Override
        protected String doInBackground(String... arg0) {
            Map<String, String> m = new HashMap<String, String>();
            try {
                if (MyApplication.getUser_date().size() > 0) {
                    // The request is keyed by DWDM of the first user record; with no record it
                    // goes out with no parameters.
                    m.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String result = HttpUtility.postUrl(notPayUrl, m);
            // Classifies the reply by exact text: null gives URInull, "neterror" stays, the exact
            // empty-rows JSON gives nodata, and anything else is returned for parsing. A reply
            // such as {"rows": []} with a space does not match and parses to an empty list.
            if (result != null) {
                if (result.equals("neterror")) {
                    result = "neterror";
                } else if (result.equals("{\"rows\":[]}")) {
                    result = "nodata";
                }
            } else {
                result = "URInull";
            }
            return result;
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread; message 0x11 reveals
     * the bottom bar and binds a new PaymentAdapter to dataList.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x11: {
                    paymentBotton.setVisibility(View.VISIBLE);
                    PaymentAdapter pad = new PaymentAdapter(NotPaymentActivity.this,
                            dataList);
                    paymentListview.setAdapter(pad);
                    // Row clicks open OrderDeteilsActivity for that row's back_code; the position
                    // comes from the Integer tag stored under R.id.position on the clicked view.
                    pad.setViewOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag(R.id.position);
                            Intent into = new Intent(NotPaymentActivity.this,
                                    OrderDeteilsActivity.class);
                            into.putExtra("back_code", dataList.get(position).get("back_code"));
                            // The details screen is told the status 等待付款 for every row opened from
                            // this list.
                            into.putExtra("sts", "等待付款");
                            startActivity(into);
                        }
                    });
                }

            }
        }

        ;
    };

    /**
     * Lists bank names for checkBankDialog: the count comes from the list passed in, which is
     * yinhang_date, while each row's text is read from yinhang_date directly as a JSONObject; the
     * Map element type is only declared.
     */
    class checkBankAdapter extends BaseAdapter {
        private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        public checkBankAdapter(List<Map<String, String>> mlist) {
            list = mlist;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return fixed values; checkBankDialog reads the choice from
            // yinhang_date by position instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            // Reuses recycled rows; the text is set each time so a reused row shows its own bank.
            if (arg1 == null) {
                arg1 = LayoutInflater.from(NotPaymentActivity.this).inflate(
                        R.layout.chenckbank_listview_item, null);
            }
                final TextView bankName = (TextView) arg1.findViewById(R.id.checkbank_text);
                try {
                    bankName.setText(((JSONObject) yinhang_date.get(arg0)).getString("bank_name"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            return arg1;
        }
    }

    /**
     * Loads the payment summary: its first row fills the footer text and builds remittanceText for
     * SubmitDialog.
     */
    class getRemittanceAsyn extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("提示语", "result=" + result);
            // null, neterror and empty rows leave the footer and remittanceText unchanged.
            if (result == null || result.equals("neterror") || result.equals("{\"rows\":[]}")) {
                return;
            } else {
                try {
                    JSONArray jsa = new JSONObject(result).getJSONArray("rows");
                    JSONObject jsb = jsa.getJSONObject(0);
                    // 背景底部
                    allMoney.setText(jsb.getString("pay_memo"));
                    // 提示语
                    remittanceText = "本期共 " + jsa.getJSONObject(0).getString("ticks")
                            + " 个订单，总计 " + jsa.getJSONObject(0).getString("finall_amount")
                            + " 元，账面余额 " + jsa.getJSONObject(0).getString("agent_amount")
                            + " 元，" + jsa.getJSONObject(0).getString("pay_memo")
                            +"\n汇款后请至主页->汇款通知,以便总部尽快发货";
                    Log.e("提示语", "remittanceText=" + remittanceText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                // Reads DWDM of the first user record and sends it under the key LS.DWDM.
                String agant_code = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
                map.put("LS.DWDM", agant_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = HttpUtility.postUrl(REMITTANCE_URL, map);
            return jsonString;
        }

    }


    /**
     * 汇款通知
     */
    class isHuiKuan extends AsyncTask<String, Void, String> {
        /**
         * Shows the banner only when the first row's back_amount holds an amount; every failure
         * status hides it.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("neterror")) {
                juchi.setVisibility(View.GONE);
            } else if (result.equals("nodata")) {
                juchi.setVisibility(View.GONE);
            } else if (result.equals("URInull")) {
                juchi.setVisibility(View.GONE);
            } else {
                try {
                    String huikunajine = new JSONObject(result).getJSONArray("rows").getJSONObject(0).getString("back_amount");
                    // The values "", "null" and "0" hide the banner; any other value is parsed as
                    // a float and shown with two decimals, so "1234.5" becomes "¥ 1234.50".
                    if (!huikunajine.equals("") && !huikunajine.isEmpty() && huikunajine != null && !huikunajine.equals("null") && !huikunajine.equals("0")) {
                        juchi.setVisibility(View.VISIBLE);
                        Float money = Float.valueOf(huikunajine);
                        juchitext.setText("¥ " + df.format(money));
                    } else {
                        juchi.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected String doInBackground(String... arg0) {
            Map<String, String> m = new HashMap<String, String>();
            try {
                if (MyApplication.getUser_date().size() > 0) {
                    m.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same status mapping as NotPayAsyn: null gives URInull and the exact empty-rows reply
            // gives nodata.
            String result = HttpUtility.postUrl(HuiKuanJine_URL, m);
            if (result != null) {
                if (result.equals("neterror")) {
                    result = "neterror";
                } else if (result.equals("{\"rows\":[]}")) {
                    result = "nodata";
                }
            } else {
                result = "URInull";
            }
            return result;
        }
    }

    /**
     * 是否是支付密码用户
     */
    class isPayPawwordAsyn extends AsyncTask<Void, Void, String> {

        /**
         * Asks whether the user's phone number already has a payment password, then opens the
         * keypad in the matching mode.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null or neterror reply stops the flow with a toast and opens no keypad.
            if (s == null || s.equals("neterror")) {
                Toast.makeText(NotPaymentActivity.this, "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the exact reply with iszfmm 1 counts as having a password; any other reply,
            // even well-formed JSON with another value, opens the keypad to set a new one.
            if (s != null && s.equals("{\"rows\":[{\"iszfmm\":\"1\"}]}")) {
                // 有支付密码
                isSetPayPassword = true;
                payPassword();
            } else {
                // 无支付密码
                isSetPayPassword = false;
                payPassword();
            }

        }

        @Override
        protected String doInBackground(Void... arg0) {
            String phoneNumber = "";
            try {
                // The phone number comes from SJ of the first user record and is sent as lxfs.
                phoneNumber = ((JSONObject) MyApplication.getUser_date().get(0)).getString("SJ");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<>();
            map.put("lxfs", phoneNumber);

            String jsonString = HttpUtility.postUrl(ISPAYPASSWORD_URL, map);
            if (jsonString == null) {
                jsonString = null;
            }
            return jsonString;
        }
    }

    /**
     * 设置支付密码
     */
    class updatePayPassword extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores a new payment password, then pays.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact text {"result":"ok"} counts as success, which clears keypad state and
            // starts Asynctest_LiJiZhiFu; anything else clears it and reopens the keypad, still in
            // set mode because isSetPayPassword is unchanged.
            if (s != null && s.equals("{\"result\":\"ok\"}")) {
                // 密码设置成功，进入立即支付
                Toast.makeText(NotPaymentActivity.this, "支付密码设置成功！", Toast.LENGTH_SHORT).show();
                payPasswordString = "";
                textLength = 0;
                Asynctest_LiJiZhiFu my = new Asynctest_LiJiZhiFu();
                my.execute(0);
            } else {
                // 密码设置失败，重新输入密码
                Toast.makeText(NotPaymentActivity.this, "支付密码设置失败，请重试！", Toast.LENGTH_SHORT).show();
                payPasswordString = "";
                textLength = 0;
                payPassword();
            }
        }

        @Override
        protected String doInBackground(String... s) {
            String phoneNumber = "";
            try {
                phoneNumber = ((JSONObject) MyApplication.getUser_date().get(0)).getString("SJ");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<>();
            // The six digits go as zfmm, with the phone as lxfs and action insert.
            map.put("zfmm", s[0]);
            map.put("lxfs", phoneNumber);
            map.put("action", "insert");
            String jsonString = HttpUtility.postUrl(SETPAYPASSWORD_URL, map);
            return jsonString;
        }
    }

    /**
     * 检验支付密码
     */
    class validationPayPassword extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only the exact reply with zf 1 accepts the password and starts payment; any other
            // reply, null included, clears state and reopens the keypad, so each wrong attempt
            // needs six new digits.
            if (s != null && s.equals("{\"rows\":[{\"zf\":\"1\"}]}")) {
                // 密碼正確，去支付
                payPasswordString = "";
                textLength = 0;
                Asynctest_LiJiZhiFu my = new Asynctest_LiJiZhiFu();
                my.execute(0);
            } else {
                // 密碼錯誤，重新輸入
                Toast.makeText(NotPaymentActivity.this, "支付密码错误，请重试！", Toast.LENGTH_SHORT).show();
                payPasswordString = "";
                textLength = 0;
                payPassword();
            }

        }

        @Override
        protected String doInBackground(String... s) {
            String phoneNumber = "";
            try {
                phoneNumber = ((JSONObject) MyApplication.getUser_date().get(0)).getString("SJ");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<>();
            // Sends the phone and the typed digits under the same keys as when setting a password,
            // but with no action key.
            map.put("lxfs", phoneNumber);
            map.put("zfmm", s[0]);

            String jsonString = HttpUtility.postUrl(VALIDATIONPAYPASSWORD_URL, map);
            return jsonString;
        }
    }
}
