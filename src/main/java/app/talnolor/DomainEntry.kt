package app.talnolor

/**
 * A domain of a domain-config in the network security config; with includeSubdomains its subdomains match too.
 */
class DomainEntry(@JvmField val domain: String, @JvmField val includeSubdomains: Boolean)
