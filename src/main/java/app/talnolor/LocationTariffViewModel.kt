package app.talnolor

/**
 * The tariff list of a location: the tariff the location came with.
 */
class LocationTariffViewModel(loader: TariffLoader) : TariffScreenViewModel(loader)
