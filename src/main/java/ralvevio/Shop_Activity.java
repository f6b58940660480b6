/*
 * Shows the user's shopping cart as fetched from the server, lets the user change a row's
 * quantity, length and note, delete a row after a long press, and move on to checkout. The list
 * field holds one string map per cart row. getProductAsyn fills it, sums the total money, flags
 * rows that break the pack-multiple or minimum-order rules, and copies those rows into list_error
 * before the adapter draws them. An edit stores its values in activity fields and runs
 * isDownOrderAsyn, which first creates an order through insertOrderAsyn when none exists and then
 * posts the row update through insertDeteilsOrderAsyn. Checkout posts the discount call and then
 * asks about gift eligibility before it opens the next screen.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.SwipeItemLayout;
import com.shop.helputil.SwipeListView;
import com.shop.helputil.TusSharedPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelvabex.GiftActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obronix.MainActivity;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.MyDatabaseHelper;
import utils.MyUtil;
import utils.MytabCursor;
import utils.URLinterface;

import syratro.QuickShopActivity;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class Shop_Activity extends BaseActivity
{
	// hejizongjine shows the summed money. xuanzhongkuangshu shows the row count from
	// setAllMoneyAndNum, or the server's totalnum when getProductNumberAsyn runs.
	private TextView hejizongjine, xuanzhongkuangshu, text_qujiesuan,
			gotoShop;
	private SwipeListView listview_jinhuodan;
	private List jinhuodan_list_adte;
	// Created on a first load. It is reused through notifyDataSetChanged only when isFlash is set.
	private MyAdapter_jinhuodan jinhuodan_adapt;
	private LinearLayout lin_006;
	// Each async task posts a form map to one of these endpoints. UPLOADORDER_URL and
	// UPLOADPREFERENTIAL_URL name the same procedure and differ only in the parameters sent.
	private String PRODUCT_URL = URLinterface.URL + "query?proname=MJP156";
	private String SHOPNUMBER_URL = URLinterface.URL + "query?proname=MJH156";
	private String ISDOWNORDER_URL = URLinterface.URL + "query?proname=MJ0C04";
	private String INSERTORDER_URL = URLinterface.URL + "work?proname=IN0S03";
	private String UPLOADORDER_URL = URLinterface.URL + "work?proname=IN0S11";
	private String DETELEPRODECT_URL = URLinterface.URL + "work?proname=IN0K07";
	private String UPLOADPREFERENTIAL_URL = URLinterface.URL
			+ "work?proname=IN0S11";
	private String ISGIFT_URL=URLinterface.URL + "query?proname=MJ0041";
	// Holds one map per cart row: the server's JSON fields plus zdqdl, isRightNum, reasonNum,
	// isRightZDQD and reasonZDQD. The adapter, the edit dialog and the delete dialog all index it
	// by list position. getProductAsyn only appends to it, so the update and delete paths clear it
	// before they reload.
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	// Rebuilt on every load from the rows that fail a check. Checkout reads only its first entry.
	private ArrayList<HashMap<String,String>> list_error=new ArrayList<HashMap<String,String>>();
	private MainActivity mm = new MainActivity();
	// Opened in onCreate and closed in onDestroy.
	private SQLiteOpenHelper helper4 = null;
	private MytabCursor cur4;
	// 要修改的条目数量、长度、id
	private String productNumber = "";
	private String productLength = "";
	private String productCode = "";
	// 总金额，总数
	private Double productMoney = 0.0;
	private String productAllNumber = "";
	// 备注信息输入
	private String noteInput = "";
	// 判断是否刷新列表
	private boolean isFlash = false;
	// This is true only when the activity was started with the extra zz equal to "zz". It shows
	// the back icon and makes the Back key close the screen without a confirmation dialog.
	private boolean isMy = false;
	private Double allMoney = 0.0;
	private RelativeLayout notDate, netError;
	private TextView reAsyn;
	private ImageView no_num_img, back;
	private Button to_jinhuo;
	// Receives the raw gift reply before GiftActivity is started.
	private TusSharedPreference tsp = new TusSharedPreference(this);
	private ProgressBar mProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before any content is set, so this line
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(Shop_Activity.this);
		setContentView(R.layout.shop_activity);
		lin_006 = (LinearLayout) findViewById(R.id.li_06);
		helper4 = new MyDatabaseHelper(Shop_Activity.this);
		cur4 = new MytabCursor(helper4.getWritableDatabase());
		// init assigns back, text_qujiesuan, gotoShop, reAsyn and the list view. It must run
		// before the listeners below are attached, or those calls would hit null fields.
		init();
		Intent intent = getIntent();
		if (intent != null)
		{
			if (intent.getStringExtra("zz") != null
					&& intent.getStringExtra("zz").equals("zz"))
			{
				isMy = true;
				back.setVisibility(View.VISIBLE);
			}
			else
			{
				isMy = false;
				back.setVisibility(View.GONE);
			}
		}
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Reports result code 6106 to the starting activity before closing.
				Shop_Activity.this.setResult(6106);
				finish();
			}
		});
		// The first load of the cart. The retry button below starts the same task again.
		new getProductAsyn().execute();
		text_qujiesuan.setOnClickListener(new QuJieSuanOnClickListener());
		gotoShop.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent hi=new Intent(Shop_Activity.this,QuickShopActivity.class);
				startActivity(hi);
			}
		});
		reAsyn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The error panel is hidden again only when the reload returns rows.
				new getProductAsyn().execute();
			}
		});
		listview_jinhuodan
				.setOnItemLongClickListener(new OnItemLongClickListener()
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						// position is the list index that the dialog later uses to read the row
						// id.
						uploadDialog(position);
						return false;
					}
				});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the database helper opened in onCreate.
		helper4.close();
	}

	// 初始化组件
	private void init()
	{
		to_jinhuo = (Button) findViewById(R.id.to_jinhuo);
		no_num_img = (ImageView) findViewById(R.id.no_num_img);
		hejizongjine = (TextView) findViewById(R.id.chanpinzongjia_text);
		xuanzhongkuangshu = (TextView) findViewById(R.id.tv_selected);
		text_qujiesuan = (TextView) findViewById(R.id.text_qujiesuan);
		listview_jinhuodan = (SwipeListView) findViewById(R.id.list_jinhuodan);
		notDate = (RelativeLayout) findViewById(R.id.shop_notdate);
		gotoShop=(TextView) findViewById(R.id.shop_goto_shop);
		mProgressbar = (ProgressBar) findViewById(R.id.progressBar_shoplisting);
		netError = (RelativeLayout) findViewById(R.id.shop_neterror);
		reAsyn = (TextView) findViewById(R.id.shop_neterror_button);
		back = (ImageView) findViewById(R.id.back_jinhuodan);
		String yhjbString=MyUtil.getUserDataXX("YHZ", this);
		// The shortcut to the quick shop screen is shown only when the user's YHZ value contains
		// one of these two labels.
		if(yhjbString.contains("终端店面")||yhjbString.contains("经销商"))
			gotoShop.setVisibility(View.VISIBLE);
		else 
			gotoShop.setVisibility(View.GONE);
	}

	/**
	 * 退出窗口
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the first key-down event of a Back press is acted on. Auto-repeat events fall
		// through.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0)
		{
			// When the screen was opened without the zz extra, Back asks for confirmation before
			// it finishes.
			if (!isMy)
			{
				View exitView = LayoutInflater.from(this).inflate(
						R.layout.dialog_exit, null);
				Button exitDialog = (Button) exitView
						.findViewById(R.id.exit_sure);
				Button falseDialog = (Button) exitView
						.findViewById(R.id.exit_false);
				final Dialog exDialog = new Dialog(this, R.style.exit_dialog);
				exDialog.setCancelable(true);
				exDialog.setContentView(exitView, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				exitDialog
						.setOnClickListener(new android.view.View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								exDialog.dismiss();
								finish();
							}
						});
				falseDialog
						.setOnClickListener(new android.view.View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								exDialog.dismiss();
							}
						});

				exDialog.show();
			}
			else
			{
				finish();
			}
		}
		return false;
	}

	/**
	 * 购物车数量修改
	 */
	private void checkNumberDialog(final Map<String, String> map)
	{
		// Builds a quantity-edit dialog filled in from the row map. Confirming runs the checks,
		// stores the values in the activity fields and starts the order chain.
		View cView = LayoutInflater.from(this).inflate(
				R.layout.check_product_dialog, null);
		TextView title = (TextView) cView
				.findViewById(R.id.check_product_title);
		TextView money = (TextView) cView
				.findViewById(R.id.check_product_money);
		TextView numberType = (TextView) cView
				.findViewById(R.id.check_product_numberType);
		final TextView manyNumberType = (TextView) cView
				.findViewById(R.id.check_product_manyNumberType);
		TextView sure = (TextView) cView.findViewById(R.id.check_product_sure);
		TextView close = (TextView) cView.findViewById(R.id.check_product_not);
		RelativeLayout isLength = (RelativeLayout) cView
				.findViewById(R.id.islength);
		TextView view2 = (TextView) cView
				.findViewById(R.id.check_product_numberType_length);
		final EditText inputLength = (EditText) cView
				.findViewById(R.id.check_product_input_length);
		final EditText input = (EditText) cView
				.findViewById(R.id.check_product_input);
		final EditText inputNote = (EditText) cView
				.findViewById(R.id.note_input);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		title.setText(map.get("product_name") + "/ " + map.get("product_code")
				+ "/ " + map.get("product_size"));
		money.setText("¥ " + map.get("product_price"));
		numberType.setText(map.get("product_untl"));
		// The pack memo is shown only when it is not null, not the text "null", and longer than
		// two characters. For example, a two-character memo is hidden.
		if (map.get("pack_memo") != null
				&& !map.get("pack_memo").equals("null")
				&& !map.get("pack_memo").equals("")
				&& !map.get("pack_memo").isEmpty()
				&& map.get("pack_memo").length()> 2)
		{
			manyNumberType.setText("（" + map.get("pack_memo") + "）");
		}
		else
		{
			manyNumberType.setVisibility(View.GONE);
		}
		input.setText(map.get("back_num"));
		inputNote.setText(map.get("back_reason"));
		// The length input is shown only for PCS rows and is filled in from product_mj. The value
		// read into productLength here is replaced on confirm.
		if (map.get("pcs_dj") != null)
		{
			if (map.get("pcs_dj").equals("PCS"))
			{
				isLength.setVisibility(View.VISIBLE);
				productLength = inputLength.getText().toString();
				inputLength.setText(map.get("product_mj"));
			}
			else
			{
				isLength.setVisibility(View.GONE);
			}
		}
		input.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Setting the text again and then selecting all of it makes the next keystroke
				// replace the old value.
				input.setText(input.getText().toString());
				Spannable content = input.getText();
				Selection.selectAll(content);
			}
		});
		inputLength.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				inputLength.setText(inputLength.getText().toString());
				Spannable content = inputLength.getText();
				Selection.selectAll(content);
			}
		});
		final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
		// The dialog cannot be cancelled, so it closes only through the two buttons.
		clearDialog.setCancelable(false);
		clearDialog.setContentView(cView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sure.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String numString=input.getText().toString();
				// Rejects input that MyUtil.isString flags, and the exact text "0".
				if (MyUtil.isString(numString)||numString.equals("0"))
				{
					Toast.makeText(Shop_Activity.this,
							"请输入商品数量且不能为0,如果要删除请侧滑删除", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// PCS rows also need a length.
					if (map.get("pcs_dj").equals("PCS"))
					{						
						if(inputLength.getText().toString().isEmpty())
						{
							Toast.makeText(Shop_Activity.this, "请输入长度", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if(map.get("pcs_dj").equals("PACK"))
					{
						// For PACK rows the quantity must be a whole multiple of pack_num. For
						// example, with pack_num 12, an input of 30 leaves 6 and is refused, while
						// 36 passes.
						float m=Float.parseFloat(input.getText().toString());
						float n=Float.parseFloat(map.get("pack_num"));
						if(m%n!=0)
						{
							Toast.makeText(Shop_Activity.this, "数量应该是" + map.get("pack_num")+ "的倍数，请重新输入！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						
					}
					// zdqdl is the minimum order quantity, and a value of "0" or one flagged by
					// isString means no minimum. For example, with zdqdl 50, an input of 40 is
					// refused.
					String zdqd=	map.get("zdqdl");
					if(MyUtil.isString(zdqd)||zdqd.equals("0"))
					{
						
					}
					else
					{
						if(Float.parseFloat(input.getText().toString())<Float.parseFloat(zdqd))
						{
							Toast.makeText(Shop_Activity.this, "数量不能低于该产品的最低起订量:"+zdqd+"，请重新输入！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				
						// The values are stored in fields only after every check has passed, and
						// the dialog is dismissed once the chain starts.
						noteInput = inputNote.getText().toString();
						productNumber = input.getText().toString();
						productLength = inputLength.getText().toString();
						productCode = map.get("id");
						// isDownOrderAsyn decides whether an order must be created before
						// insertDeteilsOrderAsyn posts these values.
						new isDownOrderAsyn().execute();
						clearDialog.dismiss();
					
				}
			}
		});
		close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				clearDialog.dismiss();
			}
		});
		clearDialog.show();
	}

	/**
	 * 中文转url编码
	 */
	private String textToUrlCode(String text)
	{
		// The text is encoded twice, so a server-side decode leaves it URL-encoded once. For
		// example, "a b" becomes "a+b" and then "a%2Bb", and "%" becomes "%25" and then "%2525".
		// If the encoding is not supported, the text encoded so far is returned.
		try
		{
			text = URLEncoder.encode(text, "utf-8");
			text = URLEncoder.encode(text, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return text;
	}

		/**
	 * 设置总金额和数量
	 */
	private void setAllMoneyAndNum()
	{
		// The pattern always shows two decimals. For example, 0.5 shows as "0.50" and 1234.567 as
		// "1234.57".
		DecimalFormat df = new DecimalFormat("#0.00");
		hejizongjine.setText(df.format(productMoney) + "");
		// The count shown is the number of rows, not the sum of their quantities.
		xuanzhongkuangshu.setText(list.size() + "");
	}


	/**
	 * 删除确认dialog
	 */
	private void uploadDialog(final int position)
	{
		// Confirms the deletion of the row at position before deleteProdectAsyn posts its id.
		View uploadView = LayoutInflater.from(Shop_Activity.this).inflate(
				R.layout.dialog_upload_hkd, null);
		TextView upload = (TextView) uploadView.findViewById(R.id.sure_upload);
		TextView close = (TextView) uploadView.findViewById(R.id.not_upload);
		TextView dialog_title_text=(TextView) uploadView
				.findViewById(R.id.dialog_title_text);
		dialog_title_text.setText("您确定删除该订单信息吗?");
		final Dialog uploadDialog = new Dialog(Shop_Activity.this,
				R.style.exit_dialog);
		uploadDialog.setCancelable(true);
		uploadDialog.setContentView(uploadView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		uploadDialog.setCanceledOnTouchOutside(false);
		// This later setCancelable(false) replaces the earlier true, so only the two buttons close
		// the dialog.
		uploadDialog.setCancelable(false);
		upload.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The id is read from list when the button is tapped, so it reflects the list as
				// it is at that moment.
				new deteleProdectAsyn().execute(list.get(position).get("id"));
				uploadDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				uploadDialog.dismiss();
			}
		});
		uploadDialog.show();
	}

	// Draws list directly. The item count, the items and the ids are the list size, its entries
	// and their positions.
	class MyAdapter_jinhuodan extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams", "NewApi" })
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			// Each call inflates fresh views and ignores convertView, because every row is wrapped
			// in a new SwipeItemLayout together with its sliding view.
			View inflate = getLayoutInflater().inflate(
					R.layout.jinhuodan_list_item, null);
			View view1 = LayoutInflater.from(Shop_Activity.this).inflate(
					R.layout.listview_left_sliding_item, null);
			CheckBox check=(CheckBox) inflate.findViewById(R.id.jinhuodan_check);
			check.setVisibility(View.INVISIBLE);
			TextView jinhuodan_title = (TextView) inflate
					.findViewById(R.id.jinhuodan_biaoti);
			TextView jinhuodan_pice = (TextView) inflate
					.findViewById(R.id.jinhuodan_jiage);
			TextView jinhuodan_danjia = (TextView) inflate
					.findViewById(R.id.jinhuodan_danjia);
			final TextView jinhuodan_num1 = (TextView) inflate
					.findViewById(R.id.jinhuodan_shuliang);
			ImageView typeImage=(ImageView) inflate.findViewById(R.id.shopcar_listview_typeimage);
			// This value is overwritten by back_num further down.
			jinhuodan_num1.setText("10");
			final ImageView shangping_show = (ImageView) inflate
					.findViewById(R.id.jinhuodan_tupian);
			// The title joins product_info and back_reason with no separator.
			jinhuodan_title.setText(list.get(position).get("product_info")
					+ list.get(position).get("back_reason").toString() + "");
			/**
			 * 判断产品是长度还是片数
			 * 填写不同的数据
			 */
			DecimalFormat df = new DecimalFormat("#0.00");
			// back_amount is the row total and product_price the unit price. When product_mj is
			// present, the length is appended. For example, price 12.5 and length 2.4 show as
			// "x12.50x2.4".
			double pice = Double.parseDouble(list.get(position).get(
					"back_amount"));
			jinhuodan_pice.setText("¥ " + df.format(pice));
			double pice2 = Double.parseDouble(list.get(position).get(
					"product_price"));
			if (MyUtil.isString(list.get(position).get("product_mj")))
			{
				jinhuodan_danjia.setText(" x " + df.format(pice2));
			}
			else
			{
				jinhuodan_danjia.setText("x" + df.format(pice2) + "x"
						+ list.get(position).get("product_mj"));
			}
			jinhuodan_num1.setText(list.get(position).get("back_num"));
			// The quantity turns red when either check failed for this row. These are the same
			// flags that getProductAsyn used to fill list_error.
			if(list.get(position).get("isRightNum").equals("no")||list.get(position).get("isRightZDQD").equals("no"))
			{
				jinhuodan_num1.setTextColor(getResources().getColor(R.color.red));
			}
			// A value containing "http" is used as a full URL. Any other value is treated as a
			// file name under Image_URL + "salsa/product_photo/".
			if (list.get(position).get("product_image").contains("http"))
			{
				IMAGEUtils.displayImage(list.get(position).get("product_image"),
						shangping_show);
			}
			else
			{
				IMAGEUtils.displayImage(URLinterface.Image_URL
						+ "salsa/product_photo/"
						+ list.get(position).get("product_image"), shangping_show);
			}
			// Tapping the quantity opens the edit dialog for this row.
			jinhuodan_num1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					checkNumberDialog(list.get(position));
				}
			});
			// A back_type longer than one character keeps the type icon. The four promotion types
			// get their own icon and a quantity that cannot be tapped. setClickable(false) has to
			// follow setOnClickListener, because that call makes the view clickable again.
			String backType=list.get(position).get("back_type");
			if(backType.length()>1)
			{
				if(backType.equals("代金券"))
				{
					typeImage.setBackground(getResources().getDrawable(R.drawable.voucher_icon));
					jinhuodan_num1.setFocusable(false);
					jinhuodan_num1.setFocusableInTouchMode(false);
					jinhuodan_num1.setClickable(false);
				}
				else if(backType.equals("配套"))
				{
					typeImage.setBackground(getResources().getDrawable(R.drawable.mating_icon));
					jinhuodan_num1.setFocusable(false);
					jinhuodan_num1.setFocusableInTouchMode(false);
					jinhuodan_num1.setClickable(false);
				}
				else if(backType.equals("满就送"))
				{
					typeImage.setBackground(getResources().getDrawable(R.drawable.give_icon));
					jinhuodan_num1.setFocusable(false);
					jinhuodan_num1.setFocusableInTouchMode(false);
					jinhuodan_num1.setClickable(false);
				}
				else if(backType.equals("送龙骨"))
				{
					typeImage.setBackground(getResources().getDrawable(R.drawable.give_icon));
					jinhuodan_num1.setFocusable(false);
					jinhuodan_num1.setFocusableInTouchMode(false);
					jinhuodan_num1.setClickable(false);
				}
			}
			else 
			{
				typeImage.setVisibility(View.GONE);
			}		
			
			// Pairs the row content with the sliding view into one swipeable row.
			SwipeItemLayout convertView1 = new SwipeItemLayout(inflate, view1,
					null, null);
			Log.e("适配器数据", position + "--" + list.get(position).toString());
			return convertView1;
		}
	}

	/**
	 * 提交优惠信息，如果返回ok，则查询是否有赠品资格
	 */
	class uploadPreferentialAsyn extends AsyncTask<Void, Void, String>
	{
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Only the exact reply {"result":"ok"} goes on to the gift check, and the button stays
			// disabled while that check runs. Any other reply, including null, re-enables the
			// button and reports a failure.
			if (result != null)
			{
				if(result.equals("{\"result\":\"ok\"}"))
				{
					new isGiftAsyn().execute();
					return;
				}
			}
			text_qujiesuan.setBackgroundColor(getResources().getColor(
					R.color.green));
			text_qujiesuan.setClickable(true);
			Toast.makeText(Shop_Activity.this, "提交失败！请重试",
					Toast.LENGTH_SHORT).show();
		}
		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			try
			{
				// The agent code comes from the DWDM field of the first user record. If it cannot
				// be read, the request is still posted, but without Back_Code.
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
				map.put("action", "call");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(UPLOADPREFERENTIAL_URL, map);
			Log.e("SettlementActivity提交优惠", "map=" + map + "返回=" + jsonString);
			Log.e("SettlementActivity提交优惠","接口=" + UPLOADPREFERENTIAL_URL);
			return jsonString;
		}
	}
	class QuJieSuanOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Only the first failing row is reported. When that row fails both checks, the
			// quantity message takes precedence over the minimum-order message.
			if(list_error.size()>0)
			{
				String num=list_error.get(0).get("isRightNum");
				String zdqdl=list_error.get(0).get("isRightZDQD");
				if(num.equals("no"))
				{
					Toast.makeText(Shop_Activity.this, list_error.get(0).get("reasonNum"), 1000).show();
					return;
				}
				else if(zdqdl.equals("no"))
				{
					Toast.makeText(Shop_Activity.this, list_error.get(0).get("reasonZDQD"), 1000).show();
					return;
				}
			}
			// Checkout starts only when the cart holds at least one row.
			if (list.size() > 0)
			{
				new uploadPreferentialAsyn().execute();
				text_qujiesuan.setBackgroundColor(getResources().getColor(
						R.color.view));
				// The button is greyed and disabled here. It is enabled again by isGiftAsyn
				// when it gets a non-null reply, or by uploadPreferentialAsyn when its reply is
				// not "ok".
				text_qujiesuan.setClickable(false);
			}
			else
			{
				Toast.makeText(Shop_Activity.this, "请先选择物品",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 获取购物车产品列表
	 */
	class getProductAsyn extends AsyncTask<Void, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress bar is hidden again at the start of onPostExecute, whatever the reply
			// is.
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			try
			{
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(PRODUCT_URL, map);
			Log.e("购物车产品数量","参数=" + map+"接口="+PRODUCT_URL+ "返回=" + jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			if (result != null)
			{
				// Replies are compared as exact strings. An empty rows array shows the empty
				// panel, neterror shows the retry panel, and any other reply is parsed. A null
				// reply changes nothing apart from the progress bar.
				if (result.equals("{\"rows\":[]}"))
				{
					notDate.setVisibility(View.VISIBLE);
				}
				else if (result.equals("neterror"))
				{
					netError.setVisibility(View.VISIBLE);
				}
				else
				{
					notDate.setVisibility(View.GONE);
					netError.setVisibility(View.GONE);
					lin_006.setVisibility(View.VISIBLE);
					try
					{
						// The money is reset so that repeated loads do not add to the previous
						// total.
						productMoney = 0.00;
						JSONObject jsa1 = new JSONObject(result);
						JSONArray jsa = jsa1.getJSONArray("rows");
						list_error.clear();
						for (int i = 0; i < jsa.length(); i++)
						{
							JSONObject jsb = jsa.getJSONObject(i);
							// getString throws JSONException for any missing key. That ends the
							// loop, and the rows already added stay in list.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("store_no", jsb.getString("store_no"));
							map.put("disaccount_price",
									jsb.getString("disaccount_price"));
							map.put("back_code", jsb.getString("back_code"));
							map.put("pack_num", jsb.getString("pack_num"));
							// product_id is filled from the reven_num field.
							map.put("product_id", jsb.getString("reven_num"));
							map.put("product_name",
									jsb.getString("product_name"));
							map.put("fact_num", jsb.getString("fact_num"));
							map.put("product_mj", jsb.getString("product_mj"));
							map.put("type_ls", jsb.getString("type_ls"));
							map.put("complete_date",
									jsb.getString("complete_date"));
							map.put("back_reason",
									jsb.getString("back_reason"));
							map.put("product_size",
									jsb.getString("product_size"));
							map.put("type_agent",
									jsb.getString("type_agent"));
							map.put("back_type", jsb.getString("back_type"));
							map.put("zk", jsb.getString("zk"));
							map.put("pcs_dj", jsb.getString("pcs_dj"));
							map.put("fact_amount",
									jsb.getString("fact_amount"));
							map.put("ticket_num", jsb.getString("ticket_num"));
							map.put("product_color",
									jsb.getString("product_color"));
							map.put("series_name",
									jsb.getString("series_name"));
							map.put("ware_code", jsb.getString("ware_code"));
							map.put("pxh", jsb.getString("pxh"));
							map.put("store_num", jsb.getString("store_num"));
							map.put("reved_num", jsb.getString("reved_num"));
							map.put("price_type", jsb.getString("price_type"));
							map.put("pack_memo", jsb.getString("pack_memo"));
							map.put("product_code",jsb.getString("product_code"));
							map.put("pack_nums", jsb.getString("pack_nums"));
							map.put("check_num", jsb.getString("check_num"));
							map.put("series_code",jsb.getString("series_code"));
							map.put("dif_num", jsb.getString("dif_num"));
							map.put("product_untl",jsb.getString("product_untl"));
							map.put("id", jsb.getString("id"));
							map.put("back_amount",jsb.getString("back_amount"));
							map.put("product_image",
									jsb.getString("product_image"));
							map.put("product_price",
									jsb.getString("product_price"));
							map.put("back_num", jsb.getString("back_num"));
							map.put("product_info",
									jsb.getString("product_info"));
							//判断是否符合要求
							String qdl="0";
							try 
							{
								qdl=jsb.getString("zdqdl");
							} 
							catch (Exception e) {}
							map.put("zdqdl", qdl);
							map.put("pack_num", jsb.getString("pack_num"));
							map.put("pcs_dj", jsb.getString("pcs_dj"));
							// Set when either check fails, so that the row is also added to
							// list_error.
							boolean is=false;
							try 
							{
								// For example, with pack_num 10, a PACK row with back_num 25
								// leaves 5 and is flagged with its row number i+1. A non-integer
								// value or a pack_num of 0 throws and falls into the
								// conversion-error branch.
								if(map.get("pcs_dj").equals("PACK"))
								{
									int num=Integer.parseInt(jsb.getString("back_num"));
									int packKind=Integer.parseInt(map.get("pack_num"));
									if(num%packKind!=0)
									{
										map.put("reasonNum", "第"+(i+1)+"条产品数量应该是"+map.get("pack_num")+"的倍数，请重新输入！");
										map.put("isRightNum", "no");;
										is=true;
									}
									else 
									{	
										map.put("reasonNum", "");
										map.put("isRightNum", "yes");									
									}
								}
								else 
								{
									map.put("reasonNum", "");
									map.put("isRightNum", "yes");
								}
							} 
							catch (Exception e)
							{
								map.put("reasonNum", "第"+(i+1)+"条产品数量类型转换错误");
								map.put("isRightNum", "no");
							}
							
							try 
							{
								// A qdl of "0" means no minimum. For example, with qdl 50, a
								// back_num of 40 is flagged.
								if(qdl==null||qdl.equals("0"))
								{
									map.put("reasonZDQD", "");
									map.put("isRightZDQD", "yes");
								}
								else 
								{
									int min=Integer.parseInt(jsb.getString("back_num"));
									int ztd=Integer.parseInt(qdl);
									if(min<ztd)
									{
										map.put("reasonZDQD", "第"+(i+1)+"条产品数量应该不能低于该产品的最低起订量:"+qdl+"，请重新输入！");
										map.put("isRightZDQD", "no");
										is=true;
									}
									else 
									{
										map.put("reasonZDQD", "");
										map.put("isRightZDQD", "yes");
									}
								}
							} 
							catch (Exception e)
							{
								map.put("reasonZDQD", "第"+(i+1)+"条产品最低起订量类型转换错误");
								map.put("isRightZDQD", "no");
							}
							if(is)
								list_error.add(map);
							
							// Every parsed row adds to the total, including rows that fail a
							// check.
							productMoney = productMoney
									+ Double.parseDouble(jsb
											.getString("back_amount"));
							list.add(map);
						}
						// 设置总金额，数量
						setAllMoneyAndNum();
						// The update and delete paths set isFlash, so the existing adapter is
						// refreshed and the list keeps its views.
						if (isFlash) // 删除修改商品时更新
						{
							if (jinhuodan_adapt != null)
							{
								jinhuodan_adapt.notifyDataSetChanged();
								isFlash = false;
								return;
							}
						}
						// Reached on a first load, or when no adapter exists yet.
						jinhuodan_adapt = new MyAdapter_jinhuodan();
						listview_jinhuodan.setAdapter(jinhuodan_adapt);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取购物车商品总数
	 */
	class getProductNumberAsyn extends AsyncTask<Void, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			try
			{
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(SHOPNUMBER_URL, map);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The rows-empty and neterror replies leave the count as it is. Otherwise the view
			// shows totalnum from the first row.
			if (result != null)
			{
				if (result.equals("neterror"))
				{
				}
				else if (result.equals("{\"rows\":[]}"))
				{
				}
				else
				{
					try
					{
						JSONObject jsa1 = new JSONObject(result);
						JSONArray jsa = jsa1.getJSONArray("rows");
						JSONObject jsb = jsa.getJSONObject(0);
						DecimalFormat df = new DecimalFormat("#0.00");
						productAllNumber = jsb.getString("totalnum");
						xuanzhongkuangshu.setText(productAllNumber);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 删除从购物车中商品
	 */
	class deteleProdectAsyn extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			// The back code here is built from the YHDM user value, while the other tasks use
			// DWDM.
			map.put("d_product_id", arg0[0]);
			map.put("back_code",
					"XS" + MyUtil.getUserDataXX("YHDM", Shop_Activity.this));
			map.put("action", "call");
			String jsonString = HttpUtility.postUrl(DETELEPRODECT_URL, map);
			Log.e("删除购物车条目数据", "参数=" + map + "接口=" + DETELEPRODECT_URL+ "返回=" + jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				// On the exact ok reply, removing the only row switches to the empty panel.
				// Otherwise list is cleared and isFlash is set so the reload refreshes the
				// adapter. Both cases reload. Any other non-null reply shows a failure message.
				if (result.equals("{\"result\":\"ok\"}"))
				{
					Toast.makeText(Shop_Activity.this, "删除成功！",
							Toast.LENGTH_SHORT).show();
					if (list.size() == 1)
					{
						listview_jinhuodan.setVisibility(View.GONE);
						notDate.setVisibility(View.VISIBLE);
						lin_006.setVisibility(View.GONE);
					}
					else
					{
						list.clear();
						if (jinhuodan_adapt != null)
						{
							jinhuodan_adapt.notifyDataSetChanged();
						}
						isFlash = true;
						lin_006.setVisibility(View.VISIBLE);
					}
					new getProductAsyn().execute();
				}
				else
				{
					Toast.makeText(Shop_Activity.this, "删除失败！请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 判断是否已有订单
	 */
	class isDownOrderAsyn extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			try
			{
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				// The existing-order query is keyed by LS.DWDM rather than Back_Code.
				map.put("LS.DWDM", agentCode);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(ISDOWNORDER_URL, map);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.equals("neterror"))
				{
					Toast.makeText(Shop_Activity.this, "网络异常，修改数量失败！请重试",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// An empty rows array means no order exists yet, so one is created first. Any
					// other reply goes straight to the row update.
					if (result.equals("{\"rows\":[]}"))
					{
						// 无订单时先创建订单
						new insertOrderAsyn().execute();
					}
					else
					{
						// 已有订单则直接提交详细订单
						new insertDeteilsOrderAsyn().execute();
					}

				}
			}
		}
	}

	/**
	 * 创建订单，成功后提交详细订单
	 */
	class insertOrderAsyn extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			try
			{
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				String name = ((JSONObject) MyApplication.getUser_date().get(0))
						.getString("XM");
				// The new order carries the agent code and the user's XM name.
				map.put("LS.DWDM", agentCode);
				map.put("LS.XM", name);
				map.put("action", "insert");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(INSERTORDER_URL, map);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.equals("neterror"))
				{
					Toast.makeText(Shop_Activity.this, "网络异常，修改数量失败！请重试",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Only the exact ok reply continues to the row update. Any other reply that is
					// not neterror ends the chain without a message.
					if (result.equals("{\"result\":\"ok\"}"))
					{
						new insertDeteilsOrderAsyn().execute();
					}
				}
			}
		}
	}

	/**
	 * 提交详细订单
	 */
	class insertDeteilsOrderAsyn extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			// Sends the values stored by the edit dialog. d_Pack_Nums is always "1", and the note
			// is double-encoded by textToUrlCode.
			map.put("Product_Num", productNumber);
			map.put("Id", productCode);
			map.put("Product_MJ", productLength);
			map.put("d_Pack_Nums","1");
			map.put("Product_Memo", textToUrlCode(noteInput));
			map.put("action", "update");
			String jsonString = HttpUtility.postUrl(UPLOADORDER_URL, map);
			Log.e("修改产品信息", "参数="+map+"接口="+UPLOADORDER_URL);
			Log.e("修改产品信息", "结果="+jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.equals("neterror"))
				{
					Toast.makeText(Shop_Activity.this, "网络异常，修改数量失败！请重试",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// On success, list is cleared and the adapter notified so the old rows
					// disappear. The reload with isFlash set then refills the same adapter.
					if (result.equals("{\"result\":\"ok\"}"))
					{
						list.clear();
						if (jinhuodan_adapt != null)
						{
							jinhuodan_adapt.notifyDataSetChanged();
						}
						isFlash = true;
						new getProductAsyn().execute();
					}
					else
					{
						// The raw reply is shown in front of the failure message.
						Toast.makeText(Shop_Activity.this, result + "修改数量失败！请重试",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * 判断是否有审核通过的赠品资格
	 */
	class isGiftAsyn extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... arg0)
		{
			Map<String, String> map = new HashMap<String, String>();
			// The agent code here comes from MyUtil.getUserDataXX rather than the first user
			// record.
			String agentCode = MyUtil.getUserDataXX("DWDM", Shop_Activity.this);
			map.put("Back_Code", "XS" + agentCode);
			String jsonString = HttpUtility.postUrl(ISGIFT_URL, map);
			Log.e("Shop_Activity_判断是否有礼品资格","map="+ map+"返回=" + jsonString);
			Log.e("Shop_Activity_判断是否有礼品资格","接口="+ ISGIFT_URL);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(result!=null)
			{
				text_qujiesuan.setBackgroundColor(getResources().getColor(
						R.color.green));
				text_qujiesuan.setClickable(true);
				// An empty rows array means the user has no gift to choose, so checkout
				// confirmation opens directly. Otherwise the reply is saved through tsp and the
				// gift screen opens.
				if (result.equals("{\"rows\":[]}"))
				{
					startActivity(new Intent(Shop_Activity.this,
							JieSuanQueRen.class));
				}
				else
				{
					tsp.setGiftInfo(result);
					startActivity(new Intent(Shop_Activity.this,
							GiftActivity.class));
				}
			}
		}
		
	}
	
}
