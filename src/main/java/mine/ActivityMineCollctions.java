/*
 * Shows the user's collections in a ViewPager with two tab labels, and corrects the shared-element
 * return transition when a launched screen comes back showing a different item. initView wires the
 * tab labels and builds the fragment list, and initViews attaches that list to the pager through
 * MyPageAdapter. When a launched activity re-enters with result 1000, onActivityReenter stores its
 * extras. The exit SharedElementCallback then reads them once, swaps the animated view for the one
 * tagged with the new transition name, and clears the stored bundle.
 */
package mine;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dallevik.ModelActivity;

public class ActivityMineCollctions extends ModelActivity implements
		View.OnClickListener {
	private ArrayList<TextView> tabContentViews;
	private ArrayList<TextView> tabTextViews;
	private ViewPager viewPager;
	public ArrayList<Fragment> fragmentLists;
	/**
	 * Set only by onActivityReenter and read by onMapSharedElements, which resets it to null so
	 * later transitions use the default mapping.
	 */
	private Bundle pendingReenterBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_collections);
		initView();
		// Shared-element callbacks exist only from Lollipop on, so older devices skip the
		// return-transition remapping.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setExitSharedElementCallback(new SharedElementCallback() {
				@Override
				public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {


					if (pendingReenterBundle != null) {

						int startPosition = pendingReenterBundle.getInt("StartPostion");
						int nowPosition = pendingReenterBundle.getInt("Nowposition");
						String newTransitionName = pendingReenterBundle.getString("newTransitionName");
						View newSharedElement = viewPager.findViewWithTag(newTransitionName);
						// Remapping happens only if the user paged to another item and that item's
						// view is found by tag; e.g. start 2 and now 5 maps the transition to the
						// view tagged newTransitionName, while start 2 and now 2 keeps the
						// original mapping.
						if (startPosition != nowPosition && newSharedElement != null) {
							names.clear();
							names.add(newTransitionName);
							sharedElements.clear();
							sharedElements.put(newTransitionName, newSharedElement);
						}
						pendingReenterBundle = null;
					}

				}
			});
		}
	}

	public void initView() {
		setCenterTitle(0, getString(R.string.mine_collections));
		TextView event = (TextView) findViewById(R.id.Event);
		TextView gallery = (TextView) findViewById(R.id.Gallery);
		tabTextViews = new ArrayList<TextView>();
		tabTextViews.add(event);
		tabTextViews.add(gallery);
		tabContentViews = new ArrayList<TextView>();
		for (int i = 0; i < tabTextViews.size(); i++) {
			tabTextViews.get(i).setOnClickListener(this);
		}
		TextView view = (TextView) findViewById(R.id.Eventbg);
		viewPager = (ViewPager) findViewById(R.id.collectViewPager);
		fragmentLists = new ArrayList<Fragment>();
		initViews();
	}

	private void initViews() {
		FragmentCollectEvents fragmentCollectEvents = new FragmentCollectEvents();
		// A newly constructed fragment is not yet added, so this check passes and the list holds
		// one fragment.
		if (!fragmentCollectEvents.isAdded()) {
			fragmentLists.add(fragmentCollectEvents);
		}
		viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),
				fragmentLists));
		viewPager.setCurrentItem(0);
		// Keeps up to three pages on each side of the current one alive, so switching pages does
		// not recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Colors the label at index greenolder and the rest gray, and shows only the matching entry of
	 * tabContentViews; indexes follow the order initView added the labels, with Event at 0 and
	 * Gallery at 1.
	 */
	void selectTab(int index) {
		for (int i = 0; i < tabTextViews.size(); i++) {
			if (i == index) {
				tabTextViews.get(i).setTextColor(
						getResources().getColor(R.color.greenolder));
			} else {
				tabTextViews.get(i).setTextColor(
						getResources().getColor(R.color.gray));
			}
		}
		for (int i = 0; i < tabContentViews.size(); i++) {
			if (i == index) {
				tabContentViews.get(i).setVisibility(View.VISIBLE);
			} else {
				tabContentViews.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Event:
				selectTab(0);
				viewPager.setCurrentItem(0);
				break;
			case R.id.Gallery:
				selectTab(1);
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Serves fragments straight from the list it is given, so getItem and getCount read the same
	 * list the activity holds in fragmentLists.
	 */
	public class MyPageAdapter extends FragmentPagerAdapter {

		List<Fragment> pageFragments = new ArrayList<Fragment>();

		public MyPageAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			pageFragments = list;

		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return pageFragments.size();
		}
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
		// Only result code 1000 carries the position extras that onMapSharedElements reads; other
		// results leave pendingReenterBundle untouched.
		if (resultCode == 1000) {
			pendingReenterBundle = new Bundle(data.getExtras());
		}
	}
}
