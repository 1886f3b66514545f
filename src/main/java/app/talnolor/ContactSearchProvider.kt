/*
 * Searches the device contacts by name and turns each match into a search suggestion carrying the
 * contact's address text, a location flagged for refinement and an optional masked photo.
 * DelayedSearchHandler obtains a ContactSearchTask through createSearchTask. performSearch first
 * signals work with postResult(true), reads matching rows through ContactsHelper, filters them and
 * builds a SearchResult. It then calls postResult(false) and publishes the result unless the task
 * was cancelled. The location type and the photo setting are read from MainConfig once, when the
 * provider is constructed.
 */
package app.talnolor

import android.content.Context
import android.content.ContentUris
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import java.util.Collections
import java.util.Locale

/**
 * search handler for ContactProvider
 */
class ContactSearchProvider(context: Context) :
    DelayedSearchHandler(context, 100, 1, false, true) {

    private val showPhotos = MainConfig.instance.getBoolean("LOCATION_SEARCH_CONTACT_WITH_PHOTO", false)
    private val contactsHelper = ContactsHelper(context)
    private val maskDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.haf_emoji_mask)
    /**
     * Stays 0 unless init maps the config value; see there.
     */
    private var displayType = 0

    init {
        // "ADDRESS" gives 2 and "POI" gives 3; any other value, including the default "UNDEFINED",
        // leaves displayType at 0.
        val contactSetting = MainConfig.instance.getString("LOCATION_SEARCH_CONTACT_TYPE", "UNDEFINED")
        when (contactSetting) {
            "ADDRESS" -> {
                displayType = 2
            }
            "POI" -> {
                displayType = 3
            }
        }
    }

    inner class ContactSearchTask : DelayedSearchHandler.SearchTask() {
        override fun performSearch(query: String, positioning: GeoPositioning?) {
            postResult(true)

            val foundContacts = ArrayList<Contact>()
            val contacts: List<Contact>
            // Without READ_CONTACTS the list stays empty, so an empty SearchResult is posted
            // instead of an error.
            if (!AppUtils.hasPermission(contactsHelper.context, "android.permission.READ_CONTACTS")) {
                contacts = Collections.unmodifiableList(foundContacts)
            } else {
                val cursor = if (query == null) {
                    contactsHelper.queryContacts(null)
                } else {
                    // Wrapping the query in % on both sides makes any display name that contains
                    // the query text match. The text is bound as a selection argument instead of
                    // being spliced into the SQL.
                    contactsHelper.queryContacts("display_name like ?", "%$query%")
                }
                if (cursor != null) {
                    // Rows for which readContact returns null are skipped; the cursor is closed
                    // once the last row is passed.
                    var hasRow = cursor.moveToFirst()
                    while (hasRow) {
                        val contact = contactsHelper.readContact(cursor, false, false)
                        if (contact != null) {
                            foundContacts.add(contact)
                        }
                        hasRow = cursor.moveToNext()
                    }
                    cursor.close()
                }
                contacts = Collections.unmodifiableList(foundContacts)
            }

            val searchResult = SearchResult()

            for (contact in contacts) {
                // This is a second filter over the database hits: the lowercased query is checked
                // against the contact name with matchesAllWords, and a contact that fails is
                // dropped.
                if (!DelayedSearchHandler.matchesAllWords(query.lowercase(Locale.getDefault()), contact.name)) {
                    continue
                }

                var subtext = contactsHelper.getDisplayText(contact.id)
                // A contact without display text gets no suggestion at all.
                if (subtext.isNullOrEmpty()) {
                    continue
                }

                // Runs of line breaks collapse into a comma, so "Main St 1\r\nTown" becomes "Main
                // St 1, Town".
                subtext = subtext.replace("[\\n\\r]+".toRegex(), ", ")

                // The address text becomes the location name. The copy below keeps every field
                // except the ninth argument, which is set to true, and the last argument, which is
                // passed as null.
                val baseLocation = Location(subtext, displayType)
                // same location, flagged to be refined
                val location = Location(
                    baseLocation.name, baseLocation.type, baseLocation.geoPoint, baseLocation.altitude,
                    baseLocation.stationNumber, baseLocation.provider, baseLocation.distance, baseLocation.remoteId,
                    true, baseLocation.icon, baseLocation.iconResource, baseLocation.productMask,
                    baseLocation.wasCurrentPosition, baseLocation.accuracyInMeters, baseLocation.infotexts,
                    baseLocation.interAppUrl, baseLocation.websiteURL, baseLocation.dataGrids,
                    baseLocation.extraData, baseLocation.mainMast, baseLocation.isMapSelectable,
                    baseLocation.tariff, baseLocation.extCont, baseLocation.description, baseLocation.contentStyle,
                    baseLocation.mapDisplayMode, baseLocation.mapMarkerContentStyleTemplateId,
                    baseLocation.isFavorable, baseLocation.isUpToDate, baseLocation.products,
                    baseLocation.childLocations, baseLocation.floorInfo, null
                )

                val suggestion = SearchSuggestion(
                    contact.name,
                    subtext,
                    getImage(contact.id),
                    location,
                    SearchSuggestion.Source.CONTACTS,
                    -1
                )
                searchResult.add(suggestion)

                // With a non-empty query the loop stops at the fourth suggestion; an empty query
                // lists every matching contact.
                if (query.isNotEmpty() && searchResult.size == 4) {
                    break;
                }
            }

            // The busy state is cleared even when cancelled, but the results are only posted for a
            // task that is still live.
            postResult(false)
            if (!cancelled) {
                results.postValue(searchResult)
            }
        }

        /**
         * The photo is used only when LOCATION_SEARCH_CONTACT_WITH_PHOTO is on and the mask
         * drawable loaded; the contact's photo stream is then decoded and masked. A disabled
         * setting, a missing stream or an undecodable photo all give the placeholder drawable.
         */
        private fun getImage(id: Long): Drawable? {
            if (showPhotos && maskDrawable != null) {
                val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
                val photoStream = ContactsContract.Contacts.openContactPhotoInputStream(contactsHelper.context.contentResolver, uri)
                val photoBitmap = photoStream?.let {
                    BitmapFactory.decodeStream(photoStream)
                }
                if (photoBitmap == null) {
                    return ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder)
                } else {
                    return BitmapDrawable(Resources.getSystem(), GraphicUtils.mask(photoBitmap, maskDrawable))
                }
            } else {
                return ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder)
            }
        }
    }

    /**
     * Returns a new ContactSearchTask on every call.
     */
    override fun createSearchTask(): ContactSearchTask {
        return ContactSearchTask()
    }

}
