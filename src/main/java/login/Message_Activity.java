/*
 * Displays a message text passed in the "mess" intent extra, with three exits. The back image and
 * the goto_xitong button simply close the screen, while the to_denglu link opens LoginActivity and
 * then closes this one.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

public class Message_Activity extends Activity {
	private ImageView back_tongzhi;
	private TextView texts_s;
	private TextView to_denglu;
	private Button goto_xitong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		back_tongzhi = (ImageView) findViewById(R.id.back_tongzhi);
		texts_s = (TextView) findViewById(R.id.texts_s);
		to_denglu = (TextView) findViewById(R.id.to_denglu);
		goto_xitong = (Button) findViewById(R.id.goto_xitong);
		// getStringExtra returns null when "mess" is absent, and setText then leaves the view
		// empty.
		String s = getIntent().getStringExtra("mess");
		texts_s.setText(s);
		back_tongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message_Activity.this.finish();
			}
		});
		to_denglu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after startActivity removes this screen from the back stack, so
				// leaving the login screen does not return here.
				Intent to = new Intent(Message_Activity.this,
						LoginActivity.class);
				startActivity(to);
				Message_Activity.this.finish();
			}
		});
		goto_xitong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message_Activity.this.finish();
			}
		});

	}

}
