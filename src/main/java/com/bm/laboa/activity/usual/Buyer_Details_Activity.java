/*
 * Shows the details of one purchase request chosen in the list. initView reads the Buyer_list_info
 * passed under the key info, and doWork posts its id to fetch a Buyer_Details_Entity. getResurlt
 * then reveals the layout and copies each field into its TextView. The layout stays in its initial
 * state until a successful reply arrives.
 */
package com.bm.laboa.activity.usual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.entity.Buyer_Details;
import com.bm.laboa.entity.Buyer_Details_Entity;
import com.bm.laboa.entity.Buyer_list_info;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.buyer_details_activity)
public class Buyer_Details_Activity extends BaseActivity implements
		NetManager.BaseCallResurlt {

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	@ViewInject(R.id.ll_all_layout)
	private LinearLayout ll_all_layout;

	private Buyer_list_info info;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("采购详情");
		rl_right_btn.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The starting Intent must carry extras holding a serialized Buyer_list_info under info,
		// as Buyer_list_Activity puts it.
		info = (Buyer_list_info) intent.getExtras().getSerializable("info");
		doWork();
	}

	private void doWork() {
		String url = "/mobi/purchase/findDetailByUserid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("purchaseid", info.getId());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		doPostWork(url, Buyer_Details_Entity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Buyer_Details_Entity) {
					// This local info hides the field of the same name for the rest of the block.
					Buyer_Details info = ((Buyer_Details_Entity) entity).getData();
					ll_all_layout.setVisibility(View.VISIBLE);
					String type = info.getType();
					String typename = "";
					// Codes 0 and 1 match the category tags set in ApplyBuyer_Activity. Any other
					// value, including 2, shows 其他.
					if(type.equals("0")){
						typename = "试剂";
					}else if(type.equals("1")){
						typename = "耗材";
					}else{
						typename = "其他";
					}
					setTextContent(typename, R.id.tv_type);
					setTextContent(info.getName(), R.id.tv_name);
					setTextContent(info.getVersion(), R.id.tv_big);
					setTextContent(info.getNum(), R.id.tv_num);
					setTextContent(info.getVender(), R.id.tv_vender);
					setTextContent(info.getContent(), R.id.tv_explain);
				}
			} else {
				Utils.makeToastAndShow(this, entity.getMessage());
			}
		}
	}

	/**
	 * 左 按钮点击事件处理方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_life_btn)
	public void onClicKLife(View v) {
		finish();
	}
}
