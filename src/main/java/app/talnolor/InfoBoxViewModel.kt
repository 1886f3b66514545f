package app.talnolor

/**
 * The tariff list of one info box of a tariff overview.
 */
class InfoBoxViewModel(loader: InfoBoxTariffLoader, val infoBox: TariffInfoBox) : TariffScreenViewModel(loader)
