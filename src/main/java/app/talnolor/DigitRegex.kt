/*
 * Holds a regular expression pattern that matches one decimal digit.
 */
package app.talnolor

class DigitRegex : EmptyHolder() {

    @JvmField
    val pattern = "\\d"
}
