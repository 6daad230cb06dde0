/*
 * Serves ViewPager pages from a list of fragments given to the constructor: position n shows list
 * element n, and the page count is the list size.
 */
package locus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments = new ArrayList<Fragment>();

	public MyPageAdapter(FragmentManager fm, ArrayList<Fragment> list) {

		super(fm);
		// The caller's list is kept as it is, so changes to that list change the pages.
		fragments = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited default keeps existing pages where they are, so notifyDataSetChanged does
		// not recreate them.
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
