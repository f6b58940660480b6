/*
 * Application subclass that sets up process-wide services in onCreate: Universal Image Loader with
 * shared display options, JPush, and PgyCrashManager crash reporting. It also keeps static lists
 * and a map that other screens share through static getters and setters. Because these fields are
 * static, the state outlives any single screen and is cleared only by explicit calls. The context
 * field is assigned only in onCreate, so reading it earlier yields null.
 */
package utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication  extends Application implements Thread.UncaughtExceptionHandler {
	public static DisplayImageOptions options;
	public static Context context=null;
	public static List xuanzhongbutie_date=new ArrayList();
	private static List  user_date=new ArrayList();
	private static List  time_date=new ArrayList();
	private static List<String>  select_history=new ArrayList<String>();
	private static Map<String, Integer> map = new HashMap<String, Integer>();
	 
	public static List getXuanzhongbutie_date() {
		return xuanzhongbutie_date;
	}
	/**
	 * Setters replace the stored reference, so a list fetched earlier through a getter is no
	 * longer the stored one. cleanXuanzhongbutie_date clears in place, which every holder of that
	 * reference sees.
	 */
	public static void setXuanzhongbutie_date(List xuanzhongbutie_date) {
		MyApplication.xuanzhongbutie_date = xuanzhongbutie_date;
	}
	public static void cleanXuanzhongbutie_date() {
		xuanzhongbutie_date.clear();
	}
	
	public static List getUser_date() {
		return user_date;
	}
	public static void setUser_date(List user_date) {
		MyApplication.user_date = user_date;
	}
	public static List getTime_date() {
		return time_date;
	}
	public static void setTime_date(List time_date) {
		MyApplication.time_date = time_date;
	}
	public static List<String> getSelect_history() {
		return select_history;
	}
	public static void addString(String n) {
		select_history.add(n);
	}
	public static void setSelect_history(List<String> select_history) {
		MyApplication.select_history = select_history;
	}


	public String message;



	@Override
	public void onCreate() {
		super.onCreate();


		context = this.getApplicationContext();

		// Caps the memory cache at 2 MB with frequency-limited eviction and the disk cache at 50
		// MB or 100 files. Newest requests are served first (LIFO) by five download threads below
		// normal priority, with 5 s connect and 30 s read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(5)
				.threadPriority(
						Thread.NORM_PRIORITY
								- 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(
								2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(
						QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(
								getApplicationContext(),
								5 * 1000,
								30 * 1000)).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		// Shared options for callers using the static field: log_man while loading, ic_error for
		// an empty URI, ic_empty on failure, memory caching on, stretched scaling and a 100 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_man)
				.showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// Passes a second configuration, with MD5 disk file names, to ImageLoader init after the
		// one above.
		initImageLoader(getApplicationContext());

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		JPushInterface.initCrashHandler(getApplicationContext());

		PgyCrashManager.register(this);

	}

	/**
	 * Returns JPush's device identifier for the given context.
	 */
	public static  String getDeviceId(Context context){
		String id= JPushInterface.getUdid(context);
		return id;
	}




	private void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Clears and refills the one shared map on each call and returns that same instance, so a map
	 * held from an earlier call is reset too.
	 */
	public static Map<String, Integer> getBankMap(){
		map.clear();
		map.put("agricultural_bank",R.drawable.agricultural_bank);
		map.put("construction_bank",R.drawable.construction_bank);
		map.put("cash",R.drawable.cash);
		return map;
	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		Log.e("未捕获到的异常3","异常:"+ex.getMessage());
		Log.e("未捕获到的异常4","异常:"+ex.toString());

		PgyCrashManager.reportCaughtException(getApplicationContext(), (Exception) ex);
	}
}
