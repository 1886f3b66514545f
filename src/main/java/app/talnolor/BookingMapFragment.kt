/*
 * Shows a dialog with an embedded map preview, driven entirely by the arguments bundle that
 * newInstance builds. Start and target coordinates travel as JsonParcel payloads. onCreateView
 * unwraps them from any of three payload kinds, turns them into Location markers through
 * toLocation, and shows them on the map's view model, or falls back to the default zoom. The
 * service area layer is added only when both its flag and a provider are present. The finish-trip
 * flag switches the button label and reveals the info text, and the map screen itself is attached
 * last through a child fragment transaction.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.JsonParcel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class BookingMapFragment() : TalnolorDialogFragment() {

    init {
        hasDefaultActions = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.haf_screen_booking_map, container, false)

        // If the layout has no preview container, all the map setup below, including the child
        // transaction, is skipped, and only the button and info text are configured.
        val mapPreviewContainer = root.findViewById<ViewGroup>(de.talnolor.spf.R.id.map_preview_container)
        mapPreviewContainer?.let {
            // Hide the map and its content from accessibility services
            ViewCompat.setImportantForAccessibility(
                mapPreviewContainer,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )

            // The same mapScreen instance is passed to the view model lookup and later placed in
            // the container, so both refer to one screen.
            val mapScreen = MapScreen.create("default")
            MapViewModel.forScreen(requireActivity(), mapScreen, null).let {
                // The payload may come in any of three forms: the first two are cast directly, and
                // the bundle form is decoded from its JSON text with the class serializer. A
                // missing key or null JSON yields null.
                val startLocation = arguments?.let { args ->
                    val serializer = StyledProductLocation.serializer()
                    args.getParcelable<JsonParcel>(PARAM_START_COORDINATES)?.let { parcel ->
                        when (val content = parcel.content) {
                            is JsonParcel.Payload.FromGsonable -> content.data as StyledProductLocation?
                            is JsonParcel.Payload.FromSerializableX<*> -> content.data as StyledProductLocation?
                            is JsonParcel.Payload.FromBundle ->
                                content.json?.let { json -> Json.decodeFromString(serializer, json) }
                        }
                    }
                }
                // Same unwrapping as for the start, read from the target key.
                val targetLocation = arguments?.let { args ->
                    val serializer = StyledProductLocation.serializer()
                    args.getParcelable<JsonParcel>(PARAM_TARGET_COORDINATES)?.let { parcel ->
                        when (val content = parcel.content) {
                            is JsonParcel.Payload.FromGsonable -> content.data as StyledProductLocation?
                            is JsonParcel.Payload.FromSerializableX<*> -> content.data as StyledProductLocation?
                            is JsonParcel.Payload.FromBundle ->
                                content.json?.let { json -> Json.decodeFromString(serializer, json) }
                        }
                    }
                }

                // Show the standard map screen when neither start nor target is given
                if ((startLocation == null && targetLocation == null).not()) {
                    // Runs in the fragment's lifecycleScope, so the marker calls are cancelled if
                    // the fragment is destroyed before they finish.
                    lifecycleScope.launch {
                        // Start is shown before target, and a location whose toLocation result is
                        // null is dropped; for example, giving only a target shows one marker.
                        listOfNotNull(
                            startLocation?.toLocation(""),
                            targetLocation?.toLocation("")
                        ).forEach { location -> it.showLocation(location, false) }
                    }
                } else {
                    it.zoomToDefault()
                }

                // getBoolean yields false for a missing key, so the layer stays off unless it is
                // explicitly enabled.
                if (arguments?.getBoolean(PARAM_SHOW_SERVICE_AREA) == true) {
                    // With the flag set but no provider, which is newInstance's default of null,
                    // no layer is added.
                    arguments?.getString(PARAM_PROVIDER)?.let { provider ->
                        ServiceAreaLayer.create(mapPreviewContainer.context, "default", provider, null)
                            .addTo(it)
                    }
                }
            }

            // commitAllowingStateLoss lets the commit run even after state was saved, and
            // disallowAddToBackStack keeps a back press from popping the map out of the dialog.
            childFragmentManager.beginTransaction()
                .disallowAddToBackStack()
                .replace(de.talnolor.spf.R.id.map_preview_container, mapScreen)
                .commitAllowingStateLoss()
        }

        // In finish-trip mode the button reads OK instead of back, but in both cases it dismisses
        // the dialog.
        root.findViewById<Button>(de.talnolor.spf.R.id.button_back).apply {
            setText(
                if (isFinishTripMode)
                    de.talnolor.spf.R.string.haf_ok
                else
                    R.string.haf_back
            )
            setOnClickListener { dismiss() }
        }

        // The service area note is shown only in finish-trip mode and is removed from layout
        // otherwise.
        root.findViewById<TextView>(R.id.text_service_area_info).visibility =
            if (isFinishTripMode) View.VISIBLE else View.GONE

        return root
    }

    private val locationService: LocationService by lazy {
        LocationServiceFactory.getLocationService(requireContext())
    }

    /**
     * Returns null unless both coordinates are set. For example, latitude 52.5 with longitude 13.4
     * gives a Location at GeoPoint(52.5, 13.4) with the given name, while a null longitude gives
     * null.
     */
    private fun StyledProductLocation.toLocation(nameId: String) =
        takeIf { latitude != null && longitude != null }
            ?.let {
                latitude?.let { latitude ->
                    longitude?.let { longitude ->
                        Location(
                            nameId,
                            0,
                            GeoPoint(latitude.toDouble(), longitude.toDouble())
                        )
                    }
                }
            }

    /**
     * Read from the arguments on every access; no arguments or a missing key mean false.
     */
    private val isFinishTripMode: Boolean
        get() = arguments?.getBoolean(PARAM_FINISH_TRIP_MODE) == true

    companion object {

        const val INDEX = 0

        const val PARAM_SHOW_SERVICE_AREA = "BookingMapScreen.show_service_area"
        const val PARAM_FINISH_TRIP_MODE = "BookingMapScreen.finish_trip_mode"
        const val PARAM_PROVIDER = "BookingMapScreen.provider"
        const val PARAM_START_COORDINATES = "BookingMapScreen.start_coordinates"
        const val PARAM_TARGET_COORDINATES = "BookingMapScreen.target_coordinates"

        /**
         * Every parameter has a default, so newInstance() alone stores null coordinates, which
         * onCreateView reads back as null and answers with zoomToDefault.
         */
        fun newInstance(
            finishTripMode: Boolean = false,
            showServiceArea: Boolean = false,
            provider: String? = null,
            startCoordinates: StyledProductLocation? = null,
            targetCoordinates: StyledProductLocation? = null,
        ) =
            BookingMapFragment().apply {
                arguments = bundleOf(
                    PARAM_SHOW_SERVICE_AREA to showServiceArea,
                    PARAM_FINISH_TRIP_MODE to finishTripMode,
                    PARAM_PROVIDER to provider,
                ).apply {
                    // Both coordinate parcels are always stored, even with null data;
                    // onCreateView's nullable cast turns such a payload back into null.
                    putParcelable(
                        PARAM_START_COORDINATES,
                        JsonParcel(
                            JsonParcel.Payload.FromSerializableX(startCoordinates, StyledProductLocation.serializer())
                        )
                    )
                    putParcelable(
                        PARAM_TARGET_COORDINATES,
                        JsonParcel(
                            JsonParcel.Payload.FromSerializableX(targetCoordinates, StyledProductLocation.serializer())
                        )
                    )
                }
            }
    }

}
