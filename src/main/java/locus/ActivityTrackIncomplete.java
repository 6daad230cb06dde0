/*
 * Shows four tabbed help pages, one for each of three device brands and one for all other devices.
 * Each page is a FragmentTrackIncomplete given a fixed web page address in its "url" argument.
 * initViews builds the tab titles, attaches the pager adapter to the tab strip and recolors the
 * tab text on page changes. It then opens the tab that matches the device brand, or the last,
 * general tab when no brand matches.
 */
package locus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;

import utils.SysUtils;

import views.PagerSlidingTabStrip;
import views.ViewPagerListView;

import dallevik.ModelActivity;

public class ActivityTrackIncomplete extends ModelActivity implements
		View.OnClickListener{
	private Context context;

	private PagerSlidingTabStrip tabStrip;
	private ViewPagerListView viewPager;

	private ArrayList<String> titles ;

	private FragmentManager fragmentManager;

	private String url = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_track_incomplete);

		context = this;
		initViews();
	}

	private void initViews() {
		setCenterTitle(0,R.string.str_track_noall);
		url = getIntent().getStringExtra("url");

		fragmentManager = getSupportFragmentManager();

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setTextColor(getResources().getColor(R.color.black_a0a0a0));
		viewPager = (ViewPagerListView) findViewById(R.id.viewPage);


		// Order matters: positions 0 to 3 here line up with getItem's pages and with the indexes
		// chosen by the brand check below.
		titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.str_xiaomi));
		titles.add(getResources().getString(R.string.str_huawei));
		titles.add(getResources().getString(R.string.str_meizu));
		titles.add(getResources().getString(R.string.str_other));
		viewPager.setAdapter(new TrackPagerAdapter(fragmentManager));
		tabStrip.setViewPager(viewPager);
		tabStrip.updateTextColor(0);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted tab text in step with the visible page.
				tabStrip.updateTextColor(position);
			}
		});

		// Upper-casing lets the brand match no matter what letter case the device reports.
		String strPhoneFactoryName = SysUtils.getDeviceBrand().toUpperCase();

		if ("XIAOMI".equals(strPhoneFactoryName)) {
			viewPager.setCurrentItem(0);
		}
		else if ("HUAWEI".equals(strPhoneFactoryName)) {
			viewPager.setCurrentItem(1);
		} else if ("MEIZU".equals(strPhoneFactoryName)) {
			viewPager.setCurrentItem(2);
		} else {
			// Any unmatched brand, including an empty one, opens the last, general tab.
			viewPager.setCurrentItem(3);
		}

	}

	/**
	 * Caches one fragment per position, so each fragment is created and given its url argument
	 * only once.
	 */
	private class TrackPagerAdapter extends FragmentPagerAdapter {

		public TrackPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		private FragmentTrackIncomplete miFragment,huaweiFragment,meizuFragment,otherFragment;

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// A fresh Bundle is made on every call but is attached only when the fragment for that
			// position is first created.
			Bundle bundle = new Bundle();
			if (position == 0) {
				if (miFragment == null){
					miFragment = new FragmentTrackIncomplete();
					bundle.putString("url", "http://www.sports-app.example/share/route_intro_mi.html");
					miFragment.setArguments(bundle);
				}
				fragment = miFragment;
			}else if (position == 1) {
				if (huaweiFragment == null){
					huaweiFragment = new FragmentTrackIncomplete();
					bundle.putString("url", "http://www.sports-app.example/share/route_intro_huawei.html");
					huaweiFragment.setArguments(bundle);
				}
				fragment = huaweiFragment;
			}else if (position == 2 ){
				if (meizuFragment==null){
					meizuFragment = new FragmentTrackIncomplete();
					bundle.putString("url", "http://www.sports-app.example/share/route_intro_meizu.html");
					meizuFragment.setArguments(bundle);
				}
				fragment = meizuFragment;
			}else if (position==3){
				if (otherFragment == null){
					otherFragment = new FragmentTrackIncomplete();
					bundle.putString("url", "http://www.sports-app.example/share/route_intro_other.html");
					otherFragment.setArguments(bundle);
				}
				fragment = otherFragment;
			}else {
				fragment = new FragmentTrackIncomplete();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the titles list, which has four entries.
			return titles.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
