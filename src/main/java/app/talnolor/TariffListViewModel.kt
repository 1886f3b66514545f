package app.talnolor

class TariffListViewModel(tariffListAdapter: TariffLoader) : TariffScreenViewModel(tariffListAdapter) {
    init {
        // The lazy value is never read, so the cast and the !! never run here.
        lazy { elements.value!! as TariffListData }
    }
}
