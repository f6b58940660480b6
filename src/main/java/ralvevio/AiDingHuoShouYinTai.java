/*
 * Activity that, on creation, only sets the aidinghuoshouyintai layout and otherwise relies on
 * BaseActivity.
 */
package ralvevio;

import android.os.Bundle;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

/**
 * 爱鼎货收银台
 *
 */
public class AiDingHuoShouYinTai extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aidinghuoshouyintai);
		
	}
}
