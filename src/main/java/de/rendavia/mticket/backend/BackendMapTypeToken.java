/*
 * Gson type token that captures Map<String, Object>, so JSON can be parsed into a generic
 * string-keyed map.
 */
package de.rendavia.mticket.backend;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BackendMapTypeToken extends TypeToken<Map<String, Object>> {

    public BackendMapTypeToken() {}
}
