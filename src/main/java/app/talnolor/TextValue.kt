/*
 * List holder item that carries a single text string and has no other behaviour.
 */
package app.talnolor

class TextValue(val text: String) : BaseEmptyHolder()
