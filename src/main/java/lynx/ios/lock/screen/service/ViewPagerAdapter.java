/*
 * A PagerAdapter backed by an in-memory list of prebuilt Views, where each page object is the View
 * itself. The ViewPager asks for pages by position, and instantiateItem and destroyItem add or
 * remove the matching list entry in its container. Views can be inserted at any position, and
 * removal forces a full rebuild by detaching and reattaching the adapter.
 */
package lynx.ios.lock.screen.service;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * The list order is the page order; index 0 is the leftmost page.
		 */
		private ArrayList<View> views = new ArrayList<>();

	/**
		 * this method is needed to let data changes reach the viewpager
		 *
		 * @param object page view
		 * @return object index, or POSITION_NONE if it is no longer in the list
		 */
		@Override
		public int getItemPosition(Object object) {

			// On notifyDataSetChanged, POSITION_NONE makes the ViewPager drop a page that is no
			// longer in the list, while pages still present report their current index.
			int index = views.indexOf(object);

			if (index == -1)
				return POSITION_NONE;
			else
				return index;
		}
	/**
	 * @param container container of viewpager view
	 * @param position  position of selected view page
	 * @return the page view added to the container
	 */
	@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored View is attached as is. It must have no parent at this point, which holds
			// because destroyItem removes it from the container.
			View v = views.get(position);
			container.addView(v);
			return v;
		}

	/**
	 * @param container container of viewpager view
	 * @param position  position of selected view page
	 * @param object    page object
	 */
	@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Looks the view up by position in the current list, so the list must not have changed
			// since the page was created.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the View itself as the
			// page key.
			return view == object;
		}

		/**
		 * @param view added view
		 * @return index of view to add
		 */
		public int addView(View view) {

			// Appends at the end by inserting at position size().
			return addView(view, views.size());
		}

		/**
		 * @param view     added view
		 * @param position view position to add to arraylist
		 * @return index of added view
		 */
		public int addView(View view, int position) {

			// ArrayList.add shifts later views right by one. Position must be between 0 and size,
			// otherwise IndexOutOfBoundsException is thrown.
			views.add(position, view);
			return position;
		}

		/**
		 * @param pager view pager showing this adapter
		 * @param view  view removed from viewpager
		 * @return position of removed view
		 */
		public int removeView(ViewPager pager, View view) {

			// A view not in the list gives index -1, which makes the removal below throw
			// IndexOutOfBoundsException.
			return removeView(pager, views.indexOf(view));
		}

		/**
		 * @param pager    view pager showing this adapter
		 * @param position view position in viewpager
		 * @return index of removed view
		 */
		public int removeView(ViewPager pager, int position) {

			// Detaching and reattaching the adapter makes the pager discard all current pages and
			// rebuild them from the shortened list.
			pager.setAdapter(null);
			views.remove(position);
			pager.setAdapter(this);
			return position;
		}

	/**
	 * @param i index of view to get
	 * @return required view
	 */
		public View getView(int i) {

			return views.get(i);
		}
	}
