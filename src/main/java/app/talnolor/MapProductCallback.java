package app.talnolor;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.DeferredCallback;

/**
 * A DeferredCallback implementation which zooms the
 * MapViewModel to the section of a product line view
 * when it is run.
 */
public final class MapProductCallback implements DeferredCallback<MapData> {

    public final ProductLineView productLineView;
    public final MapViewModel mapViewModel;

    public MapProductCallback(ProductLineView productLineView, MapViewModel mapViewModel) {
        this.productLineView = productLineView;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void run(MapData mapData) {
        // Zooms to the view's section without animation, with a zoom worked out from the
        // application context and the connection.
        mapViewModel.zoomToSection(productLineView.section, false, MapSections.sectionZoom(productLineView.context.getApplicationContext(), productLineView.connection, productLineView.section));
    }
}
