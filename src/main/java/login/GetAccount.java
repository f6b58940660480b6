/*
 * Shows a static account-recovery guide page without a title bar; tapping its text view is the
 * only handled action and closes the screen.
 */
package login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

/**
 * 找回账号的協議向導！
 */
public class GetAccount extends Activity {
	private TextView getAccount_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getaccount);
		getAccount_text=(TextView) findViewById(R.id.getAccount_text);
		getAccount_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetAccount.this.finish();
			}
		});
	}
}
