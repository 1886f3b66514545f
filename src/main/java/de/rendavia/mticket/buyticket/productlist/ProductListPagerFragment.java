/*
 * Shows the product and favorite lists as swipeable pages of a ViewPager inside a cart fragment
 * that needs no login.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.BaseCartFragment;
import de.tickeos.mobile.android.R;

public class ProductListPagerFragment extends BaseCartFragment {

    private ViewPager viewPager;
    private ProductListPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_productlist_pager, container, false);

        viewPager = rootView.findViewById(R.id.tickeos_productlist_pager);
        // The child fragment manager makes the page fragments belong to this fragment, and its
        // arguments reach only the product page.
        adapter = new ProductListPagerAdapter(getActivity(), getChildFragmentManager(), getArguments());

        // With just two pages, a limit of one keeps both pages alive whichever is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        return rootView;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen refreshes
        // navigation again.
        getNavigationController().refresh();
    }

}
