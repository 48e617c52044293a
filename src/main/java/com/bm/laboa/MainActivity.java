/*
 * Hosts a four-tab screen: each tab click hides the shown fragment, adds its own fragment on first
 * use or shows the existing one, and swaps icon and text color between selected and unselected.
 * initView resumes push delivery, records status-bar and screen sizes, configures and starts the
 * location client, selects tab 1 by a simulated click, registers the push message receiver and
 * sets the user id as push alias with the device IMEI as tag. A dot view marks new push content; a
 * saved flag or an incoming message shows it, and opening tab 3 or certain child results hide it.
 * onActivityResult sends photo, crop and contact results into the fourth fragment.
 */
package com.bm.laboa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.entity.ReceiverEntity;
import com.bm.laboa.fragment.BaseFragment;
import com.bm.laboa.fragment.FirstFragment;
import com.bm.laboa.fragment.FourthFragment;
import com.bm.laboa.fragment.SecondFragment;
import com.bm.laboa.fragment.ThirdFragment;
import com.bm.laboa.receiver.ExampleUtil;
import com.bm.laboa.utils.ShareUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	/**
	 * Filled from getStatusHeight in initView; being static, other classes read the same value,
	 * which stays 0 until the first initView.
	 */
	public static int titleHight = 0;
	public static final int NONE = 0;
	/**
	 * Request codes matched in onActivityResult: a PHOTOGRAPH result is read from image.jpg on
	 * external storage, and PHOTORESULT is the crop that startPhotoZoom starts.
	 */
	public static final int PHOTOGRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Tab icons indexed by tab option 0 to 3, so the order must match the four tabs; b_true holds
	 * the selected icons and b_false the unselected ones.
	 */
	int[] b_true = { R.drawable.a1_true, R.drawable.a2_true, R.drawable.a3_true, R.drawable.a4_true };
	int[] b_false = { R.drawable.a1_false, R.drawable.a2_false, R.drawable.a3_false, R.drawable.a4_false };

	@ViewInject(R.id.tv_text1)
	TextView tv_text1;
	@ViewInject(R.id.tv_text2)
	TextView tv_text2;
	@ViewInject(R.id.tv_text3)
	TextView tv_text3;
	@ViewInject(R.id.tv_text4)
	TextView tv_text4;
	@ViewInject(R.id.iv_image1)
	ImageView iv_image1;
	@ViewInject(R.id.iv_image2)
	ImageView iv_image2;
	@ViewInject(R.id.iv_image3)
	ImageView iv_image3;
	@ViewInject(R.id.iv_image4)
	ImageView iv_image4;
	@ViewInject(R.id.ll_bt1)
	LinearLayout ll_bt1;

	/**
	 * The dot marking new push content, shown or hidden by the saved flag, by incoming messages
	 * and by tab 3.
	 */
	@ViewInject(R.id.tv_solid_dot)
	private ImageView tv_solid_dot;

	/**
	 * These three record the highlighted tab so that the next selection can reset its icon and
	 * text color.
	 */
	private int lastOption = 0;
	TextView lastView = null;
	ImageView lastImage = null;

	private FirstFragment mFirstFragment;
	private SecondFragment mSecondFragment;
	private ThirdFragment mThirdFragment;
	private FourthFragment mFourthFragment;

	private LocationClient mLocationClient;

	@Override
	public void initView(Bundle savedInstanceState) {
		JPushInterface.resumePush(this);

		titleHight = this.getStatusHeight(this);
		// The client is created in MainApp and must be assigned before initLocation applies
		// options to it.
		mLocationClient = ((MainApp) getApplication()).mLocationClient;
		initLocation();
		MainApp.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		MainApp.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Must be set before performClick, because setColorBitmap dereferences lastView and
		// lastImage, which start null; on this first call option 0 equals lastOption 0, so tab 1
		// is reset and then highlighted again.
		lastView = this.tv_text1;
		lastImage = this.iv_image1;
		// Runs onClickbt1 through its @OnClick binding, so tab 1 is shown and highlighted on
		// start.
		this.ll_bt1.performClick();
		mLocationClient.start();

		registerMessageReceiver();

		// A saved flag that is true means unseen content from an earlier run, so the dot is shown
		// again.
		if (ShareUtils.onGetSave(this)) {
			this.tv_solid_dot.setVisibility(View.VISIBLE);
		}

		System.out.println(ExampleUtil.getImei(getApplicationContext(), "") + MainApp.login.getUserid() + "=");
		Set<String> set = new HashSet<String>();
		// The tag set holds only the IMEI; concatenating the user id with "" turns it into the
		// alias string, so a user id of 42 becomes the alias "42".
		set.add(ExampleUtil.getImei(getApplicationContext(), ""));
		// The outcome goes to tagAliasCallback, which prints only the alias.
		JPushInterface.setAliasAndTags(getApplicationContext(), MainApp.login.getUserid() + "", set, tagAliasCallback);
		JPushInterface.clearAllNotifications(this);
	}

	@OnClick(R.id.ll_bt1)
	public void onClickbt1(View v) {
		// Each getFragmentTransaction call begins a new transaction, so hiding the old fragment
		// and showing the new one are two separate commits.
		setHideFragment();
		if (mFirstFragment == null) {
			mFirstFragment = new FirstFragment();
			getFragmentTransaction().add(R.id.fl_layout, mFirstFragment).commit();
		} else {
			getFragmentTransaction().show(mFirstFragment).commit();
		}
		// Called both on creation and on every reshow, so tab 1 refreshes each time it is
		// selected; tabs 2 and 3 do not refresh on click.
		mFirstFragment.UpDate();
		// Stored so that the next tab click hides this fragment.
		listFragment = mFirstFragment;

		setColorBitmap(0, tv_text1, iv_image1);

	}

	@OnClick(R.id.ll_bt2)
	public void onClickbt2(View v) {
		setHideFragment();
		if (mSecondFragment == null) {
			mSecondFragment = new SecondFragment();
			getFragmentTransaction().add(R.id.fl_layout, mSecondFragment).commit();
		} else {
			getFragmentTransaction().show(mSecondFragment).commit();
		}

		listFragment = mSecondFragment;
		setColorBitmap(1, tv_text2, iv_image2);

	}

	@OnClick(R.id.ll_bt3)
	public void onClickbt3(View v) {
		setHideFragment();
		if (mThirdFragment == null) {
			mThirdFragment = new ThirdFragment();
			getFragmentTransaction().add(R.id.fl_layout, mThirdFragment).commit();
		} else {
			getFragmentTransaction().show(mThirdFragment).commit();
		}
		// Opening tab 3 clears the saved flag and the dot, so the dot stays hidden on the next
		// start.
		ShareUtils.onSave(this, false);
		tv_solid_dot.setVisibility(View.GONE);
		listFragment = mThirdFragment;
		setColorBitmap(2, tv_text3, iv_image3);
	}

	@OnClick(R.id.ll_bt4)
	public void onClickbt4(View v) {
		setHideFragment();
		if (mFourthFragment == null) {
			mFourthFragment = new FourthFragment();
			getFragmentTransaction().add(R.id.fl_layout, mFourthFragment).commit();
		} else {
			getFragmentTransaction().show(mFourthFragment).commit();
		}
		mFourthFragment.upDate();
		listFragment = mFourthFragment;
		setColorBitmap(3, tv_text4, iv_image4);
	}

	/**
	 * Null until the first tab click; setHideFragment then has nothing to hide.
	 */
	BaseFragment listFragment = null;

	private void setHideFragment() {
		if (listFragment != null) {
			getFragmentTransaction().hide(listFragment).commit();
		}
	}

	/**
	 * Returns a fresh transaction each time; callers commit it at once.
	 */
	private FragmentTransaction getFragmentTransaction() {
		return getSupportFragmentManager().beginTransaction();
	}

	private void setColorBitmap(int option, TextView tv_text, ImageView iv_image) {
		setImageViewBitmap(option, iv_image);
		setTextViewColor(tv_text);
	}

	/**
	 * Example: moving from tab 1 (lastOption 0) to tab 3 (option 2) sets iv_image1 to b_false[0],
	 * iv_image3 to b_true[2], and lastOption to 2.
	 */
	private void setImageViewBitmap(int option, ImageView iv_image) {
		lastImage.setImageResource(b_false[lastOption]);
		iv_image.setImageResource(b_true[option]);
		lastOption = option;
		lastImage = iv_image;
	}

	private void setTextViewColor(TextView tv_text) {
		// The previous tab goes back to gray and the new one turns yellow, and then the new one
		// becomes lastView.
		lastView.setTextColor(getResources().getColor(R.color.gray_text));
		tv_text.setTextColor(getResources().getColor(R.color.yellow));
		lastView = tv_text;
	}

	@Override
	protected void onStop() {
		// Updates stop here and restart in onResume, so the client runs only while the screen is
		// visible.
		mLocationClient.stop();
		super.onStop();
	}

	private void initLocation() {

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// 1000 ms is the smallest interval that the comment below calls effective, so a fix is
		// requested every second while the client runs.
		int span = 1000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(false);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要

		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

		// Options are applied here, before initView calls start.
		mLocationClient.setLocOption(option);
	}

	/**
	 * Request and result codes must both match. 499, 500 and 501 each clear their own flag plus
	 * the general one and refresh tab 3. 505 accepts result 505 or 100. The switch below handles
	 * the image and contact results by request code; a cancelled photo is not cropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 499 && resultCode == 499) {
			ShareUtils.onSave1(this, false);
			ShareUtils.onSave(this, false);
			this.tv_solid_dot.setVisibility(View.GONE);
			mThirdFragment.UPDate1();
		}
		if (requestCode == 500 && resultCode == 500) {
			ShareUtils.onSave2(this, false);
			ShareUtils.onSave(this, false);
			this.tv_solid_dot.setVisibility(View.GONE);
			mThirdFragment.UPDate1();
		}

		if (requestCode == 501 && resultCode == 501) {
			ShareUtils.onSave(this, false);
			this.tv_solid_dot.setVisibility(View.GONE);
			ShareUtils.onSave3(this, false);
			mThirdFragment.UPDate1();
		}

		if (requestCode == 505 && resultCode == 505) {
			if (mFourthFragment != null) {
				mFourthFragment.upDate();
			}
		}

		if (requestCode == 505 && resultCode == 100) {
			if (mFourthFragment != null) {
				mFourthFragment.upDate();
			}
		}

		// Saves "0" and "0" through onSaveName, opens the login screen and finishes this one, so
		// Back does not return here.
		if (requestCode == 600 && resultCode == 600) {
			ShareUtils.onSaveName(this, "0", "0");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

		// A 650 result refreshes tab 1.
		if (requestCode == 650 && resultCode == 650) {
			mFirstFragment.UpDate();
		}

		// Runs after the paired checks above, whatever they matched; here the result code is
		// checked only for PHOTOGRAPH.
		switch (requestCode) {
		case 0:
			try {
				// With no returned data the NullPointerException is caught and printed, and no
				// crop starts.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		// 如果是调用相机拍照时
		case PHOTOGRAPH:
			File temp = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case PHOTORESULT:
			if (data != null) {
				setPicToView(data);
			}
			break;
		// Request 300 passes the returned "cellphone" extra to the fourth fragment.
		case 300:
			if (data != null) {
				String cellphone = data.getStringExtra("cellphone");
				mFourthFragment.setTel(cellphone);
			}
			break;
		}
	}

	// 将进行剪裁后的图片显示到UI界面上
	private void setPicToView(Intent picdata) {
		// The crop returns its bitmap in the "data" extra because startPhotoZoom sets return-data
		// to true; the bitmap is dropped if the fourth fragment does not exist.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			if (photo != null && this.mFourthFragment != null) {
				mFourthFragment.setBitMap(photo);
			}
		}
	}

	/**
	 * This asks the system crop action for a 1:1 crop of 300 x 300 pixels. The result returns as
	 * PHOTORESULT (3) in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}

	/**
	 * Receives the outcome of setAliasAndTags and only prints the alias.
	 */
	TagAliasCallback tagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			System.out.println(alias + "--------");
		}
	};

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * Action that MessageReceiver accepts; it has to match the action of the broadcasts sent for
	 * push messages.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority places this receiver early when the broadcast is ordered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Passing the permission means only senders holding JPUSH_MESSAGE reach this receiver.
		registerReceiver(mMessageReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is parsed as JSON into ReceiverEntity and passed to tab 3 only if
			// that fragment exists; the dot is shown for every matching broadcast, even when
			// nothing is parsed.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				Gson gson = new Gson();
				entity = gson.fromJson(message, ReceiverEntity.class);
				if (entity != null && mThirdFragment != null) {
					mThirdFragment.UPDate(entity);
				}
				tv_solid_dot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds the most recently parsed push message.
	 */
	private ReceiverEntity entity;

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in initView.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * True only between onResume and onPause; being static, other classes can read it.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		isForeground = true;
		// Restarts location updates that onStop stopped.
		mLocationClient.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
}
