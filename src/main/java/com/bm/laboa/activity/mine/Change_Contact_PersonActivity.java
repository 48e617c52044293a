/*
 * Edits the user's cell phone number, prefilled from the tel extra. The save button checks the
 * trimmed number, then doWork posts it with the session user id and token, and getResurlt handles
 * the reply. On status 0 the number is put back into the launching intent as cellphone and
 * returned with result code 300; other statuses show the server message.
 */
package com.bm.laboa.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

@ContentView(R.layout.change_contact_personactivity)
public class Change_Contact_PersonActivity extends BaseActivity implements NetManager.BaseCallResurlt{
	
	
	@ViewInject(R.id.ed_content)
	private EditText ed_content;
	
	/**
	 * Set by onClickRight before the request and read again in getResurlt, so the value returned
	 * is the one that was sent.
	 */
	private String cellphone;
	

	
	@Override
	public void initView(Bundle savedInstanceState) {
		setRightImage(R.drawable.im_save);
		
		 String  tel = getIntent().getStringExtra("tel");
		 
		 
		 ed_content.setText(tel);
		
	}
	
	
	
	@OnClick(R.id.ll_write)
	public void onClickdel(View v) {
		
	   // Clears the field only; nothing is sent until save is tapped.
	   ed_content.setText("");
	}
	
	
	
	
	@OnClick(R.id.ll_life_btn)
	public void onClickLife(View v){
		finish();
	}
	
	
	@OnClick(R.id.rl_right_btn)
	public void onClickRight(View v){
		 cellphone = ed_content.getText().toString().trim();
		 
		 
		 // An empty field and a number rejected by Utils.checkPhoneNum get different toasts, and
		 // neither sends a request.
		 if(cellphone.equals("")){

			 Utils.makeToastAndShow(this, "请输入手机号");
		 }else{
			 if(!Utils.checkPhoneNum(cellphone)){
				 Utils.makeToastAndShow(this, "手机号码输入有误");
			 }else{
				 
				 doWork(cellphone);
			 }
		 }
		
		
	}
	
	
	private void doWork(String cellphone){
		
		String url ="/mobi/personal/updateCellphone";
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid()+"");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid()+"");
		params.addBodyParameter("cellphone", cellphone);
		doPostWork(url, BaseEntity.class, params , 1, true, this);
		
	}

	
	

	@Override
	public void getResurlt(BaseEntity entity) {
		if(entity!=null){

			if(entity.getStatus()==0){
				
				 Intent  data=getIntent();
			 		    data.putExtra("cellphone", cellphone);
			 		   
			 		   setResult(300, data);
					 finish();
				
			}else{
				Utils.makeToastAndShow(this, entity.getMessage() );
			}
		
		}
		
	}

}
