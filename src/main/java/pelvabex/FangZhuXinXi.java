/*
 * Shows a form with three text fields and a confirm button. Confirm copies the field text into the
 * intent that launched this activity, as extras "fangzhuxingming", "fangzhudizhi" and
 * "fangzhudianhua", and returns it with result code 111. The back image finishes without setting a
 * result. init must run after setContentView so the views exist before the listeners are attached.
 */
package pelvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.iDengBao.PlaceOrder.R;

public class FangZhuXinXi  extends Activity{
		private ImageView fanzhuxinxi_back;
		private EditText xingming_ed,dianhua_ed,dizhi_ed;
		private Button fangzhu_queding;
		private String xingming="",dizhi="",haoma="";
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fangzhuxinxi);
		init();
		fanzhuxinxi_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FangZhuXinXi.this.finish();
			}
		});
		fangzhu_queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				xingming=xingming_ed.getText().toString();
				dizhi=dizhi_ed.getText().toString();
				haoma=dianhua_ed.getText().toString();
				// getIntent reuses the launching intent, so any extras it already carried go back
				// to the caller along with the three new ones.
				Intent ii=getIntent();
				
				ii.putExtra("fangzhuxingming", xingming);
                ii.putExtra("fangzhudizhi",dizhi);
                ii.putExtra("fangzhudianhua", haoma);
                // The caller must check for code 111 to read the strings; empty fields arrive as
                // empty strings, not null.
                setResult(111,ii);
                finish();
             
			}
		});
		
	}
	private void init() {
		fanzhuxinxi_back=(ImageView) findViewById(R.id.fanzhuxinxi_back);
		xingming_ed=(EditText) findViewById(R.id.xingming_ed);
		dianhua_ed=(EditText) findViewById(R.id.dianhua_ed);
		dizhi_ed=(EditText) findViewById(R.id.dizhi_ed);
		fangzhu_queding=(Button) findViewById(R.id.fangzhu_queding);
	}

}
