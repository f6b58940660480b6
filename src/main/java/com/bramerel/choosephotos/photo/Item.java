package com.bramerel.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image, returned by the album picker in the "fileNames" list.
 */
public class Item implements Parcelable {
	private String photoPath;

	public Item(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	@Override
	public String toString() {
		return photoPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photoPath);
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel source) {
			return new Item(source.readString());
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
