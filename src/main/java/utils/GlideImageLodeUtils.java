/*
 * Loads remote or local images into ImageView widgets through Glide's bitmap request builder, each
 * with the same ic_empty placeholder and ic_error drawable; the variants differ only in URL
 * rewriting and in the fit or crop plus GlideRoundTransform chain applied. uRL2BitMap instead
 * fetches a bitmap synchronously, for callers that need the pixels rather than a view.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.example.iDengBao.PlaceOrder.R;

import java.util.concurrent.ExecutionException;

public class GlideImageLodeUtils {
	private static Context context=null;


	public static void lodeImg(Context context,ImageView imgView,String url){

		Glide.with(context)
				.load(url)
				.asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_error)
				.into(imgView);
	}
	/**
	 * Resolves relative product paths through setImgUrl before loading.
	 */
	public static void lodeProductImg(Context context,ImageView imgView,String url){
		Glide.with(context)
				.load(setImgUrl(url))
				.asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_error)
				.into(imgView);
	}
	public static void lodeImg(Context context,ImageView imgView,Object url){
		Glide.with(context)
				.load(url)
				.asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_error)
				.fitCenter()
				.transform(new BitmapTransformation[]{new FitCenter(context), new GlideRoundTransform(context)})
				.into(imgView);
	}
	/**
	 * Center-crops first, then applies GlideRoundTransform with the given radian value.
	 */
	public static void lodeImg(Context context,ImageView imgView,String url,int radian){
		Glide.with(context)
				.load(url)
				.asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_error)
				.centerCrop()
				.transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context,radian)})
				.into(imgView);
	}

	public static void lodeImgRound(Context context,ImageView imgView,String url){
		Glide.with(context)
				.load(url)
				.asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_error)
				.fitCenter()
				.transform(new BitmapTransformation[]{new FitCenter(context), new GlideRoundTransform(context)})
				.into(imgView);
	}

	/**
	 * Blocks the calling thread until Glide delivers a 500x500 center-cropped bitmap, so call it
	 * off the main thread; returns null when the wait is interrupted or the load fails.
	 */
	public static Bitmap uRL2BitMap(Context context,String url) {
		Bitmap loadedImage = null;
		try {
			loadedImage = Glide.with(context)
					.load(url)
					.asBitmap()
					.centerCrop()
					.into(500,500)
					.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return loadedImage;
	}

	/**
	 * Leaves anything containing "http" unchanged; otherwise prefixes Image_URL, adding
	 * salsa/product_photo/ unless the path already mentions salsa, so "a.jpg" becomes Image_URL +
	 * "salsa/product_photo/a.jpg".
	 */
	private static  String setImgUrl(String urlImg){
		String url = urlImg;
		if (!url.contains("http")){
			if (url.contains("salsa")){
				url = URLinterface.Image_URL+url;
			}else {
				url = URLinterface.Image_URL+"salsa/product_photo/"+url;
			}
		}
		return url;
	}

}
