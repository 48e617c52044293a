/*
 * Sends HTTP requests through xUtils, parses each text response with Gson into an entity and
 * passes it to one shared callback. doNetWork stores the context and callback in fields, checks
 * for a network, optionally shows a progress dialog, then sends the request with a
 * MyRequestCallBack that carries the request's tag and target class. The callback either delivers
 * the entity, delivers a failure entity with tag -1, or, for a status of 10, builds a yes/no
 * dialog whose yes choice clears the saved login and opens the login screen.
 */
package com.bm.laboa.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.utils.ShareUtils;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.MyYesNoDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 发送网络请求的管理类
 * 
 */
public class NetManager {

	private Context context;
	private MyYesNoDialog mMyYesNoDialog;
	MyYesNoDialog.MyYesNoDialogLisenter mMyYesNoDialogLisenter = new MyYesNoDialog.MyYesNoDialogLisenter() {

		@Override
		public void setYes(int tag) {
			// Writes "0" for both values, the marker that ShareUtils.onGetName treats as no saved
			// login; the cast below requires the context to be an Activity.
			ShareUtils.onSaveName(context, "0", "0");
			JPushInterface.stopPush(context);
			((Activity) context).finish();
			context.startActivity(new Intent(context, LoginActivity.class));
		}

		@Override
		public void setNo(int tag) {
		}
	};

	/**
	 * 发送网络请求的方法
	 * 
	 * @param m
	 *            请求方式
	 * @param info
	 *            请求地址以及请求的参数
	 * @param isShowProgress
	 *            是否显示数据加载界面
	 * @param context
	 *            在哪个Context下显示
	 * @param mBaseCallResurlt
	 *            返回的数据回掉接口
	 */
	public void doNetWork(HttpRequest.HttpMethod m, IO_Parameter info,
			boolean isShowProgress, Context context,
			BaseCallResurlt mBaseCallResurlt) {
		// These fields are shared by every pending callback, so a later call on the same manager
		// sends the responses of earlier, still pending requests to the newer callback and
		// context.
		this.context = context;
		this.mBaseCallResurlt = mBaseCallResurlt;
		if (Utils.isNetworkAvailable(context)) {
			if (isShowProgress) {
				Utils.showProgressDialog(context);
			}
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(1000 * 10);
			MyRequestCallBack callBack = new MyRequestCallBack(info.getTag(),
					info.getC());
			if (info.getParams() != null) {
				http.send(m, info.getUrl(), info.getParams(), callBack);
			} else {
				http.send(m, info.getUrl(), callBack);
			}

		} else {
			// Without a network no request is sent and the callback is never called.
			Utils.makeToastAndShow(context, "当前没有网络");
		}

	}

	class MyRequestCallBack extends RequestCallBack<String> {
		private int tag;
		private Class<?> c;

		public MyRequestCallBack(int tag, Class<?> c) {
			super();
			this.tag = tag;
			this.c = c;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			BaseEntity entity = new BaseEntity();
			// Tag -1 marks failures, and msg + "" turns a null message into the text "null".
			entity.setTag(-1);
			entity.setMessage(msg + "");
			mBaseCallResurlt.getResurlt(entity);
			Utils.closeDialog();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json = responseInfo.result;
			System.out.println("日志信息：" + json);
			// A null or empty body delivers nothing to the callback and only closes the progress
			// dialog.
			if (json != null && json.length() > 0) {
				Gson gson = new Gson();
				BaseEntity entity;
				try {
					entity = (BaseEntity) gson.fromJson(json, c);
				} catch (JsonParseException e) {
					// A body that is no answer of the expected form fails like a lost connection.
					onFailure(null, e.getMessage());
					return;
				}
				entity.setTag(tag);
				if (entity.getStatus() == 10) {
					// Only the first status-10 response builds the dialog; later ones on this
					// manager deliver nothing and build no new dialog.
					if (mMyYesNoDialog == null) {
						mMyYesNoDialog = new MyYesNoDialog(context, "",
								entity.getMessage(), mMyYesNoDialogLisenter, 0);
					}

				} else {
					mBaseCallResurlt.getResurlt(entity);
				}

			}
			Utils.closeDialog();
		}

	}

	private BaseCallResurlt mBaseCallResurlt;

	/**
	 * 网络请求返回时用来处理网络返回的数据的返回监听
	 * 
	 */
	public interface BaseCallResurlt {
		void getResurlt(BaseEntity entity);
	}
}
