/*
 * Hub with four entries that open NoticeActivity, Buyer_list_Activity, Leave_list_Activity and
 * Fixing_Lists_Activity, plus three unread dots. Dot visibility comes only from flags held by
 * ShareUtils. UPDate turns a pushed message into a flag and then redraws, and initView redraws
 * from the same flags each time the view is built.
 */
package com.bm.laboa.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.laboa.R;
import com.bm.laboa.activity.usual.Buyer_list_Activity;
import com.bm.laboa.activity.usual.Fixing_Lists_Activity;
import com.bm.laboa.activity.usual.Leave_list_Activity;
import com.bm.laboa.activity.usual.NoticeActivity;
import com.bm.laboa.entity.ReceiverEntity;
import com.bm.laboa.utils.ShareUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 常用：通知、采购、请假、设备预约
 */
public class ThirdFragment extends BaseFragment {

	@ViewInject(R.id.iv_dot1)
	private ImageView iv_dot1;
	@ViewInject(R.id.iv_dot2)
	private ImageView iv_dot2;
	@ViewInject(R.id.iv_dot3)
	private ImageView iv_dot3;

	@Override
	public View setCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.thirdfragment, null);
	}

	@Override
	public void initView(View view) {
		setTitleTop(view, "常用");
		UPDate1();
	}

	@OnClick(R.id.ll_notice_btn)
	public void onClickNotice(View v) {
		// Started through the host activity, so the result for code 499 reaches the activity's
		// onActivityResult, not this fragment's; codes 500 and 501 below work the same way.
		getActivity().startActivityForResult(new Intent(getActivity(), NoticeActivity.class), 499);
	}

	@OnClick(R.id.ll_buyer_btn)
	public void onClickBuyer(View v) {
		getActivity().startActivityForResult(new Intent(getActivity(), Buyer_list_Activity.class), 500);
	}

	@OnClick(R.id.ll_leave_btn)
	public void onClickLeave(View v) {
		getActivity().startActivityForResult(new Intent(getActivity(), Leave_list_Activity.class), 501);
	}

	@OnClick(R.id.ll_fixing_btn)
	public void onClickFixing(View v) {
		// Started without a request code, so no result comes back.
		startActivity(new Intent(getActivity(), Fixing_Lists_Activity.class));
	}

	/**
	 * 按保存的未读标记显示小红点
	 */
	public void UPDate1() {
		// Hidden dots use GONE rather than INVISIBLE, so they take no space.
		iv_dot1.setVisibility(ShareUtils.onGetSave1(getActivity()) ? View.VISIBLE : View.GONE);
		iv_dot2.setVisibility(ShareUtils.onGetSave2(getActivity()) ? View.VISIBLE : View.GONE);
		iv_dot3.setVisibility(ShareUtils.onGetSave3(getActivity()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 推送消息：status "1" 通知，"2" 采购，"3" 请假
	 */
	public void UPDate(ReceiverEntity entity) {
		String status = entity.getStatus();
		if (status.equals("1")) {
			ShareUtils.onSave1(getActivity(), true);
		} else if (status.equals("2")) {
			ShareUtils.onSave2(getActivity(), true);
		} else if (status.equals("3")) {
			ShareUtils.onSave3(getActivity(), true);
		}
		// The general flag is set for every message, even a status other than 1, 2 or 3 that
		// changes no dot here.
		ShareUtils.onSave(getActivity(), true);
		UPDate1();
	}
}
