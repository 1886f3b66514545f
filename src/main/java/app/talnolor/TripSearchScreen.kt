package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/**
 * A trip planner screen. [Builder] opens the planner (ConnectionRequestScreen, with MAP_PLANNER the map
 * planner MapPlannerFragment) in the trip planner's stack with the given request as the current connection request.
 */
interface TripSearchScreen {
    fun getMenuStack(): MenuStack

    fun setConfiguration(configuration: ScreenConfiguration)

    class Builder @JvmOverloads constructor(val mapPlannerRequest: MapPlannerRequest? = null) {
        /** The request the planner opens with; the current request stays when null. */
        @JvmField
        var request: ConnectionRequestParams? = null

        var requestParams: ConnectionRequestParams?
            get() = request
            set(value) {
                request = value
            }

        var connectionParams: ConnectionRequestParams?
            get() = request
            set(value) {
                request = value
            }

        /** Keeps the planner open after its search instead of replacing it by the result. */
        var keepOpen = false

        /** The field (100 start, 200 target) the picked location of [mapPlannerRequest] goes to. */
        private var requestCode = 0

        fun setRequestCode(requestCode: Int) {
            this.requestCode = requestCode
        }

        fun setWithin(requestCode: Int) = setRequestCode(requestCode)

        fun build(configuration: ScreenConfiguration?): ScreenHolder {
            val params = request ?: RequestHolders.connection.copyValue()
            // MAP_PLANNER: the map planner (map configuration "planner"); the picked location is selected on its map
            if (AppMainConfig.instance.getBoolean("MAP_PLANNER", false)) {
                RequestHolders.connection.update(params)
                return MapPlannerFragment().apply {
                    arguments = MapScreen.createArguments(configurationKey = "planner")
                    setConfiguration(PlannerConfiguration(requestCode.takeIf { it != 0 } ?: configuration?.selectedOption,
                        configuration?.isStartSearch == true, configuration?.isImmediate == true).also { it.selectedLocation = mapPlannerRequest?.location; it.centerOnSelection = true })
                }
            }
            mapPlannerRequest?.location?.let {
                if (requestCode == 100) params.start = it else params.target = it
            }
            RequestHolders.connection.update(params)
            val screen = ConnectionRequestScreen.newInstance(MainConfig.AutoStartMode.MANUAL_ONLY, false, false)
            configuration?.let { screen.setConfiguration(it) }
            return screen
        }

        fun start(navigator: DetailsNavigator?) {
            navigator?.showView(build(null), ConnectionSearch, 7)
        }

        fun execute(navigator: DetailsNavigator?) = start(navigator)
    }
}
