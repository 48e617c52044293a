/*
 * Shows a picked image at full screen width with its file size, then returns a file url to the
 * caller when OK is tapped. initView reads the url extra, keeps the plain path in newurl and sizes
 * the view from the image's bounds. The check button toggles flag. onClicKOk either returns the
 * same url or first has saveScaledImage write a smaller copy read from newurl, so initView must
 * have run before OK is handled.
 */
package com.bm.laboa.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.utils.FileManager;
import com.bm.laboa.utils.ImageTools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * picture preview
 */
@ContentView(R.layout.previewactivity)
public class PreviewActivity extends BaseActivity {

	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	
	@ViewInject(R.id.iv_check)
	private ImageView iv_check;
	
	@ViewInject(R.id.tv_textview)
	private  TextView tv_textview;
	
	private String url,newurl;
	
	// true when the original image is to be returned instead of a downscaled copy
	private boolean flag = false;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("预览");

		rl_right_btn.setVisibility(View.GONE);
		url = getIntent().getStringExtra("url");
		
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
		// outHeight, which is all the height calculation needs.
		opts.inJustDecodeBounds = true;
		// strip the "file:///" prefix to get the file path
		newurl=url.substring(8,url.length());
		BitmapFactory.decodeFile(newurl, opts);
		int width = opts.outWidth;  
		int heights = opts.outHeight;  
	
		// Keeps the image's aspect ratio at screen width, multiplying before the integer division;
		// for example, a screen width of 1080 and a 2000x1500 image give 1080*1500/2000 = 810.
		iv_image.getLayoutParams().height = MainApp.screenWidth*heights/width;
		System.out.println(width+"----"+heights);
		getImageLoader().displayImage(url, iv_image, options);
		System.out.println(FormatFileSize(new File(newurl).length()));
		tv_textview.setText("原图 "+FormatFileSize(new File(newurl).length()));
		
	}
	
	
	
	
	
	/**
	 * Picks the largest binary unit among B, K, M and G that the size reaches and prints two
	 * decimals, so 1536 bytes gives 1.50K and 3145728 gives 3.00M. The pattern has no required
	 * integer digit, so 0 bytes prints as .00B.
	 */
	public String FormatFileSize(long fileS) {
	    DecimalFormat df = new DecimalFormat("#.00");
	    String fileSizeString = "";
	    if  (fileS < 1024) {
	        fileSizeString = df.format(( double ) fileS) + "B" ;
	    }  else  if  (fileS < 1048576) {
	        fileSizeString = df.format(( double ) fileS / 1024 ) + "K" ;
	    }  else  if  (fileS < 1073741824) {
	        fileSizeString = df.format(( double ) fileS / 1048576 ) + "M" ;
	    }  else {
	        fileSizeString = df.format(( double ) fileS / 1073741824) + "G" ;
	    }
	    return  fileSizeString;
	}
	

	@OnClick({ R.id.ll_life_btn })
	public void onClicKLife(View view) {
		finish();
	}
	
	@OnClick({R.id.ll_btn})
	public void onClicKll_btn(View view){
		
		// Each tap flips between returning the original and a downscaled copy, and the check icon
		// always mirrors flag.
		if(!flag){
			flag = true;
			iv_check.setImageResource(R.drawable.ii_check_true);
		}else{
			flag = false;
			iv_check.setImageResource(R.drawable.ii_check_false);
		}
	}
	
	
	@OnClick({R.id.tv_ok})
	public void onClicKOk(View view){
		
		// Reuses the launching intent, so its extras go back with the result and url is
		// overwritten; result code 100 is what the caller receives.
		Intent intent= getIntent();
		
		if(flag){
			intent.putExtra("url", url);
		}else{
			intent.putExtra("url", saveScaledImage());
		}
		
		setResult(100, intent);
		finish();
		
	}
	
	
	
	
	
	// saves a downscaled copy of the image and returns its file url
	private String saveScaledImage(){

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// A sample size of 4 decodes every fourth pixel in each direction, so a 4000x3000 photo
		// becomes 1000x750, about a sixteenth of the memory.
		bmpFactoryOptions.inSampleSize = 4;
		  Bitmap bmp = BitmapFactory.decodeFile(newurl,bmpFactoryOptions);
		FileManager mFileManager=new FileManager("laboa");
		String  name=getFileName();
		String imgUploadFile=mFileManager.getDirPath()+File.separator+name;
		
		
		ImageTools.savePhotoToSDCard(bmp, mFileManager.getDirPath(), File.separator+name);
		// The bitmap is recycled only after it has been written, and the scan broadcast lets the
		// media store index the new file.
		bmp.recycle();
		fileScan(imgUploadFile); 
		return "file:///" + imgUploadFile;
	
	}

	public String getFileName() {
		// Names the copy after the current time as year, month, day, underscore, hour, minute,
		// second, with a .jpg suffix.
		return DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
	}

	public void fileScan(String file) {
		Uri data = Uri.parse("file://" + file);
		PreviewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

}
