/*
 * Hosts two fragment pages in a ViewPager with a pair of tab labels and a sliding underline that
 * marks the current tab. Tapping a tab sets the pager page and slides the line. Swiping fires
 * onPageSelected, which clicks the matching tab and asks that page's fragment to reload, so both
 * paths end in the same tab handlers. The field option carries the underline's offset from one
 * animation to the next. setLineParams runs before the pager is set up because setAnimation reads
 * the width it sets.
 */
package com.bm.laboa.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.adapter.ViewPagerAdapter;
import com.bm.laboa.fragment.home.Publish_NoFragment;
import com.bm.laboa.fragment.home.Publish_YesFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.logactivity)
public class LogActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.tv_publish_yes)
	private TextView tv_publish_yes;

	@ViewInject(R.id.tv_publish_no)
	private TextView tv_publish_no;

	@ViewInject(R.id.vp_viewpager)
	private ViewPager vp;

	@ViewInject(R.id.tv_line)
	private TextView tv_line;

	/**
	 * Left edge, in pixels, where the underline was last moved to. It is the start point of the
	 * next slide and begins at 0, under the first tab.
	 */
	private int option = 0;

	private List<Fragment> list;

	@Override
	public void initView(Bundle savedInstanceState) {

		setLineParams();

		getFragmentList();

		setViewPagerParams();
	}

	private void setViewPagerParams() {
		vp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
		vp.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setSelectedView(position);
	}

	/**
	 * Position 0 is cast to Publish_YesFragment and any other position to Publish_NoFragment, so
	 * the casts depend on the order in getFragmentList. performClick sends a swipe through the tab
	 * handlers so the underline follows. Their setCurrentItem call targets the page already shown,
	 * so ViewPager does not fire onPageSelected again.
	 */
	private void setSelectedView(int position) {
		if (position == 0) {
			tv_publish_yes.performClick();
			((Publish_YesFragment) list.get(position)).setUpDate();
		} else {
			tv_publish_no.performClick();
			((Publish_NoFragment) list.get(position)).setUpDate();
		}
	}

	private void getFragmentList() {
		// Page order here fixes the tab mapping: index 0 goes with tv_publish_yes and index 1 with
		// tv_publish_no.
		list = new ArrayList<Fragment>();
		list.add(new Publish_YesFragment());
		list.add(new Publish_NoFragment());
	}

	private void setLineParams() {
		ViewGroup.LayoutParams params = tv_line.getLayoutParams();
		// The underline spans one of the two tabs, e.g. 540 px on a 1080 px wide screen.
		params.width = MainApp.screenWidth / 2;
		tv_line.setLayoutParams(params);
	}

	@OnClick(R.id.iv_left)
	public void OnclickLife(View v) {
		// Result code 650 is also set in onKeyDown, so the caller sees the same code whether the
		// screen is left by this button or by a key.
		setResult(650);
		finish();
	}

	@OnClick(R.id.iv_right)
	public void OnclickRight(View v) {
		Intent mIntent = new Intent(this, ComposeLogActivity.class);

		mIntent.putExtra("name", "编写日志");
		mIntent.putExtra("type", 1);
		// Launched with startActivity, so no result from the compose screen reaches
		// onActivityResult here.
		startActivity(mIntent);
	}

	@OnClick(R.id.tv_publish_yes)
	public void OnclickPublish_Yes(View v) {
		vp.setCurrentItem(0);
		setAnimation(v);
	}

	@OnClick(R.id.tv_publish_no)
	public void OnclickPublish_No(View v) {
		vp.setCurrentItem(1);
		setAnimation(v);
	}

	private void setAnimation(View v) {
		// A tapped tab comes here twice, the second time through onPageSelected; the line is then
		// already at its end point and the running slide is kept.
		if (v.getLeft() == option) {
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(option,
				v.getLeft(), 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		// Duration scales with how many underline widths the slide covers, using integer division.
		// With tabs at 0 and 540 and a 540 px line, 540 / 540 * 200 gives 200 ms.
		animation.setDuration(Math.abs(v.getLeft() - option)
				/ tv_line.getLayoutParams().width * 200);
		animation.setFillAfter(true);
		animation.setInterpolator(LogActivity.this,
				android.R.anim.decelerate_interpolator);
		tv_line.startAnimation(animation);
		// Saved after the animation starts, so the next call slides from here; setFillAfter keeps
		// the line drawn at this offset until then.
		option = v.getLeft();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 100/100 result makes the second page reload through upDate, so list.get(1) must stay a
		// Publish_NoFragment.
		if (requestCode == 100 && resultCode == 100) {
			Publish_NoFragment mPublish_NoFragment = (Publish_NoFragment) list
					.get(1);
			mPublish_NoFragment.upDate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Set for every key, not only back, before the default key handling runs.
		setResult(650);
		return super.onKeyDown(keyCode, event);
	}
}
