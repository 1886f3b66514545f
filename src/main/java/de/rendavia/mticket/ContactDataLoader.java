/*
 * Reads one contact from the Android contacts provider into a map of form field keys to strings,
 * and later copies parts of that map into form fields. loadContactData runs one query per data
 * kind (postal address, company, phones, email, name, birthday) through queryData, each limited to
 * this contact's id, and closes each cursor in its own finally block. It then stores the contact
 * URI under URI_KEY. applyPhoto and applyMobilePhone take such a map and push the photo or a phone
 * number into the fields a FieldHandler finds. A key is added only when its value is present, so
 * missing data leaves no key.
 */
package de.rendavia.mticket;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ProfileImageViewType;
import de.rendavia.mticket.model.price.PriceErrorSource;


import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ContactDataLoader {

    /**
     * Map key for the contact URI string; loadContactData adds it on every call, and applyPhoto
     * reads it to load the photo.
     */
    public static final String URI_KEY = ContactDataLoader.class.getName() + ".URI";

    /**
     * Identifiers of the phone and mobile phone form fields; applyMobilePhone uses them to see
     * which of the two the current form contains.
     */
    private static final PriceErrorSource PHONE_FIELD = new FieldIdentifier(null, "customer", "phone");
    private static final PriceErrorSource MOBILE_PHONE_FIELD = new FieldIdentifier(null, "customer", "mobile_phone");

    private final ContentResolver contentResolver;

    /**
     * Both come from the URI given to the constructor: contactId is its last path segment and is
     * matched against the rows' contact id in queryData, while uriString is returned under
     * URI_KEY.
     */
    private final String uriString;
    private final String contactId;

    private boolean hasPostalRow = false;

    public ContactDataLoader(Uri contactUri, Context context) {
        contentResolver = context.getContentResolver();
        contactId = contactUri.getLastPathSegment();
        uriString = contactUri.toString();
    }

    /**
     * Builds a new map on every call by querying the provider afresh; no two sections write the
     * same key, so the order of the sections does not change the values. Only the first row of
     * each query is read, except for phones, so the sort order passed to queryData decides which
     * row is used.
     */
    public HashMap<String, String> loadContactData() {
        HashMap<String,String> result = new HashMap<>();
        Cursor cursor = null;
        hasPostalRow = false;
        try {
            /*
             * Street, street number, postal code, city, country
             */
            cursor = queryData(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, new String[] { ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY }, null, ContactsContract.CommonDataKinds.StructuredPostal.TYPE + " != " + ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
            // The type expression is passed as the sort order, not as a filter: it is 0 for home
            // rows and 1 for the others, so in the default ascending order home addresses come
            // first and are the row read here.
            if (cursor != null && cursor.moveToFirst()) {
                String streetString = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                // parseStreetAddress always sets both street and street_number once a street
                // string exists, even if the number is empty.
                if (streetString != null)
                    parseStreetAddress(result, streetString);
                String postalCode = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                if (postalCode != null)
                    result.put("postal_code", postalCode);
                String city = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                if (city != null)
                    result.put("city", city);
                String country = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                if (country != null)
                    result.put("country", country);
                // hasPostalRow is true when the contact has a postal row; each call starts it
                // false.
                hasPostalRow = true;

            }
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }

        // The company is looked up only when no postal address was found.
        if (!hasPostalRow) {
            try {
                /*
                 * Company
                 */
                cursor = queryData(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, new String[] {ContactsContract.CommonDataKinds.Organization.COMPANY}, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    if (company != null)
                        result.put("company", company);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
                cursor = null;
            }
        }

        try {
            /*
             * Phone number and mobile phone
             */
            cursor = queryData(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, new String[] {
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
            },null,
                    ContactsContract.CommonDataKinds.Phone.TYPE + " NOT IN (" + ContactsContract.CommonDataKinds.Phone.TYPE_HOME + ", " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + ")");
            int previousType = -1;
            // As with the address, the NOT IN expression is the sort order: home and mobile
            // numbers sort before numbers of any other type.
            if (cursor != null) {
                // At most two rows are read, to fill phone and mobile_phone once each. A second
                // number is stored only when its mobile status differs from the first: home then
                // mobile gives both phone and mobile_phone, while mobile then mobile stops after
                // one mobile_phone. A row with neither number still uses up one of the two turns.
                for (int i = 0; i < 2 && cursor.moveToNext(); ++i) {
                    // The normalized form of the number is preferred; the number as entered is the
                    // fallback.
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                    if (phoneNumber == null)
                        phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (phoneNumber != null) {
                        int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        if (i > 0 && (previousType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) == (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))
                            break;
                        result.put(type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE ? "mobile_phone" : "phone", phoneNumber);
                        previousType = type;
                    }
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }

        try {
            /*
             * Email
             */
            cursor = queryData(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS}, null, ContactsContract.CommonDataKinds.Email.TYPE + " != " + ContactsContract.CommonDataKinds.Email.TYPE_HOME);
            // Home addresses sort first; the one address read is stored under both email and
            // email2.
            if (cursor != null && cursor.moveToFirst()) {
                String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                if (email != null) {
                    result.put("email", email);
                    result.put("email2", email);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }

        try {
            /*
             * Title, first and last name
             */
            cursor = queryData(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, new String[] { ContactsContract.CommonDataKinds.StructuredName.PREFIX, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME }, null, null);
            // Only present name parts are stored: the prefix as title, the given name as
            // first_name and the family name as last_name.
            if (cursor != null && cursor.moveToFirst()) {
                String prefix = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
                if (prefix != null)
                    result.put("title", prefix);
                String givenName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                if (givenName != null)
                    result.put("first_name", givenName);
                String familyName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                if (familyName != null)
                    result.put("last_name", familyName);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }

        try {
            /*
             * Birth date
             */
            cursor = queryData(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, new String[] {ContactsContract.CommonDataKinds.Event.START_DATE, ContactsContract.CommonDataKinds.Event.TYPE}, null, ContactsContract.CommonDataKinds.Event.TYPE + " != " + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            // Birthday events sort first; the first row is used only if it really is a birthday,
            // so a contact with other events but no birthday adds nothing.
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE)) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                String startDate = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                if (startDate != null)
                    result.put("birthday", formatBirthday(startDate));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        // Added after all queries, so the map carries the source contact even when no other data
        // was found.
        result.put(URI_KEY, uriString);
        return result;
    }

    /**
     * Performs a query on the data table for the given MIME type of this contact.
     * @param type the MIME type
     * @param projection columns to return
     * @param selection not used
     * @param sortOrder order by clause
     * @return the cursor
     */
    private Cursor queryData(String type, String[] projection, String selection, String sortOrder) {
        // The MIME type and contact id go in as bound arguments, so the selection parameter is
        // ignored and each query covers one data kind of this contact. The cursor is returned as
        // the resolver gives it, and callers check it for null.
        String[] selectionArgs = new String[] { type, contactId };
        return contentResolver.query(ContactsContract.Data.CONTENT_URI, projection,
                "mimetype = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", selectionArgs, sortOrder);
    }

    /**
     * Splits a street line into name and number by testing the end of the trimmed text.
     * 'Hauptstraße 12a': the last word '12a' matches digits with an optional letter, giving street
     * 'Hauptstraße' and number '12a'. 'Main Street 12 b': the last word is a single letter, so the
     * word before is joined to it; test1 'Main Street 12' has its last space at index 11, test2
     * becomes '12 b' from index 12, giving 'Main Street' and '12 b'. Any other text stays whole as
     * the street with an empty number.
     */
    private static void parseStreetAddress(HashMap<String, String> result, String street) {
        String streetName = street.trim();
        String streetNumber = "";
        int spaceIndex = streetName.lastIndexOf(' ');
        if (spaceIndex >= 0) {
            String test1 = streetName.substring(0, spaceIndex).trim();
            String test2 = streetName.substring(spaceIndex + 1, streetName.length());
            if (test2.matches("[0-9]+[a-zA-Z]?")) {
                streetName = test1;
                streetNumber = test2;
            } else if (test2.matches("[a-zA-Z]")) {
                spaceIndex = test1.lastIndexOf(' ');
                if (spaceIndex >= 0) {
                    test1 = test1.substring(0, spaceIndex).trim();
                    // The index is found in test1 but applied to streetName; both start at the
                    // same place, so it points just past the same space.
                    test2 = streetName.substring(spaceIndex + 1, streetName.length());
                    if (test2.matches("[0-9]+\\s+[a-zA-Z]")) {
                        streetName = test1;
                        streetNumber = test2;
                    }
                }
            }
        }
        result.put("street", streetName);
        result.put("street_number", streetNumber);
    }

    /**
     * Turns an ISO date such as '1980-04-07' into '1980-04-07 00:00:00': the parsed date carries
     * no time, so the time part is midnight in the default time zone. Text that fails to parse is
     * logged and returned as it came.
     */
    private static String formatBirthday(String dateStr) {
        String result = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            result = String.format("%tY-%tm-%td %tT", calendar, calendar, calendar, calendar);
        } catch (ParseException e) {
            LogCat.stackTrace("ContactDataLoader", e.getMessage(), e);
            /*
             * Even if the date format is not valid make sure to return a
             * non-null value.
             */
            result = dateStr;
        }
        return result;
    }

    /**
     * Loads the contact photo into the image field found for the identifier; that field's view
     * type must be a ProfileImageViewType for the cast to succeed. Nothing changes when the field
     * is absent, the map has no URI, or loading the photo throws FileNotFoundException.
     */
    public static void applyPhoto(HashMap<String, String> contactData, FieldHandler fieldHandler, PriceErrorSource identifier) {
        FieldView view = fieldHandler.findField(identifier);
        if (view != null) {
            String contactUri = contactData.get(ContactDataLoader.URI_KEY);
            ProfileImageViewType viewType = (ProfileImageViewType) view.getViewType();
            boolean imageChanged = false;
            if (contactUri != null) {
                Uri uri = Uri.parse(contactUri);
                try {
                    viewType.loadContactPhoto(uri);
                    imageChanged = true;
                } catch (FileNotFoundException ignored) {}
                if (imageChanged) {
                    // When validation fails (validateAndCollect returns true on an error), the
                    // image just loaded is cleared. That branch is reached only after a successful load.
                    if (viewType.validateAndCollect(false, null)) {
                        viewType.clearImage();
                    }
                }
            }
        }
    }

    /**
     * Puts the mobile number into the phone field when the contact has a mobile number but no
     * other phone, and the form has a phone field but no mobile field. In every other case the
     * form is left as it is.
     */
    public static void applyMobilePhone(HashMap<String, String> contactData, FieldHandler fieldHandler) {
        String phone = contactData.get("phone");
        String mobilePhone = contactData.get("mobile_phone");
        if (phone == null && mobilePhone != null) {
            FieldView phoneView = fieldHandler.findField(PHONE_FIELD);
            FieldView mobilePhoneView = fieldHandler.findField(MOBILE_PHONE_FIELD);
            if (phoneView != null && mobilePhoneView == null)
                phoneView.getViewType().updateValue(mobilePhone);
        }
    }
}
