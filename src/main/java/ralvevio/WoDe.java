/*
 * Shows the signed-in user's profile from locally stored user data and links to the account
 * settings, about and store detail screens. onCreate binds the views, then initData fills them and
 * attaches the click handlers. The back key opens a confirmation dialog before the screen
 * finishes.
 */
package ralvevio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;

import my_view.RoundCornerImageView;

import utils.MyUtil;

import pribebex.GuanYu;
import pribebex.ZhangHuSheZhi_Activity;

public class WoDe extends BaseActivity{
	private TextView wd_dpbm, wd_shopPhone, wd_shopName; 
	private LinearLayout wd_shopNameLin,wd_shezhi,wd_guanyu;
	private RoundCornerImageView wd_headImg;
	@Override  	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pribebex);
		initView();
		initData();
	}
	private void initData() {
		String st = MyUtil.getUserDataXX("WX_HEADIMAGE", WoDe.this);
		// The head image is loaded only when isString does not report the stored URL as missing,
		// so an unset value leaves the view's default image.
		if(!MyUtil.isString(st)){
			ImageLoader.getInstance().displayImage(st, wd_headImg);
		}
		// Brand name and the XM value are joined with a slash; for example, brand "A" and XM "B"
		// display as "A/B".
		wd_shopName.setText(MyUtil.getUserDataXX("BRAND_NAME", WoDe.this)+"/"+MyUtil.getUserDataXX("XM", WoDe.this));
		wd_shopPhone.setText(MyUtil.getUserDataXX("SJ", WoDe.this));
		wd_dpbm.setText(MyUtil.getUserDataXX("DWDM", WoDe.this));
		wd_shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent into1 = new Intent(WoDe.this,ZhangHuSheZhi_Activity.class);
				startActivity(into1);
			}
		});
		wd_guanyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent into5 = new Intent(WoDe.this,GuanYu.class);
				startActivity(into5);
			}
		});
		wd_shopNameLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent into5 = new Intent(WoDe.this,MenDianXiangQing.class);
				// The detail screen receives a "from" marker and this user's DWDM code as
				// agent_code.
				into5.putExtra("from", "我的");
				into5.putExtra("agent_code", MyUtil.getUserDataXX("DWDM", WoDe.this));
				startActivity(into5);
			}
		});
	}
	private void initView() { 
		wd_headImg = (RoundCornerImageView) this.findViewById(R.id.wd_headImg); 
		wd_shopName =(TextView) this.findViewById(R.id.wd_shopName);
		wd_shopPhone =(TextView) this.findViewById(R.id.wd_shopPhone);
		wd_dpbm =(TextView) this.findViewById(R.id.wd_dpbm);
		wd_shezhi =(LinearLayout) this.findViewById(R.id.wd_shezhi);
		wd_guanyu =(LinearLayout) this.findViewById(R.id.wd_guanyu);
		wd_shopNameLin=(LinearLayout) this.findViewById(R.id.wd_shopNameLin);
	} 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event of a back press opens the dialog; held-key repeats have a
		// nonzero repeat count and are skipped, so one press does not stack several dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_exit, null);
			Button exitDialog = (Button) view.findViewById(R.id.exit_sure);
			Button falseDialog = (Button) view.findViewById(R.id.exit_false);
			final Dialog exDialog = new Dialog(this, R.style.exit_dialog);
			// Being cancelable lets the back key close the dialog without finishing the activity.
			exDialog.setCancelable(true);
			exDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			exitDialog.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					exDialog.dismiss();
					// Dismissing first closes the dialog window before the activity finishes.
					finish();
				}
			});
			falseDialog.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					exDialog.dismiss();
				}
			});
			exDialog.show();
		}
		// false is returned for every key, including the back press that opened the dialog.
		return false;
	}
}
