package com.bm.laboa.activity.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.mediautils.Video;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

@ContentView(R.layout.camerapreviewactivity)
public class CameraPreviewActivity extends BaseActivity{
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	
	
	private String url;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("预览");
		rl_right_btn.setVisibility(View.GONE);
		url = getIntent().getStringExtra("url");
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the image's pixel size is read here; no bitmap is allocated.
		opts.inJustDecodeBounds = true;
		String newurl = url.substring(8, url.length());//file:///  截取跨度8~
		BitmapFactory.decodeFile(newurl,opts);
		int width = opts.outWidth;
		// The view keeps the photo's aspect ratio at full screen width. For example, a 1000x750
		// image on a 1080-pixel-wide screen gets a height of 1080*750/1000 = 810.
		int heights = opts.outHeight;
		// 按屏幕宽度等比设置图片高度
		iv_image.getLayoutParams().height = (MainApp.screenWidth*heights)/width;
		System.out.println(width+"----"+heights);
		getImageLoader().displayImage(url,iv_image,options);
	}
	@OnClick(R.id.rl_life_btn)
	public void onClicKLife(View view){
		this.finish();
	}
	@OnClick(R.id.tv_cancel)
	public void onClicKCancel(View view){
		this.finish();
	}
	@OnClick(R.id.tv_ok)
	public void onClicKOk(View view){
		File tempFile = new File(url);
		// getName keeps only the text after the last slash, so the url prefix does not end up in
		// the name.
		String fileName = tempFile.getName();
		System.out.println("fileName = "+fileName);
		Intent intent = this.getIntent();//getIntent()将该项目中包含的原始intent检索出来，并添加新的捆绑数据，在返回给上一个页面
		Bundle bundle = new Bundle();
		Video mVideo = new Video();
		mVideo.setType("4");
		mVideo.setPath(url);
		mVideo.setDisplayName(fileName);
		bundle.putSerializable("data", mVideo);
		intent.putExtras(bundle);
		// Result code 100 is what ComposeLogActivity checks before it adds or replaces the item.
		setResult(100, intent);
		this.finish();
	}
	
	
	
}
