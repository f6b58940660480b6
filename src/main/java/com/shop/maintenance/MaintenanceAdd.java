/*
 * Screen for adding a maintenance entry, where the back button closes it and a second button opens
 * a dialog listing items. The dialog's list comes from getData, a fixed in-code list. Tapping an
 * entry shows its zero-based position in a toast, and because the dialog is cancelable it can be
 * closed with back.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAdd extends Activity {
	private ImageView addBack;
	private TextView addSubmit;
	private EditText addEdittext;
	private Button addsHe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintenance_add);
		init();

		addBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		addsHe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SeeHimDialog();
			}
		});
	}

	private void init() {
		addBack = (ImageView) findViewById(R.id.maintenance_add_back);
		addSubmit = (TextView) findViewById(R.id.maintenance_add_submit);
		addsHe = (Button) findViewById(R.id.maintenance_add_seehim);
		addEdittext = (EditText) findViewById(R.id.submit_edittext);
	}

	/**
	 * Builds a new dialog and adapter on every tap; nothing is reused between openings. The
	 * inflated view fills the dialog through MATCH_PARENT parameters, and the dialog uses the
	 * exit_dialog style.
	 */
	private void SeeHimDialog() {
		View seeHimView = LayoutInflater.from(this).inflate(
				R.layout.dialog_seehim, null);
		ListView dialogListview = (ListView) seeHimView
				.findViewById(R.id.submit_dialog_listview);
		final Dialog seeHimDialog = new Dialog(this, R.style.exit_dialog);
		seeHimDialog.setCancelable(true);
		seeHimDialog.setContentView(seeHimView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		MaintenanceSeeHimAdapter msa = new MaintenanceSeeHimAdapter(this,
				getData());
		dialogListview.setAdapter(msa);
		dialogListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows only the position, for example "0" for the first row; the "" prefix turns
				// the int into a String for makeText.
				Toast.makeText(MaintenanceAdd.this, "" + position,
						Toast.LENGTH_SHORT).show();
			}
		});

		seeHimDialog.show();
	}

	/**
	 * Returns nine fixed entries, three distinct lines each repeated three times; a new list is
	 * built on each call, so every dialog gets a fresh one.
	 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();

		data.add("吊顶铝吊板厨房吊顶 CM-02226658");
		data.add("过道走廊吊顶 CD-300258989");
		data.add("厨房吊顶LED灯 DD-559887743");
		data.add("吊顶铝吊板厨房吊顶 CM-02226658");
		data.add("过道走廊吊顶 CD-300258989");
		data.add("厨房吊顶LED灯 DD-559887743");
		data.add("吊顶铝吊板厨房吊顶 CM-02226658");
		data.add("过道走廊吊顶 CD-300258989");
		data.add("厨房吊顶LED灯 DD-559887743");
		return data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

		}
		return super.onKeyDown(keyCode, event);
	}
}
