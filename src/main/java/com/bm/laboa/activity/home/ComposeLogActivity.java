/*
 * Builds a log as an ordered list of Video items (text, photos, videos), either new or loaded from
 * the server for editing, and saves it. Camera, video recorder, album and text dialogs add items.
 * Tapping an item picks a replacement source whose result overwrites the item at the remembered
 * index, and a long press deletes it. Saving posts the title and the JSON list, and once the
 * server returns a log id it uploads each local file of a non-text item against that id. A failed
 * upload deletes the log on the server; success returns result code 100.
 */
package com.bm.laboa.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.adapter.ComposeLogAdapter;
import com.bm.laboa.entity.ComposeLogEntity;
import com.bm.laboa.entity.LogDetailEntity;
import com.bm.laboa.entity.VideoListEntity;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Constants;
import com.bm.laboa.utils.FileManager;
import com.bm.laboa.utils.ImageTools;
import com.bm.laboa.utils.UploadUtil;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.InputdateDialog;
import com.bm.laboa.widget.MydeletDialog;
import com.bm.laboa.widget.Select_InputdateDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.composelogactivity)
public class ComposeLogActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener ,NetManager.BaseCallResurlt {
	@ViewInject(R.id.lv_listview)
	private ListView lv_listview;
	/**
	 * Handed to the adapter at construction. Entries are addressed by ListView position minus one
	 * because of the header view.
	 */
	private List<Video> list;
	private ComposeLogAdapter mComposeLogAdapter;
	private ProgressDialog mDialog;

