/*
 * Holds process-wide static state for search text, search history lists and the last payment
 * result code, plus two helpers that cut a centered square out of a bitmap.
 */
package com.shop.helputil;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Help {
	public static String SeatchContent="";
	public static List<String> seatchHistory=new ArrayList<String>();
	/** Gift search history of GiftSeatchActivity. */
	public static List<String> list=new ArrayList<String>();
	/** Result code of the last WeChat payment; "0" means paid. */
	public static String errCode="";
	/**
	 * The square's side is min(w,h), offset by half the excess on the longer axis: a 400x300
	 * bitmap gives retX 50, retY 0 and a 300x300 result.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int wh = w > h ? h : w;
		int retX = w > h ? (w - h) / 2 : 0;
		int retY = w > h ? 0 : (h - w) / 2;
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
	}
	
	/**
	 * Returns the same centered square as ImageCrop.
	 */
	public static Bitmap ImageCropLong(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int wh = w > h ? h : w;
		int x=wh/3;
		int y=wh-x;
		int retX = w > h ? (w - h) / 2 : 0;
		int retY = w > h ? 0 : (h - w) / 2;
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
	}
}
