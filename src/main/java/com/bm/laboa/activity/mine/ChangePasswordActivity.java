/*
 * Changes the logged-in user's password after local checks. onClickCommit checks the three fields
 * in order and reports the first problem in te_hint. Only when all checks pass does doWork post
 * the old and new password with the session user id and token. getResurlt shows the server message
 * and, on status 0, finishes with result code 600.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.changepasswordactivity)
public class ChangePasswordActivity extends BaseActivity implements NetManager.BaseCallResurlt{
	
	  @ViewInject(R.id.rl_right_btn)
	  private RelativeLayout rl_right_btn;
	  
	  @ViewInject(R.id.tv_oldpassword)
	  private EditText tv_oldpassword ;
	  
	  @ViewInject(R.id.tv_newpassword)
	  private EditText tv_newpassword;
	  
	 
	  
	  @ViewInject(R.id.tv_resultpassword)
	  private EditText tv_resultpassword;
	  
	  
	  
	  
	  @ViewInject(R.id.tv_hint)
	  private TextView te_hint;
	
	
	@Override
	public void initView(Bundle savedInstanceState) {
		rl_right_btn.setVisibility(View.GONE);
		setTitleTop("修改密码");
		
	}
	
	

	@OnClick(R.id.tv_comit)
	public void onClickCommit(View v){
		
		// All three inputs are trimmed, so spaces at either end never count toward the length of 6
		// to 18.
		String oldpassword = tv_oldpassword.getText().toString().trim();
		
		String newpassword  = tv_newpassword.getText().toString().trim();
		String resultpassword = tv_resultpassword.getText().toString().trim();
		
		// 6-18 letters and digits, not only digits and not only letters
		String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
		
		
		
		// Checks run in order and stop at the first failure, so te_hint shows one message at a
		// time. The old and the new password must both match the full regex.
		if(oldpassword.equals("")){

			te_hint.setText("请输入原密码");
		}else{

			te_hint.setText("");
			if(!oldpassword.matches(regex)){
				te_hint.setText("原密码为6-18位，字母和数字的组合");
				}else{
				te_hint.setText("");
				if(newpassword.equals("")){
					te_hint.setText("请输入新密码");
				}else{
					te_hint.setText("");
					if(!newpassword.matches(regex)){
						te_hint.setText("新密码为6-18位，字母和数字的组合");
					}else{
						te_hint.setText("");
						if(resultpassword.equals("")){
							te_hint.setText("请再次输入新密码");
						}else{
							te_hint.setText("");
							// The confirmation is not checked against the regex itself; matching
							// the new password, which already passed it, is enough.
							if(newpassword.equals(resultpassword)){
								doWork(newpassword,oldpassword);
							}else{
								te_hint.setText("两次输入的新密码不一致");
								
							}
						}
						
					}
					
					
				}
			}
			
		}
		
		
		
		
		
		
		
	}
	
	
	
	
	/**
	 * Takes the new password first and the old one second, the reverse of the field order on
	 * screen.
	 */
	private void doWork(String newpassword,String oldpassword){
		
		String url ="/mobi/personal/updatePassword";
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid()+"");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid()+"");
		params.addBodyParameter("oldpassword", oldpassword);
		params.addBodyParameter("newpassword", newpassword+"");
		
		
		
		doPostWork(url, BaseEntity.class, params , 1, true, this);
		
	}
	
	
	
	@Override
	public void getResurlt(BaseEntity entity) {
		if(entity!=null){

			// The server message is shown on both paths, though on success the screen closes right
			// after setting it.
			if(entity.getStatus()==0){
					te_hint.setText(entity.getMessage());
					setResult(600);
					finish();
			}else{
				
				te_hint.setText(entity.getMessage());
			}
		
		}
		
		
	}

	
	
	
	@OnClick(R.id.ll_life_btn)
	public void onClickChange(View v){
		finish();
		
	}
	
	
	
	

}
