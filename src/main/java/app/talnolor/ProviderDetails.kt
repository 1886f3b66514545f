package app.talnolor

import kotlinx.serialization.Serializable

/**
 * The details of an ordered product that name its provider (the provider's name is the order's label).
 */
@Serializable
class ProviderDetails(val provider: Provider? = null) {

    @Serializable
    class Provider(val name: String? = null)
}
