/*
 * Fills a favourite-location editor's view model from a picked contact, hands location searches to
 * MapSelectionCallbacks and passes icon picker events on to the view model and to two callbacks. A
 * picked contact is looked up twice: its URI gives the contact ID, then ContactsHelper reads that
 * contact's name, photo and description. Before any search starts, onConfirmCallback runs. Search
 * results come back only through the listener that setupIconPicker installs, so it must be called
 * before a search result can reach the view model. onDismissCallback runs after each search result
 * and when the icon picker is dismissed.
 */
package app.talnolor

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.DatabaseUtils
import de.talnolor.utils.GraphicUtils

open class FavoriteLocationController(
    val context: Context,
    val permissionLauncher: ActivityResultLauncher<Array<String>>,
    val viewModel: FavoriteLocationViewModel,
    val locationSearch: MapSelectionCallbacks,
    val iconPicker: IconPicker,
    activityResultCaller: ActivityResultCaller,
) {

	// Prefills name, icon and address from the picked contact
	val contactPicker = ContactPickerLauncher(activityResultCaller) { uri ->
		val contactQueryHelper = ContactsHelper(context)
		// The cursor is declared outside the try so that the finally block can close it even when
		// moveToFirst or the ID read throws.
		var query: Cursor? = null
		// An exception while querying, or an empty cursor, gives a null ID, and then nothing from
		// the contact is filled in.
		val id: Long? = try {
			query = context.contentResolver.query(uri, null, null, null, null)
			if (query != null && query.moveToFirst()) {
				DatabaseUtils.getLongOrFallback(query, ContactsContract.Contacts._ID, null)
			} else null
		} catch (e: Exception) {
			null
		} finally {
			query?.close()
		}
		val contact: Contact? = if (id != null) {
			// The second query matches on the ID only, and just its first row is read before the
			// cursor is closed.
			contactQueryHelper.queryContacts("${ContactsContract.Contacts._ID}=?", id.toString())?.let { cursor ->
				val info = if (cursor.moveToFirst()) contactQueryHelper.readContact(cursor, true, true) else null
				cursor.close()
				info
			}
		} else null
		if (contact != null) {
			viewModel.setAlias(contact.name)
			val image = contact.image
			// A contact photo is cut to the emoji mask shape; without one, the icon shows the
			// initials of the contact's name.
			val candidateIcon = if (image != null)
				IconPicker.CandidateIconData(bitmap = GraphicUtils.mask(image, ContextCompat.getDrawable(context, R.drawable.haf_emoji_mask)))
			 else {
				val initials = SmartLocationResourceProvider.makeInitials(contact.name)
				IconPicker.CandidateIconData(text = initials)
			}
			viewModel.setIcon(candidateIcon)
			// Null is passed as the main mast here; a location is only set again through the
			// search result listener from setupIconPicker.
			viewModel.setMainMast(null)
			// Each run of CR and LF characters becomes one ", ", so "Main St 1\r\nTown" turns into
			// "Main St 1, Town"; an empty result starts no search.
			val desc = contact.description?.replace(Regex("[\\n\\r]+"), ", ")?.takeIf { it.isNotEmpty() }
			if (desc != null) {
				val loc = Location(desc)
				onConfirmCallback?.invoke()
				locationSearch.onLocationChanged(loc)
			}
		}
	}
	var onConfirmCallback: (() -> Unit)? = null
	var onDismissCallback: (() -> Unit)? = null
	var positionResolver: CurrentPositionResolver? = null

	/**
	 * The map is only passed on when a position resolver is set.
	 */
	fun onPermissionResult(result: Map<String, Boolean>) {
		positionResolver?.onPermissionStateChange(result)
	}

	open fun getConfirmTitle(): Int {
		return R.string.haf_question_save_or_discard
	}

	open fun getPositiveLabel(): Int {
		return R.string.haf_yes
	}

	open fun getNegativeLabel(): Int {
		return R.string.haf_no
	}

	/**
	 * Index -1 makes the search result go to setMainMast, through the position < 0 branch in
	 * setupIconPicker.
	 */
	fun submitCurrentLocation() {
		onConfirmCallback?.invoke()
		val config = LocationSearchConfig()
		// The search starts with the current name text and without the map picker.
		config.initialValue = viewModel.nameText.value
		config.allowMapPicker = false
		locationSearch.onItemSelected(
			config,
			null,
			-1
		)
	}

	open fun getDiscardPositiveLabel(): Int {
		return R.string.haf_yes
	}

	open fun getDiscardNegativeLabel(): Int {
		return R.string.haf_no
	}

	open fun getDeleteMessage(): CharSequence {
		return context.getString(R.string.haf_location_favorite_confirm_delete)
	}

	/**
	 * Installs the listeners that turn search results and icon picker events into view model
	 * updates and callback calls.
	 */
	fun setupIconPicker() {
		// The search's location (none when cancelled) becomes the favourite's, or the preferred station at its position;
		// then the editor shows again.
		locationSearch.setLocationClickListener { location, position ->
			if (location != null) {
				// A negative position sets the main mast; position 2, for example, calls
				// setPreferredStation(2, location).
				if (position < 0) viewModel.setMainMast(location) else viewModel.setPreferredStation(position, location)
			}
			// The dismiss callback runs even when the search returned no location.
			onDismissCallback?.invoke()
		}
		iconPicker.setCallback(object : IconPicker.IconPickerCallback {
			override fun onIconSelected(result: IconPicker.CandidateIconData) {
				viewModel.setIcon(result)
			}

			override fun onConfirm() {
				onConfirmCallback?.invoke()
			}

			override fun onDismiss() {
				onDismissCallback?.invoke()
			}
		})
	}

	/** Opens the location search for the preferred station at [indexToModify]; the search reports it under that position. */
	fun openLocationSearch(action: OpenLocationAction, indexToModify: Int) {
		// The index passed here comes back as the position in the search result listener, so it
		// picks which preferred station gets updated.
		onConfirmCallback?.invoke()
		locationSearch.onItemSelected(LocationSearchConfig(), null, indexToModify)
	}

	fun onIconClicked(anchor: View) {
		// With no candidate, the icon data has no bitmap or key, and its initials are made from a
		// null title.
		val candidate: SmartLocationCandidate? = viewModel.candidateSource.value
		iconPicker.selectIcon(
			context = context,
			anchorView = anchor,
			currentIcon = IconPicker.CandidateIconData(bitmap = candidate?.customIcon, iconKey = candidate?.iconKey, text = SmartLocationResourceProvider.makeInitials(candidate?.title)),
			adjectiveForVoice = viewModel.aliasText.value,
			webbugHasChanged = "takemethere-icon-changed",
		)
	}
}
