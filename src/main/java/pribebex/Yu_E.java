/*
 * Hosts two tabs in a TabActivity, each filled by launching an activity from an Intent:
 * XianJinYuE_Activity under tag "xianjin" and ChaBuTie under tag "butie". Two RadioButtons switch
 * tabs through onCheckedChanged. The back image and the first press of the back key both finish
 * the activity.
 */
package pribebex;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.example.iDengBao.PlaceOrder.R;

import utils.Exit_Util;

import ralvevio.ChaBuTie;

@SuppressWarnings("deprecation")
public class Yu_E extends TabActivity implements CompoundButton.OnCheckedChangeListener
{
	private Intent xianjinyue_intent, butieyue_intent;
	private RadioButton xianjinyue, butieyue;
	private ImageView back_1;
	private TabHost tabHost_1;
	/**
	 * init checks this for "xianjin" or "butie" to preselect a radio button, while
	 * onCheckedChanged stores "xianjinyue" or "butieyue".
	 */
	public String whichTab = "";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features have to be requested before any content is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(Yu_E.this);
		setContentView(R.layout.yu_e_activity);
		init();
		back_1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void init()
	{
		back_1 = (ImageView) findViewById(R.id.back_1);
		xianjinyue = (RadioButton) findViewById(R.id.xianjinyue);
		butieyue = (RadioButton) findViewById(R.id.butieyue);
		xianjinyue_intent = new Intent(this, XianJinYuE_Activity.class);
		butieyue_intent = new Intent(this,ChaBuTie.class);
		// Must be assigned before buildTabSpec runs, since buildTabSpec reads tabHost_1.
		tabHost_1 = getTabHost();
		tabHost_1.addTab(buildTabSpec("xianjin", R.string.main_radbut_text,
				R.drawable.tab_main_normal, xianjinyue_intent));
		tabHost_1.addTab(buildTabSpec("butie", R.string.produce_radbut_text,
				R.drawable.tab_product_normal, butieyue_intent));
		
		if (whichTab.equals("xianjin")) {  // 根据判断这个变量的值 决定默认显示 第几个页面
			xianjinyue.setChecked(true);
		  }else if (whichTab.equals("butie")) {
			  butieyue.setChecked(true);
		  }
		
			// The listeners are attached only after the preselection above, so that setChecked
			// does not trigger a tab switch through onCheckedChanged.
			xianjinyue.setOnCheckedChangeListener(this);
			butieyue.setOnCheckedChangeListener(this);
	}		
		
	/**
	 * The indicator shows the label string and the icon drawable, and the content Intent is
	 * started as the tab's own activity.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			int resIcon, final Intent content)
	{
		return tabHost_1
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecking the other button fires this callback too, so only the newly checked button
		// acts and each switch happens once.
		if (isChecked) {
			switch (buttonView.getId()) {
			  case R.id.xianjinyue: // 点击是 它切换显示的页面
			    whichTab = "xianjinyue";
			    tabHost_1.setCurrentTabByTag("xianjin");
			  break;
			  case R.id.butieyue:
			    whichTab = "butieyue";
			    tabHost_1.setCurrentTabByTag("butie");
			  break;
			  default:
			  break;
			}
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event)
	{
		// A repeat count of 0 limits finishing to the first key-down of a held back key.
		if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
		}
		return false;
	}
}
