package app.talnolor

class TariffListViewModel(tariffListAdapter: TariffFilterViewModel) : TariffScreenViewModel(tariffListAdapter) {
    init {
        // The lazy value is never read, so the cast and the !! never run here.
        lazy { filters.value!! as FilterState }
    }
}
