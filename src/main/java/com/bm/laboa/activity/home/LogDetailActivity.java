/*
 * Shows one log entry: its title and a run of text, image and video blocks, a grid of people tied
 * to the entry, and the comment thread. It also shows either the stored score or a button that
 * opens a scoring popup. Each server call goes through doPostWork with a numeric tag, and
 * getResurlt dispatches the returned entity by that tag: 1 for the detail body, 2 for the people
 * grid and comments, 3 after a comment is saved and 4 after a score is saved. The field info, read
 * from the launch intent, supplies the log id for every request. list1 is filled by the tag 2
 * reply and read later by the grid click and the expand toggle.
 */
package com.bm.laboa.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.adapter.GridViewAdapter;
import com.bm.laboa.entity.AdoList;
import com.bm.laboa.entity.LogDetailEntity;
import com.bm.laboa.entity.LogDetail_List;
import com.bm.laboa.entity.LogDetail_ListEntity;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.PopWindow;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.logdetailactivity)
public class LogDetailActivity extends BaseActivity implements NetManager.BaseCallResurlt, AdapterView.OnItemClickListener {

	@ViewInject(R.id.gv_gridview)
	private GridView gv_gridview;

	@ViewInject(R.id.ll_all_layout)
	private LinearLayout ll_all_layout;

	@ViewInject(R.id.ll_layout_all)
	private LinearLayout ll_layout_all;

	@ViewInject(R.id.ll_text_image_layout)
	private LinearLayout ll_text_image_layout;

	@ViewInject(R.id.ll_comment_layout)
	private LinearLayout ll_comment_layout;

	@ViewInject(R.id.ed_input)
	private EditText ed_input;

	private Publish_Yes_Info info;
	
	private GridViewAdapter adapter;

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	
	@ViewInject(R.id.tv_right_text_btn)
	private TextView tv_right_text_btn;
	
	/**
	 * Sum of the three submitted scores. mCallDateListener sets it, and it is shown as the score
	 * text when the tag 4 reply reports success.
	 */
	private int num;
	
	private List<LogDetail_List> list1;
	
	
	@Override
	public void initView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// type defaults to 1, which shows the stored score read-only. Any other value shows a
		// comment icon whose click opens the scoring popup.
		int type = intent.getIntExtra("type", 1);
		info = (Publish_Yes_Info) bundle.getSerializable("info");

		if (type==1) {
			// An empty score string is shown as 0, e.g. "" becomes "0分".
			String s = info.getScore().equals("") ? "0" : info.getScore();
			tv_right_text_btn.setText(s + "分");	
			tv_right_text_btn.setVisibility(View.VISIBLE);
			rl_right_btn.setVisibility(View.GONE);
		}else{
			setRightImage(R.drawable.im_comment);
		}

		setTitleTop(info.getCreatetime() + "");
		adapter = new GridViewAdapter(this, options, getImageLoader());
		gv_gridview.setAdapter(adapter);
		gv_gridview.setOnItemClickListener(this);
		
