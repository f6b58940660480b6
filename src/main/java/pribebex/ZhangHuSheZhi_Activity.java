/*
 * Backs an account settings screen: onCreate calls init to bind the rows, then gives each row a
 * click handler. Nickname, sex and birth date are edited in dialogs and stored as strings in the
 * private "userdate" preferences, which init reads back on the next start. The avatar goes through
 * a chain of activity results (gallery or camera, then a square crop, then a round mask). The
 * result is written to one file on external storage that onCreate loads again. The pay password
 * popup collects six digits in textLength and payPasswordString, then hands them to
 * updatePayPassword, which posts them and either confirms or reopens the popup.
 */
package pribebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

public class ZhangHuSheZhi_Activity extends Activity {
private RelativeLayout zhanghushezhi_touxiang,zhanghushezhi_nicheng,zhanghushezhi_xingbie,zhanghushezhi_chushengriqi,xiugaimima;
private TextView text_zhanghushezhi_nicheng,text_zhanghushezhi_xingbie,text_zhanghushezhi_chushengriqi,text_zhanghushezhi_yonghuming;
private Button tuichuzhanghao;
private ImageView back_9;
/**
 * Hold the last nickname, sex and birth date entered in this session; each is written to
 * preferences at the same moment it is set, so these fields are not read back at start.
 */
private String nicheng="",xingbie="",bearth="";
/**
 * Endpoint for the pay password post, built by appending a fixed query to the shared base URL from
 * URLinterface.
 */
private String UPDATEPAYPASSWORD_URL = URLinterface.URL+"work?proname=IN0006";
private RelativeLayout setPayPassword;
private ImageView headImage = null;
/**
 * One file name under the external storage root serves as camera output, crop source and saved
 * round avatar, so each new avatar replaces the previous one.
 */
private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
/**
 * The three request codes only need to differ from each other so that onActivityResult can tell
 * the gallery, camera and crop results apart.
 */
private static final int CODE_GALLERY_REQUEST = 0xa0;
private static final int CODE_CAMERA_REQUEST = 0xa1;
private static final int CODE_RESULT_REQUEST = 0xa2;
/**
 * Width and height in pixels asked of the crop activity; the 1:1 aspect in cropRawPhoto matches
 * these equal values.
 */
private static int output_X = 100;
private static int output_Y = 100;
/**
 * Digits typed so far in the pay password popup; it is shared by every key handler and cleared by
 * payPassword and by updatePayPassword when the post returns.
 */
private String payPasswordString = "";
/**
 * Count of digits shown as dots in the popup, from 0 to 5; the sixth digit submits without raising
 * it to 6, so it stays at 5 until the async task resets it.
 */
private int textLength = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must run before setContentView, because the window feature cannot be changed once
    	// content has been set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registers this activity with Exit_Util before any view is set up.
        Exit_Util.getInstance().addActivity(this);
        setContentView(R.layout.zhanghushezhi_activity);
        init();
        // Shows whatever avatar was last saved by saveBitmap; setImageURI decodes the file on the
        // main thread as the screen opens.
        headImage.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        xiugaimima.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Intent into=new Intent(ZhangHuSheZhi_Activity.this,UpdatePasswordActivity.class);
				startActivity(into);								
			}
		});
        back_9.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				ZhangHuSheZhi_Activity.this.finish();								
			}
		});
        // Logging out stores empty strings in place of the saved username and password, then opens
        // the login screen and finishes this one, so Back does not return here.
        tuichuzhanghao.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				TusSharedPreference tsp=new TusSharedPreference(ZhangHuSheZhi_Activity.this);
				tsp.saveUsernmae("");
				tsp.savePassword("");
				Intent intot=new Intent(ZhangHuSheZhi_Activity.this,LoginActivity.class);
				startActivity(intot);
				finish();
			}
		});
        // Nickname edit: the dialog view is a bare LinearLayout holding one EditText built on the
        // application context.
        zhanghushezhi_nicheng.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				LinearLayout container =new LinearLayout(getApplication());				
				final EditText ed1=new EditText(getApplication());
				ed1.setHint("请输入要修改的昵称");
				container.addView(ed1);
				// Only the handler of the negative button stores the text; the positive button has
				// an empty handler and closes the dialog with nothing saved.
				Builder dialog=new AlertDialog.Builder(ZhangHuSheZhi_Activity.this)
				.setTitle("修改昵称")
				.setView(container)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty entry is stored as it is, so a blank nickname replaces the old
						// one both on screen and in preferences.
						nicheng=ed1.getText().toString();
						text_zhanghushezhi_nicheng.setText(nicheng);
						wirte_date("nicheng", nicheng);
					}
				});
				dialog.show();
			}
		});
        // Sex is entered as free text in the same way as the nickname, with no list of allowed
        // values, and saved under the key "xingbie".
        zhanghushezhi_xingbie.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				LinearLayout container =new LinearLayout(getApplication());				
				final EditText ed1=new EditText(getApplication());
				ed1.setHint("请输入性别");
				container.addView(ed1);
				Builder dialog=new AlertDialog.Builder(ZhangHuSheZhi_Activity.this)
				.setTitle("修改性别")
				.setView(container)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						xingbie=ed1.getText().toString();
						text_zhanghushezhi_xingbie.setText(xingbie);
						wirte_date("xingbie", xingbie);
					}
				});
				dialog.show();
			}
		});
        zhanghushezhi_chushengriqi.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The picker opens on year 1990, month index 0, day 1, that is 1 January 1990,
				// every time, not on the date saved before.
				Dialog dialog=
						new DatePickerDialog(ZhangHuSheZhi_Activity.this, 
								new OnDateSetListener() {
									public void onDateSet(DatePicker view, int year,
											int monthOfYear, int dayOfMonth) {
										// DatePicker months run from 0, so one is added; picking 5
										// March 2000 gives year 2000, monthOfYear 2, and the
										// string "2000-3-5" with no zero padding.
										bearth=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
										text_zhanghushezhi_chushengriqi.setText(bearth);
										wirte_date("bearth", bearth);
									}
								}, 1990, 0, 1);
				dialog.show();
			}
		});
        // Avatar choice: the neutral button starts the gallery pick and the negative button the
        // camera; both lead to onActivityResult with their own request code.
        zhanghushezhi_touxiang.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Builder dialog=new AlertDialog.Builder(ZhangHuSheZhi_Activity.this)
				.setTitle("请选择相片")
                .setNeutralButton("从本地选取", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						choseHeadImageFromGallery();
					}
				})
                .setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						choseHeadImageFromCameraCapture();
					}
				});
				dialog.show();
			}
		});
        setPayPassword.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				payPassword();				
			}
		});
    }
    /**
     * Builds and shows the six-digit pay password popup; each call inflates a new view, so the dot
     * slots start empty each time.
     */
    private void payPassword(){
    	View pwView=LayoutInflater.from(this).inflate(R.layout.paypassword_pw_item, null);
		// Full width and wrap height, so the keypad layout sits across the bottom of the screen
		// once shown at Gravity.BOTTOM.
		final PopupWindow Pw=new PopupWindow(pwView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Pw.setAnimationStyle(R.style.popup);
		Pw.setFocusable(true);
		// With focus, outside touch and a background drawable set, a touch outside the popup
		// dismisses it as well as the close button.
		Pw.setBackgroundDrawable(new BitmapDrawable(getResources()));
		Pw.setOutsideTouchable(true);
		// The second setSoftInputMode call replaces the value set by the first, so
		// SOFT_INPUT_ADJUST_RESIZE is the mode that takes effect.
		Pw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		Pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// the six masked digit slots
		final TextView text1=(TextView)pwView.findViewById(R.id.paypassword_text1);
    	final TextView text2=(TextView)pwView.findViewById(R.id.paypassword_text2);
    	final TextView text3=(TextView)pwView.findViewById(R.id.paypassword_text3);
    	final TextView text4=(TextView)pwView.findViewById(R.id.paypassword_text4);
    	final TextView text5=(TextView)pwView.findViewById(R.id.paypassword_text5);
    	final TextView text6=(TextView)pwView.findViewById(R.id.paypassword_text6);
    	// number pad keys
    	TextView input1=(TextView)pwView.findViewById(R.id.paypassword_input1);
    	TextView input2=(TextView)pwView.findViewById(R.id.paypassword_input2);
    	TextView input3=(TextView)pwView.findViewById(R.id.paypassword_input3);
    	TextView input4=(TextView)pwView.findViewById(R.id.paypassword_input4);
    	TextView input5=(TextView)pwView.findViewById(R.id.paypassword_input5);
    	TextView input6=(TextView)pwView.findViewById(R.id.paypassword_input6);
    	TextView input7=(TextView)pwView.findViewById(R.id.paypassword_input7);
    	TextView input8=(TextView)pwView.findViewById(R.id.paypassword_input8);
    	TextView input9=(TextView)pwView.findViewById(R.id.paypassword_input9);
    	TextView input0=(TextView)pwView.findViewById(R.id.paypassword_input0);
    	TextView detele=(TextView)pwView.findViewById(R.id.paypassword_input_detele);
    	RelativeLayout close=(RelativeLayout)pwView.findViewById(R.id.paypassword_close);
    	// Resets the shared entry state so that a popup reopened after a failed post, or after
    	// being closed part way, starts from zero digits.
    	textLength=0;
    	payPasswordString="";
    	
    	// Closing only dismisses the popup; the partial digits stay in the fields until the next
    	// payPassword call clears them.
    	close.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Pw.dismiss();
			}
		});
    	
    	// Each digit key works the same way: textLength picks the next empty slot, fills it with a
    	// dot, appends the digit and moves on; after keys 4, 0 the string is "40" and textLength
    	// is 2.
    	input0.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"0";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"0";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"0";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"0";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"0";
					break;
				// The sixth digit fills the last slot, completes the six-character string, closes
				// the popup and starts the post; textLength is not raised here.
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"0";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	
    	// Same slot logic as key 0, appending "1".
    	input1.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"1";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"1";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"1";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"1";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"1";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"1";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic as key 0, appending "2".
    	input2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"2";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"2";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"2";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"2";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"2";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"2";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "3".
    	input3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"3";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"3";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"3";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"3";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"3";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"3";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "4".
    	input4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"4";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"4";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"4";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"4";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"4";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"4";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "5".
    	input5.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"5";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"5";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"5";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"5";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"5";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"5";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "6".
    	input6.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"6";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"6";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"6";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"6";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"6";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"6";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "7".
    	input7.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"7";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"7";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"7";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"7";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"7";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"7";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "8"; in case 3 the append and the increment trade places,
    	// which gives the same result.
    	input8.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"8";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"8";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"8";
					break;
				case 3:
					text4.setText("●");
					payPasswordString=payPasswordString+"8";
					textLength=textLength+1;
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"8";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"8";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	// Same slot logic, appending "9".
    	input9.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				switch (textLength) {
				case 0:
					text1.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"9";
					break;
				case 1:
					text2.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"9";
					break;
				case 2:
					text3.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"9";
					break;
				case 3:
					text4.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"9";
					break;
				case 4:
					text5.setText("●");
					textLength=textLength+1;
					payPasswordString=payPasswordString+"9";
					break;
				case 5:
					text6.setText("●");
					payPasswordString=payPasswordString+"9";
					Pw.dismiss();
					new updatePayPassword().execute(payPasswordString);
					break;
				default:
					break;
				}
			}
		});
    	
    	// Delete clears the slot of the last digit and drops one character; with "123" and
    	// textLength 3 it empties the third slot, leaving "12" and textLength 2.
    	detele.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				switch (textLength) {
				// With no digits entered there is nothing to remove, so it only clears the first
				// slot and resets the string, keeping textLength at 0.
				case 0:
					text1.setText("");
					payPasswordString="";
					break;
				// Case k clears slot k because slot k holds the k-th digit, the last one typed
				// when textLength is k.
				case 1:
					text1.setText("");
					textLength=textLength-1;
					payPasswordString=payPasswordString.substring(0, payPasswordString.length()-1);
					break;
				case 2:
					text2.setText("");
					textLength=textLength-1;
					payPasswordString=payPasswordString.substring(0, payPasswordString.length()-1);
					break;
				case 3:
					text3.setText("");
					textLength=textLength-1;
					payPasswordString=payPasswordString.substring(0, payPasswordString.length()-1);
					break;
				case 4:
					text4.setText("");
					textLength=textLength-1;
					payPasswordString=payPasswordString.substring(0, payPasswordString.length()-1);
					break;
				case 5:
					text5.setText("");
					textLength=textLength-1;
					payPasswordString=payPasswordString.substring(0, payPasswordString.length()-1);
					break;
				default:
					break;
				}
			}
		});
    	// The popup is anchored to its own inflated view with Gravity.BOTTOM and no offset.
    	Pw.showAtLocation(pwView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Looks up every view held in the fields and fills the three profile texts from preferences;
     * onCreate relies on this running before any listener is set.
     */
    private void init(){
    	headImage = (ImageView)findViewById(R.id.image_zhanghushezhi_touxiang);
    	zhanghushezhi_touxiang=(RelativeLayout)findViewById(R.id.zhanghushezhi_touxiang);
    	zhanghushezhi_chushengriqi=(RelativeLayout)findViewById(R.id.zhanghushezhi_chushengriqi);
        zhanghushezhi_xingbie=(RelativeLayout)findViewById(R.id.zhanghushezhi_xingbie);
        text_zhanghushezhi_chushengriqi=(TextView)findViewById(R.id.text_zhanghushezhi_chushengriqi);
        // read_date gives an empty string for a key never written, so a fresh install shows blank
        // values rather than failing.
        text_zhanghushezhi_chushengriqi.setText(read_date("bearth"));
        text_zhanghushezhi_xingbie=(TextView)findViewById(R.id.text_zhanghushezhi_xingbie);
        text_zhanghushezhi_xingbie.setText(read_date("xingbie"));
        zhanghushezhi_xingbie=(RelativeLayout)findViewById(R.id.zhanghushezhi_xingbie);
        text_zhanghushezhi_nicheng=(TextView)findViewById(R.id.text_zhanghushezhi_nicheng);
        text_zhanghushezhi_nicheng.setText(read_date("nicheng"));
        zhanghushezhi_nicheng=(RelativeLayout)findViewById(R.id.zhanghushezhi_nicheng);
        tuichuzhanghao=(Button)findViewById(R.id.tuichuzhanghao);
        text_zhanghushezhi_yonghuming=(TextView)findViewById(R.id.text_zhanghushezhi_yonghuming);
        // The user name comes from the "XM" field of the first record in MyApplication's user
        // list; if the list is empty the text is left as laid out, and a JSONException is only
        // logged.
        try {
			if (MyApplication.getUser_date().size()>0) {
				text_zhanghushezhi_yonghuming.setText(((JSONObject)MyApplication.getUser_date().get(0)).getString("XM")+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        back_9=(ImageView)findViewById(R.id.back_9);
        xiugaimima=(RelativeLayout)findViewById(R.id.xiugaimima);
        setPayPassword=(RelativeLayout)findViewById(R.id.set_paypassword);
    }
    /**
     * Every key, Back included, goes on to the default handling, so Back finishes the activity as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
    }
    /**
     * Reads one string from the private "userdate" file, with an empty string as the default for a
     * missing key.
     */
    private String read_date(String key){
    	SharedPreferences mySharedPreferences= getSharedPreferences("userdate", 
				Activity.MODE_PRIVATE); 
	String ss=mySharedPreferences.getString(key, "");
	return ss;
    }
    /**
     * Writes one string to the same "userdate" file that read_date uses, so values survive
     * restarts.
     */
    private void wirte_date(String key,String value){
    	 SharedPreferences mySharedPreferences= getSharedPreferences("userdate", 
 				Activity.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = mySharedPreferences.edit();
    	editor.putString(key, value);
    	// commit writes at once on the calling thread and returns only when done, so a value is
    	// stored before the next read_date.
    	editor.commit();
    }
    
    /**
	 * 从相册中取图片
	 */
	private void choseHeadImageFromGallery() {
		// Asks any app that handles ACTION_GET_CONTENT for an image; the picked item comes back as
		// a content Uri in the result's data.
		Intent intentFromGallery = new Intent();
		// 设置文件类型
		intentFromGallery.setType("image/*"); 
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);  
		
		// 判断手机是否有SD卡。
		if (hasSdcard()) {	
			// EXTRA_OUTPUT is added only when external storage is mounted; onActivityResult uses
			// the Uri in the returned data for gallery picks, not this file.
			intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, 
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}
	
	/**
	 * 启动手机相机拍摄照片作为头像
	 */
	private void choseHeadImageFromCameraCapture() {
		// The camera writes its full picture to the shared temp file when storage is mounted;
		// onActivityResult then crops that file.
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// 判断手机是否有SD卡。
		if (hasSdcard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, 
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));	
		}
		
		// Started without a check that a camera app exists, so startActivityForResult is the only
		// place an error would surface.
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}
	
	/**
	 * Routes each returned result by request code: gallery and camera both feed cropRawPhoto, and
	 * the crop result feeds setImageToHeadView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		  
		// 用户没有进行有效的设置操作，返回
		if (resultCode == RESULT_CANCELED) {
			// Any cancelled step, whether pick, capture or crop, shows a toast and returns before
			// super is called.
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
			return;
		}
		else {
			switch (requestCode) {
			case CODE_GALLERY_REQUEST:
                // The gallery result hands its content Uri straight to the crop step.
                cropRawPhoto(intent.getData());                
				break;			
			case CODE_CAMERA_REQUEST:
				// The camera result carries no Uri of its own, so the crop is pointed at the temp
				// file the camera was told to write.
				if (hasSdcard()) {
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));
					
				} else {
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
				}
				
				break;
			case CODE_RESULT_REQUEST:
				// The crop result is used only when an Intent came back, since the bitmap is read
				// from its extras.
				if (intent != null) {
					setImageToHeadView(intent);
				}
				
				break;
			}
		
			// Called only on the non-cancelled path, after the request has been handled.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/**
	 * 裁剪原始的图片
	 */
	public void cropRawPhoto(Uri uri) {
		
		// Sends the image to an activity that answers the "com.android.camera.action.CROP" action,
		// with a 1:1 aspect and a 100 by 100 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY : 裁剪图片宽高
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		// return-data asks for the cropped bitmap inside the result extras under "data", which
		// setImageToHeadView reads, rather than a file.
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}
	
	/**
	 * 提取保存裁剪之后的图片数据，并设置头像部分的View
	 */
	private void setImageToHeadView(Intent intent) {	
		// If extras are missing nothing happens, and the avatar shown keeps its previous image.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// toRoundBitmap runs twice on the same photo, giving two separate round bitmaps, one
			// for the file and one for the view.
			saveBitmap(toRoundBitmap(photo));
			headImage.setImageBitmap(toRoundBitmap(photo));
		}
	}
	
	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// True only for MEDIA_MOUNTED; a card mounted read-only or any other state returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Crops the bitmap to a centred square as wide as its shorter side and masks it to a circle,
	 * returning a new ARGB_8888 bitmap and leaving the input as it was.
	 */
	public  Bitmap toRoundBitmap(Bitmap bitmap) {
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    float roundPx;
	    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
	    // For a portrait or square image the square is the top width by width part; for a
	    // landscape image it is taken from the horizontal centre.
	    if (width <= height) {
	        // Integer division happens before the float store, so a 101 pixel width gives a radius
	        // of 50, not 50.5.
	        roundPx = width / 2;
	        top = 0;
	        bottom = width;
	        left = 0;
	        right = width;
	        height = width;
	        dst_left = 0;
	        dst_top = 0;
	        dst_right = width;
	        dst_bottom = width;
	    } else {
	        roundPx = height / 2;
	        // Example: a 120 by 100 image gives clip 10, source rectangle 10 to 110 across by 0 to
	        // 100 down, and a 100 by 100 output with radius 50.
	        float clip = (width - height) / 2;
	        left = clip;
	        right = width - clip;
	        top = 0;
	        bottom = height;
	        width = height;
	        dst_left = 0;
	        dst_top = 0;
	        dst_right = height;
	        dst_bottom = height;
	    }
	    
	    // width and height were both set to the shorter side above, so the output is always
	    // square.
	    Bitmap output = Bitmap.createBitmap(width,
	            height, Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    // The grey only shapes the mask; under SRC_IN the photo's pixels replace it wherever the
	    // circle is opaque.
	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
	    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
	    final RectF rectF = new RectF(dst);

	    paint.setAntiAlias(true);

	    // Starts from fully transparent pixels, so the corners outside the circle stay
	    // transparent.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // With a radius of half the side, the rounded rectangle is a full circle filling the
	    // square.
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

	    // SRC_IN keeps the source bitmap only where the circle was already drawn, which clips the
	    // photo to the circle.
	    paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, src, dst, paint);
	    return output;
	}
	/**
	 * Writes the bitmap to the shared temp file on external storage, the same file that onCreate
	 * loads as the avatar.
	 */
	public void saveBitmap(Bitmap bm) {
		File f = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
		// The old file is removed first so that the new output does not mix with earlier data.
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG keeps the transparent corners of the round image; for PNG the quality value 90
			// has no effect, since that format is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		 
    /**
     * Posts the six-digit pay password off the main thread, then reports the outcome on the main
     * thread.
     */
    class updatePayPassword extends AsyncTask<String, Void, String>{
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success is recognised only by an exact match of the whole body with the JSON
			// {"result":"ok"}; any other reply, extra spaces included, counts as a failure.
			if (result.equals("{\"result\":\"ok\"}")) {
				Toast.makeText(ZhangHuSheZhi_Activity.this, "支付密码修改成功！", Toast.LENGTH_SHORT).show();
				textLength = 0;
				payPasswordString = "";
			}
			else {
				Toast.makeText(ZhangHuSheZhi_Activity.this, "支付密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
				textLength = 0;
				payPasswordString = "";
				// A failure clears the entry state and opens a fresh popup so the user can type
				// all six digits again.
				payPassword();
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// Builds the form fields for the post: the password, a contact value from the user
			// record, and the action "insert".
			Map<String, String> map = new HashMap<String, String>();
			String string = "";
			String result="";
			try {
				// Takes "SJ" from the first user record; if it is missing the JSONException is
				// logged and an empty string is sent in its place.
				string = ((JSONObject)MyApplication.getUser_date().get(0)).getString("SJ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// params[0] is the full six-character string passed by the key that completed the
			// entry.
			map.put("zfmm", params[0]);
			map.put("lxfs", string);
			map.put("action", "insert");			
			// Whatever HttpUtility.postUrl returns is passed as it is to onPostExecute.
			result = HttpUtility.postUrl(UPDATEPAYPASSWORD_URL, map);
			return result;
			}
    	
    }
}
