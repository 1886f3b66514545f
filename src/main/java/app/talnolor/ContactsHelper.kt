package app.talnolor

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract

/**
 * Reads contacts and their postal addresses from Android's contacts provider. Callers check the
 * READ_CONTACTS permission first.
 */
class ContactsHelper(context: Context) {

    val context: Context = context.applicationContext ?: context

    /**
     * Queries the contacts (id and display name) matching [selection] with its bound [args], ordered
     * by name; null selection for all contacts.
     */
    fun queryContacts(selection: String?, vararg args: String): Cursor? =
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            selection,
            if (args.isEmpty()) null else arrayOf(*args),
            ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        )

    /**
     * The contact of the current row of [cursor], or null if the row has no id or name. With
     * [withAddress] its postal address is read too, with [withImage] its photo.
     */
    fun readContact(cursor: Cursor, withAddress: Boolean, withImage: Boolean): Contact? {
        val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
        val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        if (idIndex < 0 || nameIndex < 0 || cursor.isNull(idIndex)) return null
        val id = cursor.getLong(idIndex)
        val name = cursor.getString(nameIndex) ?: return null
        return Contact(
            id,
            name,
            if (withAddress) getDisplayText(id) else null,
            if (withImage) readImage(id) else null
        )
    }

    /**
     * The postal addresses of the contact [id] as written by the provider, one a line, or null if
     * it has none.
     */
    fun getDisplayText(id: Long): String? {
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS),
            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
            arrayOf(id.toString()),
            null
        ) ?: return null
        val addresses = ArrayList<String>()
        cursor.use {
            while (it.moveToNext()) {
                val address = it.getString(0)
                if (!address.isNullOrBlank()) addresses.add(address)
            }
        }
        return if (addresses.isEmpty()) null else addresses.joinToString("\n")
    }

    private fun readImage(id: Long): Bitmap? {
        val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
        return ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, uri)
            ?.use { BitmapFactory.decodeStream(it) }
    }
}
