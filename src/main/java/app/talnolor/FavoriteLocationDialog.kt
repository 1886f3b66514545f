/*
 * Shows a non-cancelable bottom sheet for editing a location candidate as a favorite: its alias,
 * icon, quick-access flag and a list of preferred stations. Widgets are bound to LiveData of
 * FavoriteLocationViewModel, which is built from the bundle written by newInstance, and user edits
 * flow back through the view model's setters and its save and unmark calls. Actions that open
 * other screens or ask for permissions go through a FavoriteLocationController that is built
 * asynchronously in onCreate. Until that controller exists, those clicks do nothing. A view-less
 * resultFragment is shared with the controller, added to the parent fragment manager once the
 * controller is built, and removed in onDestroy.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.putSmartLocationCandidate
import de.talnolor.utils.Bindable
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.bindCompoundButton
import de.talnolor.utils.livedata.bindDrawable
import de.talnolor.utils.livedata.bindEditText
import de.talnolor.utils.livedata.bindEnabled
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.launch

class FavoriteLocationDialog : BottomSheetDialogFragment() {

    /**
     * The factory receives the fragment arguments, so the candidate and quick-access flag stored
     * by newInstance reach the view model.
     */
    private val viewModel: FavoriteLocationViewModel by viewModels {
        FavoriteLocationViewModel.FavoriteLocationFactory(arguments)
    }

    /**
     * Null until the coroutine started in onCreate finishes, and stays null if createController
     * returns null; every use goes through ?., so such clicks are then ignored.
     */
    private var controller: FavoriteLocationController? = null
    /**
     * Registered while the fragment is being constructed, since the Activity Result API requires
     * registration before the fragment is created; results are dropped while there is no
     * controller.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            controller?.onPermissionResult(it)
        }

    /**
     * Fragment without a view that hosts results of other screens for the icon picker and the
     * controller; its lifetime is tied to this dialog by createController and onDestroy.
     */
    private val resultFragment = Fragment()

    init {
        // Back press and outside taps do not close the sheet. It closes only through the close
        // button or saving (the controller's onConfirmCallback hides it).
        isCancelable = false
    }

    override fun getTheme(): Int = R.style.HaConTheme_BottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in the fragment's lifecycle scope because the provider lookups suspend; the
        // coroutine is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            controller = createController()
        }
    }

    private suspend fun createController(): FavoriteLocationController? {
        val locationSearchProvider = ProviderStore.getProvider<MapSelectionCallbacks>(
            requireContext(), "HAF.KEY_LOCATION_SEARCH_PROVIDER", null
        )

        val iconPickerFactory = ProviderStore.getProvider<IconPickerFactory>(
            requireContext(), "HAF.KEY_ICON_PICKER_PROVIDER", null
        )

        // Either lookup failing leaves the dialog without a controller, and resultFragment is then
        // not added.
        if (locationSearchProvider == null || iconPickerFactory == null) {
            // TODO: What to do if those providers are unavailable?
            return null
        }

        val newController = FavoriteLocationController(
            requireContext(),
            permissionLauncher,
            viewModel,
            locationSearchProvider,
            iconPickerFactory.create(requireContext(), resultFragment),
            resultFragment
        ).apply {
            setupIconPicker()

            // The sheet hides while the location search or the icon picker is open, and shows again after.
            onConfirmCallback = {
                this@FavoriteLocationDialog.dialog?.hide()
            }

            onDismissCallback = {
                this@FavoriteLocationDialog.dialog?.show()
            }
        }

        // Added to the parent manager with a fixed tag only after the controller is built, so it
        // is the controller that uses it.
        parentFragmentManager.commit {
            add(resultFragment, "FavoriteLocationDialog.activity_results")
        }

        return newController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // context is null once the fragment is detached, and then the message is skipped.
        viewModel.messageEventLive.observeEvent(viewLifecycleOwner) {
            context?.toast(it)
        }

        // Allowing state loss lets the save event close the sheet even after the host's state has
        // been saved.
        viewModel.savedEventLive.observeEvent(viewLifecycleOwner) {
            dismissAllowingStateLoss()
        }

        // Inflated without a parent, so the layout params on the XML root are not applied.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.haf_favorite_location_dialog, null
        )

        // Every view lookup is null-checked, so a layout without one of these ids skips that
        // binding. The alias field is two-way: aliasText fills it and each edit goes to setAlias.
        rootView.findViewById<EditText>(R.id.text_favorite_personal_name)?.apply {
            this.bindEditText(this@FavoriteLocationDialog, viewModel.aliasText) {
                viewModel.setAlias(it)
            }
        }

        rootView.findViewById<ImageView>(R.id.image_favorite_icon)?.apply {
            this.bindDrawable(this@FavoriteLocationDialog, viewModel.getIconDrawable(rootView.context))
        }

        rootView.findViewById<TextView>(R.id.text_edit_icon)?.apply {
            // Shows the icon value of the candidate's location, or null while the candidate has no
            // location.
            this.bindText(
                this@FavoriteLocationDialog,
                viewModel.candidateSource.map { it.location?.icon }
            )

            setOnClickListener {
                controller?.onIconClicked(it)
            }
        }

        // Because the sheet is not cancelable, this button is one of the few ways to close it.
        rootView.findViewById<View>(R.id.button_close)?.apply {
            setOnClickListener {
                this@FavoriteLocationDialog.dismiss()
            }
        }

        rootView.findViewById<ImageView>(R.id.image_location_icon)?.apply {
            // The drawable is rebuilt for every candidate emission and is null when the candidate
            // has no location.
            this.bindDrawable(
                this@FavoriteLocationDialog,
                viewModel.candidateSource.map { it.location?.let { l -> LocationResourceProvider(rootView.context, l).getDrawable() } }
            )
        }

        rootView.findViewById<TextView>(R.id.text_location_name)?.apply {
            this.bindText(this@FavoriteLocationDialog, viewModel.nameText)

            // Checked once while the view is created, so the click listener is attached only if
            // quick access mode is on at that moment.
            if (viewModel.quickAccessMode) {
                setOnClickListener {
                    controller?.submitCurrentLocation()
                }
            }
        }

        // Visibility is fixed at creation. A tap does nothing if there is no controller or it has
        // no contact picker.
        rootView.findViewById<View>(R.id.button_import_contact)?.let { importButton ->
            importButton.isVisible = viewModel.importContactEnabled
            importButton.setOnClickListener {
                controller?.contactPicker?.pick(importButton)
            }
        }

        // The add button shows only for a candidate that is not yet a favorite. Inside let, this
        // is the dialog, which serves as lifecycle owner for the completeState binding.
        rootView.findViewById<TextView>(R.id.button_add)
            ?.apply {
                isGone = viewModel.favoriteMarked
            }
            ?.let {
                it.bindEnabled(this, viewModel.completeState)
                it.setOnClickListener {
                    viewModel.saveFavorite()
                }
            }

        // Save and delete show only when favoriteMarked is true, so they never share the screen
        // with the add button.
        rootView.findViewById<TextView>(R.id.button_save)
            ?.apply {
                isGone = !viewModel.favoriteMarked
            }
            ?.apply {
                setOnClickListener {
                    viewModel.saveFavorite()
                }
            }

        rootView.findViewById<TextView>(R.id.button_delete)
            ?.apply {
                isGone = !viewModel.favoriteMarked
            }
            ?.apply {
                setOnClickListener {
                    // The favorite is unmarked and the sheet closes right away, without waiting
                    // for a saved event.
                    viewModel.unmarkFavorite(); dismiss()
                }
            }

        rootView.findViewById<SwitchMaterial>(R.id.switch_is_quick_access)
            ?.apply {
                // Two-way: quickAccessState sets the switch, and a user toggle passes the switch's
                // new checked state to setQuickAccess.
                this.bindCompoundButton(this@FavoriteLocationDialog, viewModel.quickAccessState) {
                    viewModel.setQuickAccess(isChecked)
                }
                // disabled while a new favorite is added in quick access mode
                isEnabled = !(!viewModel.favoriteMarked && viewModel.quickAccessMode)
                // The whole switch is hidden when favoriteDialogEnabled is false, whatever its
                // enabled state.
                isGone = !viewModel.favoriteDialogEnabled
            }

        rootView.findViewById<TextView>(R.id.text_preferred_stations_caption)
            ?.apply {
                // maxPreferredStations picks the plural form and is also the quantity; with no
                // format arguments, the chosen string is used as written.
                text = rootView.context.resources.getQuantityString(
                    R.plurals.haf_favorite_preferred_stations,
                    viewModel.maxPreferredStations
                )
            }

        // Removal reports the tapped row's position. A tap on any row, including the add
        // placeholder, opens the location search to reselect that index. With two stations, the
        // placeholder sits at index 2, so the new station fills that slot.
        val preferredStationsAdapter =
            PreferredStationsAdapter(
                viewModel.maxPreferredStations,
                { position -> viewModel.removePreferredStation(position) },
                { from -> controller?.openLocationSearch(OpenLocationAction.RESELECT_PREFERRED_STATION, indexToModify = from) }
            )

        // The candidate's preferred stations go to the adapter, which then appends the add
        // placeholder.
        viewModel.candidateSource
            .map { it.preferredStations }
            .observe(viewLifecycleOwner) { list ->
                preferredStationsAdapter.submitList(list)
            }

        rootView.findViewById<RecyclerView>(R.id.list_preferred_stations)?.apply {
            adapter = preferredStationsAdapter
        }

        // If the layout has no such group, the whole root view is hidden instead while the list is
        // null or empty.
        val preferredStationsGroup = rootView.findViewById<Group>(R.id.group_preferred_stations)
        viewModel.candidateSource.map { it.preferredStations }.observe(viewLifecycleOwner) { stations ->
            if (preferredStationsGroup != null) {
                preferredStationsGroup.isGone = stations.isNullOrEmpty()
            } else {
                rootView.isGone = stations.isNullOrEmpty()
            }
        }

        return rootView
    }

    override fun onDestroy() {
        // Runs before super and allows state loss, because the dialog may be destroyed after the
        // host's state was saved.
        parentFragmentManager.commit(allowStateLoss = true) {
            remove(resultFragment)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.apply {
            // Opens the sheet fully expanded instead of at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        /**
         * The two keys must match what the view model's factory reads from the bundle.
         */
        fun newInstance(originalLocation: SmartLocationCandidate, quickAccess: Boolean) =
            FavoriteLocationDialog().apply {
                arguments = Bundle().apply {
                    putSmartLocationCandidate(
                        "FavoriteLocationViewModel.originalLocation", originalLocation
                    )
                    putBoolean(
                        "FavoriteLocationViewModel.quickAccess", quickAccess
                    )
                }
            }
    }

    /**
     * Shows the preferred stations plus an add placeholder while there is room, diffed by
     * StationDiffCallback.
     */
    private class PreferredStationsAdapter(
        private val maxSize: Int,
        private val onStationRemove: (Int) -> Unit,
        private val onStationMove: (Int) -> Unit
    ) :
        ListAdapter<Location, PreferredStationsAdapter.StationViewHolder>(StationDiffCallback()) {

        /**
         * A single instance per adapter, recognized by identity, so a real Location with equal
         * values is never treated as the placeholder.
         */
        private val placeholderLocation = Location()

        inner class StationViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView),
            Bindable<Location> {

            override fun bind(location: Location) {
                if (location === placeholderLocation) {
                    with(itemView) {
                        bindStationView(
                            this,
                            R.drawable.haf_ic_add_stop,
                            context.getString(R.string.haf_favorite_add_preferred_station),
                            false
                        )
                    }
                } else {
                    with(itemView) {
                        bindStationView(
                            this,
                            LocationResourceProvider(context, location).getDrawableResource(),
                            location.name,
                            true
                        )
                    }
                }
                // Replaced on every bind. The position is read at click time, so it stays correct
                // after rows shift.
                itemView.setOnClickListener { onStationMove(this@StationViewHolder.adapterPosition) }
            }

            // Sets the row's icon, name and delete visibility; the delete button reports the
            // holder's position at click time.
            private fun bindStationView(
                itemView: View,
                @DrawableRes icon: Int,
                name: String,
                showDelete: Boolean
            ) {
                itemView.findViewById<ImageView>(R.id.location_icon)
                    ?.setImageResource(icon)

                itemView.findViewById<TextView>(R.id.text_location_name)
                    ?.text = name

                itemView.findViewById<View>(R.id.button_delete)?.apply {
                    isVisible = showDelete
                    setOnClickListener {
                        onStationRemove(adapterPosition)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            StationViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.haf_view_preferred_location,
                    parent,
                    false
                )
            )

        /**
         * While fewer than the maximum number of stations are set,
         * a placeholder for adding one is appended to the list.
         */
        override fun submitList(list: List<Location>?) {
            // A null list leaves the shown rows unchanged instead of clearing them.
            if (list == null) return
            // With a maximum of 3, two stations become three rows with the placeholder last, and
            // three stations are shown as they are.
            super.submitList(
                if (list.size < maxSize) {
                    list + placeholderLocation
                } else {
                    list
                }
            )
        }
    }

}
