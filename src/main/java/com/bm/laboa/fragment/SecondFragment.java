/*
 * Shows the organization's address book as collapsible team sections. initView sends one POST, and
 * getResurlt places the first top-level group in ll_layout and the second in ll_layout1. Each
 * sub-team becomes a section built by addTeamView, holding one row per member from getItemView;
 * tapping a row opens that contact's details. Each section's expand state lives in its own
 * MyonClick.
 */
package com.bm.laboa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.entity.AdoList;
import com.bm.laboa.entity.Second;
import com.bm.laboa.entity.second.AdoLists;
import com.bm.laboa.entity.second.SecondAdoList;
import com.bm.laboa.entity.second.SecondFragmentEntity;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SecondFragment extends BaseFragment implements NetManager.BaseCallResurlt {
	@ViewInject(R.id.ll_layout)
	private LinearLayout ll_layout;
	@ViewInject(R.id.ll_layout1)
	private LinearLayout ll_layout1;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.layou_all)
	private LinearLayout layou_all;
	@ViewInject(R.id.tv_text1)
	private TextView tv_text1;
	@ViewInject(R.id.tv_text2)
	private TextView tv_text2;
	@ViewInject(R.id.rl_life_btn)
	private RelativeLayout rl_life_btn;

	@Override
	public View setCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.secondfragment, null);
	}

	@Override
	public void initView(View view) {
		setTitleTop(view, "通讯录");
		rl_life_btn.setVisibility(View.GONE);
		rl_right_btn.setVisibility(View.GONE);
		doWork();
	}

	private void doWork() {

		String url = "/mobi/addresslist/findAdrList";
		RequestParams params = new RequestParams();

		params.addBodyParameter("id", MainApp.login.getUserid());
		params.addBodyParameter("orgaid",MainApp.login.getOrgaid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());

		// The reply comes back as a SecondFragmentEntity in this fragment's getResurlt.
		doPostWork(url, SecondFragmentEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {

		// A status other than 0 shows the server message as a toast.
		if (entity.getStatus() == 0) {
			if (entity instanceof SecondFragmentEntity) {
				layou_all.setVisibility(View.VISIBLE);
				List<SecondAdoList> list = ((SecondFragmentEntity) entity)
						.getData();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						SecondAdoList mSecondAdoList = list.get(i);
						String team = mSecondAdoList.getTeam();

						List<AdoLists> mList = mSecondAdoList.getAdoList();
						// Only indices 0 and 1 have a container and a title, so any later groups
						// are not shown.
						if (i == 0) {
							tv_text1.setText(team);
							setDate(mList, ll_layout);

						} else if (i == 1) {
							tv_text2.setText(team);
							setDate(mList, ll_layout1);
						}
					}
				}
			}
		} else {
			Utils.makeToastAndShow(getActivity(), entity.getMessage());
		}
	}

	/**
	 * Adds a collapsed section for each sub-team that has members and fills it with member rows.
	 * Sub-teams with no members produce no section.
	 */
	private void setDate(List<AdoLists> mList, LinearLayout ll_layout2) {
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				AdoLists mAdoLists = mList.get(i);
				String team = mAdoLists.getTeam();

				List<AdoList> mlist = mAdoLists.getAdoList();
				if (mlist != null && mlist.size() > 0) {
					LinearLayout layout = addTeamView(team + "", false,
							ll_layout2);
					for (int j = 0; j < mlist.size(); j++) {
						AdoList adoList = mlist.get(j);
						layout.addView(getItemView(adoList.getUsername(),
								adoList));
					}
				}
			}
		}
	}

	/**
	 * Same layout as setDate, but built from a flat list of Second teams and always placed in
	 * ll_layout.
	 */
	private void setData(List<Second> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Second mSecond = list.get(i);
				List<AdoList> alist = mSecond.getAdoList();
				if (alist != null && alist.size() > 0) {
					LinearLayout layout = addTeamView(mSecond.getTeam() + "",
							false, ll_layout);
					for (int j = 0; j < alist.size(); j++) {
						AdoList adoList = alist.get(j);
						layout.addView(getItemView(adoList.getUsername(),
								adoList));
					}
				}
			}
		}
	}

	/**
	 * Rows keep the AdoList itself, so tapping a row passes it as a Serializable under "info" to
	 * ContactsDetailsActivity.
	 */
	public View getItemView(String name, final AdoList adoList) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.secondfragment_item1, null);
		view.findViewById(R.id.ll_item_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ContactsDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", adoList);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);

					}
				});
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(name);
		return view;
	}

	/**
	 * Appends a new team header to layout and returns its inner details container, so the caller
	 * adds member rows inside the collapsible part.
	 */
	public LinearLayout addTeamView(String title, boolean isShow,
			LinearLayout layout) {
		View v = getTeamView(title, isShow);
		LinearLayout ll_details_layout = (LinearLayout) v
				.findViewById(R.id.ll_details_layout);
		layout.addView(v);
		return ll_details_layout;
	}

	/**
	 * isShow sets the first state: expanded shows the up icon and the details, while collapsed
	 * hides the details and shows the down icon.
	 */
	public View getTeamView(String title, boolean isShow) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.secondfragment_item, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		ImageView iv_d_image = (ImageView) view.findViewById(R.id.iv_d_images);
		LinearLayout ll_details_layout = (LinearLayout) view
				.findViewById(R.id.ll_details_layout);

		if (isShow) {
			iv_d_image.setImageResource(R.drawable.im_home_up);
			ll_details_layout.setVisibility(View.VISIBLE);
		} else {
			ll_details_layout.setVisibility(View.GONE);
			iv_d_image.setImageResource(R.drawable.im_home_dowon);
		}
		view.findViewById(R.id.ll_details_btn_layout).setOnClickListener(
				new MyonClick(isShow, view, iv_d_image));
		return view;
	}

	/**
	 * Toggles one section between expanded and collapsed, keeping its own copy of the state that
	 * started from getTeamView's isShow.
	 */
	class MyonClick implements View.OnClickListener {
		private boolean isShow;
		private LinearLayout ll_details_layout;
		private ImageView iv_d_image;
		private View view;

		public MyonClick(boolean isShow, View view, ImageView iv_d_image2) {
			this.isShow = isShow;
			this.view = view;
			this.iv_d_image = iv_d_image2;
			this.ll_details_layout = (LinearLayout) view
					.findViewById(R.id.ll_details_layout);
		}

		@Override
		public void onClick(View v) {
			if (!isShow) {
				isShow = true;
				iv_d_image.setImageResource(R.drawable.im_home_up);
				ll_details_layout.setVisibility(View.VISIBLE);
			} else {
				isShow = false;
				ll_details_layout.setVisibility(View.GONE);
				iv_d_image.setImageResource(R.drawable.im_home_dowon);
			}
		}

	}
}
