/*
 * Initializes push and the image loader once per process and owns a location client whose listener
 * writes each fix into static fields. MainActivity takes mLocationClient from here to set options
 * and start it, while login, screen sizes and the last fix are static so other screens read them
 * directly.
 */
package com.bm.laboa;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bm.laboa.entity.Login;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApp extends Application {
	public static Login login;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	@Override
	public void onCreate() {
		// Push is set up before super.onCreate, so it is ready before anything else runs.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		super.onCreate();
		initImageLoader(getApplicationContext());
		// 百度SDK定位设置
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public TextView mLocationResult, logMsg;
	public TextView trigger, exit;
	public Vibrator mVibrator;
	/**
	 * Overwritten on each fix, so readers get the latest one; all stay 0 until the first callback.
	 */
	public static int LocType = 0;
	public static double lon;
	public static double lat;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			LocType = location.getLocType();
			lat = location.getLatitude();
			lon = location.getLongitude();
		}

		/**
		 * Writes only when mLocationResult has been set.
		 */
		public void logMsg(String str) {
			try {
				if (mLocationResult != null)
					mLocationResult.setText(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
		config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
		// LIFO loads the most recently requested images first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
}
