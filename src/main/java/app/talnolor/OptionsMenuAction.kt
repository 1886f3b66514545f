package app.talnolor

/** The options menu's action of [screen], as its controller takes it. */
class OptionsMenuAction(val screen: OptionsMenuScreen)
