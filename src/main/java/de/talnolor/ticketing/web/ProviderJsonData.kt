package de.talnolor.ticketing.web

/**
 * A data request of a web ticketing page (EosDataRequestHelper.handleEosRequest): the request ("get",
 * "set", "delete"), the customer storage's name and key with the value to set, and whether the shop's
 * login is shown first when no user is logged in.
 */
internal class ProviderJsonData(
    val request: String? = null,
    val name: String? = null,
    val key: String? = null,
    val value: String? = null,
    val showLoginScreen: Boolean = false
)
