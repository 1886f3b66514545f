/*
 * The two display forms a TariffFilter can name in its appearance field.
 */
package de.talnolor.tariff.filters.config;

import de.talnolor.proguard.KeepFields;

@KeepFields
public enum TariffFilterAppearance {
    SELECTION,

    SWITCH
}
