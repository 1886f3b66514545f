/*
 * Pager adapter over a list of sections. Each page view is built by its section, added to the
 * container and used as its own page key, then removed again on destroy. The adapter also stores
 * the selected page index.
 */
package app.talnolor;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class PagerItemAdapter extends PagerAdapter {
	@NonNull
	public final List<FragmentSection> pages;

	public PagerItemAdapter(@NonNull List<FragmentSection> list) {
		// The list is stored by reference, so outside changes alter getCount; nothing here tells
		// the pager.
		this.pages = list;
	}

	public final void destroyItem(ViewGroup viewGroup, int n, @NonNull Object object) {
		viewGroup.removeView((View) object);
	}

	/** The page shown now (the onboarding sets it as its selection moves). */
	public int selectedItem = -1;

	public final void setSelectedItem(int index) {
		// The index is only stored; it is not checked against the page count.
		this.selectedItem = index;
	}

	public final int getCount() {
		return this.pages.size();
	}

	@NonNull
	public final Object instantiateItem(@NonNull ViewGroup viewGroup, int n) {
		View view = this.pages.get(n).createView(viewGroup);
		viewGroup.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Works because instantiateItem returns the view itself as the key.
		return object == view;
	}
}
