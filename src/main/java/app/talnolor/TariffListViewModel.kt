/*
 * Passes the tariff loader straight to TariffScreenViewModel.
 */
package app.talnolor

class TariffListViewModel(tariffLoader: TariffLoader) : TariffScreenViewModel(tariffLoader) {
    init {
        lazy { elements.value!! as TariffListData }
    }
}
