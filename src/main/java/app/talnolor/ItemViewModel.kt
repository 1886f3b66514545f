package app.talnolor

/** The view model of an onboarding page's item (LocationItem.getPageViewModel). */
interface ItemViewModel
