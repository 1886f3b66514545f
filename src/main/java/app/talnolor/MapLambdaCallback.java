package app.talnolor;

import de.talnolor.map.viewmodel.MapViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapLambdaCallback implements Function1 {
    // selects which of the merged lambda bodies runs
    public final int branch;
    public final StationTableRequestFragment mapController;

    public MapLambdaCallback(StationTableRequestFragment stationTableRequestFragment, int i) {
        this.branch = i;
        this.mapController = stationTableRequestFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.branch) {
            case 0:
                StationBoardQuery departureRequestParams = (StationBoardQuery) obj;
                StationTableRequestFragment stationTableRequestFragment = this.mapController;
                stationTableRequestFragment.getDataProvider().setRequest(departureRequestParams);
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                StationTableRequestFragment stationTableRequestFragment2 = this.mapController;
                // The tree keeps the map holder as a Pair of the map screen and its MapViewModel.
                Pair<?, ?> mapHolder = stationTableRequestFragment2.getMapHolder();
                // The map flag is updated only when a map holder exists. The tab is switched in
                // either case.
                if (mapHolder != null) {
                    MapViewModel mapViewModel = (MapViewModel) mapHolder.getSecond();
                    // The flag is true only when the selected tab is "map" (the tree's map
                    // view model names its enabled flag enabledFlag).
                    AppConstants.setLiveDataValue(mapViewModel.getEnabledFlag(), "map".equals(str));
                }
                stationTableRequestFragment2.selectTab(str);
                return Unit.INSTANCE;
        }
    }
}
