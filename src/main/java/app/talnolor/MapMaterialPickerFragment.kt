/*
 * Shows a dialog, fixed at the top right and closed only with the finish button, where the user
 * picks a map mode and toggles map layers. Two lists are rebuilt from live data. The mode list
 * follows the quick selection's current mode, and the layer list follows product state and quick
 * selection together. Taps write back to the shared MapViewModel, whose updates then flow back
 * into these lists. Some layer toggles also send a tracking event.
 */
package app.talnolor

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.digForName
import de.talnolor.maps.pojo.previewImage
import de.talnolor.tracking.Webbug
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.livedata.multiMapLiveData

/**
 * Entry point to manage the right toolbar actions, that means layers and the map provider
 */
class MapMaterialPickerFragment : ScreenHolder() {

    /**
     * Lazy because requireActivity and requireArguments need an attached fragment with arguments.
     * The first access happens in onViewCreated.
     */
    val mapViewModel by lazy {
        MapViewModel.forBundle(
            requireActivity(),
            this,
            requireArguments()
        )
    }

    /**
     * With cancelling off, back press and outside taps do not close the picker, so the finish
     * button is the way out.
     */
    init {
        isCancelable = false
    }

    override fun getTheme(): Int {
        return R.style.HaCon_MapOverlay
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.haf_view_map_material_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val finishButton = view.findViewById<View>(R.id.button_map_overlay_finish)
        finishButton.setOnClickListener {
            dismiss()
        }
        val modeList = view.findViewById<RecyclerView>(R.id.list_map_overlay_mode)
        // Maps the tapped item back to the model's mode by id. first throws if no mode has that
        // id, so item ids must come from getMapModes.
        val modeAdapter = ModeSelectAdapter { modeItem ->
            val mapMode = mapViewModel.getMapModes().first { mode ->
                mode.id == modeItem.id
            }

            mapViewModel.setMapMode(mapMode)
        }
        // Rebuilds the whole mode list each time the current mode changes. A null selection or
        // null mode leaves every item unselected.
        mapViewModel.quickSelectionLive.map {
            it?.currentMode
        }.observe(viewLifecycleOwner, { mode ->
            val modes = mapViewModel.getMapModes().map {
                // When previewImage returns 0, the icon falls back by flag: systemModeMap gives
                // the normal icon, checked before satellite, and any other mode gets the OSM icon.
                // For example, a satellite mode with no preview gets haf_map_type_sat.
                MapModeSelectItem(
                    id = it.id,
                    title = it.digForName(modeList.context),
                    selected = mode?.id == it.id,
                    iconResId = it.previewImage(modeList.context).takeIf { resId ->
                        resId != 0
                    } ?: if (it.systemModeMap) {
                        R.drawable.haf_map_type_normal
                    } else if (it.systemModeSatellite) {
                        R.drawable.haf_map_type_sat
                    } else {
                        R.drawable.haf_map_type_osm
                    }
                )
            }
            modeAdapter.submitList(modes)

        })
        modeList.adapter = modeAdapter

        val layerSettingsGroup = view.findViewById<Group>(R.id.group_map_overlay_layer)
        val layerList = view.findViewById<RecyclerView>(R.id.list_map_overlay_layer)
        // Each toggle writes to the model. key is the tracking type, and it is null for
        // walkCircles and unknown ids, so no event is sent for them.
        val layerAdapter = MapLayerAdapter { layerItem: MapLayerSetting, isChecked: Boolean ->
            val key = when (layerItem.id) {
                "walkCircles" -> {
                    // Assigns a copy with only walkCirclesEnabled changed. If the source holds
                    // null, null is assigned.
                    mapViewModel.quickSelectionSource.assignValue(
                        mapViewModel.quickSelectionSource.value?.copy(walkCirclesEnabled = isChecked)
                    )
                    null
                }
                "liveMap" -> {
                    mapViewModel.setExpandingFlag(isChecked)
                    "livemap"
                }
                "networkMap" -> {
                    val productState = mapViewModel.productState.value
                    // Skips the write when the stored networkMap already equals isChecked, so
                    // unchanged state is not re-assigned.
                    if (productState == null || isChecked != productState.networkMap) {
                        mapViewModel.productState.assignValue(
                            mapViewModel.productState.value?.copy(networkMap = isChecked)
                        )
                    }
                    "routemap"
                }
                else -> null
            }
            if (key != null) {
                // For example, checking live map sends mobilitymap-layer-added with type livemap.
                val event = if (isChecked) "mobilitymap-layer-added" else "mobilitymap-layer-removed"
                Webbug.trackEvent(event, Webbug.Param("type", key))
            }
        }

        // Rebuilds when either products or quick selection emits. mapConfiguration and
        // mapLayersMediator are only read here, so a change in them alone does not refresh the
        // list.
        multiMapLiveData(mapViewModel.productsLive, mapViewModel.quickSelectionLive) { productState, source ->
                productState to source
            }.observe(viewLifecycleOwner, { ( productState, source) ->
                val mapConfiguration = mapViewModel.mapConfiguration.value


                // The order of the adds sets the display order: network map, live map, walk
                // circles.
                val layers = mutableListOf<MapLayerSetting>()

                // Offered only when the configuration has a network layer. It is selected only
                // when productState.networkMap is true, so null state counts as off.
                mapConfiguration?.networkLayer?.let { networkLayers ->
                    layers.add(
                        MapLayerSetting(
                            title = R.string.haf_livemap_network_layer,
                            icon = R.drawable.haf_menu_netzplan_inactive,
                            id = "networkMap",
                            selected = productState?.networkMap == true
                        )
                    )
                }

                // Only an exact true shows the live map toggle; null counts as off.
                if (mapViewModel.mapLayersMediator.value == true) {
                    layers.add(
                        MapLayerSetting(
                            title = R.string.haf_livemap_show,
                            icon = R.drawable.haf_mapplanner_livemap_inactive,
                            id = "liveMap",
                            selected = productState?.liveMapEnabled == true
                        )
                    )
                }

                // Needs both a walk circles config and showToggleButton. The icon is looked up by
                // name, with 0 as the fallback.
                mapConfiguration?.walkCircles?.let { walkCirclesConfig ->
                    if (walkCirclesConfig.showToggleButton) {
                        layers.add(
                            MapLayerSetting(
                                title = R.string.haf_map_walk_circle_switch,
                                icon = GraphicUtils.getIconResIdByName(
                                    requireContext(),
                                    walkCirclesConfig.iconResName,
                                    0
                                ),
                                id = "walkCircles",
                                selected = source?.walkCirclesEnabled == true
                            )
                        )
                    }
                }
                layerAdapter.submitList(layers)

                // Hides the whole layer group when no toggle applies.
                layerSettingsGroup.visibility = if (layers.isEmpty()) View.GONE else View.VISIBLE
            })
        layerList.adapter = layerAdapter

        // Marks both section titles as accessibility headings. The safe call skips layouts that
        // lack either view.
        view.findViewById<View>(R.id.text_map_overlay_mode_title)?.let { ViewCompat.setAccessibilityHeading(it, true) }
        view.findViewById<View>(R.id.text_map_overlay_layer_title)?.let { ViewCompat.setAccessibilityHeading(it, true) }

        // If the dialog window is null, the gravity is left unchanged.
        requireDialog().window?.setGravity(Gravity.TOP or Gravity.RIGHT)
    }

    companion object {
        const val ZERO = 0

    }
}
