/*
 * Previews a video picked elsewhere. The url extra is shown through the image loader at screen
 * width, the start button hands the url to a video player, and OK returns to the caller with
 * result code 101 and the launching intent unchanged. Back and cancel finish without setting a
 * result.
 */
package com.bm.laboa.activity.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * video preview
 */
@ContentView(R.layout.videopreviewactivity)
public class VideoPreviewActivity extends BaseActivity {

	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	@ViewInject(R.id.iv_image)
	private ImageView iv_image;

	private String url;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("预览");

		rl_right_btn.setVisibility(View.GONE);
		url = getIntent().getStringExtra("url");
		// Only the bounds are decoded; the height is then the screen width scaled by the file's
		// height-to-width ratio, as in the image preview.
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		opts.inJustDecodeBounds = true;
		// strip the "file:///" prefix to get the file path
		String newurl=url.substring(8,url.length());
		BitmapFactory.decodeFile(newurl, opts);
		int width = opts.outWidth;  
		int heights = opts.outHeight;  
	
		iv_image.getLayoutParams().height = MainApp.screenWidth*heights/width;
		System.out.println(width+"----"+heights);
		getImageLoader().displayImage(url, iv_image, options);

	}
	
	
	@OnClick({R.id.iv_start} )
	public void onClicKStart(View view){
		Intent intent = getVideoFileIntent(url);
		startActivity(intent);
		
		
	}
	
	
	
	public Intent getVideoFileIntent(String videoFile){  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        intent.putExtra("oneshot", 0);  
        intent.putExtra("configchange", 0);  
        Uri uri = Uri.parse(videoFile);  
        intent.setDataAndType(uri, "video/*");  
        return intent;  
    }  
	
	

	@OnClick({ R.id.ll_life_btn })
	public void onClicKLife(View view) {
		finish();
	}

	@OnClick({ R.id.tv_cancel })
	public void onClicKCancel(View view) {
		finish();
	}

	@OnClick({ R.id.tv_ok })
	public void onClicKOk(View view) {
		// The caller gets back the intent it sent, so the url it passed in is still available
		// there.
		setResult(101,getIntent());
		finish();
	}

}
