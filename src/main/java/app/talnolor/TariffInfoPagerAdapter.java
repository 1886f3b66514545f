/*
 * Pager adapter that shows one content view per tariff info box of a group. instantiateItem builds
 * and adds a view for a position and returns the view itself as the page key. isViewFromObject
 * compares that key by identity, and destroyItem removes the same view from the container.
 */
package app.talnolor;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.talnolor.tariff.TariffInfoBoxContentView;

import java.util.List;

public final class TariffInfoPagerAdapter extends PagerAdapter {
    public List<TariffInfoBox> tariffInfoBoxes;

    public TariffInfoPagerAdapter(@NonNull TariffInfoGroup infoGroup) {
        // The list is read once from the group, so getCount follows this list's size.
        tariffInfoBoxes = infoGroup.getStickers();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tariffInfoBoxes.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TariffInfoBoxContentView view = new TariffInfoBoxContentView(container.getContext());
        view.setTariffInfoBox(tariffInfoBoxes.get(position), "TariffDetailsHeaderInfo", true);
        // Each new page view is inserted at child index 0 of the container.
        container.addView(view, 0);
        container.invalidate();
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