	private View headView;
	private int stype;
	/**
	 * Empty for a new log. In edit mode it holds the id being edited, which is sent as oldlogid
	 * when saving.
	 */
	private String oldlogid = "";
	/**
	 * Id returned by savePublishLog, kept so that a failed upload can delete that log.
	 */
	private String logid;
	/**
	 * A null code or "-1" counts as failure and removes the half-saved log on the server; any
	 * other code counts as success.
	 */
	UploadUtil.CallBackListener mCallBackListener = new UploadUtil.CallBackListener() {
		
		@Override
		public void getBack(String code) {
			// mDialog is created just before UploadUtil runs, so it is set by the time this
			// callback arrives.
			mDialog.cancel();
			if(code!=null){
				if(code.equals("-1")){
					//删除
					doWorkdel(logid);
					Utils.makeToastAndShow(ComposeLogActivity.this, "上传失败");
				}else{
					setResult(100);
					ComposeLogActivity.this.finish();
					Utils.makeToastAndShow(ComposeLogActivity.this, "上传成功");
				}
			}else{
				//删除
				doWorkdel(logid);
				Utils.makeToastAndShow(ComposeLogActivity.this, "上传失败");
			}
		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop(getIntent().getStringExtra("name") + "");
		headView = getHeadLayout();
		lv_listview.addHeaderView(headView);
		list = new ArrayList<Video>();
		mComposeLogAdapter = new ComposeLogAdapter(this, options,
				getImageLoader(), list);
		lv_listview.setAdapter(mComposeLogAdapter);

		lv_listview.setOnItemClickListener(this);
		lv_listview.setOnItemLongClickListener(this);
		lv_listview.setOnScrollListener(new MyScrollListener());
		Intent intent = getIntent();

		// A missing extra defaults to 1 (new). A value of 2 loads the existing log by id with a
		// tag-2 request.
		stype = intent.getIntExtra("type", 1);
		if (stype == 2) {
			// 1是新建2是修改

			// 请求服务端
			oldlogid = intent.getStringExtra("id");
			doWork(intent.getStringExtra("id"));
		} else {
			oldlogid = "";
		}

	}

	@OnClick(R.id.rl_life_btn)
	public void OnclickLife(View v) {
		ComposeLogActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.rl_right_btn1)
	public void OnclickRight1(View v) {
		setSendDate("1");
	}

	@OnClick(R.id.rl_right_btn)
	public void OnclickRight(View v) {
		setSendDate("0");
	}

	/**
	 * Requires a non-blank title. With an empty list nothing is sent and no message is shown. The
	 * list is wrapped in VideoListEntity and serialized by Gson into the jsonString parameter.
	 */
	private void setSendDate(String type) {
		EditText ed_text = (EditText) headView.findViewById(R.id.ed_text);
		String title = ed_text.getText().toString().trim();
		if (title.equals("")) {
			Utils.makeToastAndShow(ComposeLogActivity.this, "请输入标题");
		} else {
			if (list != null && list.size() > 0) {
				Gson mGson = new Gson();
				VideoListEntity mVideoListEntity = new VideoListEntity();
				mVideoListEntity.setData(list);
				String jsonString = mGson.toJson(mVideoListEntity);
				System.out.println(jsonString+"-------");
				doWork(jsonString, title, type, oldlogid);
			}
		}
	}

	/**
	 * Tag 1. The ComposeLogEntity response carries the new log id that drives the file upload.
	 */
	private void doWork(String jsonString, String title, String type,
			String oldlogid) {
		String url = "/mobi/mainpage/savePublishLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ""
				+ MainApp.login.getUserid());
		params.addBodyParameter("tokenid", ""
				+ MainApp.login.getTokenid());
		params.addBodyParameter("jsonString", jsonString);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", type);
		params.addBodyParameter("oldlogid", oldlogid);
		doPostWork(url, ComposeLogEntity.class, params, 1, true,this);
	}
	/**
	 * Tag 2. The response is handled in getResurlt as a LogDetailEntity that fills the title and
	 * the items.
	 */
	private void doWork(String id) {
		String url = "/mobi/mainpage/findDetailLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", ""+id);
		params.addBodyParameter("userid", ""
				+ MainApp.login.getUserid());
		params.addBodyParameter("tokenid", ""
				+ MainApp.login.getTokenid());
		doPostWork(url, LogDetailEntity.class, params, 2, true,this);
	}
	/**
	 * Tag 4. Its response only shows the server message.
	 */
	private void doWorkdel(String logid) {
		String url = "/mobi/mainpage/deleteByLogId";
		RequestParams params = new RequestParams();
		params.addBodyParameter("logid", ""+logid);
		params.addBodyParameter("tokenid", ""
				+ MainApp.login.getTokenid());
		doPostWork(url, BaseEntity.class, params, 4, true,this);
	}

	
	/**
	 * One callback serves every request and dispatches by entity class or tag. Any non-zero status
	 * just shows the server message.
	 */
	@Override
	public void getResurlt(BaseEntity entity) {
		//接收数据
		if(entity!=null){
			if(entity.getStatus() == 0){
				if(entity instanceof LogDetailEntity){
					// 解析
					String title = ((LogDetailEntity)entity).getTitle();
					List<Video> mlist = ((LogDetailEntity)entity).getData();
					EditText ed_text = (EditText) headView.findViewById(R.id.ed_text);
						ed_text.setText(title);
						if(mlist!=null && mlist.size()>0){
							// list is reassigned so that later edits by index and the upload loop
							// work on the loaded items.
							list = mlist;
							mComposeLogAdapter.setDate(mlist);
						}
				}if(entity.getTag()==4){
					Utils.makeToastAndShow(this,entity.getMessage()+"");
				}
				
				if(entity instanceof ComposeLogEntity){
					logid =((ComposeLogEntity)entity).getData().getLogid();
					System.out.println(logid+"-----------");
					List<File> files = new ArrayList<File>();
					//上传资源
					for(int i =0 ;i<list.size();i++){
						Video mVideo = list.get(i);
						if(!mVideo.getType().equals("3")){
							//进行上传
							String url = list.get(i).getPath();
							if(url.contains("file:")){
								url = url.substring(8, url.length()).trim();
								System.out.println(url+"-----");
								files.add(new File(url));
							}
						}
					}
					System.out.println(files.size()+"--------------------");
					// With no local files the save is already complete, so the screen closes just
					// as it does after a successful upload.
					if(files.size()>0){
						//执行上传
						mDialog = new ProgressDialog(this);
						mDialog.setMessage("正在上传中...");
						mDialog.setCancelable(false);
						mDialog.show();
						
						UploadUtil mUploadUtil = new UploadUtil(files, this,  mCallBackListener);
						// The upload url carries userid and the new logid as query parameters, and
						// the outcome arrives in mCallBackListener.
						mUploadUtil.execute(Constants.MainUrl + "/"
								+ "mobi/mainpage/saveLogMessage?" + "userid="
								+ MainApp.login.getUserid() + "&logid="
								+ logid );
					}else{
						//直接返回
						setResult(100);
						ComposeLogActivity.this.finish();
						Utils.makeToastAndShow(ComposeLogActivity.this, "上传成功");
					}
				}
			}else{
				Utils.makeToastAndShow(this,entity.getMessage()+"");
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header view sits at position 0, so the list index is position minus 1.
		int index = position - 1;
		// 点击的是头部视图
		if (index == -1) {
			return;
		}
		Video mVideo = list.get(index);
		// The dialog reports the chosen source to mTypeListener together with this index.
		Select_InputdateDialog mSelect_InputdateDialog = new Select_InputdateDialog(this,mVideo,index);
		mSelect_InputdateDialog.setTypeListener(mTypeListener);
		
	}

	
	
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int index = position - 1;
		if (index != -1) {
			new MydeletDialog(this, mMyYesNoDialogLisenter, index);
		}
		// Returning true consumes the long press, so onItemClick does not fire as well.
		return true;
	}

	/**
	 * setYes receives the index given to MydeletDialog and removes that entry.
	 */
	MydeletDialog.MydeatlDialogLisenter mMyYesNoDialogLisenter = new MydeletDialog.MydeatlDialogLisenter() {
		@Override
		public void setYes(int id) {
			list.remove(id);
			mComposeLogAdapter.notifyDataSetChanged();
		}
	};

	@OnClick(R.id.btn_camera)
	public void OnclickBtn1(View v) {
		// The camera writes to a fixed image.jpg on external storage, which saveScaledImage then
		// reads back. Each new shot overwrites it.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 100 is shared with the album. onActivityResult tells them apart by result
		// code: -1 comes from the camera, 100 from the album or the preview.
		startActivityForResult(openCameraIntent, 100);
	}

	@OnClick(R.id.btn_video)
	public void OnclickBtn2(View v) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 0 asks for low-quality video, and the result comes back under request 103.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intent, 103);
	}

	@OnClick(R.id.btn_ablum)
	public void OnclickBtn3(View v) {
		Intent intent = new Intent(this, Photo_albumActivity.class);
		startActivityForResult(intent, 100);
	}

	@OnClick(R.id.btn_text)
	public void OnclickBtn4(View v) {
		// Mode 0 with position -1 means add. The text comes back through mInputTextListener.
		new InputdateDialog(lv_listview, this, 0,"",mInputTextListener ,-1);
	}
	
	InputdateDialog.InputTextListener mInputTextListener = new InputdateDialog.InputTextListener(){
		@Override
		public void getTextContent(String content ,int type,int position) {
			// Type 0 appends a new text item of type "3". Otherwise the item at position is turned
			// into text in place, whatever its previous type.
			if(type==0){
				//添加
				Video mVideo = new Video("", "", "", "", "3", 0, 0, content, "");
				mComposeLogAdapter.addItemView(mVideo);
				mComposeLogAdapter.notifyDataSetChanged();
			}else{
				//修改
				Video mVideo =list.get(position);
				mVideo.setType("3");
				mVideo.setContent(content);
				mComposeLogAdapter.notifyDataSetChanged();
			}
			
		}
	};

	
	/**
	 * Index of the item being replaced. It is set before a replacement source is launched and read
	 * when that source's result arrives in onActivityResult.
	 */
	private int positions = 0;
	Select_InputdateDialog.TypeListener mTypeListener = new Select_InputdateDialog.TypeListener(){

		@Override
		public void getType(int mode, Video mVideo, int position) {
			positions = position;
			// Modes are 1 camera (request 200), 2 video (203), 3 album (201) and 4 text edit,
			// which is prefilled only if the item is already text.
			switch (mode) {
			case 1:

				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "image.jpg"));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, 200);

				break;

			case 2:
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, 203);
				break;
			case 3:

				Intent albumIntent = new Intent(ComposeLogActivity.this,
						Photo_albumActivity.class);
				startActivityForResult(albumIntent, 201);
				break;
			case 4:
				if(mVideo.getType().equals("3")){
					new InputdateDialog(lv_listview, ComposeLogActivity.this, 1, mVideo.getContent()+"",mInputTextListener,positions);
				}else{
					new InputdateDialog(lv_listview, ComposeLogActivity.this, 1, "",mInputTextListener,positions);
				}
				break;
			}
			mComposeLogAdapter.notifyDataSetChanged();
			
			

		}
		
	};

	class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Clearing focus as soon as a drag starts takes focus off the header's title field.
			if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				View cView = ComposeLogActivity.this.getCurrentFocus();
				if (cView != null) { // 强制隐藏键盘
					cView.clearFocus();
				}
			}
		}

	}

	public View getHeadLayout() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.compsse_headview, null);

		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 100/100 adds from the album or preview, and 201/100 replaces at positions. 100/-1 and
		// 200/-1 are fresh photos routed through CameraPreviewActivity under 100 or 201, so the
		// accepted photo is added or replaced. 103/-1 adds a video and 203/-1 replaces one.
		if (requestCode == 100 && resultCode == 100) {
			// 选择图片
			setDateBitMap(data);
		}
		if (requestCode == 201 && resultCode == 100) {
			// 选择图片
			setDateBitMap1(data);
		}

		if (requestCode == 100 && resultCode == -1) {// 照相新建
			String url = saveScaledImage();
			Intent intent = new Intent(this, CameraPreviewActivity.class);
			intent.putExtra("url", url);
			startActivityForResult(intent, 100);
		}

		if (requestCode == 200 && resultCode == -1) {// 照相修改
			String url = saveScaledImage();
			Intent intent = new Intent(this, CameraPreviewActivity.class);
			intent.putExtra("url", url);
			startActivityForResult(intent, 201);
		}

		// 拍的视频
		if (requestCode == 103 && resultCode == -1) {
			// 处理视频
			Uri uriVideo = data.getData();
			Cursor cursor = getContentResolver().query(uriVideo, null, null,
					null, null);

			if (cursor != null) {
				// Only the first row is used.
				while (cursor.moveToNext()) {
					Video mVideo = setlistDate(cursor);
					mVideo.setType("5");
					mComposeLogAdapter.addItemView(mVideo);
					// 适配
					mComposeLogAdapter.notifyDataSetChanged();
					break;
				}
				cursor.close();
			}

		}
		if (requestCode == 203 && resultCode == -1) {
			// 处理视频
			Uri uriVideo = data.getData();
			Cursor cursor = getContentResolver().query(uriVideo, null, null,
					null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Video mVideo = setlistDate(cursor);
					mVideo.setType("5");
					list.set(positions, mVideo);
					// 适配
					mComposeLogAdapter.notifyDataSetChanged();
					break;
				}
				cursor.close();
			}
		}
		// 滚动到底部
		if (list != null && list.size() > 0) {
			// Runs after every result, including cancelled ones, and keeps the last item in view.
			lv_listview.setSelection(list.size() - 1);
		}
	}

	private Video setlistDate(Cursor cursor) {
		// 获得存储的地址
		String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		String displayName = cursor.getString(cursor
				.getColumnIndexOrThrow("_display_name"));
		String mimeType = cursor.getString(cursor
				.getColumnIndexOrThrow("mime_type"));
		String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		long data_added = cursor.getLong(cursor
				.getColumnIndexOrThrow("date_added"));
		File tempFile = new File(path.trim());
		String fileName = tempFile.getName();
		System.out.println("fileName = "+fileName);
		path = "file:///" + path;
		
		
		
		Video mVideo = new Video(title, displayName, mimeType, path, "5", 0, 0,
				"", data_added + "");
		mVideo.setWidth(MainApp.screenWidth- Utils.dip2px(this, 20));
		mVideo.setHeight(MainApp.screenWidth- Utils.dip2px(this, 20));
		mVideo.setDisplayName(fileName);
		
		mVideo.setSmallpath(path);
		
		
		return mVideo;
	};

	private String saveScaledImage() {
		// 压缩大小，返回路径
		Bitmap bitmap = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inSampleSize = 4;
		bitmap = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/image.jpg", bmpFactoryOptions);
		FileManager mFileManager = new FileManager("laboa");
		String name = getFileName();
		String url = mFileManager.getDirPath() + File.separator + name;
		ImageTools.savePhotoToSDCard(bitmap, mFileManager.getDirPath(),
				File.separator + name);
		bitmap.recycle();
		fileScan(url);
		return "file:///" + url;
	}

	public String getFileName() {
		// 当前时间作为名字
		return DateFormat.format("yyyyMMdd_HHmmss",
				Calendar.getInstance(Locale.CHINA))
				+ ".jpg";
	}

	public void fileScan(String file) {
		Uri data = Uri.parse("file://" + file);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	private void setDateBitMap(Intent data) {
		int width = 0;
		int heights = 0;
		Video mVideo = (Video) data.getExtras().getSerializable("data");
		String type = mVideo.getType();
		if (type.equals("1") || type.equals("4")) {
			// 通过decodeFile获取图片宽高
			String url = mVideo.getPath();
			url = url.subSequence(8, url.length()).toString();
			System.out.println(url+"********");
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);
			width = opts.outWidth;
			heights = opts.outHeight;
		} else {
			width = MainApp.screenWidth- Utils.dip2px(this, 20);
			heights = MainApp.screenWidth- Utils.dip2px(this, 20);
		}
		mVideo.setWidth(width);
		mVideo.setHeight(heights);

		// 添加到适配器
		mComposeLogAdapter.addItemView(mVideo);
		mComposeLogAdapter.notifyDataSetChanged();
	}

	/**
	 * Sizes the item the same way as setDateBitMap, but overwrites the entry at positions instead
	 * of appending.
	 */
	private void setDateBitMap1(Intent data) {
		int width = 0;
		int heights = 0;
		Video mVideo = (Video) data.getExtras().getSerializable("data");
		String type = mVideo.getType();
		if (type.equals("1") || type.equals("4")) {
			// 通过decodeFile获取图片宽高
			String url = mVideo.getPath();
			url = url.subSequence(8, url.length()).toString();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);
			width = opts.outWidth;
			heights = opts.outHeight;
		} else {
			width = MainApp.screenWidth- Utils.dip2px(this, 20);
			heights = MainApp.screenWidth- Utils.dip2px(this, 20);
		}
		mVideo.setWidth(width);
		mVideo.setHeight(heights);
		// 替换原有条目
		list.set(positions, mVideo);
		mComposeLogAdapter.notifyDataSetChanged();
	}
	
	
	
}
