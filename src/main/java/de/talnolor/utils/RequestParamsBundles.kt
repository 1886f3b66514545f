package de.talnolor.utils

import android.os.Bundle
import app.talnolor.RequestParams

/**
 * Request parameters in bundles (arguments, fragment results), stored in their serialized form
 * (which names their kind, so the matching subclass comes back).
 */

/** Stores [params] (or removes the entry for null) under [key]. */
fun Bundle.putRequestParams(key: String, params: RequestParams?) {
    if (params == null) remove(key) else putString(key, params.serialize(0))
}

/** The request parameters stored under [key], or null. */
fun Bundle.getRequestParams(key: String): RequestParams? = RequestParams.parse(getString(key))

/** As [Bundle.putRequestParams]. */
@JvmName("putRequestParamsInto")
fun putRequestParams(bundle: Bundle, key: String, params: RequestParams?) = bundle.putRequestParams(key, params)
