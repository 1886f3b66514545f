package app.talnolor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Vector;

import de.talnolor.ui.view.IVNavigationLineView;

/**
 * The route steps of an individual section (a walk of the kids navigation): one navigation line
 * each, in the section's line style and colour. Empty until the section's steps are loaded.
 */
public final class IvGisAdapter extends RecyclerAdapterBase {
    public final Context context;
    public final IvGisObject gis;

    public IvGisAdapter(Context context, IvGisObject gis) {
        super(de.talnolor.android.R.layout.haf_view_ivnavigation_item);
        this.context = context;
        this.gis = gis;
    }

    @Override
    public int getItemCount() {
        Vector<RouteStep> steps = gis.getSavedItems();
        return steps == null ? 0 : steps.size();
    }

    @Override
    public void bindView(int position, @NonNull View view) {
        IVNavigationLineView line = (IVNavigationLineView) view;
        // Every line but the last has a divider below it.
        line.setShowBottomDivider(position < getItemCount() - 1);
        line.setNavigationElement(gis, gis.getSavedItems().get(position), null, null, gis.getDetailStyle().getBackgroundColor());
    }
}
