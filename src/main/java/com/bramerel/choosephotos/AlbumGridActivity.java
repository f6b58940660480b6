package com.bramerel.choosephotos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.choosephotos.photo.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册: a grid of the device's images, newest first. A tap checks or unchecks an image (at most
 * the "max" extra); 确定 returns RESULT_OK with the checked images, in the order they were
 * checked, as the ParcelableArrayList extra "fileNames" of Item. With none checked it just closes.
 */
public class AlbumGridActivity extends Activity {
	private int max;
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> chosen = new ArrayList<String>();
	private TextView chooseNum;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_album_gridview);
		max = getIntent().getIntExtra("max", 9);
		chooseNum = (TextView) findViewById(R.id.photo_album_chooseNum);
		GridView gridView = (GridView) findViewById(R.id.photo_gridview);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		showCount();

		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() >= max) {
					Toast.makeText(AlbumGridActivity.this, "最多只能选择" + max + "张", Toast.LENGTH_SHORT).show();
					return;
				} else {
					chosen.add(path);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chosen.size() > 0) {
					ArrayList<Item> items = new ArrayList<Item>();
					for (String path : chosen) {
						items.add(new Item(path));
					}
					Intent data = new Intent();
					data.putParcelableArrayListExtra("fileNames", items);
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});
	}

	private void showCount() {
		chooseNum.setText("已选择 " + chosen.size() + "/" + max);
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_album_gridview_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_img_view);
			ImageView select = (ImageView) convertView.findViewById(R.id.photo_select);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
			select.setImageResource(chosen.contains(paths.get(position)) ? R.drawable.image_selected_icon
					: R.drawable.image_unselected_icon);
			return convertView;
		}
	}
}
