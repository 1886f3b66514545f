package app.talnolor;

import de.talnolor.map.viewmodel.MapViewModel;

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
                stationTableRequestFragment.dataProvider.setRequestParams(departureRequestParams);
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                StationTableRequestFragment stationTableRequestFragment2 = this.mapController;
                SharedPrefsKeysetStore sharedPrefsKeysetStore = stationTableRequestFragment2.mapHolder;
                // The map flag is updated only when a map holder exists. The tab is switched in
                // either case.
                if (sharedPrefsKeysetStore != null) {
                    MapViewModel mapViewModel = (MapViewModel) sharedPrefsKeysetStore.keyName;
                    // The flag is true only when the selected tab is "map".
                    AppConstants.setValue(mapViewModel.mapTabSelected, "map".equals(str));
                }
                stationTableRequestFragment2.selectTab(str);
                return Unit.INSTANCE;
        }
    }
}
