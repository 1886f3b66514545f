/*
 * Animation listener for a ProductListFragment. When the animation starts, it hides the headline,
 * the category image and the products panel. When it ends, it clears any animation still set on
 * those same three views. Repeats are ignored.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{
	public final ProductListFragment fragment;

	public AnimationEndListener(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ProductListFragment.getCategoryImage(fragment).clearAnimation();
		ProductListFragment.getProductsPanel(fragment).clearAnimation();
		ProductListFragment.getHeadlineView(fragment).clearAnimation();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
		ProductListFragment.getHeadlineView(fragment).setVisibility(View.GONE);
		ProductListFragment.getCategoryImage(fragment).setVisibility(View.GONE);
		ProductListFragment.getProductsPanel(fragment).setVisibility(View.GONE);
	}
}
