/*
 * Reads a keyset that is kept as a hex string under a key name in SharedPreferences and decodes it
 * to bytes. Only the Context constructor puts SharedPreferences into storage and a String into
 * keyName. readKeyset casts both, and a ClassCastException or IllegalArgumentException raised
 * while reading is rethrown as CharConversionException.
 */
package app.talnolor

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import java.io.CharConversionException
import java.io.FileNotFoundException

class SharedPrefsKeysetStore {
    val keyName: Any?
    val storage: Any

    /**
     * Constructor for SharedPrefsKeysetStore.
     */

    constructor(mapScreen: MapScreen, mapViewModel: MapViewModel) {
        this.storage = mapScreen
        this.keyName = mapViewModel
    }

    /**
     * A null keysetName throws IllegalArgumentException. A null prefFileName selects the default
     * shared preferences, and any other value selects a private preference file, both taken from
     * the application context.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        requireNotNull(keysetName) { "keysetName cannot be null" }
        keyName = keysetName
        val appContext = context.applicationContext
        storage = if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(appContext)
        } else {
            appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        }
    }

    constructor() {
        storage = ArrayList<Any?>()
        this.keyName = arrayOf(false, false, false)
    }


    /**
     * Reads keyset from SharedPreferences.
     */
    @Throws(CharConversionException::class, FileNotFoundException::class)
    fun readKeyset(): ByteArray? {
        try {
            // A missing pref raises FileNotFoundException, which neither catch handles, so it
            // reaches the caller unchanged.
            val encoded = (storage as SharedPreferences).getString(
                keyName as String?, null
            ) ?: throw FileNotFoundException(
                String.format("can't read keyset; the pref value %s does not exist", keyName as String?)
            )
            return decodeHex(encoded)
        } catch (e: ClassCastException) {
            throw CharConversionException(
                String.format("can't read keyset; the pref value %s is not a valid hex string", keyName as String?)
            )
        } catch (e: IllegalArgumentException) {
            throw CharConversionException(
                String.format("can't read keyset; the pref value %s is not a valid hex string", keyName as String?)
            )
        }
    }

    /** Decodes a string of hex digit pairs; throws IllegalArgumentException on anything else. */
    private fun decodeHex(hex: String): ByteArray {
        // An odd length fails here with IllegalArgumentException, which readKeyset turns into
        // CharConversionException.
        require(hex.length % 2 == 0) { "expected a string of even length" }
        // Byte i comes from characters 2i and 2i+1. For example, "0aFf" gives 0*16+10=10 and
        // 15*16+15=255, and 255 is stored as the byte -1. Character.digit returns -1 for a non-hex
        // character, which fails the require below.
        return ByteArray(hex.length / 2) { i ->
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            require(high >= 0 && low >= 0) { "not a hex string" }
            (high * 16 + low).toByte()
        }
    }
}
