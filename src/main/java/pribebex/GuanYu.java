/*
 * Shows a screen with a back button and the app icon drawn through
 * ImageViewRoundHelper.toRoundCorner. onCreate hides the title bar, inflates the layout, makes the
 * back button close the activity, and puts the processed icon bitmap into the image view.
 */
package pribebex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.ImageViewRoundHelper;

public class GuanYu extends Activity {

	private ImageView back_about;
	private ImageView image;


	@Override
	protected void onCreate(Bundle   savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		back_about = (ImageView) findViewById(R.id.back_about);
		image = (ImageView) findViewById(R.id.about_image);
		back_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuanYu.this.finish();
				
			}
		});

	    Drawable drawable =  getResources().getDrawable(R.drawable.app_icon);  
	    // The cast requires app_icon to resolve to a BitmapDrawable; any other drawable type
	    // throws ClassCastException here.
	    BitmapDrawable bd = (BitmapDrawable)drawable;
	    Bitmap bit = bd.getBitmap();

		image.setImageBitmap(ImageViewRoundHelper.toRoundCorner(bit, 15));
	}





}
