/*
 * Shows a search screen whose list is bound to the shared Help.seatchHistory list, and returns the
 * chosen text through the static Help.SeatchContent before finishing with RESULT_OK. Typing
 * toggles a clear icon. The search button and a tapped history row both end the screen the same
 * way. List updates go through the handler, where message 17 binds the history and message 18
 * empties the shared history and rebinds it, both on the main thread.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;

import java.util.List;

public class MaintenanceSearch extends Activity {

	private	EditText search;
	private ImageView searchBack;
	private TextView getSearch;
	private ListView searchListview;
	private ImageView searchClear;
	private RelativeLayout clearHistory;

	private List<MaintenanceSearchUtil> historyList=null;	
	private	MaintenanceSearchUtil msu=null;

	/**
	 * Bound to the thread that created the activity. Codes 17 and 18 are the only ones acted on;
	 * any other message is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				MaintenanceRecordAdapter mra = new MaintenanceRecordAdapter(MaintenanceSearch.this, Help.seatchHistory);
				searchListview.setAdapter(mra);
				break;

			case 18:
				// The static list is emptied in place, so the history is gone for any code that
				// reads Help.seatchHistory afterwards. A fresh adapter then redraws the empty
				// list.
				Help.seatchHistory.clear();
				searchListview.setAdapter(new MaintenanceRecordAdapter(MaintenanceSearch.this, Help.seatchHistory));
				break ;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintenance_search_search);

		init();
		// Only a non-empty history is bound at start; with no entries the list has no adapter.
		if(Help.seatchHistory.size()>0){
			handler.sendEmptyMessage(17);
		}
		searchBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mcontent;
				// Both branches yield the field's text, and an empty field gives "", so
				// Help.SeatchContent is not set to null here.
				if(search.getText().toString().isEmpty()){
					mcontent="";
				}else{
					mcontent=search.getText().toString();	
				}

				// The Intent carries no extras. The text reaches the caller only through
				// Help.SeatchContent, which is assigned before setResult and finish.
				Intent i=new Intent();
				Help.SeatchContent=mcontent;
				setResult(MaintenanceActivity.RESULT_OK, i);
				finish();
			}
		});

		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows while the field has at least one character and hides once
				// it is empty, for example after the clear icon sets the text to "".
				if(s.length()>0){
					searchClear.setVisibility(View.VISIBLE);
				}else{
					searchClear.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		clearHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearHistoryDialog();	
			}
		});

		searchClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});

		searchListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped entry's toString is copied into the field first, so this path returns
				// the same text the search button would.
				search.setText(Help.seatchHistory.get(position).toString());
				
				String mcontent;
				if(search.getText().toString().isEmpty()){
					mcontent="";
				}else{
					mcontent=search.getText().toString();	
				}

				Intent i=new Intent();
				Help.SeatchContent=mcontent;
				setResult(MaintenanceActivity.RESULT_OK, i);
				finish();		
			}
		});
	}

	private void init() {
		search=(EditText) findViewById(R.id.maintenance_edittext);
		searchBack=(ImageView) findViewById(R.id.maintenance_back_search);
		getSearch=(TextView) findViewById(R.id.maintenance_prompt_button);
		searchListview=(ListView) findViewById(R.id.maintenance_listview);
		searchClear=(ImageView) findViewById(R.id.clear_promept);
		clearHistory=(RelativeLayout) findViewById(R.id.clearhistory);
	}

	/**
	 * Every key, Back included, is passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			event.getRepeatCount();  
		} 
		return super.onKeyDown(keyCode, event);  
	}  

	private void ClearHistoryDialog() {

		View clearView=LayoutInflater.from(this).inflate(R.layout.dialog_clear_history, null);
		// This local, named clearHistory, is the dialog's confirm text. It hides the field of the
		// same name within this method.
		final TextView clearHistory = (TextView) clearView.findViewById(R.id.sureclear);
		final TextView falseHistory = (TextView) clearView.findViewById(R.id.notclear);				

		final Dialog clearDialog = new Dialog(this,R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(clearView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		clearHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing is posted to the handler as message 18 and not done here, and the
				// dialog is dismissed right after posting.
				handler.sendEmptyMessage(18);
				clearDialog.dismiss();
			}
		});

		falseHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		clearDialog.show();
	}

}
