package app.talnolor

/**
 * Holds a network map's server metadata as mutable nullable string fields and a tag list, all
 * defaulting to null, so any may be absent.
 */
data class ServerInfoNetworkMap(
    var pdfUri: String? = null,
    var group: String? = null,
    var tags: List<String>? = null,
    var thumbnailUri: String? = null,
    var uri: String? = null,
    var zipUri: String? = null,
    var creator: String? = null,
    var hash: String? = null,
    var name: String? = null,
    var validFrom: String? = null,
    var zipSize: String? = null,
    var id: String? = null
)