		System.out.println(info.getId() + "--------");
		// Three requests go out here. Tags 1 and 2 load the body and the list data, and
		// doWorkComment with an empty string sends a tag 3 save request carrying empty content.
		doWork();
		doWorkCommentList(true);
		doWorkComment("");
	}

	@OnClick(R.id.tv_commit)
	public void OnclickCommit(View v) {
		String content = ed_input.getText().toString();
		if (content.equals("")) {
			Utils.makeToastAndShow(this, "请输入评论");
		} else {
			doWorkComment(content);
		}
	}

	private void doWorkComment(String content) {
		String url = "/mobi/mainpage/saveCommentInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("logid", info.getId() + "");
		params.addBodyParameter("content", content + "");
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		// Tag 3: a success reply clears the input and reloads the comment list.
		doPostWork(url, BaseEntity.class, params, 3, true, this);
	}

	private void doWorkCommentList(boolean b) {
		String url = "/mobi/mainpage/findCommentInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("logid", info.getId() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		// The boolean is passed to doPostWork unchanged. initView passes true, and the reload
		// after a saved comment passes false.
		doPostWork(url, LogDetail_ListEntity.class, params, 2, b, this);
	}

	private void doWork() {
		String url = "/mobi/mainpage/findDetailLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", info.getId() + "");
		params.addBodyParameter("userid", info.getUserid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		doPostWork(url, LogDetailEntity.class, params, 1, true, this);
	}
	
	private void doWorkScore(String score_1,String score_2,String score_3) {
		String url = "/mobi/mainpage/saveMark";
		RequestParams params = new RequestParams();
		// The current user's id goes in the id field here, while logid carries the entry.
		params.addBodyParameter("id", MainApp.login.getUserid() + "");
		params.addBodyParameter("logid", info.getId() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("score_1", score_1 + "");
		params.addBodyParameter("score_2", score_2 + "");
		params.addBodyParameter("score_3", score_3 + "");
		doPostWork(url, BaseEntity.class, params, 4, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		// A null entity is ignored. The tag checks are independent, so at most one branch runs for
		// a given tag.
		if (entity != null) {
			if (entity.getTag() == 1) {
				setLogDetailEntity(entity);
			}
			if (entity.getTag() == 2) {
				setStatus2(entity);
			}
			if (entity.getTag() == 3 ) {
				if(entity.getStatus()==0){
					ed_input.setText("");
					doWorkCommentList(false);
				}
			}
			if (entity.getTag() == 4 ) {
				
				if(entity.getStatus()==0){
					// num was computed when the popup returned, so the label shows the summed
					// score, e.g. 3 + 0 + 5 gives 8分.
					tv_right_text_btn.setText(num +"分");	
					tv_right_text_btn.setVisibility(View.VISIBLE);
					rl_right_btn.setVisibility(View.GONE);
					
					
					Utils.makeToastAndShow(this, entity.getMessage());
				}else{
					Utils.makeToastAndShow(this, entity.getMessage());
				}
			}
			
		}

	}

	private void setStatus2(BaseEntity entity) {
		if (entity.getStatus() == 0) {
			if (entity instanceof LogDetail_ListEntity) {
				ll_all_layout.setVisibility(View.VISIBLE);
				// Kept in a field because onItemClick and Onclickishow index into it by grid
				// position and size.
				list1 = ((LogDetail_ListEntity) entity).getData1();
				List<LogDetail_List> list2 = ((LogDetail_ListEntity) entity)
						.getData2();
				if (list1 != null && list1.size() > 0) {
					ll_layout_all.setVisibility(View.VISIBLE);
					adapter.setUpDate(list1);
				} else {
					ll_layout_all.setVisibility(View.GONE);
				}
				if (list2 != null && list2.size() > 0) {
					ll_comment_layout.setVisibility(View.VISIBLE);
					// Rows are cleared first, so a reload after posting a comment replaces the
					// thread instead of appending to it. When list2 is null or empty, the layout
					// keeps whatever it showed before.
					ll_comment_layout.removeAllViews();
					for (int i = 0; i < list2.size(); i++) {
						final LogDetail_List mLogDetail_List = list2.get(i);
						ll_comment_layout
								.addView(getCommentLayout(mLogDetail_List));
					}
				}
			}
		} else {
			// Any non-zero status hides both the grid section and the comments and shows the
			// server message.
			ll_comment_layout.setVisibility(View.GONE);
			ll_layout_all.setVisibility(View.GONE);
			Utils.makeToastAndShow(this, entity.getMessage());
		}
	}

	private void setLogDetailEntity(BaseEntity entity) {
		if (entity.getStatus() == 0) {
			if (entity instanceof LogDetailEntity) {
				ll_all_layout.setVisibility(View.VISIBLE);
				String title = ((LogDetailEntity) entity).getTitle();
				List<Video> list = ((LogDetailEntity) entity).getData();
				
				// Views are appended to ll_text_image_layout without clearing it: the title first,
				// then one block per item in server order.
				ll_text_image_layout.addView(getTitleLayout(title));
				for (int i = 0; i < list.size(); i++) {
					Video mVideo = list.get(i);
					// Type 3 is a text block. Types 1 and 4 are images sized from the item's own
					// width and height. Any other type is treated as a video in a square frame.
					String type = mVideo.getType();
					if (type.equals("3")) {// 文字
						ll_text_image_layout
								.addView(getContentLayout(mVideo.getContent()));
					} else if (type.equals("1") || type.equals("4")) {
						ll_text_image_layout.addView(getImageLayout(
								mVideo.getWidth(), mVideo.getHeight(),
								mVideo.getPath()));
					} else {
						// Passing the same value as width and height makes getVideoLayout compute
						// a height equal to the available width. On a 1080 px screen where 20 dp
						// is 60 px, that is 1020 px each way.
						int width=MainApp.screenWidth-Utils.dip2px(this, 20);
						ll_text_image_layout.addView(getVideoLayout(width,width,mVideo.getPath(),
								mVideo.getSmallpath()));
					}
				}
			}
		} else {
			Utils.makeToastAndShow(this, entity.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list1, the list last given to the grid adapter in setStatus2.
		LogDetail_List info = list1.get(position);
		AdoList adoList = new AdoList();
		adoList.setCellphone(info.getCellphone());
		adoList.setId(info.getId());
		adoList.setPicurl(info.getPicurl());
		adoList.setUsername(info.getUsername()+"");
		Intent intent = new Intent(this, ContactsDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The person is repackaged as an AdoList and handed to ContactsDetailsActivity under the
		// key info.
		bundle.putSerializable("info", adoList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@OnClick(R.id.iv_left)
	public void OnclickLife(View v) {
		finish();
	}
	
	@OnClick(R.id.iv_right)
	public void OnclickRight(View v) {
			PopWindow mPopWindow = new PopWindow(this);
			mPopWindow.setCallDateListener(mCallDateListener);
			mPopWindow.showPopupWindow(v);
		
	}
	
	PopWindow.CallDateListener mCallDateListener=new PopWindow.CallDateListener() {
		@Override
		public void getDateListener(String score_1, String score_2,
				String score_3) {
			// Empty fields become 0 so Integer.parseInt below gets a number. For example, "3", ""
			// and "5" are sent as 3, 0 and 5, and num becomes 8.
			if(score_1.equals("")){
				score_1="0";
			}
			if(score_2.equals("")){
				score_2="0";
			}
			if(score_3.equals("")){
				score_3="0";
			}
			doWorkScore(score_1, score_2, score_3);
			// num is assigned after doWorkScore is issued, and getResurlt reads it for the tag 4
			// reply.
			num=Integer.parseInt(score_1)+Integer.parseInt(score_2)+Integer.parseInt(score_3);
		}
	};
	/**
	 * Whether the grid is expanded. It starts collapsed at one row.
	 */
	private boolean isShow=false;
	@OnClick(R.id.ll_ishow)
	public void Onclickishow(View v) {
		// The expanded height is one 45 dp row per five entries, rounded up, e.g. 11 entries give
		// 3 rows. Collapsed always shows one row.
		int num=0;
		if(list1.size()<=5){
			num=1;
		}else{
			num=(list1.size()+4)/5;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_gridview.getLayoutParams();
		if(!isShow){
			layoutParams.height=Utils.dip2px(this, 45)*num;
			gv_gridview.setLayoutParams(layoutParams);
			isShow=true;
			((ImageView)v).setImageResource(R.drawable.im_home_up);
		}else{
			layoutParams.height=Utils.dip2px(this, 45);
			gv_gridview.setLayoutParams(layoutParams);
			isShow=false;
			((ImageView)v).setImageResource(R.drawable.im_home_dowon);
		}
		
	}

	public View getTitleLayout(String title) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.logdetailactivity_item, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		return view;
	}

	public TextView getContentLayout(String content) {
		TextView view = (TextView) LayoutInflater.from(this).inflate(
				R.layout.logdetailactivity_item1, null);
		view.setText(content);
		return view;
	}

	public Intent getVideoFileIntent(String videoFile) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		Uri uri = Uri.parse(videoFile);
		intent.setDataAndType(uri, "video/*");
		return intent;
	}

	public View getVideoLayout(int width,int height,final String path,String smallPath) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.logdetailactivity_item2, null);
		// The whole block is clickable and opens the full video path, while the frame shows only
		// the smallPath thumbnail.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(path);
				Intent intent = getVideoFileIntent(path);
				startActivity(intent);
			}
		});
		int layoutHeight=0;
		// Height keeps the source aspect ratio across the width left after 20 dp of padding:
		// available width times height divided by width.
		layoutHeight = ((MainApp.screenWidth - Utils.dip2px(this, 20))*height)/width;
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, layoutHeight);
		// Adds 8 dp of space above and below each media block.
		params.setMargins(0, Utils.dip2px(this, 8), 0, Utils.dip2px(this, 8));
		view.setLayoutParams(params);
		getImageLoader().displayImage(smallPath,
				iv_image, options);
		return view;
	}

	public ImageView getImageLayout(int width,int height,String path) {
		ImageView view = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.logdetailactivity_item3, null);
		int layoutHeight=0;
		// With 1020 px available and an 800 x 600 image, the height is 1020 * 600 / 800 = 765 px.
		layoutHeight = ((MainApp.screenWidth - Utils.dip2px(this, 20))*height)/width;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, layoutHeight);
		params.setMargins(0, Utils.dip2px(this, 8), 0, Utils.dip2px(this, 8));
		view.setLayoutParams(params);
		getImageLoader().displayImage(
			path,
			view, options);
		return view;
	}

	private View getCommentLayout(final LogDetail_List mLogDetail_List) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.logdetailactivity_item4, null);
		ImageView cv_image = (ImageView) view.findViewById(R.id.cv_image);
		// Tapping the avatar opens that commenter's contact page, built the same way onItemClick
		// builds it for a grid entry.
		cv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogDetail_List info = mLogDetail_List;
				AdoList adoList = new AdoList();
				adoList.setCellphone(info.getCellphone());
				adoList.setId(info.getId());
				adoList.setPicurl(info.getPicurl());
				adoList.setUsername(info.getUsername()+"");
				Intent intent = new Intent(LogDetailActivity.this,
						ContactsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", adoList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		getImageLoader().displayImage(mLogDetail_List.getPicurl(), cv_image,
				options);
		tv_content.setText(mLogDetail_List.getContent());
		// Concatenating with an empty string turns the value into text, whatever its type.
		tv_time.setText(mLogDetail_List.getCreatetime() + "");
		return view;
	}

}
