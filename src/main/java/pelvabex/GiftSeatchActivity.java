/*
 * Returns a search string to the caller as the extra "content" with result code 11. The user
 * either types into the input and presses the search area, or taps an earlier entry in the list.
 * Entries live in the static Help.list: search appends to it and the clear area empties it.
 * Because the list is static, it is shared beyond this activity instance.
 */
package pelvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;

import java.util.ArrayList;
import java.util.List;

public class GiftSeatchActivity extends Activity {

	private RelativeLayout seatch, clear;
	private ImageView back;
	private ListView listview;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giftseatch_activity);
		initViews();

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftSeatchActivity.this.finish();
			}
		});
		seatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends unconditionally, so empty input and duplicates of existing entries are
				// both added to the history.
				Help.list.add(input.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("content", input.getText().toString());
				setResult(11, intent);
				finish();
			}
		});
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Help.list.clear();
				// A fresh adapter is set instead of notifying the old one; both wrap the same
				// emptied Help.list, so the view shows zero rows.
				listview.setAdapter(new giftSeathAdapter(Help.list));
			}
		});
		listview.setAdapter(new giftSeathAdapter(Help.list));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes straight into Help.list because the adapter renders that list
				// in order, one row per entry.
				intent.putExtra("content", Help.list.get(position));
				setResult(11, intent);
				finish();
			}
		});
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.giftseatch_back);
		seatch = (RelativeLayout) findViewById(R.id.giftseatch_seatch);
		listview = (ListView) findViewById(R.id.giftseatch_listview);
		input = (EditText) findViewById(R.id.giftseatch_input);
		clear = (RelativeLayout) findViewById(R.id.giftseatch_clear);
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so callers must read Help.list
	 * by position, as the item click does.
	 */
	class giftSeathAdapter extends BaseAdapter {
		List<String> list = new ArrayList<String>();

		public giftSeathAdapter(List<String> list) {
			// Keeps the reference rather than a copy, so later changes to Help.list appear once
			// the ListView redraws.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View conview, ViewGroup parent) {
			// Reuses the recycled row view when the ListView supplies one and inflates a new one
			// only when it is null.
			if (conview == null) {
				conview = LayoutInflater.from(GiftSeatchActivity.this).inflate(
						R.layout.giftseatch_listview_item, null);
			}
			TextView text = (TextView) conview
					.findViewById(R.id.giftseatch_listview_text);
			text.setText(list.get(position));
			return conview;
		}

	}
}
