package app.talnolor

/**
 * A push abo that watches the connections of a trip search: it keeps the search's request.
 */
interface ParamsAbo {
    val reqParams: ConnectionRequestParams
}
