/*
 * Signs a user in. A saved account is submitted on start without a tap; otherwise the login button
 * checks the two fields and posts them. A successful LoginEntity reply stores the credentials and
 * the session data in MainApp.login, then opens MainActivity and closes this screen.
 */
package com.bm.laboa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.bm.laboa.MainActivity;
import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.entity.LoginEntity;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.receiver.ExampleUtil;
import com.bm.laboa.utils.ShareUtils;
import com.bm.laboa.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类说明：登陆
 */
@ContentView(R.layout.loginactivity)
public class LoginActivity extends BaseActivity implements NetManager.BaseCallResurlt {
	@ViewInject(R.id.et_username)
	private EditText et_username;
	@ViewInject(R.id.et_password)
	private EditText et_password;

	@Override
	public void initView(Bundle savedInstanceState) {
		// Saved credentials exist unless the stored name reads "0", in which case login is sent at
		// once.
		if (!ShareUtils.onGetName(this).equals("0")) {
			// Read one by one, since a name or password may itself hold the "-" that joins them.
			String[] names = ShareUtils.onGetNames(this);
			doWork(names[0], names[1]);
			// getResurlt saves whatever the two fields hold when the reply comes, so they are
			// filled with the same values that were sent.
			et_username.setText(names[0]);
			et_password.setText(names[1]);
		}
		et_username
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
	}

	@OnClick(R.id.btn_login)
	public void onClickLogin(View v) {
		String username = et_username.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Checks run in order, so only the first failing rule is shown. A password shorter than
		// six characters is rejected before any request is made.
		if (username.equals("")) {
			Utils.makeToastAndShow(this, "请输入账号");
		} else if (password.equals("")) {
			Utils.makeToastAndShow(this, "请输入密码");
		} else if (password.length() < 6) {
			Utils.makeToastAndShow(this, "密码位数为6-18位");
		} else {
			doWork(username, password);
		}
	}

	private void doWork(String username, String password) {
		String url = "/mobi/login/login";
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("aliasid", ExampleUtil.getImei(getApplicationContext(), ""));
		// Tag 1 and the show flag go to doPostWork, and the reply comes back through getResurlt.
		doPostWork(url, LoginEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof LoginEntity) {
					String username = et_username.getText().toString().trim();
					String password = et_password.getText().toString().trim();
					ShareUtils.onSaveName(this, username, password);
					// Later screens read tokenid, teamid, userid and similar values from
					// MainApp.login, so it is set before MainActivity starts.
					MainApp.login = ((LoginEntity) entity).getData();

					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
			}
			// The server message is toasted for every non-null reply, including a successful one.
			Utils.makeToastAndShow(this, entity.getMessage()
					+ "");
		}
	}
}
