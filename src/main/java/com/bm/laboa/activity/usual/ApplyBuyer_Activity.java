/*
 * Collects a purchase request made of one or more item rows and posts it. Each row is inflated
 * from its own layout. The row gets an ItemClickListener that stores the chosen category as an
 * Integer tag on the row view and can remove the row. On submit, setListDate walks the rows in
 * screen order through getViewData, which validates the fields and appends one Buyer_Details per
 * row. Only when every row passes is the list wrapped in a BuyerSendEntity, turned into JSON with
 * Gson and sent by doWork. A status of 0 in getResurlt closes the screen with result 100.
 */
package com.bm.laboa.activity.usual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.entity.BuyerSendEntity;
import com.bm.laboa.entity.Buyer_Details;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/** 
 * 申请表，采购申请
 * 
 */
@ContentView(R.layout.applybuyer_activity)
public class ApplyBuyer_Activity extends BaseActivity implements NetManager.BaseCallResurlt {

	/**
	 * Container of item rows. Its children are read in order on submit, and its first child is
	 * added in initView.
	 */
	@ViewInject(R.id.ll_additem_layout)
	private LinearLayout ll_additem_layout;

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	@ViewInject(R.id.tv_right_text_btn)
	private TextView tv_right_text_btn;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("申请表");
		rl_right_btn.setVisibility(View.GONE);
		tv_right_text_btn.setVisibility(View.VISIBLE);
		tv_right_text_btn.setText("提交");
		// Clearing first makes the container start with exactly the one row added below, whose
		// delete button is hidden.
		ll_additem_layout.removeAllViews();
		ll_additem_layout.addView(getAddItemView(true));
	}

	/**
	 * Builds one item row. hideDelete true hides the delete button; INVISIBLE keeps its space.
	 * Only the first row is built this way, so it can never be removed.
	 */
	public View getAddItemView(boolean hideDelete) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.applybuyer_activity_item, null);
		RelativeLayout rl_del_btn = (RelativeLayout) view
				.findViewById(R.id.rl_del_btn);
		// Each of the four listeners is built with the whole row, and each constructor sets the
		// row tag to 1. A new row therefore starts as category 1 before any choice is made.
		view.findViewById(R.id.ll_s_btn1).setOnClickListener(
				new ItemClickListener(view));
		view.findViewById(R.id.ll_s_btn2).setOnClickListener(
				new ItemClickListener(view));
		view.findViewById(R.id.ll_s_btn3).setOnClickListener(
				new ItemClickListener(view));
		rl_del_btn.setOnClickListener(new ItemClickListener(view));
		if (hideDelete) {
			rl_del_btn.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * 左 按钮点击事件处理方 法
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_life_btn)
	public void onClicKLife(View v) {
		finish();
	}

	/**
	 * 右 按钮点击事件处理方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_right_text_btn)
	public void onClicKRight(View v) {
		// Rows are collected into a fresh list on each submit, so an attempt that fails validation
		// leaves nothing behind for the next one.
		List<Buyer_Details> data = new ArrayList<Buyer_Details>();
		if(setListDate(data)){
			BuyerSendEntity mBuyerSendEntity = new BuyerSendEntity();
			mBuyerSendEntity.setData(data);
			Gson mGson = new Gson();
			// The JSON of the whole BuyerSendEntity is sent as one form field, purchaseList,
			// beside the login fields.
			String json = mGson.toJson(mBuyerSendEntity);
			doWork(json);
			
		}
	}

	private void doWork(String json) {
		String url = "/mobi/purchase/savePurchaseList";
		RequestParams params = new RequestParams();
		// Appending an empty string turns the login values into text for the form body.
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("orgaid", MainApp.login.getOrgaid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("purchaseList", json);
		// Request tag 1 is used with this activity as the callback, so the reply arrives in
		// getResurlt.
		doPostWork(url, BaseEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				// Result code 100 is what Buyer_list_Activity checks in order to refresh its list
				// after a successful submit.
				setResult(100);
				finish();
				Utils.makeToastAndShow(this, entity.getMessage() + "");
			} else {
				Utils.makeToastAndShow(this, entity.getMessage() + "");
			}
		}
	}

	private boolean setListDate(List<Buyer_Details> mBuyer_Details) {
		boolean isyes = true;
		// The loop stops at the first row that fails, which has already shown its own message.
		// Rows earlier in the loop may already be in the list, which the caller then drops.
		for (int i = 0; i < ll_additem_layout.getChildCount(); i++) {
			View view = ll_additem_layout.getChildAt(i);
			boolean isDate = getViewData(view, mBuyer_Details);
			if(!isDate){
				isyes = false;
				break;
			}
		}
		return isyes;
	}

	private boolean getViewData(View view ,List<Buyer_Details> mBuyer_Details) {
		EditText et_name = (EditText) view.findViewById(R.id.et_name);
		EditText et_big = (EditText) view.findViewById(R.id.et_big);
		EditText et_num = (EditText) view.findViewById(R.id.et_num);
		EditText et_vender = (EditText) view.findViewById(R.id.et_vender);
		EditText et_content = (EditText) view.findViewById(R.id.et_content);
		// The tag is an Integer here because every row's listeners set it when they are built; its
		// values are 0, 1 or 2.
		int type = (Integer) view.getTag();
		
	    String name = et_name.getText().toString().trim();
	    String big = et_big.getText().toString().trim();
	    String num = et_num.getText().toString().trim();
	    String vender = et_vender.getText().toString().trim();
	    
	    String content = et_content.getText().toString().trim();
	    // Fields are checked in on-screen order and only the first empty one is reported. The
	    // description et_content may be left empty.
	    if(name.equals("")){
	    	Utils.makeToastAndShow(this, "请输入物品名");
	    	return false;
	    }else if(big.equals("")){
	    	Utils.makeToastAndShow(this, "请输入规格");
	    	return false;
	    }else if(num.equals("")){
	    	Utils.makeToastAndShow(this, "请输入数量");
	    	return false;
	    }else if(vender.equals("")){
	    	Utils.makeToastAndShow(this, "请输入厂家名称");
	    	return false;
	    }
	    else{
	    	Buyer_Details bd = new Buyer_Details();
	    	bd.setContent(content);
	    	bd.setName(name);
	    	bd.setNum(num);
	    	bd.setVender(vender);
	    	// The spec field et_big is stored as the version, which the detail screen shows in its
	    	// spec slot.
	    	bd.setVersion(big);
	    	// The category tag becomes a string, so choosing the third option sends "2".
	    	bd.setType(type+"");
	    	mBuyer_Details.add(bd);
	    	return true;
	    }
	}

	/**
	 * Handles the three category buttons and the delete button of one row. The row it was built
	 * with is the view it tags or removes.
	 */
	public class ItemClickListener implements View.OnClickListener {

		private int type = 0;
		private View view;
        private ImageView listImageview = null;
        
        private ImageView iv_s1;
        private ImageView iv_s2;
        private ImageView iv_s3;
		public ItemClickListener(View view) {
			this.view = view;
			view.setTag(1);
			iv_s1 = (ImageView) view.findViewById(R.id.iv_s1);
			 iv_s2 = (ImageView) view.findViewById(R.id.iv_s2);
			 iv_s3 = (ImageView) view.findViewById(R.id.iv_s3);
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Selecting an option sets the row tag and shows only that option's image as checked,
			// which keeps the tag and the images in step.
			case R.id.ll_s_btn1:
				view.setTag(0);
                iv_s1.setImageResource(R.drawable.im_s_true);
                iv_s2.setImageResource(R.drawable.im_s_false);
                iv_s3.setImageResource(R.drawable.im_s_false);
				break;
			case R.id.ll_s_btn2:
				view.setTag(1);
				
				iv_s1.setImageResource(R.drawable.im_s_false);
                iv_s2.setImageResource(R.drawable.im_s_true);
                iv_s3.setImageResource(R.drawable.im_s_false);
				break;
			case R.id.ll_s_btn3:
				view.setTag(2);				
				iv_s1.setImageResource(R.drawable.im_s_false);
                iv_s2.setImageResource(R.drawable.im_s_false);
                iv_s3.setImageResource(R.drawable.im_s_true);
				break;
			case R.id.rl_del_btn:
				// Removes only this listener's row; the other rows keep their order and data.
				ll_additem_layout.removeView(view);
				break;
			default:
				break;
			}
		}

	}

	@OnClick(R.id.ll_additem_btn)
	public void onClicKAdd(View v) {
		// Rows added here pass false, so their delete button is visible.
		ll_additem_layout.addView(getAddItemView(false));
	}

}
