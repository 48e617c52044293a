/*
 * Lets the user enter a plan for a time passed in as the time extra and saves it to the server.
 * The right button checks the text and calls doWork, which posts it with the session user id and
 * token. The reply comes back through getResurlt, and on success the activity closes with result
 * code 505.
 */
package com.bm.laboa.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.add_plan_activity)
public class Add_PlanActivity extends BaseActivity implements NetManager.BaseCallResurlt{
	
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.ed_content)
	private EditText ed_content;
	
	
	
	
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("添加计划");
		setRightImage(R.drawable.im_long_commit);
		
		tv_time.setText(getIntent().getStringExtra("time"));
		
	}
	
	@OnClick(R.id.ll_life_btn)
	public void onClickChange(View v){
		finish();
		
	}
	
	
	@OnClick(R.id.rl_right_btn)
	public void onClickright(View v){
		
		String content = ed_content.getText().toString();
		// Only the exact empty string is refused; text made of spaces alone is not trimmed and is
		// sent.
		if(content.equals("")){
			Utils.makeToastAndShow(this, "请输入计划");
		}else{
			doWork(content);
		}
		
	}
	
	
	
	private void doWork(String content){
		
		String url ="/mobi/personal/savePlan";
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid()+"");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid()+"");
		params.addBodyParameter("content", content);
		// The same time extra shown in tv_time is sent as the plan's creation time.
		params.addBodyParameter("createtime", getIntent().getStringExtra("time"));
		
		doPostWork(url, BaseEntity.class, params , 1, true, this);
		
	}
	
	
	
	@Override
	public void getResurlt(BaseEntity entity) {

		// A null entity leaves the screen as it is. Status 0 means success; any other status shows
		// the server message and keeps the input for another try.
		if(entity!=null){

			if(entity.getStatus()==0){
				Utils.makeToastAndShow(this, entity.getMessage()+"");
				setResult(505);
				finish();
				
			}else{
				Utils.makeToastAndShow(this, entity.getMessage()+"");
			}
		}
	
	}

}
