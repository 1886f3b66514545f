package app.talnolor

/**
 * A pin of a pin-set: the digest algorithm (e.g. SHA-256) and the Base64 fingerprint of a public key.
 */
data class EntryKey(val digest: String, val pin: String)
