package app.talnolor

/** Holds one value that may be null, so that "no value" and "the value null" can be told apart. */
class NullableHolder(@JvmField val value: Any?)
